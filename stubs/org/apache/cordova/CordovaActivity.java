// Stand-in for the Crosswalk-era Cordova's activity: it keeps boolean properties, shows a
// CordovaWebView with the client that makeWebViewClient gives, and loads URLs into it.
package org.apache.cordova;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

public class CordovaActivity extends Activity {
	protected CordovaWebView appView;

	private final Bundle properties = new Bundle();

	public void setBooleanProperty(String name, boolean value) {
		properties.putBoolean(name, value);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// without "ShowTitle" the window has no title bar
		if (!properties.getBoolean("ShowTitle", false)) {
			getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		}
		super.onCreate(savedInstanceState);
	}

	public void init() {
		appView = new CordovaWebView(this);
		appView.getSettings().setJavaScriptEnabled(true);
		appView.setWebViewClient(makeWebViewClient(appView));
		setContentView(appView);
	}

	protected CordovaWebViewClient makeWebViewClient(CordovaWebView webView) {
		return new CordovaWebViewClient(this, webView);
	}

	/**
	 * Here appView must first come from init; Cordova's own loadUrl runs init when no web view
	 * exists yet.
	 */
	public void loadUrl(String url) {
		appView.loadUrl(url);
	}
}
