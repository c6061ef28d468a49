package com.obletra.shatteredpixeldungeon.services.updates;

public class Updates {

	// the update service of this build; null while it has none
	public static Object service;
}
