/*
 * Builds ggbApplet method calls as JavaScript source and runs them in a Cordova web view. Calls
 * made before onGgbAppletIsAvailable are queued in call order; that method sets the flag and
 * flushes the queue, and later scripts run at once. Both paths post their work to the UI thread,
 * and the instance lock guards the flag and the queue.
 */
package org.obnenex.util;

import android.util.Log;
import android.webkit.ValueCallback;

import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;

public class JsInterface {
	private static final String GGB_APPLET = "ggbApplet";
	private static final String TAG = "JSInterface";

	private CordovaActivity activity;
	private CordovaWebView webView;

	/**
	 * Scripts waiting for the applet, in call order; only evaluateQueue empties it.
	 */
	private List<String> jsQueue;

	private boolean isGgbAppletAvailable;

	public JsInterface(CordovaActivity activity, CordovaWebView webView) {
		this.activity = activity;
		this.webView = webView;
		isGgbAppletAvailable = false;
		jsQueue = new ArrayList<String>();
	}

	public void setLanguage(String language) {
		if (language != null) {
			String javascript = getGgbAppletMethod("setLanguage", language);
			evaluateJavascript(javascript);
		}
	}

	public void login(String token) {
		if (token != null) {
			String javascript = getGgbAppletMethod("login", token);
			evaluateJavascript(javascript);
		}
	}

	public void setPerspective(String perspective) {
		if (perspective != null) {
			String javascript = getGgbAppletMethod("setPerspective",
					perspective);
			evaluateJavascript(javascript);
		}
	}

	public void setBase64(String base64) {
		if (base64 != null) {
			String javascript = getGgbAppletMethod("setBase64", base64);
			evaluateJavascript(javascript);
		}
	}

	/**
	 * Holding the lock here means no evaluateJavascript call can add to the queue between setting
	 * the flag and the flush.
	 */
	public synchronized void onGgbAppletIsAvailable() {
		isGgbAppletAvailable = true;
		evaluateQueue();
	}

	private void evaluateQueue() {
		logJsQueue();
		String[] jss = new String[jsQueue.size()];
		// The array is a separate copy, so the posted runnable still has every script after the
		// list is cleared just below.
		jss = jsQueue.toArray(jss);
		evaluateJavascriptNow(jss);
		jsQueue.clear();
	}

	private synchronized void evaluateJavascript(String javascript) {
		if (isGgbAppletAvailable) {
			evaluateJavascriptNow(javascript);
		} else {
			jsQueue.add(javascript);
		}
	}

	/**
	 * Varargs lets one runnable run a whole flushed queue in order; the result callback ignores
	 * each returned value.
	 */
	private void evaluateJavascriptNow(final String... jss) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				for (String js : jss) {
					// script content may hold the login token, so it is not logged
					Log.w(TAG, "Evaluating javascript");
					webView.evaluateJavascript(js,
							new ValueCallback<String>() {
								@Override
								public void onReceiveValue(String value) {
									//Does nothing
								}
							});
				}
			}
		});
	}

	private String getGgbAppletMethod(String methodName,
			String... parameters) {
		StringBuilder javascript = new StringBuilder();
		javascript.append(GGB_APPLET);
		javascript.append('.');
		javascript.append(methodName);
		javascript.append('(');

		// Parameters are joined by commas, so setLanguage with "en" gives
		// ggbApplet.setLanguage('en');
		if (parameters.length >= 1) {
			appendParameterString(javascript, parameters[0]);
		}

		for (int i = 1; i < parameters.length; ++i) {
			javascript.append(',');
			appendParameterString(javascript, parameters[i]);
		}
		javascript.append(");");
		return javascript.toString();
	}

	private void appendParameterString(StringBuilder sb, String parameter) {
		// Backslashes are doubled before quotes are escaped, so the input it's becomes 'it\'s' and
		// its added backslash is not doubled again.
		sb.append('\'');
		// escape so the value cannot leave the JavaScript string literal
		sb.append(parameter.replace("\\", "\\\\").replace("'", "\\'")
				.replace("\n", "\\n").replace("\r", "\\r"));
		sb.append('\'');
	}

	private void logJsQueue() {
		Log.w(TAG, "Logging jsQueue");
		Log.w(TAG, "Queued scripts: " + jsQueue.size());
	}
}
