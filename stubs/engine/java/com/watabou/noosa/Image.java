/*
 * Stand-in for the scene engine (com.watabou.*), which no registry serves: written from this
 * project's callers. An image from the game's assets, sized as the image file itself is.
 */
package com.watabou.noosa;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;

public class Image extends Visual {

	public final String asset;

	public Image(String asset) {
		super(0, 0, 0, 0);
		this.asset = asset;
		Pixmap pixmap = new Pixmap(Gdx.files.internal(asset));
		width = pixmap.getWidth();
		height = pixmap.getHeight();
		pixmap.dispose();
	}
}
