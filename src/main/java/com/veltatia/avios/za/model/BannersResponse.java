/*
 * Jackson binds the banners response into this object as a list of Banner entries, each holding
 * image, title, content and url strings. Unknown JSON fields are skipped at both levels. Both
 * classes are Serializable, so the whole response can be stored or passed along as one value.
 */
package com.veltatia.avios.za.model;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The model object for 'banners' web service response
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BannersResponse implements Serializable {

	private static final long serialVersionUID = -8695839181882559859L;

	/**
	 * Stays null when the response has no banners field; an empty JSON array gives an empty list.
	 */
	private List<Banner> banners;

	public List<Banner> getBanners() {
		return banners;
	}

	public void setBanners(List<Banner> banners) {
		this.banners = banners;
	}

	/**
	 * One home slider banner: its image, texts and the URL opened on click
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class Banner implements Serializable {

		private static final long serialVersionUID = -4389398782346028878L;

		/**
		 * Each of these strings stays null when its field is missing from the entry.
		 */
		private String image;
		private String title;
		private String content;
		private String url;

		public String getImage() {
			return image;
		}

		public String getTitle() {
			return title;
		}

		public String getContent() {
			return content;
		}

		public String getUrl() {
			return url;
		}

		public void setImage(String image) {
			this.image = image;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
