package com.veltatia.avios.za.core.exceptions;

/**
 * The device could not reach the network.
 */
public class NetworkException extends DataException {

	private static final long serialVersionUID = 1L;

	public NetworkException(String message, Throwable cause) {
		super(message, cause);
	}
}
