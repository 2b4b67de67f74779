package com.garnofen.australianroadrights;

/**
 * The app's content: the splash page, the sections with their asset folders and names, and the
 * ad test devices.
 */
public class content_app {
	static boolean boolTestDevices = true;
	static String[] testdevices = {"69999A0B948794FE8CD0B7C9CF73EB09","BF39FF05220105D24C1EFD4BA0E3AEEC"};

	static String[] pages = {
		"<html><body><h1>Road Rights</h1>"
		+ "<p>The road rules of each Australian state and territory, in one place.</p></body></html>"
	};

	/**
	 * Folder and name at the same index form one section, so both arrays must keep the same length
	 * and order.
	 */
	static String[] sections_folder = {"act","nsw","nt","qld","sa","tas","vic","wa"};
	static String[] sections_names = {"Australian Capital Territory","New South Wales","Northern Territory","Queensland",
		"South Australia","Tasmania","Victoria","Western Australia"};
}
