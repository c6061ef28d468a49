/*
 * Shows a text in a white toast window sized to that text. The window starts at zero size, wraps
 * the text to 120 or 144 units depending on orientation, and then resizes around it.
 */
package com.obletra.shatteredpixeldungeon.windows;

import com.obletra.shatteredpixeldungeon.Chrome;
import com.obletra.shatteredpixeldungeon.scenes.PixelScene;
import com.obletra.shatteredpixeldungeon.ui.RenderedTextBlock;
import com.obletra.shatteredpixeldungeon.ui.Window;

public class WndMessage extends Window {

	private static final int WIDTH_P = 120;
	private static final int WIDTH_L = 144;
	private static final int MARGIN = 4;

	public WndMessage(String text) {
		super(0, 0, Chrome.get(Chrome.Type.TOAST_WHITE));

		RenderedTextBlock info = PixelScene.renderTextBlock(text, 6);
		info.hardlight(0x3C3C46);
		info.maxWidth(PixelScene.landscape() ? WIDTH_L : WIDTH_P);
		info.setPos(MARGIN, MARGIN);
		add(info);

		// A text 100.5 wide and 12 tall gives a window of 101 + 8 = 109 by 12 + 8 = 20.
		resize((int) Math.ceil(info.width()) + MARGIN * 2, (int) Math.ceil(info.height()) + MARGIN * 2);
	}
}
