/*
 * Shows a full-screen WebView that loads the URL passed in the intent extra "request", with
 * JavaScript enabled and a plain WebViewClient so links open inside the view.
 */
package org.obnenex.activity.web;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpWebView();
    }

    private void setUpWebView() {

        // The no-title feature must be requested before setContentView, which is why this call
        // comes first.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        WebView webView = new WebView(this);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.getSettings().setJavaScriptEnabled(true);

        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("request");
        webView.loadUrl(url);
        setContentView(webView);
    }


}
