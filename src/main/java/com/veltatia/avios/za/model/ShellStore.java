package com.veltatia.avios.za.model;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The model object for Shell partner's stores; their store finder answers with the same fields as
 * Pick n Pay's.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ShellStore extends PickAndPayStore {

	private static final long serialVersionUID = -6039093464704396352L;
}
