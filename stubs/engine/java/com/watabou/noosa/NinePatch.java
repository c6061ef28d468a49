/*
 * Stand-in for the scene engine (com.watabou.*), which no registry serves: written from this
 * project's callers. A frame whose margins keep their size while its middle stretches.
 */
package com.watabou.noosa;

public class NinePatch extends Visual {

	private final int marginLeft;
	private final int marginTop;
	private final int marginRight;
	private final int marginBottom;

	public NinePatch(int left, int top, int right, int bottom) {
		super(0, 0, left + right, top + bottom);
		marginLeft = left;
		marginTop = top;
		marginRight = right;
		marginBottom = bottom;
	}

	public void size(float width, float height) {
		this.width = width;
		this.height = height;
	}

	public int marginLeft() {
		return marginLeft;
	}

	public int marginTop() {
		return marginTop;
	}

	public int marginHor() {
		return marginLeft + marginRight;
	}

	public int marginVer() {
		return marginTop + marginBottom;
	}
}
