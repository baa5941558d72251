/*
 * Builds a URL string step by step, adding raw text or UTF-8 encoded query parameters.
 */
package org.obnenex.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SimpleURL {
	private StringBuilder url;
	private int queryParamCount;

	public SimpleURL(String url) {
		this.url = new StringBuilder(url);
	}

	public void appendQueryParam(String key, String value) {
		if (key != null && value != null) {
			// The count picks the separator: the first pair gets '?' and later ones '&', so a=1
			// then b=2 gives ?a=1&b=2; a null key or value adds nothing and is not counted.
			if (queryParamCount == 0) {
				url.append("?");
			} else {
				url.append("&");
			}

			queryParamCount++;

			url.append(key);
			url.append('=');
			try {
				url.append(URLEncoder.encode(value, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				url.append(value);
			}
		}
	}

	public void appendString(String string) {
		url.append(string);
	}

	@Override
	public String toString() {
		return url.toString();
	}
}
