/*
 * Persists cookies in a private SharedPreferences file, one entry per cookie name holding a
 * Set-Cookie style string. saveCookies and saveRawCookies each clear the whole file first, so the
 * store keeps only the last saved set; getCookies and getCookiesRaw read every entry back, parsed
 * into BasicClientCookie objects or as stored strings. toRawCookie and fromRawCookie convert
 * between the two forms, keeping name, value, domain, secure and path; the expiry is written but
 * not read back. init must run with a Context before any other call, and the save and read methods
 * synchronize on the shared instance.
 */
package com.veltatia.avios.za.core.web;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateFormat;

import com.veltatia.avios.za.core.utils.L;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TimeZone;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

public class CookieHelper {

	private static final String HTTP_DATE_FORMAT = "E, dd MMM yyyy kk:mm:ss 'GMT'";

	private static final String COOKIE_PREFS = "con_ed_cookie_prefs";

	private static final char EQUALS = '=';

	private static final String PLATFORM_COOKIE = "un_jtt_application_platform=android";

	private static final String PLATFORM_COOKIE_NAME = "un_jtt_application_platform";

	private static final CookieHelper instance = new CookieHelper();
	
	private SharedPreferences prefs;

	private SharedPreferences.Editor editor;

	private CookieHelper() {
	}

	public void init(Context context) {
		prefs = context.getSharedPreferences(COOKIE_PREFS, Context.MODE_PRIVATE);
		editor = prefs.edit();
	}

	public static CookieHelper getInstance() {
		return instance;
	}

	public synchronized void saveCookies(List<Cookie> cookies) {
		// Clearing first drops cookies from earlier calls that are not in this list; two cookies
		// with the same name keep the later one.
		editor.clear();
		editor.commit();
		L.i("io", "Cookies");
		for (Cookie cookie : cookies) {
			String key = cookie.getName();
			String rawCookie = toRawCookie(cookie);

			L.i("io", key);

			if (rawCookie != null) {
				editor.putString(key, rawCookie);
				continue;
			}
			editor.remove(key);
		}
		editor.commit();
	}

	/**
	 * Builds "name=value; domain=d; secure; path=p; expires=date", omitting null or false parts; a
	 * cookie sid=42 on a.com with path / becomes "sid=42; domain=a.com; path=/".
	 */
	public String toRawCookie(Cookie cookie) {
		StringBuilder cookieStringBuffer = new StringBuilder();
		// Holds the current time in GMT for the expiry check and is then reused to format the
		// expiry date.
		Calendar cookieExpireDateTime = Calendar.getInstance(TimeZone
				.getTimeZone("GMT"));
		if(cookie.isExpired(cookieExpireDateTime.getTime())){
			L.e("expired", cookie.getName());
		}

		String cname = cookie.getName();
		String cvalue = cookie.getValue();
		String cdomain = cookie.getDomain();
		String cpath = cookie.getPath();

		// the platform cookie always carries the fixed android value
		if (PLATFORM_COOKIE_NAME.equals(cookie.getName())) {
			cookieStringBuffer.append(PLATFORM_COOKIE);
		} else {
			cookieStringBuffer.append(cname + EQUALS + cvalue);
		}

		if (cdomain != null) {
			cookieStringBuffer.append("; domain=" + cdomain);
		}

		if (cookie.isSecure()) {
			cookieStringBuffer.append("; secure");
		}
		if (cpath != null) {
			cookieStringBuffer.append("; path=" + cpath);
		}
		
		Date expiryDate = cookie.getExpiryDate();
		if (expiryDate != null) {
			// The expiry is formatted in GMT, and fromRawCookie ignores it, so cookies read back
			// carry no expiry.
			cookieExpireDateTime.setTime(expiryDate);
				CharSequence expiryDateString = DateFormat.format(
						HTTP_DATE_FORMAT, cookieExpireDateTime);
				cookieStringBuffer.append("; expires=" + expiryDateString);
		}


		return cookieStringBuffer.toString();
	}

	public Cookie fromRawCookie(String rawCookie) {
		// The first token up to a space or ';' is name=value, so a value containing a space is cut
		// short there.
		StringTokenizer st = new StringTokenizer(rawCookie, " ;");
		String token = st.nextToken();

		// Splits at the first '=': "sid=a=b" gives name "sid" and value "a=b", and a token with no
		// '=' becomes a name with an empty value.
		int i = token.indexOf(EQUALS);
		String value = "";
		if (i >= 0) {
			value = token.substring(i + 1);
		}

		String name = i >= 0 ? token.substring(0, i) : token;
		BasicClientCookie cookie = new BasicClientCookie(name, value);

		while (st.hasMoreTokens()) {
			token = st.nextToken();
			// Attributes match by substring, so "domain=a.com" sets the domain to "a.com"; tokens
			// that match none of the three are skipped.
			if (token.contains("domain")) {
				i = token.indexOf(EQUALS);
				if (i >= 0) {
					cookie.setDomain(token.substring(i + 1));
				}
			} else if (token.contains("secure")) {
				cookie.setSecure(true);
			} else if (token.contains("path")) {
				i = token.indexOf(EQUALS);
				if (i >= 0) {
					cookie.setPath(token.substring(i + 1));
				}
			}
		}
		return cookie;
	}

	/**
	 * Null input leaves the store as it is. Otherwise it replaces everything, storing each token
	 * under the text before '=' with the given domain appended: "a=1; b=2" with "x.com" stores
	 * "a=1; domain=x.com" and "b=2; domain=x.com".
	 */
	public synchronized void saveRawCookies(String rawCookies, String domain) {
		if (rawCookies != null) {
			editor.clear();
			editor.commit();
			StringTokenizer st = new StringTokenizer(rawCookies, " ;");

			while (st.hasMoreTokens()) {
				String token = st.nextToken();
				int i = token.indexOf(EQUALS);
				String value = "";
				if (i >= 0) {
					value = token.substring(i + 1);
				}

				String key = i >= 0 ? token.substring(0, i) : token;

				if (value != null) {
					editor.putString(key, token + "; domain=" + domain);
				}
			}
			editor.commit();
		}
	}

	public synchronized ArrayList<Cookie> getCookies() {
		ArrayList<Cookie> cookies = new ArrayList<Cookie>();
		// Each key is read again with getString, so every entry is expected to be a string.
		Map<String, ?> keyValues = prefs.getAll();
		if (keyValues != null) {
			for (String key : keyValues.keySet()) {
				cookies.add(fromRawCookie(prefs.getString(key, "")));
			}
		}
		return cookies;
	}

	public synchronized ArrayList<String> getCookiesRaw() {
		ArrayList<String> cookies = new ArrayList<String>();
		Map<String, ?> keyValues = prefs.getAll();
		if (keyValues != null) {
			for (String key : keyValues.keySet()) {
				cookies.add(prefs.getString(key, ""));
			}
		}
		return cookies;
	}
}
