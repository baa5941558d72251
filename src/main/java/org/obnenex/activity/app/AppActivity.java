/*
 * Loads the application page in the Cordova web view and, on a fresh start only, opens
 * StartActivity for a result. When that returns RESULT_OK, the stored language, the stored token
 * and the chosen perspective are handed to the page through JsInterface. Those calls may arrive
 * before the page has finished loading, so onPageFinished releases whatever JsInterface has held
 * back.
 */
package org.obnenex.activity.app;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewClient;
import org.obnenex.activity.start.StartActivity;
import org.obnenex.util.JsInterface;
import org.obnenex.util.Preferences;
import org.obnenex.util.URLProvider;

/**
 * The launcher: shows the application page and hands it what the start page chose.
 */
public class AppActivity extends CordovaActivity {
	/**
	 * Matched in onActivityResult so that results of other requests are ignored.
	 */
	private static final int START_REQUEST = 1;

	private JsInterface jsInterface;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// init() creates appView, so JsInterface must be built after it or it would be handed no
		// web view.
		super.init();

		jsInterface = new JsInterface(this, appView);
		loadUrl(URLProvider.getInstance(this).getApplicationPageURL());

		// A saved state means the activity is being recreated, so the start screen is not opened a
		// second time.
		if (savedInstanceState == null) {
			Intent intent = new Intent(this, StartActivity.class);
			intent.setAction(StartActivity.ACTION_START);
			startActivityForResult(intent, START_REQUEST);
		}
	}

	protected CordovaWebViewClient makeWebViewClient(CordovaWebView webView) {
		return new CordovaWebViewClient(this, webView) {
			@Override
			public void onPageFinished(WebView view, String url) {
				// Calls made before the application page has loaded wait in the queue until now.
				jsInterface.onGgbAppletIsAvailable();
			}
		};
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The extras are only read on RESULT_OK, so a start screen left without a choice changes
		// nothing on the page.
		if (requestCode == START_REQUEST && resultCode == RESULT_OK) {
			Preferences preferences = Preferences.getInstance(this);
			jsInterface.setLanguage(preferences.getLanguage());
			jsInterface.login(preferences.getToken());
			jsInterface.setPerspective(data.getStringExtra("perspective"));
		}
	}
}
