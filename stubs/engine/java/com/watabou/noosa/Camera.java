/*
 * Stand-in for the scene engine (com.watabou.*), which no registry serves: written from this
 * project's callers. Maps camera units to screen pixels: x and y are where the camera's top left
 * sits on the screen, width and height are in camera units, zoom is pixels per unit.
 */
package com.watabou.noosa;

import com.watabou.utils.Point;
import com.watabou.utils.PointF;

public class Camera {

	public static Camera main;

	public int x;
	public int y;
	public int width;
	public int height;
	public float zoom;
	public boolean visible = true;
	public PointF scroll = new PointF(0, 0);

	public Camera(int x, int y, int width, int height, float zoom) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.zoom = zoom;
	}

	public PointF screenToCamera(float screenX, float screenY) {
		return new PointF((screenX - x) / zoom + scroll.x, (screenY - y) / zoom + scroll.y);
	}

	public Point cameraToScreen(float cameraX, float cameraY) {
		return new Point(Math.round((cameraX - scroll.x) * zoom + x), Math.round((cameraY - scroll.y) * zoom + y));
	}
}
