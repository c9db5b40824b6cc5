/*
 * Fetches a URL with an HTTP GET and returns the body as a string, sharing cookies with the
 * WebView cookie store in both directions. Each call builds its own client with 45-second connect
 * and read timeouts and sends any stored cookies for the URL. It rejects statuses of 400 and
 * above, reads the body through readInput, then stores each Set-Cookie value back under the same
 * URL and syncs. Protocol errors from the client become HostException, and other exceptions become
 * ServerResponseException.
 */
package com.veltatia.avios.za.core.client;

import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.veltatia.avios.za.core.exceptions.HostException;
import com.veltatia.avios.za.core.exceptions.ServerResponseException;
import com.veltatia.avios.za.core.utils.L;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * {@link IDataClient} interface implementation for Http requests
 */
public class HttpDataClient implements IDataClient {

	private static final String TAG = HttpDataClient.class.getSimpleName();

	private static final int CONNECTION_TIMEOUT = 45 * 1000; // 45 sec
	private static final int SOCKET_TIMEOUT = 45 * 1000; // 45 sec

	private static final String COOKIE_HEADER = "Cookie";
	private static final String SET_COOKIE_HEADER = "Set-Cookie";
	
	@Override
	public String getData(String url) throws ServerResponseException {
		String response = null;
		
		if (url != null) {
			L.i(TAG, url);
		}

		try {			
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, CONNECTION_TIMEOUT);
			HttpConnectionParams.setSoTimeout(httpParameters, SOCKET_TIMEOUT);
			
			HttpClient httpClient = new DefaultHttpClient(httpParameters);		
			HttpGet httpGet = new HttpGet(url);
			
			// This is the process-wide WebView cookie store, so a session set in a WebView is sent
			// here, and cookies received here reach the WebView.
			String cookie = CookieManager.getInstance().getCookie(url);
			if (TextUtils.isEmpty(cookie) == false) {
				httpGet.setHeader(COOKIE_HEADER, cookie);
			}
			
			try {
				HttpResponse httpResponse = httpClient.execute(httpGet);
				// A 404, for example, gives the status line as the message, such as "HTTP/1.1 404
				// Not Found". The handlers below catch this exception, log it and throw a new one
				// with the same message.
				if (httpResponse.getStatusLine().getStatusCode() >= HttpStatus.SC_BAD_REQUEST) {
					throw new ServerResponseException(httpResponse.getStatusLine().toString(), null);
				}
				
				HttpEntity httpEntity = httpResponse.getEntity();
				// A response without an entity makes this a NullPointerException, which the last
				// handler reports as ServerResponseException.
				InputStream is = httpEntity.getContent();
				try {
					response = readInput(is);
				} finally {
					// Releases the entity even when reading fails, before the connection manager
					// is shut down.
					httpEntity.consumeContent();
				}
				
				// Cookies are stored only after a response was fully read, and always under the
				// requested url.
				Header[] setCookieHeaders = httpResponse.getHeaders(SET_COOKIE_HEADER);
				for (Header setCookieHeader : setCookieHeaders) {
					CookieManager.getInstance().setCookie(url, setCookieHeader.getValue());
				}
				// CookieSyncManager.createInstance must have run earlier. Otherwise getInstance
				// throws IllegalStateException, and the call fails with ServerResponseException
				// even though the body was read.
				CookieSyncManager.getInstance().sync();
			} finally {
				// the connection manager is released whether the request succeeded or not
				httpClient.getConnectionManager().shutdown();
			}
			
		} catch (ClientProtocolException e) {
			L.e(TAG, e.getMessage(), e);
			throw new HostException(e.getMessage(), e);
			
		} catch (IOException e) {
			L.e(TAG, e.getMessage(), e);
			throw new ServerResponseException(e.getMessage(), e);
			
		} catch (Exception e){
			L.e(TAG, e.getMessage(), e);
			throw new ServerResponseException(e.getMessage(), e);
		}
		return response;
	}

	private String readInput(InputStream is) throws IOException {
		// No charset is given, so bytes are decoded with the platform default charset.
		InputStreamReader reader = new InputStreamReader(is);
		StringBuilder res = new StringBuilder();
		
		char[] buf = new char[1024];
		
		try {
			int len;
			// read returns -1 only at end of stream; each pass appends just the len chars filled
			// in.
			while ((len = reader.read(buf)) > -1) {
				res.append(buf, 0, len);
			}
		} catch (IOException e) {
			L.e(TAG, e.getMessage(), e);
			throw e;
		} finally {
			try {
				// Closing the reader also closes the entity stream. A close failure is logged and
				// rethrown, replacing any exception from the loop.
				reader.close();
			} catch (IOException e) {
				L.e(TAG, e.getMessage(), e);
				throw e;
			}
		}

		return res.toString();
	}
}
