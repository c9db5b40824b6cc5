/*
 * Jackson reads the calculator results response into a list of Result entries. Each entry is a
 * reward with name, description, image, url and urlName strings, and unknown fields are ignored.
 * The class extends BaseResponse, as CalculatorInit does, and CalculatorInit reads the slider part
 * of the same service.
 */
package com.veltatia.avios.za.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The model object for 'calculator' web service response with values: the results
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CalculatorResults extends BaseResponse {

	private static final long serialVersionUID = 3457154786445493991L;

	/**
	 * Null when the response has no results field; an empty JSON array gives an empty list.
	 */
	private ArrayList<Result> results;

	public ArrayList<Result> getResults() {
		return results;
	}

	public void setResults(ArrayList<Result> results) {
		this.results = results;
	}

	/**
	 * One reward the calculated avios can buy
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class Result implements Serializable {

		private static final long serialVersionUID = -6297279249422281799L;

		private String name;
		private String description;
		private String image;
		private String url;
		/**
		 * Text paired with url; the two are bound from separate JSON fields, so either one can be
		 * present without the other.
		 */
		private String urlName;

		public String getName() {
			return name;
		}

		public String getDescription() {
			return description;
		}

		public String getImage() {
			return image;
		}

		public String getUrl() {
			return url;
		}

		public String getUrlName() {
			return urlName;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public void setImage(String image) {
			this.image = image;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setUrlName(String urlName) {
			this.urlName = urlName;
		}
	}
}
