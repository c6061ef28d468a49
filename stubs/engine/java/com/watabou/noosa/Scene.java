/*
 * Stand-in for the scene engine (com.watabou.*), which no registry serves: written from this
 * project's callers. The root of what the game shows; back reaches it when nothing above takes it.
 */
package com.watabou.noosa;

import com.watabou.input.KeyEvent;

public class Scene extends Group implements KeyEvent.Listener {

	public void create() {
		KeyEvent.addKeyListener(this);
	}

	@Override
	public void destroy() {
		KeyEvent.removeKeyListener(this);
		super.destroy();
	}

	@Override
	public boolean onKeyEvent(KeyEvent event) {
		return event.takeBack(this::onBackPressed);
	}

	public void onBackPressed() {
		Game.instance.finish();
	}
}
