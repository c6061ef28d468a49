/*
 * Stand-in for the scene engine (com.watabou.*), which no registry serves: written from this
 * project's callers. Key presses, releases and typed characters, queued from any thread and
 * handed out on the game thread, newest listener first.
 */
package com.watabou.input;

import com.badlogic.gdx.Input;

import java.util.ArrayList;

public class KeyEvent {

	public interface Listener {
		/**
		 * @return true when the event is used up and the older listeners don't get it
		 */
		boolean onKeyEvent(KeyEvent event);
	}

	public final int code;
	public final boolean pressed;
	// the typed character, 0 for a press or a release
	public final char character;

	private static final ArrayList<KeyEvent> events = new ArrayList<>();
	private static final ArrayList<Listener> listeners = new ArrayList<>();

	public KeyEvent(int code, boolean pressed) {
		this.code = code;
		this.pressed = pressed;
		this.character = 0;
	}

	public KeyEvent(char character) {
		this.code = 0;
		this.pressed = false;
		this.character = character;
	}

	/**
	 * A back key event is taken whole by the listener that gets it, which acts on the release.
	 *
	 * @return whether this event is a back key event
	 */
	public boolean takeBack(Runnable onBack) {
		if (code != Input.Keys.BACK) {
			return false;
		}
		if (!pressed) {
			onBack.run();
		}
		return true;
	}

	public static synchronized void addKeyEvent(KeyEvent event) {
		events.add(event);
	}

	public static void addKeyListener(Listener listener) {
		listeners.add(listener);
	}

	public static void removeKeyListener(Listener listener) {
		listeners.remove(listener);
	}

	public static void processKeyEvents() {
		ArrayList<KeyEvent> pending;
		synchronized (KeyEvent.class) {
			pending = new ArrayList<>(events);
			events.clear();
		}
		for (KeyEvent event : pending) {
			ArrayList<Listener> current = new ArrayList<>(listeners);
			for (int i = current.size() - 1; i >= 0; i--) {
				if (current.get(i).onKeyEvent(event)) {
					break;
				}
			}
		}
	}
}
