/*
 * Robolectric test of the launch path. The launcher intent resolves to AppActivity, which loads
 * the application page and starts StartActivity. The start page's perspective link is then routed
 * back as a result by hand. The resulting JavaScript must not run until the page reports that it
 * has finished loading.
 */
package org.obnenex.activity.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obnenex.Singletons;
import org.obnenex.activity.start.StartActivity;
import org.obnenex.util.Preferences;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
	@Before
	public void setUp() throws Exception {
		// Without the reset, a language or token stored by another test would leak into the loaded
		// URL and the calls.
		Singletons.reset();
	}

	private static WebView webView(Activity activity) {
		return (WebView) shadowOf(activity).getContentView();
	}

	@Test
	public void launcherHandsTheChosenPerspectiveToTheLoadedPage() {
		Application app = RuntimeEnvironment.getApplication();
		// The language set here appears as ObneNexLangUI=en in the loaded page URL.
		Preferences.getInstance(app).setLanguage("en");
		Intent launch = app.getPackageManager().getLaunchIntentForPackage("org.obnenex");
		assertEquals(AppActivity.class.getName(), launch.getComponent().getClassName());
		AppActivity activity = Robolectric.buildActivity(AppActivity.class, launch).setup().get();
		WebView view = webView(activity);
		String page = shadowOf(view).getLastLoadedUrl();
		assertEquals("file:///android_asset/www/tablet.html?ObneNexLangUI=en", page);

		Intent startIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(StartActivity.class.getName(), startIntent.getComponent().getClassName());
		assertEquals(StartActivity.ACTION_START, startIntent.getAction());
		System.out.println("Loaded " + page + " and opened " + startIntent.getComponent().getClassName());

		// Robolectric only records the request, so StartActivity is built from the captured
		// intent, and clicking its perspective link sets the result passed back below.
		StartActivity start = Robolectric.buildActivity(StartActivity.class, startIntent).setup().get();
		WebView startView = webView(start);
		shadowOf(startView).getWebViewClient().shouldOverrideUrlLoading(startView,
				"file:///android_asset/www/startscreen.html?perspective=AG");
		shadowOf(activity).receiveResult(startIntent, shadowOf(start).getResultCode(),
				shadowOf(start).getResultIntent());
		// No script has run yet because the page has not reported that it finished loading.
		assertNull(shadowOf(view).getLastEvaluatedJavascript());

		// Simulating the end of the page load releases the held calls for language, login and
		// perspective.
		shadowOf(view).getWebViewClient().onPageFinished(view, page);
		// queued calls run in call order, so setPerspective runs last
		assertEquals("ggbApplet.setPerspective('AG');", shadowOf(view).getLastEvaluatedJavascript());
	}
}
