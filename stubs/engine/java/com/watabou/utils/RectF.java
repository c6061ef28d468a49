/*
 * Stand-in for the scene engine (com.watabou.*), which no registry serves: written from this
 * project's callers. It does the engine's work except drawing; there is no GL here.
 */
package com.watabou.utils;

public class RectF {

	public float left;
	public float top;
	public float right;
	public float bottom;

	public RectF() {
	}

	public RectF(float left, float top, float right, float bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}
}
