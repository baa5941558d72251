// Stand-in for the Crosswalk-era Cordova's web view client: the platform's URL loads and
// resource requests reach its XWalkView forms, which by default load a page normally.
package org.apache.cordova;

import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.xwalk.core.XWalkView;

public class CordovaWebViewClient extends WebViewClient {
	public CordovaWebViewClient(CordovaActivity activity, CordovaWebView webView) {
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return shouldOverrideUrlLoading((XWalkView) view, url);
	}

	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		return shouldInterceptLoadRequest((XWalkView) view, url);
	}

	/**
	 * Always false here, whereas Cordova's own client first offers each URL to its plugins.
	 */
	public boolean shouldOverrideUrlLoading(XWalkView view, String url) {
		return false;
	}

	public WebResourceResponse shouldInterceptLoadRequest(XWalkView view, String url) {
		return null;
	}
}
