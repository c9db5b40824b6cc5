/*
 * Declares one operation that fetches a URL's contents as a string and fails with DataException.
 */
package com.veltatia.avios.za.core.client;

import com.veltatia.avios.za.core.exceptions.DataException;

/**
 * DataClient interface
 */
public interface IDataClient {
	
	public String getData(String url) throws DataException;

}
