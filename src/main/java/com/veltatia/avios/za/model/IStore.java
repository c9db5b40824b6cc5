/*
 * Common contract that lets partner store types share one set of accessors for name, address,
 * phone, distance, position and detail URL.
 */
package com.veltatia.avios.za.model;

/**
 * Defines a common POJO for all partner stores to implement
 */
public interface IStore{
	
	/**
	 * Shared string pieces. The interface itself never uses them.
	 */
	public static final String EMPTY = "";

	public static final String SPACE = " ";

	public static final String COMMA_SPACE = ", ";
	
	public String getName();

	public void setName(String name);

	public String getFullAddress();

	public void setFullAddress(String address);

	public String getPhone();

	public void setPhone(String phone);

	public double getDistance();

	public void setDistance(double distance);

	/**
	 * Only a getter is declared here, so setting the detail URL is left to each implementer.
	 */
	public String getDetailUrl();

	public double getLatitude();
	
	public double getLongitude();
}
