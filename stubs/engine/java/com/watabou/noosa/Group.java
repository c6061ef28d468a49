/*
 * Stand-in for the scene engine (com.watabou.*), which no registry serves: written from this
 * project's callers. Members are updated, and drawn, in the order they were added.
 */
package com.watabou.noosa;

import java.util.ArrayList;

public class Group extends Gizmo {

	public ArrayList<Gizmo> members = new ArrayList<>();

	@Override
	public void update() {
		for (int i = 0; i < members.size(); i++) {
			Gizmo gizmo = members.get(i);
			if (gizmo.active) {
				gizmo.update();
			}
		}
	}

	@Override
	public void destroy() {
		for (Gizmo gizmo : new ArrayList<>(members)) {
			gizmo.destroy();
		}
		members.clear();
		super.destroy();
	}

	public Gizmo add(Gizmo gizmo) {
		if (gizmo.parent != null) {
			gizmo.parent.remove(gizmo);
		}
		members.add(gizmo);
		gizmo.parent = this;
		return gizmo;
	}

	public Gizmo addToFront(Gizmo gizmo) {
		return add(gizmo);
	}

	public Gizmo remove(Gizmo gizmo) {
		if (members.remove(gizmo)) {
			gizmo.parent = null;
		}
		return gizmo;
	}
}
