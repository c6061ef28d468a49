package com.obletra.shatteredpixeldungeon.scenes;

import com.obletra.shatteredpixeldungeon.ui.RenderedTextBlock;
import com.watabou.noosa.Camera;
import com.watabou.noosa.Game;
import com.watabou.noosa.Scene;
import com.watabou.noosa.ui.Component;
import com.watabou.utils.RectF;

public class PixelScene extends Scene {

	// The smallest screen, in camera units, that the scenes are laid out for; the zoom is the
	// largest whole number that still leaves this much room.
	private static final float MIN_WIDTH_P = 135;
	private static final float MIN_HEIGHT_P = 225;
	private static final float MIN_WIDTH_L = 240;
	private static final float MIN_HEIGHT_L = 160;

	public static Camera uiCamera;

	@Override
	public void create() {
		super.create();
		float minWidth = landscape() ? MIN_WIDTH_L : MIN_WIDTH_P;
		float minHeight = landscape() ? MIN_HEIGHT_L : MIN_HEIGHT_P;
		float zoom = Math.max(1, (float) Math.floor(Math.min(Game.width / minWidth, Game.height / minHeight)));
		Camera.main = screenCamera(zoom);
		uiCamera = screenCamera(zoom);
	}

	private static Camera screenCamera(float zoom) {
		return new Camera(0, 0, (int) (Game.width / zoom), (int) (Game.height / zoom), zoom);
	}

	public static boolean landscape() {
		return Game.width > Game.height;
	}

	/**
	 * The display cutout's safe insets, in camera units.
	 */
	public static RectF getCommonInsets() {
		RectF insets = Game.platform.getSafeInsets();
		float zoom = Camera.main.zoom;
		return new RectF(insets.left / zoom, insets.top / zoom, insets.right / zoom, insets.bottom / zoom);
	}

	public static RenderedTextBlock renderTextBlock(int size) {
		return new RenderedTextBlock(size);
	}

	public static RenderedTextBlock renderTextBlock(String text, int size) {
		RenderedTextBlock block = new RenderedTextBlock(size);
		block.text(text);
		return block;
	}

	/**
	 * Moves the component onto whole screen pixels.
	 */
	public static void align(Component component) {
		float zoom = Camera.main.zoom;
		component.setPos(Math.round(component.left() * zoom) / zoom, Math.round(component.top() * zoom) / zoom);
	}
}
