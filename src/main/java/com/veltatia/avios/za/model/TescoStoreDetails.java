/*
 * Holds a store's address and phone as a web service response model; Jackson fills it through the
 * setters and skips any fields the class does not declare.
 */
package com.veltatia.avios.za.model;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The model object for a store's details web service response
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TescoStoreDetails extends BaseResponse {

	private static final long serialVersionUID = 8154621586976748755L;

	private String address;
	private String phone;

	public String getAddress() {
		return address;
	}

	public String getPhone() {
		return phone;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
