package com.veltatia.avios.za.model;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The model object for one entry of 'collect' web service response: a partner (title and logo)
 * with one of its links
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CollectItem implements Serializable {

	private static final long serialVersionUID = -862308684660679631L;

	private String title;
	private String logo;
	private String link;
	private String linkText;

	public String getTitle() {
		return title;
	}

	public String getlogo() {
		return logo;
	}

	public String getLink() {
		return link;
	}

	public String getLinkText() {
		return linkText;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setLinkText(String linkText) {
		this.linkText = linkText;
	}
}
