// Stand-in for WebViewClientEx, a library that no registry serves: the platform's URL loads
// reach shouldOverrideUrlLoadingEx, which by default loads a page normally.
package com.bricolsoftconsulting.webview;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewClientEx extends WebViewClient {
	public WebViewClientEx(Context context) {
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return shouldOverrideUrlLoadingEx(view, url);
	}

	public boolean shouldOverrideUrlLoadingEx(WebView view, String url) {
		return false;
	}
}
