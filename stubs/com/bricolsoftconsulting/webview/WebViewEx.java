// Stand-in for WebViewEx, a library that no registry serves: a plain platform WebView.
package com.bricolsoftconsulting.webview;

import android.content.Context;
import android.webkit.WebView;

public class WebViewEx extends WebView {
	public WebViewEx(Context context) {
		super(context);
	}
}
