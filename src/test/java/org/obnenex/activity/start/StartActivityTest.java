/*
 * Robolectric tests of StartActivity and its exchange with LoginActivity. Each test starts from
 * fresh singletons and builds the start screen with ACTION_START. It then drives the screen by
 * feeding URLs to its web view client, because the page's links reach Java only through
 * shouldOverrideUrlLoading. Robolectric records a start for a result but does not run it, so
 * openLogin builds LoginActivity from the captured intent and returnTo delivers its result back by
 * hand.
 */
package org.obnenex.activity.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obnenex.Singletons;
import org.obnenex.activity.login.LoginActivity;
import org.obnenex.activity.login.LoginWebViewClient;
import org.obnenex.util.Preferences;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
	private static final String PAGE = "file:///android_asset/www/startscreen.html";

	private Preferences preferences;

	@Before
	public void setUp() throws Exception {
		// The reset comes before getInstance so that this preferences object is the same one
		// StartActivity will read and write.
		Singletons.reset();
		preferences = Preferences.getInstance(RuntimeEnvironment.getApplication());
	}

	private static StartActivity start() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StartActivity.class)
				.setAction(StartActivity.ACTION_START);
		return Robolectric.buildActivity(StartActivity.class, intent).setup().get();
	}

	private static WebView webView(Activity activity) {
		return (WebView) shadowOf(activity).getContentView();
	}

	private static boolean click(Activity activity, String url) {
		WebView view = webView(activity);
		// Returns true when the client consumed the URL and false when the web view would load it
		// itself.
		return shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
	}

	/** Opens the login screen from the start page, as its Log in link does. */
	private static LoginActivity openLogin(StartActivity start) {
		assertTrue(click(start, PAGE + "?perspective=login"));
		// peek leaves the request queued, so returnTo can still take it later with
		// getNextStartedActivityForResult.
		Intent intent = shadowOf(start).peekNextStartedActivityForResult().intent;
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
	}

	/** Hands the login screen's result back to the start page, as Android does. */
	private static void returnTo(StartActivity start, LoginActivity login) {
		// Login must already have called finish, or the result code and intent read here would not
		// be its final ones.
		assertTrue(login.isFinishing());
		ShadowActivity.IntentForResult request = shadowOf(start).getNextStartedActivityForResult();
		shadowOf(start).receiveResult(request.intent, shadowOf(login).getResultCode(),
				shadowOf(login).getResultIntent());
	}

	@Test
	public void startPageShowsLanguageAndTokenAndClearsFirstUseOnlyOnline() {
		preferences.setLanguage("de");
		preferences.setToken("abc");
		StartActivity activity = start();
		// The stored language and token go into the start page's query, and opening it while
		// online clears the first-use flag.
		assertEquals(PAGE + "?lang=de&token=abc", shadowOf(webView(activity)).getLastLoadedUrl());
		assertFalse(preferences.isFirstTimeUse());

		preferences.setFirstTimeUse(true);
		ConnectivityManager connectivity = RuntimeEnvironment.getApplication()
				.getSystemService(ConnectivityManager.class);
		// With no active network the first-use flag is left set, as the assertion below shows.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		start();
		assertTrue(preferences.isFirstTimeUse());
	}

	@Test
	public void startPageLinks() {
		preferences.setToken("abc");
		StartActivity activity = start();

		assertTrue(click(activity, "stsc://switchedLanguage?language=de"));
		assertEquals("de", preferences.getLanguage());
		assertTrue(click(activity, "stsc://loggedOut"));
		assertNull(preferences.getToken());
		// Ordinary web links are left to the web view to load.
		assertFalse(click(activity, "https://www.obnenex.org/about"));

		// perspective=login opens the login screen instead of closing the start screen.
		openLogin(activity);
		assertFalse(activity.isFinishing());

		// Any other perspective value finishes the screen with RESULT_OK and passes the value on
		// as the perspective extra.
		assertTrue(click(activity, PAGE + "?perspective=AG"));
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("AG", shadowOf(activity).getResultIntent().getStringExtra("perspective"));
	}

	@Test
	public void loginHandsTokenToStartPage() {
		preferences.setLanguage("de");
		StartActivity start = start();
		LoginActivity login = openLogin(start);
		// The stored language is passed on to the login page as ggbLang.
		assertEquals("https://login.obnenex.org/user/login/caller/tablet?ggbLang=de",
				shadowOf(webView(login)).getLastLoadedUrl());

		// %27 decodes to an apostrophe, so the stored token is a'b, and it is escaped as \' when
		// it is written into the javascript: URL.
		assertTrue(click(login, "https://login.obnenex.org/user/login/success?token=a%27b"));
		returnTo(start, login);
		assertEquals("a'b", preferences.getToken());
		assertEquals("javascript:main.login('a\\'b');", shadowOf(webView(start)).getLastLoadedUrl());
	}

	@Test
	public void loginLeftWithoutTokenSwitchesLanguageOnly() {
		StartActivity start = start();
		LoginActivity login = openLogin(start);
		// The back link carries only a language, which is stored and pushed to the start page, and
		// no token is set.
		assertTrue(click(login, "https://login.obnenex.org/user/login/back/caller/tablet?lang=de"));
		returnTo(start, login);
		assertEquals("de", preferences.getLanguage());
		assertEquals("javascript:main.switchLanguage('de');", shadowOf(webView(start)).getLastLoadedUrl());
		assertNull(preferences.getToken());

		preferences.setLanguage("en");
		login = openLogin(start);
		// Back alone does not finish login; login only finishes once the page reports its language
		// through gotLanguage.
		login.onBackPressed();
		assertFalse(login.isFinishing());
		LoginWebViewClient client = (LoginWebViewClient) shadowOf(webView(login)).getWebViewClient();
		// A reported language of "(null)" keeps the stored en, as the assertion below shows.
		client.getJSInterface().gotLanguage("(null)");
		returnTo(start, login);
		assertEquals("en", preferences.getLanguage());
		assertNull(preferences.getToken());
	}
}
