package org.obnenex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.URL;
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
		assertEquals(Map.of("token", "a'b c", "lang", "de"),
				URLProvider.splitQuery(new URL("https://login.obnenex.org/x?token=a%27b+c&flag&lang=de")));
		assertTrue(URLProvider.splitQuery(new URL("https://login.obnenex.org/x")).isEmpty());
	}

	@Test
	public void jsInterfaceEscapesArgumentsAndSkipsNull() {
		CordovaActivity activity = Robolectric.buildActivity(CordovaActivity.class).create().get();
		CordovaWebView webView = new CordovaWebView(activity);
		JsInterface jsInterface = new JsInterface(activity, webView);
		jsInterface.onGgbAppletIsAvailable();

		jsInterface.login("a'b\\c");
		assertEquals("ggbApplet.login('a\\'b\\\\c');", shadowOf(webView).getLastEvaluatedJavascript());
		jsInterface.setPerspective(null);
		assertEquals("ggbApplet.login('a\\'b\\\\c');", shadowOf(webView).getLastEvaluatedJavascript());
	}
}
