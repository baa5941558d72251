package org.obnenex.activity.material;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.obnenex.activity.web.WebActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class MaterialActivityTest {
	private static MaterialActivity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MaterialActivity.class)
				.putExtra("materialId", "123").putExtra("title", "Circles").putExtra("token", "abc");
		return Robolectric.buildActivity(MaterialActivity.class, intent).setup().get();
	}

	private static WebView webView(Activity activity) {
		return (WebView) shadowOf(activity).getContentView();
	}

	@Test
	public void materialPage() throws Exception {
		MaterialActivity activity = open();
		WebView view = webView(activity);
		assertEquals("https://tube.obnenex.org/m/123?lt=abc&caller=tablet&cb=assets%3A%2F%2Fwww%2F",
				shadowOf(view).getLastLoadedUrl());
		assertEquals("Circles", activity.getActionBar().getTitle());

		WebViewClient client = shadowOf(view).getWebViewClient();
		// false means the web view loads this material link itself.
		assertFalse(client.shouldOverrideUrlLoading(view, "https://tube.obnenex.org/m/456"));
		assertArrayEquals(activity.getAssets().open("www/startscreen.html").readAllBytes(),
				client.shouldInterceptRequest(view, "assets://www/startscreen.html").getData().readAllBytes());

		assertFalse(activity.isFinishing());
		// The exit URL is consumed (true) and finishes the activity instead of being loaded.
		assertTrue(client.shouldOverrideUrlLoading(view, "https://tube.obnenex.org/material/exit"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void upArrowClosesMaterial() {
		MaterialActivity activity = open();
		// android.R.id.home is the action bar's up arrow; handling it returns true and finishes.
		assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void otherLinksOpenInWebActivity() {
		MaterialActivity activity = open();
		WebView view = webView(activity);
		String url = "https://www.obnenex.org/about";
		// This link is consumed and sent to WebActivity, while MaterialActivity stays open.
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url));
		assertFalse(activity.isFinishing());

		Intent external = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), external.getComponent().getClassName());
		WebActivity web = Robolectric.buildActivity(WebActivity.class, external).setup().get();
		assertEquals(url, shadowOf(webView(web)).getLastLoadedUrl());
	}
}
