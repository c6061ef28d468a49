/*
 * Stand-in for the scene engine (com.watabou.*), which no registry serves: written from this
 * project's callers. A block of the given size that an image fills as tiles.
 */
package com.watabou.noosa;

import com.watabou.utils.PointF;

public class SkinnedBlock extends Image {

	// when set, the tiles follow the block's size
	public boolean autoAdjust = false;
	public final PointF tileScale = new PointF(1, 1);

	public SkinnedBlock(float width, float height, String asset) {
		super(asset);
		this.width = width;
		this.height = height;
	}

	public void scale(float x, float y) {
		tileScale.x = x;
		tileScale.y = y;
	}
}
