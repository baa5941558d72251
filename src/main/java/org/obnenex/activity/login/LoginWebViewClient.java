/*
 * Turns navigations of the login WebView into one call to LoginActivity.onGoBack. Success URLs on
 * the login host give a token, and the tablet back-caller URL gives a language. When neither is
 * known, a script reads the language from the page and calls back through JSInterface, registered
 * as languageInterface. _token carries the token into that callback.
 */
package org.obnenex.activity.login;

import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URL;
import java.util.Map;

import org.obnenex.util.URLProvider;

public class LoginWebViewClient extends WebViewClient
{
	private static final String TAG = "LoginPage";

	private LoginActivity activity;
	private WebView webView;
	private JSInterface jsInterface;
	/**
	 * Reads the href of the first child of the fourth child of element 'main' and returns the text
	 * after 'lang=' ('...?lang=de' gives 'de'), or null on any error, then passes it to
	 * gotLanguage.
	 */
	private static final String LANGUAGEJS = "languageInterface.gotLanguage((function(){try{a=document.getElementById('main').children[3].children[0].href;i=a.indexOf('lang=');return a.substr(i+5);}catch(e){return null}})())";
	private String _token;

	public LoginWebViewClient(WebView webView, LoginActivity activity) {
		this.activity = activity;
		this.webView = webView;
		jsInterface = new JSInterface();
		this.webView.addJavascriptInterface(jsInterface, "languageInterface");
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Log.w(TAG, "Should override " + url);
		
		// Other hosts, unmatched paths and URLs that fail to parse all fall through and load
		// normally.
		if (url.startsWith("https://login.obnenex.org/")) {
			try {
				URL u = new URL(url);
				String path = u.getPath();
				Map<String, String> queryParams = URLProvider
						.splitQuery(u);

				if (path.endsWith("success")
					|| path.contains("success/provider")) {
					String token = queryParams.get("token");
					// A success passes a null language, so gotLanguage forwards the token with no
					// language.
					onGoBack(token, null);
					Log.w(TAG, "YES");
					return true;
				}
				else if (path.endsWith("back/caller/tablet")) {
					String language = queryParams.get("lang");
					onGoBack(null, language);
					Log.w(TAG, "YES");
					return true;
				}
					
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Log.w(TAG, "NO");
		return false;
	}

	public class JSInterface
	{
		@JavascriptInterface
		public void gotLanguage(String language)
		{
			// Empty text and the literal '(null)' both count as no language.
			if ("".equals(language) || "(null)".equals(language))
				language = null;
			activity.onGoBack(_token, language);
		}
	}
	public JSInterface getJSInterface()
	{
		return this.jsInterface;
	}

	private void onGoBack(String token, String language)
	{
		this._token = token;
		if (token == null)
		{
			if (language != null)
				jsInterface.gotLanguage(language);
			else
				maybeGetLanguageAndGoBack();
		}
		else
			jsInterface.gotLanguage(language);
	}

	public void maybeGetLanguageAndGoBack()
	{
		// Cleared first so the script's callback produces a cancel result.
		_token = null;
		webView.loadUrl("javascript:" + LANGUAGEJS);
	}
}
