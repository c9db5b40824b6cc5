package com.veltatia.avios.za.model;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Base model object for web services' responses
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseResponse implements Serializable {

	private static final String STATUS_ERROR = "error";

	private static final long serialVersionUID = -4967709024883684797L;

	private String status;
	
	private Object message;

	public String getStatus() {
		return status;
	}

	public Object getMessage() {
		return message;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setMessage(Object message) {
		this.message = message;
	}

	/**
	 * Tells if this response has an error
	 * @return true if status is "error"
	 */
	public boolean hasError() {
		return (STATUS_ERROR.equals(status));
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "BaseResponse [status=" + status + ", message=" + message + "]";
	}
}
