package com.obletra.shatteredpixeldungeon;

/**
 * The remote config of this launch. The fetch thread writes it while the game thread reads it,
 * so every field is volatile.
 */
public class AppRemoteConfig {

	public static volatile boolean qqGroupEnabled = false;
	public static volatile String qqGroupKey = "";
	public static volatile String sourceUrl = "";
	// a config was read
	public static volatile boolean loaded = false;
	// the fetch is over, read or given up
	public static volatile boolean loadFinished = false;
}
