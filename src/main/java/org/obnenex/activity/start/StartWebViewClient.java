/*
 * Translates the start page's navigations into StartActivity calls. A perspective query parameter
 * takes precedence: login opens the login screen, and any other value returns that perspective.
 * Otherwise the stsc switchedLanguage and loggedOut URLs are handled, and everything else loads
 * normally.
 */
package org.obnenex.activity.start;

import android.util.Log;
import android.webkit.WebView;

import com.bricolsoftconsulting.webview.WebViewClientEx;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

import org.obnenex.util.URLProvider;

public class StartWebViewClient extends WebViewClientEx
{
	private static final String TAG = "StartView";

	private StartActivity activity;	

	public StartWebViewClient(StartActivity activity) {
		super(activity);
		
		this.activity = activity;
	}
	
	@Override
	public boolean shouldOverrideUrlLoadingEx(WebView view, String url) {
		Log.w(TAG, "Should override " + url);
		
		try {
			URL u = new URL(url);
			Map<String, String> queryParams = URLProvider.splitQuery(u);
			String value = queryParams.get("perspective");
			if (value != null) {				
				if ("login".equals(value))
					activity.onOpenLoginPage();
				else
					activity.onOpenPerspective(value);
					
				return true;				
			}
		} catch (MalformedURLException e) {
			// not a parsable URL, handled by the checks below
		}

		boolean ret = true;

		if (url.startsWith("stsc://switchedLanguage")) {
			String value = url.substring(url.indexOf("?language=") + 10);								
			activity.onSwitchedLanguage(value);
		}		
		else if (url.equals("stsc://loggedOut"))
			activity.onLoggedOut();
		else
			ret = false;

		return ret;
    }  	
}
