package com.veltatia.avios.za.core.web;

import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;

/**
 * Chrome client of the app's web views. Besides the default chrome handling (JavaScript dialogs),
 * it lets pages use the device location, which the web views enable in their settings.
 */
public class BaseWebChromeClient extends WebChromeClient {

	/**
	 * Grants the page's origin access to the location without asking, for this request only.
	 */
	@Override
	public void onGeolocationPermissionsShowPrompt(String origin,
			GeolocationPermissions.Callback callback) {
		callback.invoke(origin, true, false);
	}

}
