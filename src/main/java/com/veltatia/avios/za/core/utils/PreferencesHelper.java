/*
 * Keeps the app's settings in one private SharedPreferences file: server URLs and domains keyed by
 * AviosUrlKeys, a saved login and password with a remember-me flag, the logged-in flag, the last
 * session access time, a last known location and a calc value. Callers reach one shared instance
 * through getInstance, and init must run with a Context before any other instance method, since
 * prefs and editor stay null until then. Every setter writes through the single editor made in
 * init and commits at once. A parsed Login is held in a static field that logout and
 * setLoginResponse reset.
 */
package com.veltatia.avios.za.core.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import com.veltatia.avios.za.core.exceptions.ParserException;
import com.veltatia.avios.za.core.parser.IParser;
import com.veltatia.avios.za.core.parser.JsonParser;
import com.veltatia.avios.za.model.Login;

import java.util.regex.Pattern;

/**
 * This class contains access methods to SharedPreferences.
 */
public class PreferencesHelper {

	/**
	 * Separator for URL lists stored as one string; getLinksArray and getCyberBackUrlArray split
	 * on it, so "a.com b.com" gives two entries.
	 */
	public static final String LINKS_ARRAY_DELIMITER = " ";

	private static final String TAG = PreferencesHelper.class.getSimpleName();

	private static final String CONED_PREFS = "avios_prefs";

	private static final String LOGIN_RESPONSE_KEY = "login_response";

	/**
	 * Created when the class loads; it holds no preferences until init is called.
	 */
	private static PreferencesHelper instance = new PreferencesHelper();

	private SharedPreferences prefs;

	private SharedPreferences.Editor editor;

	/**
	 * Checked first by getLoginResponse; setLoggedIn(false) and setLoginResponse set it back to
	 * null so stale data is not returned.
	 */
	private static Login loginResponse = null;

	private static final String IS_LOGGED_IN_KEY = "logged_in";

	private static final String REMEMBER_ME_KEY = "remember_me";

	private static final String LOGIN_KEY = "login";

	private static final String PASS_KEY = "pass";

	private static final String CYBER_BACK_URL_KEY = "cyberBackUrl";
	private static final String CALC_VALUE = "calcValue";

	private static final String CYBER_CANCEL_ABS_URL="cyberCancelAbsUrl";

	private static final String CYBER_DOMAIN_KEY = "cyber_domain";

	private static final String APP_DOMAIN_KEY = "app_domain";

	private static final String LONGITUDE = "longitude";
	private static final String LATITUDE = "latitude";
	private static final String PROVIDER = "provider";
	private static final String TIME = "time";
	private static final String PASSIVE_PROVIDER = "passive";
	/**
	 * Default for stored coordinates; it lies outside -180..180, so getLocation can tell that no
	 * location was ever saved.
	 */
	private static final float UNKNOWN = -361f;
	/**
	 * Returned by getCalcValue when no value has been stored.
	 */
	private static final int DEFAULT_CAL_VALUE =2500;

	private static final String LAST_ACCESS_TIME_KEY = "last_access_time";

	private PreferencesHelper() {
	}

	public static PreferencesHelper getInstance() {
		return instance;
	}

	/**
	 * Must run before any other instance method; calling it again replaces both prefs and editor.
	 */
	public void init(Context context) {
		prefs = context.getSharedPreferences(CONED_PREFS, Context.MODE_PRIVATE);
		editor = prefs.edit();
	}

	public void setUrl(AviosUrlKeys key, String url) {
		putValue(key.getKey(), url);
	}

	public String getUrl(AviosUrlKeys key) {
		return prefs.getString(key.getKey(), null);
	}

	/**
	 * Get Url without any params like "?param=123"
	 */
	public String getUrlWithoutParams(AviosUrlKeys key) {
		String url = prefs.getString(key.getKey(), null);

		if (url.contains("?")) {
			url = url.substring(0, url.indexOf("?"));
		}

		return url;
	}

	public String[] getLinksArray(AviosUrlKeys key) {
		String urlsStrings = getUrl(key);
		// Pattern.quote makes the space a literal regex; "a.com  b.com" with two spaces gives
		// "a.com", "" and "b.com".
		return urlsStrings.split(Pattern.quote(LINKS_ARRAY_DELIMITER));
	}

	public synchronized long getLastSessionAccessTime() {
		// Returns 0 when no access time has ever been saved.
		return prefs.getLong(LAST_ACCESS_TIME_KEY, 0);
	}

	public synchronized void setLastSessionAccessTime(long time) {
		editor.putLong(LAST_ACCESS_TIME_KEY, time);
		editor.commit();
	}

	public synchronized void setLoggedIn(boolean value) {
		// Logging out also drops the stored login JSON and its cached parse, committed together
		// with the flag.
		if (!value) {
			editor.remove(LOGIN_RESPONSE_KEY);
			loginResponse = null;
		}
		editor.putBoolean(IS_LOGGED_IN_KEY, value);
		editor.commit();
	}

	public synchronized boolean isLoggedIn() {
		return prefs.getBoolean(IS_LOGGED_IN_KEY, false);
	}

	public void saveCredentials(String login, String pass) {
		// Each putValue commits on its own, so login and password are written in separate commits
		// before the remember-me flag.
		putValue(LOGIN_KEY, login);
		putValue(PASS_KEY, pass);
		editor.putBoolean(REMEMBER_ME_KEY, true);
		editor.commit();
	}

	public String getLogin() {
		return getValue(LOGIN_KEY);
	}

	public String getPass() {
		return getValue(PASS_KEY);
	}

	public boolean isRemembered() {
		return prefs.getBoolean(REMEMBER_ME_KEY, false);
	}

	public void removeCredentials() {
		// Putting null for a string key in SharedPreferences removes that key.
		putValue(LOGIN_KEY, null);
		putValue(PASS_KEY, null);
		editor.putBoolean(REMEMBER_ME_KEY, false);
		editor.commit();
	}

	public void setCyberDomain(String domain) {
		putValue(CYBER_DOMAIN_KEY, domain);
	}

	public String getCyberDomain() {
		return getValue(CYBER_DOMAIN_KEY);
	}

	public void setCyberCancelAbsUrl(String url) {
		putValue(CYBER_CANCEL_ABS_URL, url);
	}

	public String getCyberCancelAbsUrl() {
		return getValue(CYBER_CANCEL_ABS_URL);
	}
	
	public void setCyberBackUrls(String urls) {
		putValue(CYBER_BACK_URL_KEY, urls);
	}

	public String getCyberBackUrls() {
		return getValue(CYBER_BACK_URL_KEY);
	}

	public String[] getCyberBackUrlArray() {
		String urlsStrings = getCyberBackUrls();
		// Same split as getLinksArray, applied to the list saved by setCyberBackUrls; a stored
		// value is required.
		return urlsStrings.split(Pattern.quote(LINKS_ARRAY_DELIMITER));
	}

	public void setAppDomain(String domain) {
		putValue(APP_DOMAIN_KEY, domain);
	}

	public String getAppDomain() {
		return getValue(APP_DOMAIN_KEY);
	}

	public int getCalcValue() {
		return prefs.getInt(CALC_VALUE, DEFAULT_CAL_VALUE);
	}

	public void setLocation(Location location) {
		// A null location is ignored and the previously saved location stays.
		if (location != null) {
			// Coordinates are narrowed from double to float, so a round trip through getLocation
			// loses precision.
			editor.putFloat(LONGITUDE, (float) location.getLongitude());
			editor.putFloat(LATITUDE, (float) location.getLatitude());
			editor.putLong(TIME, location.getTime());
			editor.putString(PROVIDER, location.getProvider());
			editor.commit();
		}
	}
	
	public void setCalcValue(int value){
		editor.putInt(CALC_VALUE, value);
		editor.commit();
	}

	public Location getLocation() {
		float lon = prefs.getFloat(LONGITUDE, UNKNOWN);
		float lat = prefs.getFloat(LATITUDE, UNKNOWN);

		Location location = null;
		// Both coordinates must have been saved; the provider falls back to "passive" and the time
		// to 0 when missing.
		if (lon != UNKNOWN && lat != UNKNOWN) {
			location = new Location(prefs.getString(PROVIDER,
					PASSIVE_PROVIDER));
			location.setLatitude(lat);
			location.setLongitude(lon);
			location.setTime(prefs.getLong(TIME, 0));
		}
		return location;
	}

	public synchronized void setLoginResponse(String loginModel) {
		// Drops the cached object so the next getLoginResponse parses this new JSON text.
		loginResponse = null;
		editor.putString(LOGIN_RESPONSE_KEY, loginModel);
		editor.commit();
	}

	/**
	 * Returns the cached object if one is set; otherwise parses the stored JSON into Login with
	 * JsonParser on each call, returning null when nothing is stored or parsing throws
	 * ParserException.
	 */
	public synchronized Login getLoginResponse() {
		if (loginResponse != null) {
			return loginResponse;
		} else {
			String loginResponseJSON = prefs.getString(LOGIN_RESPONSE_KEY,
					null);
			IParser parser = new JsonParser();
			if (loginResponseJSON == null) {
				return null;
			} else {
				try {
					return parser.getResponseEntity(
							loginResponseJSON, Login.class);
				} catch (ParserException e) {
					L.e(TAG, e.getMessage(), e);
				}
			}
		}
		return null;
	}

	/**
	 * Shared by the string setters; commit writes to disk synchronously on every call.
	 */
	private void putValue(String key, String value) {
		editor.putString(key, value);
		editor.commit();
	}

	private String getValue(String key) {
		return prefs.getString(key, null);
	}

}
