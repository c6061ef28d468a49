/*
 * Stand-in for the scene engine (com.watabou.*), which no registry serves: written from this
 * project's callers. A group with a rectangle that lays out its children.
 */
package com.watabou.noosa.ui;

import com.watabou.noosa.Group;

public class Component extends Group {

	protected float x;
	protected float y;
	protected float width;
	protected float height;

	public Component() {
		createChildren();
	}

	protected void createChildren() {
	}

	protected void layout() {
	}

	public Component setPos(float x, float y) {
		this.x = x;
		this.y = y;
		layout();
		return this;
	}

	public Component setSize(float width, float height) {
		this.width = width;
		this.height = height;
		layout();
		return this;
	}

	public Component setRect(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		return setSize(width, height);
	}

	public boolean inside(float px, float py) {
		return px >= x && py >= y && px < x + width && py < y + height;
	}

	public float left() {
		return x;
	}

	public float top() {
		return y;
	}

	public float right() {
		return x + width;
	}

	public float bottom() {
		return y + height;
	}

	public float width() {
		return width;
	}

	public float height() {
		return height;
	}
}
