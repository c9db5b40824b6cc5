/*
 * Holds the parsed 'chain-stores' response, a list of ChainStore entries, each with a label, a
 * target and a url. Jackson fills both classes through their setters and skips any JSON key that
 * has no matching property. Both classes are Serializable, so instances can be passed whole, for
 * example in an Intent extra.
 */
package com.veltatia.avios.za.model;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The model object  for 'chain-stores' web service response
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChainStoresResponse implements Serializable {

	private static final long serialVersionUID = -9001436580716289358L;

	/**
	 * Stays null when the JSON has no stores key, so callers must check for null before iterating.
	 */
	private List<ChainStore> stores;

	public List<ChainStore> getStores() {
		return stores;
	}

	public void setStores(List<ChainStore> stores) {
		this.stores = stores;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "ChainStoresResponse [stores=" + stores + "]";
	}

	/**
	 * Declared static so Jackson can create it without an enclosing ChainStoresResponse instance.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class ChainStore implements Serializable {

		/**
		 * Possible values for target. No code here checks target against them, so target holds
		 * whatever string the JSON sent.
		 */
		public static final String TARGET_NATIVE = "native";
		public static final String TARGET_EXTERNAL = "external";
		public static final String TARGET_MW = "mw";

		private static final long serialVersionUID = 4587715448561331591L;

		private String label;
		private String target;
		private String url;

		public String getLabel() {
			return label;
		}

		public String getTarget() {
			return target;
		}

		public String getUrl() {
			return url;
		}

		public void setLabel(String label) {
			this.label = label;
		}

		public void setTarget(String target) {
			this.target = target;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		/* (non-Javadoc)
		 * @see java.lang.Object#toString()
		 */
		@Override
		public String toString() {
			return "ChainStore [label=" + label + ", target=" + target
					+ ", url=" + url + "]";
		}

	}
}
