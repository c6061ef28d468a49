/*
 * Stand-in for the scene engine (com.watabou.*), which no registry serves: written from this
 * project's callers. A rectangle that takes touches. The area a touch goes down on gets its drags
 * and its release; a release still inside the area is a click.
 */
package com.watabou.noosa;

import com.watabou.input.PointerEvent;

public class PointerArea extends Visual {

	// an area with this block level passes the touches it takes on to the areas beneath it
	public static final int NEVER_BLOCK = 2;

	public int blockLevel = 0;

	private PointerEvent curEvent;

	public PointerArea(float x, float y, float width, float height) {
		super(x, y, width, height);
	}

	/**
	 * @return true when the areas beneath don't get the event
	 */
	public boolean onPointerEvent(PointerEvent event) {
		event.current = camera().screenToCamera(event.screenX, event.screenY);
		boolean hit = overlapsPoint(event.current.x, event.current.y);
		if (event.type == PointerEvent.Type.DOWN) {
			if (!hit) {
				return false;
			}
			curEvent = event;
			onPointerDown(event);
			return blockLevel != NEVER_BLOCK;
		}
		if (curEvent == null || curEvent.id != event.id) {
			return false;
		}
		if (event.type == PointerEvent.Type.MOVE) {
			onDrag(event);
		} else {
			curEvent = null;
			onPointerUp(event);
			if (hit) {
				onClick(event);
			}
		}
		return false;
	}

	protected void onPointerDown(PointerEvent event) {
	}

	protected void onPointerUp(PointerEvent event) {
	}

	protected void onClick(PointerEvent event) {
	}

	protected void onDrag(PointerEvent event) {
	}
}
