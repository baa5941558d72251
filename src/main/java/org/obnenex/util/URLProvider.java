/*
 * Builds the app's page URLs from fixed base addresses plus the stored language and token, and
 * parses query strings back into maps. One shared instance holds the Preferences it reads, and
 * whichever getInstance overload runs first decides where they come from. Each URL method starts a
 * fresh SimpleURL, so a value missing from preferences just leaves its parameter out.
 */
package org.obnenex.util;

import android.content.ContextWrapper;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class URLProvider {
	private static final String URL_STARTPAGE = "file:///android_asset/www/startscreen.html";
	private static final String URL_APPLICATION = "file:///android_asset/www/tablet.html";
	private static final String URL_MATERIAL = "https://tube.obnenex.org/m/";

	public static final String URL_LOGINPAGE = "https://login.obnenex.org/";
	private static final String PATH_LOGINPAGE = "user/login/caller/tablet";

	private static URLProvider instance;

	private Preferences preferences;

	public static URLProvider getInstance(ContextWrapper wrapper) {
		if (instance == null) {
			instance = new URLProvider(wrapper);
		}
		return instance;
	}

	public static URLProvider getInstance(Preferences prefs) {
		if (instance == null) {
			instance = new URLProvider(prefs);
		}
		return instance;
	}

	private URLProvider(ContextWrapper ctx) {
		this.preferences = Preferences.getInstance(ctx);
	}

	private URLProvider(Preferences preferences) {
		this.preferences = preferences;
	}

	public String getLoginPageURL() {
		// The login path is appended raw after the base, which already ends with a slash, before
		// the language parameter.
		SimpleURL url = new SimpleURL(URL_LOGINPAGE);
		url.appendString(PATH_LOGINPAGE);

		String language = preferences.getLanguage();
		url.appendQueryParam("ggbLang", language);

		return url.toString();
	}

	public String getStartPageURL() {
		SimpleURL url = new SimpleURL(URL_STARTPAGE);

		String language = preferences.getLanguage();
		String token = preferences.getToken();

		url.appendQueryParam("lang", language);
		// With language "de" and no token, the result is the start page with only ?lang=de.
		url.appendQueryParam("token", token);

		return url.toString();
	}

	public String getMaterialPageURL(String materialID, String token) {
		SimpleURL url = new SimpleURL(URL_MATERIAL);

		// The ID is appended unencoded, while the token and the fixed caller value go through
		// query encoding.
		url.appendString(materialID);
		url.appendQueryParam("lt", token);
		url.appendQueryParam("caller", "tablet");

		return url.toString();
	}

	public String getApplicationPageURL() {
		SimpleURL url = new SimpleURL(URL_APPLICATION);

		String language = preferences.getLanguage();

		url.appendQueryParam("ObneNexLangUI", language);

		return url.toString();
	}

	public static Map<String, String> splitQuery(URL url) {
		Map<String, String> queryStrings = new HashMap<String, String>();

		String query = url.getQuery();
		if (query != null) {
			// Splits on '&' and then at the first '=', so a=1=2 yields key a with value 1=2.
			String pairs[] = query.split("&");

			for (String pair : pairs) {
				int index = pair.indexOf('=');
				// skip parameters without a value
				if (index < 0) {
					continue;
				}

				String encodedKey = pair.substring(0, index);
				String encodedValue = pair.substring(index + 1);

				try {
					String key = URLDecoder.decode(encodedKey,
							"UTF-8");
					String value = URLDecoder.decode(encodedValue,
							"UTF-8");

					// A repeated key overwrites the earlier entry, so its last occurrence wins.
					queryStrings.put(key, value);
				} catch (UnsupportedEncodingException | IllegalArgumentException e1) {
					// A pair that cannot be decoded, such as one with a stray % sign, is kept in
					// its raw encoded form rather than dropped.
					queryStrings.put(encodedKey, encodedValue);
				}
			}
		}
		return queryStrings;
	}
}
