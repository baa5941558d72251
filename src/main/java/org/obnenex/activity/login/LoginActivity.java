/*
 * Shows the login page full-screen in a JavaScript-enabled WebView and returns the outcome to the
 * caller as an activity result. LoginWebViewClient watches navigation and calls onGoBack with a
 * token on success or a language on cancel.
 */
package org.obnenex.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.obnenex.util.URLProvider;

public class LoginActivity extends Activity {

	private LoginWebViewClient loginWebViewClient;
	
	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		
		final WebView webView = new WebView(this);
		
		webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);

		URLProvider urlProvider = URLProvider.getInstance(this);

		webView.loadUrl(urlProvider.getLoginPageURL());

		loginWebViewClient = new LoginWebViewClient(webView, this);
		webView.setWebViewClient(loginWebViewClient);

		setContentView(webView);
	}
	
	@Override
	public void onBackPressed() {
		// Does not finish here; the client runs a page script whose callback later reaches
		// onGoBack with a null token, so the page's current language is returned.
		loginWebViewClient.maybeGetLanguageAndGoBack();		
	}
	
	public void onGoBack(String token, String language) {
		Intent i = new Intent();
		// A return without a token is a cancel that carries only the language, which may be null.
		i.putExtra("token", token);
		i.putExtra("language", language);
		
		setResult(token == null ? RESULT_CANCELED : RESULT_OK, i);
		finish();		
	}
}
