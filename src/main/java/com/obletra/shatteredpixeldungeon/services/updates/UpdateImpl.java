package com.obletra.shatteredpixeldungeon.services.updates;

// This build has no update service.
public class UpdateImpl {

	public static boolean supportsUpdates() {
		return false;
	}

	public static Object getUpdateService() {
		throw new UnsupportedOperationException("this build has no update service");
	}
}
