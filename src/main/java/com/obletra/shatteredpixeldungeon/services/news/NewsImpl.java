package com.obletra.shatteredpixeldungeon.services.news;

// This build has no news service.
public class NewsImpl {

	public static boolean supportsNews() {
		return false;
	}

	public static Object getNewsService() {
		throw new UnsupportedOperationException("this build has no news service");
	}
}
