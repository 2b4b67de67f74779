/*
 * Builds MainActivity through its full start-up sequence under Robolectric and prints what the
 * first screen holds: the header text, the web view's inline HTML or its URL, and whether the
 * start button and the ad banner views exist.
 */
package com.garnofen.australianroadrights;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/**
 * The app's start: runs MainActivity in Robolectric as a phone launches it and prints the screen.
 * Run with: mvn -B test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	@Test
	public void start() {
		// setup() drives the lifecycle up to resumed, so the views set up during creation can be
		// found here.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		WebView web = (WebView) activity.findViewById(R.id.fragContent_Display);
		// This is null when the web view was given a URL rather than inline HTML, as on a launch
		// that skips the splash, so the print below falls back to getUrl.
		ShadowWebView.LoadData splash = shadowOf(web).getLastLoadData();
		System.out.println("Header: " + ((TextView) activity.findViewById(R.id.fragHeader_Text)).getText());
		System.out.println("Web view: " + (splash != null ? splash.data : web.getUrl()));
		// The tests find the view with id 100001 only after the chrome client reports progress
		// 100, and this run never sends that.
		System.out.println("Start Application button: " + (activity.findViewById(100001) != null ? "shown" : "not shown"));
		System.out.println("Ad banner: " + (activity.findViewById(R.id.fragAdvert_Ad) != null ? "shown" : "not shown"));
	}
}
