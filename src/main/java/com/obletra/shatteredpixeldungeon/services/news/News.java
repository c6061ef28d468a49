package com.obletra.shatteredpixeldungeon.services.news;

public class News {

	// the news service of this build; null while it has none
	public static Object service;
}
