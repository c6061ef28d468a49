/*
 * Stand-in for the scene engine (com.watabou.*), which no registry serves: written from this
 * project's callers. Touches, queued as they come and handed to the pointer areas of the scene,
 * topmost first, on the game thread.
 */
package com.watabou.input;

import com.watabou.noosa.Gizmo;
import com.watabou.noosa.Group;
import com.watabou.noosa.PointerArea;
import com.watabou.utils.PointF;

import java.util.ArrayList;

public class PointerEvent {

	public enum Type {DOWN, MOVE, UP}

	public final Type type;
	public final int id;
	public final float screenX;
	public final float screenY;
	// where the pointer is, in the camera of the area that the event is handed to
	public PointF current;

	private static final ArrayList<PointerEvent> events = new ArrayList<>();

	public PointerEvent(float screenX, float screenY, int id, Type type) {
		this.screenX = screenX;
		this.screenY = screenY;
		this.id = id;
		this.type = type;
	}

	public static synchronized void addPointerEvent(PointerEvent event) {
		events.add(event);
	}

	public static void processPointerEvents(Group root) {
		ArrayList<PointerEvent> pending;
		synchronized (PointerEvent.class) {
			pending = new ArrayList<>(events);
			events.clear();
		}
		for (PointerEvent event : pending) {
			ArrayList<PointerArea> areas = new ArrayList<>();
			collect(root, areas);
			for (int i = areas.size() - 1; i >= 0; i--) {
				if (areas.get(i).onPointerEvent(event)) {
					break;
				}
			}
		}
	}

	// areas in drawing order, leaving out those that are hidden or inactive, or in such a group
	private static void collect(Group group, ArrayList<PointerArea> areas) {
		for (Gizmo gizmo : group.members) {
			if (!gizmo.active || !gizmo.visible) {
				continue;
			}
			if (gizmo instanceof PointerArea) {
				areas.add((PointerArea) gizmo);
			} else if (gizmo instanceof Group) {
				collect((Group) gizmo, areas);
			}
		}
	}
}
