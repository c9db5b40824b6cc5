package com.veltatia.avios.za.core.api;

import com.veltatia.avios.za.core.exceptions.DataException;

/**
 * Implementers handle both failed requests and changes in network availability.
 */
public interface IConnectivityHandler {
	/**
	 * Method that will be used to handle different 
	 * DataException exceptions.
	 * @param de the exception.
	 */
	public void handleDataException(DataException de);	
	
	/**
	 * Handle no connectivity. 
	 */
	public void handleNetworkDisconnectedException();
	
	/**
	 * Handle a server response error. 
	 */
	public void handleServerResponseException();
	
	/**
	 * Handle the network disappearing.
	 */
	public void handleNetworkDisappeared();
	
	/**
	 * Handle the network appearing.
	 */
	public void handleNetworkAppeared();
}
