package com.veltatia.avios.za.core.exceptions;

/**
 * The server could not be reached or answered with an error.
 */
public class ServerResponseException extends DataException {

	private static final long serialVersionUID = 1L;

	public ServerResponseException(String message, Throwable cause) {
		super(message, cause);
	}
}
