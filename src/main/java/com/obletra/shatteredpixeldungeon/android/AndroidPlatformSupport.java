package com.obletra.shatteredpixeldungeon.android;

import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import com.watabou.utils.PlatformSupport;
import com.watabou.utils.RectF;

public class AndroidPlatformSupport extends PlatformSupport {

	/**
	 * Full screen, with the status and navigation bars hidden until a swipe, outside multi-window
	 * mode; in it, the bars stay.
	 */
	public void updateSystemUI() {
		View decor = AndroidLauncher.instance.getWindow().getDecorView();
		if (AndroidLauncher.instance.isInMultiWindowMode()) {
			decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		} else {
			decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
	}

	/**
	 * Text is measured by the engine's glyph metric and drawn by no font generator, so a new
	 * activity has no generators to reload.
	 */
	public void reloadGenerators() {
	}

	@Override
	public RectF getSafeInsets() {
		WindowInsets insets = AndroidLauncher.instance.getWindow().getDecorView().getRootWindowInsets();
		DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
		if (cutout == null) {
			return new RectF();
		}
		return new RectF(cutout.getSafeInsetLeft(), cutout.getSafeInsetTop(),
				cutout.getSafeInsetRight(), cutout.getSafeInsetBottom());
	}
}
