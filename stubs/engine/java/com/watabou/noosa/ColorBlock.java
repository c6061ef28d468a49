/*
 * Stand-in for the scene engine (com.watabou.*), which no registry serves: written from this
 * project's callers. A rectangle of one colour.
 */
package com.watabou.noosa;

public class ColorBlock extends Visual {

	public final int color;

	public ColorBlock(float width, float height, int color) {
		super(0, 0, width, height);
		this.color = color;
	}
}
