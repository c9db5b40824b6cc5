package com.veltatia.avios.za.core.exceptions;

/**
 * The request was rejected by the HTTP protocol layer (bad host or protocol error).
 */
public class HostException extends ServerResponseException {

	private static final long serialVersionUID = 1L;

	public HostException(String message, Throwable cause) {
		super(message, cause);
	}
}
