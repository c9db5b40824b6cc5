/*
 * A store location bound by Jackson from a partner's store finder and used through the IStore
 * interface. BPStore and ShellStore reuse these fields unchanged. Any field missing from the JSON
 * keeps its default: null for strings and 0.0 for numbers.
 */
package com.veltatia.avios.za.model;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The model object for Pick n Pay partner's stores
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PickAndPayStore implements IStore, Serializable {

	private static final long serialVersionUID = 106664148467101536L;
	private String name;
	private String fullAddress;
	private String phone;
	/**
	 * Coordinates default to 0.0 when missing, so a missing position cannot be told apart from a
	 * real point at latitude 0, longitude 0.
	 */
	private double latitude;
	private double longitude;
	private String detailUrl;
	/**
	 * Defaults to 0.0 when the JSON has no distance field; setDistance lets callers change it
	 * after binding.
	 */
	private double distance;

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getFullAddress() {
		return fullAddress;
	}

	@Override
	public void setFullAddress(String address) {
		this.fullAddress = address;
	}

	@Override
	public String getPhone() {
		return phone;
	}

	@Override
	public void setPhone(String phone) {
		this.phone = phone;
	}

	@Override
	public double getDistance() {
		return distance;
	}

	@Override
	public void setDistance(double distance) {
		this.distance = distance;
	}

	@Override
	public String getDetailUrl() {
		return detailUrl;
	}

	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}

	@Override
	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	@Override
	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}
