/*
 * Holds the parsed 'version-control' response, a map from string keys to entries. Each entry
 * carries a message, a url and two flags: whether to show the message and whether an upgrade is
 * forced. Jackson builds the HashMap from a JSON object, so the map keys are exactly that object's
 * keys.
 */
package com.veltatia.avios.za.model;

import java.io.Serializable;
import java.util.HashMap;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The model object for 'version-control' web service response
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VersionControl implements Serializable {

	private static final long serialVersionUID = 5015739951364235814L;

	/**
	 * Stays null when the response has no versionControl key, and a lookup of an absent key
	 * returns null.
	 */
	private HashMap<String, VersionControlEntry> versionControl;

	public HashMap<String, VersionControlEntry> getVersionControl() {
		return versionControl;
	}

	public void setVersionControl(
			HashMap<String, VersionControlEntry> versionControl) {
		this.versionControl = versionControl;
	}

	/**
	 * Static nested class so Jackson can create entries for the map values directly.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class VersionControlEntry implements Serializable {

		private static final long serialVersionUID = -5569269179969877409L;

		/**
		 * Both booleans default to false, so an entry that omits showMessage or forceToUpgrade
		 * reads as not showing a message and not forcing an upgrade.
		 */
		private boolean showMessage;
		private String message;
		/**
		 * Kept as a raw string. Nothing here checks that it is present or that it is a well-formed
		 * URL.
		 */
		private String url;
		private boolean forceToUpgrade;

		public boolean isShowMessage() {
			return showMessage;
		}

		public String getMessage() {
			return message;
		}

		public String getUrl() {
			return url;
		}

		public boolean isForceToUpgrade() {
			return forceToUpgrade;
		}

		public void setShowMessage(boolean showMessage) {
			this.showMessage = showMessage;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setForceToUpgrade(boolean forceToUpgrade) {
			this.forceToUpgrade = forceToUpgrade;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.lang.Object#toString()
		 */
		@Override
		public String toString() {
			return "VersionControlEntry [showMessage=" + showMessage
					+ ", message=" + message + ", url=" + url
					+ ", forceToUpgrade=" + forceToUpgrade + "]";
		}

	}
}
