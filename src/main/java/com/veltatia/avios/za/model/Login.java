/*
 * Response model for the 'login' web service. It extends BaseResponse, so status and message come
 * from the parent and hasError() is true only when status equals "error". On top of that it adds
 * the user's details and a set of account URLs. UrlHandler's login tasks parse the server reply
 * into this class and save the raw reply only when hasError() is false.
 */
package com.veltatia.avios.za.model;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The model object for 'login' web service response
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Login extends BaseResponse {

	/**
	 * Changing this value makes previously serialized Login instances fail to deserialize.
	 */
	private static final long serialVersionUID = 7780375588662472249L;

	/**
	 * Both fields stay null when the reply omits them, as happens on an error reply.
	 */
	private User user;
	private Urls urls;

	public User getUser() {
		return user;
	}

	public Urls getUrls() {
		return urls;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public void setUrls(Urls urls) {
		this.urls = urls;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Includes the parent's status and message through their getters, because those fields are
		// private to BaseResponse.
		return "Login [user=" + user + ", urls=" + urls + ", getStatus()="
				+ getStatus() + ", getMessage()=" + getMessage() + "]";
	}

	/**
	 * Static nested class so Jackson can build it on its own. Any URL key missing from the reply
	 * leaves its field null, and the values are stored as raw strings with no check.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class Urls implements Serializable {

		private static final long serialVersionUID = 4991817693965347472L;

		private String myDetailsUrl;
		private String myPreferencesUrl;
		private String privacyUrl;
		private String statementUrl;
		private String vouchersUrl;

		public String getMyDetailsUrl() {
			return myDetailsUrl;
		}

		public String getMyPreferencesUrl() {
			return myPreferencesUrl;
		}

		public String getPrivacyUrl() {
			return privacyUrl;
		}

		public String getStatementUrl() {
			return statementUrl;
		}

		public String getVouchersUrl() {
			return vouchersUrl;
		}

		public void setMyDetailsUrl(String myDetailsUrl) {
			this.myDetailsUrl = myDetailsUrl;
		}

		public void setMyPreferencesUrl(String myPreferencesUrl) {
			this.myPreferencesUrl = myPreferencesUrl;
		}

		public void setPrivacyUrl(String privacyUrl) {
			this.privacyUrl = privacyUrl;
		}

		public void setStatementUrl(String statementUrl) {
			this.statementUrl = statementUrl;
		}

		public void setVouchersUrl(String vouchersUrl) {
			this.vouchersUrl = vouchersUrl;
		}

		/* (non-Javadoc)
		 * @see java.lang.Object#toString()
		 */
		@Override
		public String toString() {
			return "Urls [myDetailsUrl=" + myDetailsUrl
					+ ", myPreferencesUrl=" + myPreferencesUrl
					+ ", privacyUrl=" + privacyUrl + ", statementUrl="
					+ statementUrl + ", vouchersUrl=" + vouchersUrl + "]";
		}

	}

	/**
	 * The balance is kept as the string the server sent. Nothing here parses it as a number, so
	 * formatting is left to the caller.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class User implements Serializable {

		private static final long serialVersionUID = 3924887614353846065L;

		private String name;
		private String account;
		private String balance;

		public String getName() {
			return name;
		}

		public String getAccount() {
			return account;
		}

		public String getBalance() {
			return balance;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setAccount(String account) {
			this.account = account;
		}

		public void setBalance(String balance) {
			this.balance = balance;
		}

		/* (non-Javadoc)
		 * @see java.lang.Object#toString()
		 */
		@Override
		public String toString() {
			return "User [name=" + name + ", account=" + account
					+ ", balance=" + balance + "]";
		}
	}
}
