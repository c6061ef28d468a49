/*
 * Stand-in for the scene engine (com.watabou.*), which no registry serves: written from this
 * project's callers.
 */
package com.watabou.utils;

public class PointF {

	public float x;
	public float y;

	public PointF(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public PointF set(float value) {
		x = value;
		y = value;
		return this;
	}
}
