/*
 * Builds the background and the label once, at construction. On each layout it stretches the
 * background over the button and centres the label, snapped to whole screen pixels. Button's
 * layout runs first and sizes the hot area.
 */
package com.obletra.shatteredpixeldungeon.ui;

import com.obletra.shatteredpixeldungeon.Chrome;
import com.obletra.shatteredpixeldungeon.scenes.PixelScene;
import com.watabou.noosa.NinePatch;

/**
 * A button with a chrome background and a centred label. A disabled button takes no touches.
 */
public class StyledButton extends Button {

	protected NinePatch bg;
	protected RenderedTextBlock text;

	public StyledButton(Chrome.Type type, String label, int size) {
		bg = Chrome.get(type);
		add(bg);
		text = PixelScene.renderTextBlock(label, size);
		add(text);
	}

	@Override
	protected void layout() {
		super.layout();
		bg.x = x;
		bg.y = y;
		bg.size(width, height);
		// The label is centred from its measured size, so a label wider than the button overhangs
		// both sides equally.
		text.setPos(x + (width - text.width()) / 2f, y + (height - text.height()) / 2f);
		PixelScene.align(text);
	}

	public void textColor(int color) {
		text.hardlight(color);
	}

	public void enable(boolean value) {
		active = value;
	}

	public void alpha(float value) {
		bg.alpha(value);
		text.alpha(value);
	}
}
