/*
 * Holds the JSON field names the parser reads; JsonParser implements this interface so it can use
 * them unqualified.
 */
package com.veltatia.avios.za.core.parser;

public interface JsonKeys {

	public static final String SLIDERS_KEY = "sliders";
	public static final String URLS_KEY = "urls";
	/**
	 * COLLECT_KEY and STORE_FINDER_RESULTS_KEY name the same field, so collect and store-finder
	 * responses both read their list from "results".
	 */
	public static final String COLLECT_KEY = "results";
	public static final String TESCO_STORES_KEY = "tesco_stores";
	public static final String SHELL_STORES_KEY = "shell_stores";
	public static final String STORE_FINDER_RESULTS_KEY = "results";
	public static final String CYBER_DOMAIN_KEY = "cyberDomain";
	public static final String APP_DOMAIN_KEY = "appDomain";
	public static final String CYBER_BACK_URL_KEY = "cyberBackUrl";
	public static final String CALC_VALUE = "calcValue";
	public static final String ERROR = "error";
}
