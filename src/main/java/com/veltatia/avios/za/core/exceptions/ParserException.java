package com.veltatia.avios.za.core.exceptions;

/**
 * A response could not be parsed.
 */
public class ParserException extends DataException {

	private static final long serialVersionUID = 1L;

	public ParserException(String message, Throwable cause) {
		super(message, cause);
	}
}
