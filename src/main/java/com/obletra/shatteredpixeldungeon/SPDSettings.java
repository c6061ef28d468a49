/*
 * Keeps the start-up flow's choices in the libGDX Preferences given to set(), which must run first
 * because every getter and setter uses that one static field. Each setter flushes at once, so a
 * value survives the process ending right after it. An unset key reads as false or as an empty
 * string.
 */
package com.obletra.shatteredpixeldungeon;

import com.badlogic.gdx.Preferences;

public class SPDSettings {

	private static final String KEY_PRIVACY_ACCEPTED = "privacy_accepted";
	private static final String KEY_REAL_NAME = "real_name";
	private static final String KEY_REAL_ID = "real_id";
	private static final String KEY_VERSION = "version";
	private static final String KEY_INTRO = "intro";

	private static Preferences prefs;

	public static void set(Preferences preferences) {
		prefs = preferences;
	}

	public static void privacyAccepted(boolean value) {
		prefs.putBoolean(KEY_PRIVACY_ACCEPTED, value).flush();
	}

	public static boolean privacyAccepted() {
		return prefs.getBoolean(KEY_PRIVACY_ACCEPTED, false);
	}

	public static void realName(String value) {
		prefs.putString(KEY_REAL_NAME, value).flush();
	}

	public static String realName() {
		// ObleTraDungeon treats an empty name or id as unverified, so this empty default sends a
		// first launch to RealNameScene.
		return prefs.getString(KEY_REAL_NAME, "");
	}

	public static void realId(String value) {
		prefs.putString(KEY_REAL_ID, value).flush();
	}

	public static String realId() {
		return prefs.getString(KEY_REAL_ID, "");
	}

	public static void version(int value) {
		prefs.putInteger(KEY_VERSION, value).flush();
	}

	public static void intro(boolean value) {
		prefs.putBoolean(KEY_INTRO, value).flush();
	}
}
