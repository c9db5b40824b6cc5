/*
 * Partner store model that maps the IStore accessors onto its own JSON-named fields. getName and
 * setName read and write placeName, and getLatitude and getLongitude return lat and lng. This
 * means the same value can be reached through two accessors. The address and phone fields are
 * reached only through the IStore methods getFullAddress/setFullAddress and getPhone/setPhone.
 */
package com.veltatia.avios.za.model;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The model object for Tesco partner's stores
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TescoStore implements IStore, Serializable {

	private static final long serialVersionUID = 6616938221885726523L;
	/**
	 * Each is returned by two getters, getLat/getLatitude and getLng/getLongitude, and both return
	 * the same value.
	 */
	private double lat;
	private double lng;
	/**
	 * Backs both getPlaceName and getName, so setName and setPlaceName overwrite each other.
	 */
	private String placeName;
	private String typ;
	private String detailUrl;
	private String address;
	private String phone;
	/**
	 * Reads 0.0 until setDistance is called.
	 */
	private double distance;

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}

	public String getPlaceName() {
		return placeName;
	}

	public String getTyp() {
		return typ;
	}

	@Override
	public String getDetailUrl() {
		return detailUrl;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public void setPlaceName(String placeName) {
		this.placeName = placeName;
	}

	public void setTyp(String typ) {
		this.typ = typ;
	}

	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}

	/**
	 * Returns placeName, so a store whose name was never set returns null.
	 */
	@Override
	public String getName() {
		return this.placeName;
	}

	@Override
	public String getFullAddress() {
		return this.address;
	}

	@Override
	public String getPhone() {
		return this.phone;
	}

	@Override
	public double getDistance() {
		return distance;
	}

	@Override
	public double getLatitude() {
		return lat;
	}

	@Override
	public double getLongitude() {
		return lng;
	}

	@Override
	public void setName(String name) {
		this.placeName = name;
	}

	/**
	 * Writes the address field, which has no getter other than getFullAddress.
	 */
	@Override
	public void setFullAddress(String address) {
		this.address = address;		
	}

	@Override
	public void setPhone(String phone) {
		this.phone = phone;
	}

	@Override
	public void setDistance(double distance) {
		this.distance = distance;	
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "TescoStore [lat=" + lat + ", lng=" + lng + ", placeName="
				+ placeName + ", typ=" + typ + ", detailUrl=" + detailUrl
				+ ", address=" + address + ", phone=" + phone + ", distance="
				+ distance + "]";
	}
}
