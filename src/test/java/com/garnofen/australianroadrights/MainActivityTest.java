/*
 * Checks MainActivity under Robolectric: the first-run splash and its start button, the stored
 * flag that skips the splash later, section pages opened through the page's JavaScript bridge,
 * back-key handling, options-menu links, and the ad banner's test devices and its rebuild on
 * rotation. Each test calls launch first, which may seed shared preferences before building the
 * activity, and caches the activity and its web view in fields the helpers read. The web view
 * shadow stands in for the page: tests drive its chrome client and history directly and fetch the
 * bridge object registered as fragContent.
 */
package com.garnofen.australianroadrights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * This is the asset URL expected for the main menu, compared with getUrl after each
	 * navigation.
	 */
	private static final String MENU = "file:///android_asset/menu.html";
	/**
	 * This key lives in the package-named preferences; false means the splash has been passed.
	 */
	private static final String SHOW_SPLASH = "com.garnofen.australianroadrights.showsplash";

	/**
	 * The controller is kept so tests can recreate the activity or push configuration changes
	 * after launch.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private WebView web;

	/** Records the test devices that the ad request is given. */
	@Implements(AdRequest.Builder.class)
	public static class ShadowAdRequestBuilder {
		/**
		 * The list is static because the shadow is per builder instance; it outlives each one and
		 * must be cleared by the test that reads it.
		 */
		static List<String> devices = new ArrayList<String>();
		@RealObject AdRequest.Builder real;

		@Implementation
		protected AdRequest.Builder addTestDevice(String id) {
			devices.add(id);
			// Returning the real builder keeps chained calls working even though the id is only
			// recorded.
			return real;
		}
	}

	private SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("com.garnofen.australianroadrights", Context.MODE_PRIVATE);
	}

	private void launch(boolean splashDone) {
		if (splashDone) {
			// commit writes synchronously, so the flag is stored before setup reads it; with false
			// passed, nothing is written, as on a first launch.
			prefs().edit().putBoolean(SHOW_SPLASH, false).commit();
		}
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		web = (WebView) activity.findViewById(R.id.fragContent_Display);
	}

	private ShadowWebView engine() {
		return shadowOf(web);
	}

	private String header() {
		return ((TextView) activity.findViewById(R.id.fragHeader_Text)).getText().toString();
	}

	/**
	 * A null here means no bridge object was added under that name.
	 */
	private FragContent page() {
		return (FragContent) engine().getJavascriptInterface("fragContent");
	}

	private void tapStart() {
		// The start button only appears once progress reaches 100, so that is reported before
		// clicking.
		engine().getWebChromeClient().onProgressChanged(web, 100);
		activity.findViewById(100001).performClick();
	}

	private Intent select(int itemId) {
		// RoboMenu lets the activity inflate its menu without a window, so findItem resolves the
		// item ids used below.
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onOptionsItemSelected(menu.findItem(itemId));
		// The result is the intent the selection fired, or null if it started nothing.
		return shadowOf(activity).getNextStartedActivity();
	}

	private void rotate(int orientation) {
		// The current configuration is copied so only the orientation differs when the controller
		// applies the change.
		Configuration config = new Configuration(activity.getResources().getConfiguration());
		config.orientation = orientation;
		controller.configurationChange(config);
	}

	@Test
	public void firstLaunchShowsSplashAndStartButtonOnlyAtFullProgress() {
		launch(false);
		assertEquals("Road Rights", header());
		assertEquals(content_app.pages[0], engine().getLastLoadData().data);
		assertNull(activity.findViewById(R.id.fragAdvert_Ad));
		// Half progress must not yet add the start button.
		engine().getWebChromeClient().onProgressChanged(web, 50);
		assertNull(activity.findViewById(100001));
		engine().getWebChromeClient().onProgressChanged(web, 100);
		assertEquals("Start Application", ((Button) activity.findViewById(100001)).getText().toString());
	}

	@Test
	public void startApplicationStoresChoiceAddsBannerAndShowsMenu() {
		launch(false);
		engine().getWebChromeClient().onProgressChanged(web, 100);
		tapStart();
		assertFalse(prefs().getBoolean(SHOW_SPLASH, true));
		assertNotNull(activity.findViewById(R.id.fragAdvert_Ad));
		assertNull(activity.findViewById(100001));
		assertEquals(MENU, web.getUrl());
		assertEquals("Main Menu", header());
		assertNotNull(page());
	}

	@Test
	public void laterLaunchGoesStraightToMenuWithBanner() {
		launch(true);
		assertEquals(MENU, web.getUrl());
		assertEquals("Main Menu", header());
		assertNotNull(activity.findViewById(R.id.fragAdvert_Ad));

		// recreate runs a full destroy and create, so the fields are re-read from the new
		// instance.
		controller.recreate();
		activity = controller.get();
		web = (WebView) activity.findViewById(R.id.fragContent_Display);
		assertEquals(MENU, web.getUrl());
		assertEquals("Main Menu", header());
	}

	@Test
	public void everySectionLoadsItsPageAndName() throws IOException {
		launch(true);
		// Index i picks both the folder and the display name, so the two arrays must keep the same
		// length and order; for example, index 1 should load nsw/1.html under the header New South
		// Wales.
		for (int i = 0; i < content_app.sections_folder.length; i++) {
			String file = content_app.sections_folder[i] + "/1.html";
			page().jsCall_States(i, 1);
			assertEquals("file:///android_asset/" + file, web.getUrl());
			assertEquals(content_app.sections_names[i], header());
			// Opening the asset proves the file is packaged; a missing one throws IOException and
			// fails the test.
			activity.getAssets().open(file).close();
		}
	}

	@Test
	public void menuCallReturnsToMenu() {
		launch(true);
		page().jsCall_States(3, 1);
		page().jsCall_Menu();
		assertEquals(MENU, web.getUrl());
		assertEquals("Main Menu", header());
	}

	@Test
	public void websiteCallOpensIt() {
		launch(true);
		page().jsCall_Website("https://www.qld.gov.au/transport/safety/rules");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://www.qld.gov.au/transport/safety/rules", intent.getDataString());
	}

	@Test
	public void backKeyGoesBackInPagesAndLeavesFromMenu() {
		launch(true);
		// In the first case the history ends on a section page, so back should go back once to the
		// menu rather than finish.
		engine().pushEntryToHistory(MENU);
		engine().pushEntryToHistory("file:///android_asset/nsw/1.html");
		pressBack();
		assertEquals(1, engine().getGoBackInvocations());
		assertEquals(MENU, web.getUrl());
		assertFalse(activity.isFinishing());

		// In the second case the history ends on the menu, so back should finish instead; the
		// go-back count staying at 1 shows no second goBack call.
		engine().pushEntryToHistory("file:///android_asset/nsw/1.html");
		engine().pushEntryToHistory(MENU);
		pressBack();
		assertEquals(1, engine().getGoBackInvocations());
		assertTrue(activity.isFinishing());
	}

	private void pressBack() {
		// Both the down and up events are sent because the activity may act on either edge of the
		// press.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void facebookItemOpensAppWhenInstalledElseWebPage() {
		launch(true);
		// Without the app's package installed, the item opens the web page; after installing it,
		// the same item yields the app's profile URI.
		assertEquals("https://www.facebook.com/examplepage", select(R.id.action_settings3).getDataString());
		PackageInfo facebook = new PackageInfo();
		facebook.packageName = "com.facebook.katana";
		shadowOf(activity.getPackageManager()).installPackage(facebook);
		assertEquals("fb://profile/100000000000000", select(R.id.action_settings3).getDataString());
	}

	@Test
	public void websiteItemOpensMakersSite() {
		launch(true);
		Intent intent = select(R.id.action_settings2);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://www.appmaker.example", intent.getDataString());
	}

	@Test
	@Config(shadows = ShadowAdRequestBuilder.class)
	public void bannerRegistersTestDevicesOnlyWhenSetAndSpansWidth() {
		// The list is cleared first because it is static and may hold ids from earlier tests.
		ShadowAdRequestBuilder.devices.clear();
		launch(true);
		AdView ad = (AdView) activity.findViewById(R.id.fragAdvert_Ad);
		// Every configured id is expected, in array order, once each.
		assertEquals(Arrays.asList(content_app.testdevices), ShadowAdRequestBuilder.devices);
		assertTrue(ad.isLoading());
		assertEquals(LayoutParams.MATCH_PARENT, ad.getLayoutParams().width);

		ShadowAdRequestBuilder.devices.clear();
		// The flag is static and shared by all tests, so it is restored in finally even if the
		// rebuild throws.
		content_app.boolTestDevices = false;
		try {
			// This rebuilds the banner with the flag off, so no ids should be recorded.
			activity.app_handle_changes();
		} finally {
			content_app.boolTestDevices = true;
		}
		assertTrue(ShadowAdRequestBuilder.devices.isEmpty());
	}

	@Test
	public void rotationRebuildsBannerOnlyAfterSplash() {
		launch(false);
		// Before the start button is clicked, rotating must keep the same activity and still add
		// no banner.
		rotate(Configuration.ORIENTATION_LANDSCAPE);
		assertSame(activity, controller.get());
		assertNull(activity.findViewById(R.id.fragAdvert_Ad));

		tapStart();
		View banner = activity.findViewById(R.id.fragAdvert_Ad);
		rotate(Configuration.ORIENTATION_PORTRAIT);
		assertNotNull(activity.findViewById(R.id.fragAdvert_Ad));
		// After the splash, rotating replaces the banner with a new view instead of keeping the
		// old one.
		assertNotSame(banner, activity.findViewById(R.id.fragAdvert_Ad));
	}
}
