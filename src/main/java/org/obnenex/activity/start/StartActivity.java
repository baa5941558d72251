/*
 * Shows the start page in a WebViewEx and acts on the page's requests as relayed by
 * StartWebViewClient: it opens login, returns a chosen perspective to its caller, forgets the
 * token on logout and saves language changes. Login runs as LoginActivity for result. The returned
 * token or language is stored in Preferences and pushed back into the page through javascript:
 * URLs. An ACTION_START intent also clears the first-use flag when a network is connected.
 */
package org.obnenex.activity.start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;

import com.bricolsoftconsulting.webview.WebViewEx;

import org.obnenex.activity.login.LoginActivity;
import org.obnenex.util.Preferences;
import org.obnenex.util.URLProvider;

public class StartActivity extends Activity {
	
	private static final int LOGIN_REQUEST = 1;

	public static final String ACTION_START = "org.obnenex.START";
	public static final String ACTION_STARTPAGE = "org.obnenex.STARTPAGE";	
	
	private Preferences preferences;
	private WebViewEx webView;
	
	@Override
	public void onCreate(Bundle b) {
		super.onCreate(b);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		
		webView = new WebViewEx(this);
		
		webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);	
				
		URLProvider urlProvider = URLProvider.getInstance(this);

		webView.loadUrl(urlProvider.getStartPageURL());

		StartWebViewClient startWebViewClient = new StartWebViewClient(this);
		webView.setWebViewClient(startWebViewClient);
				
		setContentView(webView);
		
		// onIntent, the login result and the page callbacks all read this field.
		preferences = Preferences.getInstance(this);
		
		Intent intent = getIntent();
		onIntent(intent);
	}		
	
	private void onIntent(Intent intent) {		
		if (ACTION_START.equals(intent.getAction())) {
			onStartPage();
		}				
	}
	
	private void onStartPage() {
		// The flag stays set while offline, so a later start with a connection clears it.
		if (preferences.isFirstTimeUse() && isNetworkAvailable()) {
			preferences.setFirstTimeUse(false);
		}
	}
	
	private void doOpenLoginPage() {
		Intent i = new Intent(this, LoginActivity.class);
		startActivityForResult(i, LOGIN_REQUEST);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (requestCode == LOGIN_REQUEST) {
			if (resultCode == RESULT_OK) {
				// The token is stored and then passed to the page's main.login.
				String token = data.getStringExtra("token");
				preferences.setToken(token);						
				
				String js = "main.login('" + escapeJsString(token) + "');";
				webView.loadUrl("javascript:" + js);
			}
			else if (resultCode == RESULT_CANCELED) {
				// A cancel from LoginActivity carries a language or null; null leaves both the
				// stored and the shown language unchanged.
				String language = data.getStringExtra("language");
				if (language != null) {
					preferences.setLanguage(language);
				
					String js = "main.switchLanguage('" + escapeJsString(language) + "');";
					webView.loadUrl("javascript:" + js);
				}
			}				
		}
	}

	// escapes a value for use inside a single-quoted JavaScript string
	private static String escapeJsString(String value) {
		if (value == null)
			return null;
		// Backslashes are doubled first so the ones added before quotes are not doubled again:
		// a'b\c becomes a\'b\\c.
		return value.replace("\\", "\\\\").replace("'", "\\'");
	}
	
	public void onOpenPerspective(String perspective) {
		Intent i = new Intent();
		i.putExtra("perspective", perspective);
		
		// Always RESULT_OK; the caller reads the perspective extra.
		setResult(RESULT_OK, i);
		finish();		
	}
	
	public void onOpenLoginPage() {
		doOpenLoginPage();		
	}
	
	public void onLoggedOut() {
		preferences.deleteToken();
	}
	
	public void onSwitchedLanguage(String language) {
		preferences.setLanguage(language);
	}	
	
	private boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    // No active network, or one not yet connected, counts as unavailable.
	    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}	
}
