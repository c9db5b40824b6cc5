package com.veltatia.avios.za.core.web;

import android.app.Activity;
import android.content.Intent;
import android.net.MailTo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.veltatia.avios.za.R;
import com.veltatia.avios.za.core.AviosApplication;
import com.veltatia.avios.za.core.async.AsyncTaskResult;
import com.veltatia.avios.za.core.async.DialogSafeAsyncTask;
import com.veltatia.avios.za.core.async.SafeAsyncTask;
import com.veltatia.avios.za.core.client.HttpDataClient;
import com.veltatia.avios.za.core.client.IDataClient;
import com.veltatia.avios.za.core.exceptions.DataException;
import com.veltatia.avios.za.core.parser.IParser;
import com.veltatia.avios.za.core.parser.JsonParser;
import com.veltatia.avios.za.core.utils.AviosUrlKeys;
import com.veltatia.avios.za.core.utils.L;
import com.veltatia.avios.za.core.utils.PreferencesHelper;
import com.veltatia.avios.za.model.Login;
import com.veltatia.avios.za.view.BaseActivity;
import com.veltatia.avios.za.view.BaseAviosStoresLocatorActivity;
import com.veltatia.avios.za.view.CalculatorActivity;
import com.veltatia.avios.za.view.HomeActivity;
import com.veltatia.avios.za.view.LoginActivity;
import com.veltatia.avios.za.view.MyAccountActivity;
import com.veltatia.avios.za.view.WebBasedActivity;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

/**
 * Utility class for opening URIs in the correct app on the device.
 * 
 */
public class UrlHandler {
	private static final String TAG = UrlHandler.class.getSimpleName();

	private static final int LOADING_WEB_PAGE_DIALOG_ID = 100;
	private static final String EMAIL_TYPE = "message/rfc822";

	private static List<NameValuePair> params;

	private static final String INTERNAL_QR_CODE_HOST = "apps.qrhost.example";

	public static final String SCHEME_AVIOS_NATIVE = "aviosapp:";
	private static final String JS_PARAM = "js";		

	/** Not instantiable */
	private UrlHandler() {
	}

	/**
	 * Creates a new {@link Intent} to send an email.
	 * 
	 * @param recipient
	 *            The recipient
	 * @param body
	 *            The body
	 * @param subject
	 *            The subject
	 * @param cc
	 *            The cc
	 * @return Returns the Intent.
	 */
	private static Intent newEmailIntent(String recipient, String subject,
			String body, String cc) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { recipient });
		intent.putExtra(Intent.EXTRA_TEXT, body);
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_CC, cc);
		intent.setType(EMAIL_TYPE);
		return intent;
	}

	/**
	 * Opens mail activity using the mailto uri
	 * 
	 * @param activity
	 * @param mailToUrl
	 */
	public static void openMailActivity(Activity activity, String mailToUrl) {
		try {
			MailTo mt = MailTo.parse(mailToUrl);
			Intent i = newEmailIntent(mt.getTo(), mt.getSubject(),
					mt.getBody(), mt.getCc());
			activity.startActivity(i);
		} catch (Exception e) {
			Toast.makeText(activity.getApplicationContext(),
					R.string.sending_email_error, Toast.LENGTH_LONG).show();
			L.e(TAG, "Mail failed", e);
		}
	}

	public static void handleNativeUrl(Activity activity, String url) {
		Intent intent;
		PreferencesHelper prefs = PreferencesHelper.getInstance();

		if (url.startsWith(prefs.getUrl(AviosUrlKeys.NATIVE_LOGIN_URL))) {
			intent = new Intent(activity, LoginActivity.class);
			intent.putExtra("start_url_extra", url);
			activity.startActivityForResult(intent, BaseActivity.LOGIN_RQ);

		} else if (url.equals(prefs
				.getUrl(AviosUrlKeys.NATIVE_HOME_URL))) {
			intent = new Intent(activity, HomeActivity.class);
			activity.startActivity(intent);

		}else if (url.startsWith(prefs
				.getUrl(AviosUrlKeys.MY_ACCOUNT_NATIVE))) {
			intent = new Intent(activity, MyAccountActivity.class);
			activity.startActivity(intent);

		}else if (url.startsWith(prefs
				.getUrl(AviosUrlKeys.LOGIN_DO_BACKGROUND))) {
			//get the java script postfunction
			String jsPostFunction = Uri.parse(url).getQueryParameter(JS_PARAM);
			// The username and password come from a new-user-join URL; without them nobody logs in.
			if (params == null || params.size() < 2) {
				return;
			}

			LoginBackgroundTask loginTask = new LoginBackgroundTask(jsPostFunction, activity);
			// Construct the request url
			String loginUrlWithoutParams = PreferencesHelper.getInstance()
					.getUrl(AviosUrlKeys.LOGIN_WS_URL);
			String username = params.get(0).getValue();
			String password = params.get(1).getValue();
			String requestUrl = String.format(loginUrlWithoutParams, Uri.encode(username),
					Uri.encode(password));
			// execute the task
			loginTask.execute(requestUrl);		
		
		}else if(url.startsWith(prefs.getUrl(AviosUrlKeys.NATIVE_TESCO_STORE_LOC))){
			BaseAviosStoresLocatorActivity bActivity = (BaseAviosStoresLocatorActivity) activity;
			bActivity.setPickNPay(true);
			bActivity.findStores();
					
		}else if(url.startsWith(prefs.getUrl(AviosUrlKeys.NATIVE_SHELL_STORE_LOC))){
			BaseAviosStoresLocatorActivity bActivity = (BaseAviosStoresLocatorActivity) activity;
			bActivity.setPickNPay(false);
			bActivity.findStores();
		}else if(url.startsWith(prefs.getUrl(AviosUrlKeys.NATIVE_CALCULATOR))){
			intent = new Intent(activity.getApplicationContext(), CalculatorActivity.class);
			activity.startActivity(intent);			
		}else if(url.startsWith(prefs.getUrlWithoutParams(AviosUrlKeys.NATIVE_NEW_USER_JOIN))){
			try {
				params = URLEncodedUtils.parse(new URI(url), "UTF-8");
			} catch (URISyntaxException e) {
				L.d(TAG,"Invalid URL format");
			}
		}else if(url.startsWith(prefs.getUrl(AviosUrlKeys.NATIVE_DO_LOGIN))){
			if (params == null || params.size() < 2) {
				return;
			}
			// Create login task
			LoginTask loginTask = new LoginTask(LOADING_WEB_PAGE_DIALOG_ID, activity);
			// Construct the request url
			String loginUrlWithoutParams = PreferencesHelper.getInstance()
					.getUrl(AviosUrlKeys.LOGIN_WS_URL);
			String username = params.get(0).getValue();
			String password = params.get(1).getValue();
			String requestUrl = String.format(loginUrlWithoutParams, Uri.encode(username),
					Uri.encode(password));
			// execute the task
			loginTask.execute(requestUrl);
			
		}else {
			// Unknown native URL: show an error
			Toast.makeText(activity.getApplicationContext(),activity.getString(R.string.open_default_error, Uri.parse(url).getScheme()), Toast.LENGTH_LONG).show();
		}
	} 

	/**
	 * Opens the default activity on the device for the passed URI
	 * 
	 * @param activity
	 *            Activity that handles the URI
	 * @param uri
	 *            URI to be handled
	 * @param errorMessage
	 *            Error message to be displayed
	 */
	public static void openDefaultActivity(Activity activity, String uri,
			String errorMessage) {
		try {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(uri));
			activity.startActivity(i);
		} catch (Exception e) {
			Toast.makeText(activity.getApplicationContext(), errorMessage,
					Toast.LENGTH_LONG).show();
			L.e(TAG, errorMessage, e);
		}
	}

	/**
	 * Opens the default activity on the device for the passed URI. Maps URI to
	 * scheme, and builds error message from the resource string
	 * 
	 * @param activity
	 *            Activity that handles the URI
	 * @param uri
	 *            URI to be handled
	 * 
	 */
	public static void openDefaultActivity(Activity activity, String uri) {
		String scheme = Uri.parse(uri).getScheme();
		String errorMessage;
		if (TextUtils.isEmpty(scheme)) {
			errorMessage = activity.getString(R.string.open_default_not_url_error);
		} else {
			errorMessage = String.format(
					activity.getString(R.string.open_default_error), scheme);
		}

		openDefaultActivity(activity, uri, errorMessage);
	}

	/**
	 * Opens the phone dialer with the number read from the URL
	 * 
	 * @param activity
	 *            Activity that initiates the call
	 * @param telUrl
	 *            The phone url
	 */
	public static void call(Activity activity, String telUrl) {
		openDefaultActivity(activity, telUrl, activity.getString(R.string.call_error));
	}

	/**
	 * Verifies if the given URL contains the internal QRCode URL
	 * 
	 * @param url
	 *            The URL to analyze
	 * @return True if is the QRCode internal URL, false otherwise.
	 */
	public static boolean isInternalQrCodeUrl(String url) {
		Uri uri = Uri.parse(url);
		return INTERNAL_QR_CODE_HOST.equals(uri.getHost());
	}

	/**
	 * Logs the user in in the background and then runs the given
	 * JavaScript callback function on the web based activity.
	 *
	 */	
	private static class LoginBackgroundTask extends SafeAsyncTask<String, Void, Login> {

		private static final String DIALOG_MESSAGE_KEY = "dialog_message";

		private String url;
		private String jsPostFunction;

		public LoginBackgroundTask(String jsPostFunction, Activity activity) {
			super(activity);
			this.jsPostFunction = jsPostFunction;
		}

		@Override
		protected AsyncTaskResult<Login> doInBackground(String... params) {
			if (params == null || params.length != 1) {
				throw new IllegalArgumentException("Incorrect usage of task: URL must be provided.");
			}

			url = params[0];
			AsyncTaskResult<Login> taskResult;
			try {
				IDataClient dataClient = new HttpDataClient();
				String responseData = dataClient.getData(url);
				// parse result
				IParser parser = new JsonParser();
				Login loginResponse = parser.getResponseEntity(responseData, Login.class);
				if(!loginResponse.hasError()){
					PreferencesHelper.getInstance().setLoginResponse(responseData);
				}
				taskResult = new AsyncTaskResult<Login>(loginResponse);
			} catch (DataException e) {
				taskResult = new AsyncTaskResult<Login>(e);
			}

			return taskResult;
		}

		@Override
		protected void onPostExecute(AsyncTaskResult<Login> result) {
			if(activity != null){
				DataException error = (DataException) result.getError();
				if(error != null){				
					// Do nothing	
				}else{
					// Parse the login result
					Login loginResponse = result.getResult();
					if(!loginResponse.hasError()){
						// Log in the user
						String username = params.get(0).getValue();
						String password = params.get(1).getValue();							
						PreferencesHelper prefs = PreferencesHelper.getInstance();
						prefs.saveCredentials(username, password);
						// Set user as logged in
						((AviosApplication) this.activity.getApplication()).getSessionManager().startUserSession();
						// Start the callback function in javascript
						((WebBasedActivity)this.activity).startJSFunction(jsPostFunction);						
					} else {
						// Incorrect username or password
						Bundle bundle = new Bundle();
						bundle.putCharSequence(DIALOG_MESSAGE_KEY, this.activity.getString(R.string.wrong_username_or_password_dialog_dialog));
						this.activity.showDialog(R.id.warning_dialog, bundle);
					}
				}
			}
			super.onPostExecute(result);			
		}
	}

	/**
	 * Logs the user in while showing a dialog and then opens the
	 * account screen.
	 *
	 */	
	private static class LoginTask extends DialogSafeAsyncTask<String, Void, Login> {

		private static final String DIALOG_MESSAGE_KEY = "dialog_message";

		private String url;

		public LoginTask(int dialogId, Activity activity) {
			super(dialogId, activity);
		}

		@Override
		protected AsyncTaskResult<Login> doInBackground(String... params) {
			if (params == null || params.length != 1) {
				throw new IllegalArgumentException("Incorrect usage of task: URL must be provided.");
			}

			url = params[0];
			AsyncTaskResult<Login> taskResult;
			try {
				IDataClient dataClient = new HttpDataClient();
				String responseData = dataClient.getData(url);
				// parse result
				IParser parser = new JsonParser();
				Login loginResponse = parser.getResponseEntity(responseData, Login.class);
				if(!loginResponse.hasError()){
					PreferencesHelper.getInstance().setLoginResponse(responseData);
				}
				taskResult = new AsyncTaskResult<Login>(loginResponse);
			} catch (DataException e) {
				taskResult = new AsyncTaskResult<Login>(e);
			}

			return taskResult;
		}

		@Override
		protected void onPostExecute(AsyncTaskResult<Login> result) {
			if(activity != null){
				DataException error = (DataException) result.getError();
				if(error != null){				
					// Do nothing	
				}else{
					// Parse the login result
					Login loginResponse = result.getResult();
					if(!loginResponse.hasError()){
						// Log in the user
						String username = params.get(0).getValue();
						String password = params.get(1).getValue();							
						PreferencesHelper prefs = PreferencesHelper.getInstance();
						prefs.saveCredentials(username, password);					
						Intent intent = new Intent(this.activity, MyAccountActivity.class);
						// Set user as logged in
						((AviosApplication) this.activity.getApplication()).getSessionManager().startUserSession();
						this.activity.startActivity(intent);						
					} else {
						// Incorrect username or password
						Bundle bundle = new Bundle();
						bundle.putCharSequence(DIALOG_MESSAGE_KEY, this.activity.getString(R.string.wrong_username_or_password_dialog_dialog));
						this.activity.showDialog(R.id.warning_dialog, bundle);
					}
				}
			}
			super.onPostExecute(result);			
		}
	}
}
