package com.veltatia.avios.za.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The model object for one calculator slider: its id, the selectable values and, optionally, the
 * avios points for each value
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Slider implements Serializable {

	private static final long serialVersionUID = -9118903311355475373L;

	private String id;
	private ArrayList<String> values;
	private ArrayList<String> points;

	public String getId() {
		return id;
	}

	public ArrayList<String> getValues() {
		return values;
	}

	public ArrayList<String> getPoints() {
		return points;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setValues(ArrayList<String> values) {
		this.values = values;
	}

	public void setPoints(ArrayList<String> points) {
		this.points = points;
	}
}
