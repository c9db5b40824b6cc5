package com.veltatia.avios.za.core.exceptions;

/**
 * Base of the checked exceptions raised while loading or reading application data.
 */
public class DataException extends Exception {

	private static final long serialVersionUID = 1L;

	public DataException(String message, Throwable cause) {
		super(message, cause);
	}
}
