/*
 * Stand-in for the scene engine (com.watabou.*), which no registry serves: written from this
 * project's callers. A node of the scene graph.
 */
package com.watabou.noosa;

public class Gizmo {

	public boolean active = true;
	public boolean visible = true;
	public Group parent;
	// null: the parent's camera, and at the root Camera.main
	public Camera camera;

	public void update() {
	}

	public void destroy() {
		parent = null;
	}

	public Camera camera() {
		if (camera != null) {
			return camera;
		}
		return parent != null ? parent.camera() : Camera.main;
	}
}
