package com.veltatia.avios.za.core.api;

/**
 * Handler that loads data on request.
 */
public interface IDataReceivingHandler {
	/**
	 * Returns nothing; the implementer handles the loaded data itself.
	 */
	void loadData();
}
