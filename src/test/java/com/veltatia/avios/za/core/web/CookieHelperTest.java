/*
 * Tests CookieHelper's conversion between cookie objects and their raw header text, and its store
 * of saved cookies. The raw form lists name=value, domain, secure, path and expires in that order.
 * Parsing that text back keeps the name, value, domain, path and secure flag.
 */
package com.veltatia.avios.za.core.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * CookieHelper turns cookies to and from their raw form and keeps them.
 */
@RunWith(RobolectricTestRunner.class)
public class CookieHelperTest {

	private final CookieHelper helper = CookieHelper.getInstance();

	@Test
	public void cookieRoundTripThroughRawForm() {
		BasicClientCookie cookie = new BasicClientCookie("session", "abc123");
		cookie.setDomain("127.0.0.1");
		cookie.setPath("/");
		cookie.setSecure(true);
		cookie.setExpiryDate(new Date(4102489800000L)); // 1 Jan 2100, 12:30 GMT

		String raw = helper.toRawCookie(cookie);
		// The expiry is written in GMT, in the day-name, date and time form cookie headers use.
		assertEquals("session=abc123; domain=127.0.0.1; secure; path=/; expires=Fri, 01 Jan 2100 12:30:00 GMT", raw);
		Cookie back = helper.fromRawCookie(raw);
		assertEquals("session", back.getName());
		assertEquals("abc123", back.getValue());
		assertEquals("127.0.0.1", back.getDomain());
		assertEquals("/", back.getPath());
		assertTrue(back.isSecure());

		// The platform cookie is always written with the value android, whatever value the object
		// carries.
		assertEquals("un_jtt_application_platform=android",
				helper.toRawCookie(new BasicClientCookie("un_jtt_application_platform", "web")));
	}

	@Test
	public void keepsSavedCookiesReplacingEarlierOnes() {
		BasicClientCookie lang = new BasicClientCookie("lang", "en");
		lang.setDomain("127.0.0.1");
		helper.saveCookies(Arrays.<Cookie>asList(lang));
		// A cookie without path, secure flag or expiry is written as just name=value and its
		// domain.
		assertEquals(Arrays.asList("lang=en; domain=127.0.0.1"), helper.getCookiesRaw());
		assertEquals("en", helper.getCookies().get(0).getValue());

		// One raw header with two pairs separated by "; " becomes two cookies, each given the
		// domain passed, and the earlier lang cookie is no longer listed.
		helper.saveRawCookies("session=def456; tz=SAST", "127.0.0.1");
		List<String> raw = helper.getCookiesRaw();
		// Sorting makes the comparison independent of the order getCookiesRaw answers in.
		raw.sort(null);
		assertEquals(Arrays.asList("session=def456; domain=127.0.0.1", "tz=SAST; domain=127.0.0.1"), raw);
	}
}
