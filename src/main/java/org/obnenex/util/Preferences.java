/*
 * Keeps the language, the login token and a first-use flag in one private SharedPreferences file,
 * reached through a lazily created shared instance; every setter writes synchronously with commit.
 */
package org.obnenex.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

public class Preferences {
	private static Preferences instance;
	private static final String PREFERENCES = "org.obnenex.GGB_PREFERENCES";

	private static final String LANGUAGE = "lang";
	private static final String TOKEN = "token";
	private static final String FIRST_TIME = "first";
	private SharedPreferences preferences;

	public static Preferences getInstance(ContextWrapper wrapper) {
		// Only the first caller's context opens the file; the argument of any later call is
		// ignored.
		if (instance == null) {
			instance = new Preferences(wrapper);
		}
		return instance;
	}

	private Preferences(ContextWrapper ctx) {
		preferences = ctx.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	public String getToken() {
		return preferences.getString(TOKEN, null);
	}

	public void setToken(String token) {
		// A null token is ignored rather than stored; deleteToken is the way to clear it.
		if (token != null) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(TOKEN, token);
			editor.commit();
		}
	}

	public void deleteToken() {
		SharedPreferences.Editor editor = preferences.edit();
		editor.remove(TOKEN);
		editor.commit();
	}

	public String getLanguage() {
		return preferences.getString(LANGUAGE, null);
	}

	public void setLanguage(String language) {
		if (language != null) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(LANGUAGE, language);
			editor.commit();
		}
	}

	public boolean isFirstTimeUse() {
		// Defaults to true until setFirstTimeUse writes a value, so a fresh install reports first
		// use.
		return preferences.getBoolean(FIRST_TIME, true);
	}

	public void setFirstTimeUse(boolean value) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(FIRST_TIME, value);
		editor.commit();
	}
}
