/*
 * Stand-in for the scene engine (com.watabou.*), which no registry serves: written from this
 * project's callers. Something with a place, a size, a tint and an opacity; drawing it is left
 * out, since there is no GL here.
 */
package com.watabou.noosa;

import com.watabou.utils.PointF;

public class Visual extends Gizmo {

	public float x;
	public float y;
	public float width;
	public float height;
	public PointF scale = new PointF(1, 1);
	public int tint = 0xFFFFFF;
	public float opacity = 1f;

	public Visual(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public float width() {
		return width * scale.x;
	}

	public float height() {
		return height * scale.y;
	}

	public void hardlight(int color) {
		tint = color & 0xFFFFFF;
	}

	public void alpha(float value) {
		opacity = value;
	}

	public boolean overlapsPoint(float px, float py) {
		return px >= x && py >= y && px < x + width() && py < y + height();
	}
}
