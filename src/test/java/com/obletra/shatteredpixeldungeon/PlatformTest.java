/*
 * Launches the game, or a bare activity, under Robolectric and checks what the Android layer
 * leaves visible: the window flags, the insets in camera units, the error screen's text and where
 * back presses go.
 */
package com.obletra.shatteredpixeldungeon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obletra.shatteredpixeldungeon.android.AndroidMissingNativesHandler;
import com.obletra.shatteredpixeldungeon.scenes.ComplianceScene;
import com.obletra.shatteredpixeldungeon.scenes.PixelScene;
import com.obletra.shatteredpixeldungeon.windows.WndMessage;
import com.watabou.utils.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlatformTest {

	/**
	 * LAYOUT_STABLE is set in both modes, so this mask keeps only the flags that hide the bars.
	 */
	private static final int FULL_SCREEN = View.SYSTEM_UI_FLAG_FULLSCREEN
			| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

	@Test
	public void theGameIsFullScreenOutsideMultiWindowMode() throws Exception {
		Launch launch = Launch.fresh();
		View decor = launch.activity.getWindow().getDecorView();
		assertEquals(FULL_SCREEN, decor.getSystemUiVisibility() & FULL_SCREEN);

		// The shadow changes what isInMultiWindowMode() returns, and the callback is then called
		// directly.
		shadowOf(launch.activity).setInMultiWindowMode(true);
		launch.activity.onMultiWindowModeChanged(true);
		assertEquals(0, decor.getSystemUiVisibility() & FULL_SCREEN);

		shadowOf(launch.activity).setInMultiWindowMode(false);
		// Regaining focus is expected to restore full screen once multi-window mode has ended.
		launch.activity.onWindowFocusChanged(true);
		assertEquals(FULL_SCREEN, decor.getSystemUiVisibility() & FULL_SCREEN);
	}

	@Test
	public void withoutACutoutTheInsetsAreZero() throws Exception {
		Launch.fresh().frame();
		RectF insets = PixelScene.getCommonInsets();
		// With no cutout reported, getSafeInsets() returns an empty RectF, so every side is still
		// 0 after dividing by the zoom.
		assertEquals(0, insets.left + insets.top + insets.right + insets.bottom, 0);
	}

	@Test
	public void missingNativesAreExplainedWithTheError() {
		// The static error must be set before the activity is created, because onCreate reads it.
		AndroidMissingNativesHandler.error = new IllegalStateException("libgdx.so not found");
		AndroidMissingNativesHandler handler = Robolectric.setupActivity(AndroidMissingNativesHandler.class);
		ViewGroup content = handler.findViewById(android.R.id.content);
		String message = ((TextView) content.getChildAt(0)).getText().toString();
		assertTrue(message.contains("无法在此设备上运行"));
		assertTrue(message.contains("libgdx.so not found"));
	}

	@Test
	public void backReachesTheWindowOnTopThenTheScene() throws Exception {
		Launch launch = Launch.fresh();
		launch.show(ComplianceScene.class);
		launch.scene().addToFront(new WndMessage("提示"));
		// The window, added on top, is expected to take the first back press and hide, leaving the
		// activity running. The second back press reaches the scene, which finishes the activity.
		launch.key(KeyEvent.KEYCODE_BACK);
		assertTrue(launch.find(WndMessage.class).isEmpty());
		assertFalse(launch.activity.isFinishing());
		launch.key(KeyEvent.KEYCODE_BACK);
		assertTrue(launch.activity.isFinishing());
	}
}
