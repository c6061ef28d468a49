/*
 * Stand-in for the scene engine (com.watabou.*), which no registry serves: written from this
 * project's callers.
 */
package com.watabou.utils;

public class Point {

	public int x;
	public int y;

	public Point(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
