package com.veltatia.avios.za.model;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The model object for 'calculator' web service response without values: the sliders
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CalculatorInit extends BaseResponse {

	private static final long serialVersionUID = 1531773515896982286L;

	private ArrayList<Slider> sliders;

	public ArrayList<Slider> getSliders() {
		return sliders;
	}

	public void setSliders(ArrayList<Slider> sliders) {
		this.sliders = sliders;
	}
}
