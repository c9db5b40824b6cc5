package com.veltatia.avios.za.model;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The model object for BP partner's stores; their store finder answers with the same fields as
 * Pick n Pay's.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BPStore extends PickAndPayStore {

	private static final long serialVersionUID = -8673652252631346201L;
}
