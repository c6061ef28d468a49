package com.obletra.shatteredpixeldungeon;

import com.watabou.noosa.NinePatch;

public class Chrome {

	public enum Type {
		TOAST_WHITE,
		RED_BUTTON,
		GREY_BUTTON_TR
	}

	// The engine draws no chrome art, so every type is a frame with the same 3-unit margins.
	public static NinePatch get(Type type) {
		return new NinePatch(3, 3, 3, 3);
	}
}
