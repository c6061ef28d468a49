package com.obletra.shatteredpixeldungeon.scenes;

import com.obletra.shatteredpixeldungeon.ObleTraDungeon;
import com.obletra.shatteredpixeldungeon.ui.RenderedTextBlock;
import com.obletra.shatteredpixeldungeon.windows.WndMainMenuNotice;
import com.watabou.noosa.Camera;
import com.watabou.noosa.ColorBlock;

/**
 * Where the start-up flow ends: the game's name, with the anti-addiction notice over it until it
 * is acknowledged in this launch.
 */
public class TitleScene extends PixelScene {

	@Override
	public void create() {
		super.create();
		uiCamera.visible = false;

		int w = Camera.main.width;
		int h = Camera.main.height;

		add(new ColorBlock(w, h, 0xFF2E214F));

		RenderedTextBlock title = renderTextBlock("墨韵轮回录", 16);
		title.hardlight(0xF5F2E8);
		title.setPos((w - title.width()) / 2f, h * 0.3f);
		align(title);
		add(title);

		if (!ObleTraDungeon.titleNoticeAcknowledged) {
			add(new WndMainMenuNotice());
		}
	}
}
