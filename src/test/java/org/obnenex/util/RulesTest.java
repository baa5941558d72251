/*
 * Tests two helpers. URLProvider.splitQuery turns a URL's query into a map. JsInterface turns
 * method calls into ggbApplet JavaScript that is evaluated in the Cordova web view. The tests pin
 * how quotes and backslashes are escaped and that null arguments are skipped. They also check that
 * calls made before onGgbAppletIsAvailable are kept and replayed in call order.
 */
package org.obnenex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.ValueCallback;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	@Test
	public void splitQueryDecodesAndSkipsPairsWithoutValue() throws Exception {
		// %27 and + decode to an apostrophe and a space, and flag has no '=', so it is dropped
		// rather than mapped to an empty value.
		assertEquals(Map.of("token", "a'b c", "lang", "de"),
				URLProvider.splitQuery(new URL("https://login.obnenex.org/x?token=a%27b+c&flag&lang=de")));
		assertTrue(URLProvider.splitQuery(new URL("https://login.obnenex.org/x")).isEmpty());
	}

	@Test
	public void jsInterfaceEscapesArgumentsAndSkipsNull() {
		CordovaActivity activity = Robolectric.buildActivity(CordovaActivity.class).create().get();
		CordovaWebView webView = new CordovaWebView(activity);
		JsInterface jsInterface = new JsInterface(activity, webView);
		// With the applet marked available first, each call is evaluated at once, so the last
		// script shows the latest call.
		jsInterface.onGgbAppletIsAvailable();

		jsInterface.login("a'b\\c");
		// The argument a'b\c comes out as 'a\'b\\c': each quote and each backslash gains a
		// backslash.
		assertEquals("ggbApplet.login('a\\'b\\\\c');", shadowOf(webView).getLastEvaluatedJavascript());
		// A null argument produces no script, so the last evaluated one stays unchanged.
		jsInterface.setPerspective(null);
		assertEquals("ggbApplet.login('a\\'b\\\\c');", shadowOf(webView).getLastEvaluatedJavascript());
	}

	@Test
	public void jsInterfaceRunsQueuedCallsInCallOrder() {
		CordovaActivity activity = Robolectric.buildActivity(CordovaActivity.class).create().get();
		final List<String> evaluated = new ArrayList<String>();
		// Records every script instead of running it, so that all replayed calls can be checked
		// and not just the last one.
		CordovaWebView webView = new CordovaWebView(activity) {
			@Override
			public void evaluateJavascript(String script, ValueCallback<String> callback) {
				evaluated.add(script);
			}
		};
		JsInterface jsInterface = new JsInterface(activity, webView);
		jsInterface.setPerspective("G");
		jsInterface.setBase64("AAAA");
		// Repeated and alternating calls are all kept and replayed, not merged into the latest
		// call per method.
		jsInterface.setPerspective("T");
		jsInterface.setPerspective("G");
		jsInterface.onGgbAppletIsAvailable();

		assertEquals(List.of("ggbApplet.setPerspective('G');", "ggbApplet.setBase64('AAAA');",
				"ggbApplet.setPerspective('T');", "ggbApplet.setPerspective('G');"), evaluated);
	}
}
