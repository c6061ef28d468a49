package com.obletra.shatteredpixeldungeon.ui;

import com.watabou.input.KeyEvent;
import com.watabou.input.PointerEvent;
import com.watabou.noosa.Camera;
import com.watabou.noosa.Group;
import com.watabou.noosa.NinePatch;
import com.watabou.noosa.PointerArea;
import com.watabou.utils.Point;
import com.watabou.utils.PointF;

/**
 * A window centred on the screen, with a camera of its own so that its content is laid out from
 * its top left. It blocks the touches beneath it; back, or a tap outside, calls onBackPressed().
 */
public class Window extends Group implements KeyEvent.Listener {

	protected int width;
	protected int height;
	protected NinePatch chrome;
	private int xOffset;
	private int yOffset;

	public Window(int width, int height, NinePatch chrome) {
		PointerArea blocker = new PointerArea(0, 0, Camera.main.width, Camera.main.height) {
			@Override
			protected void onClick(PointerEvent event) {
				if (!inside(event.current)) {
					onBackPressed();
				}
			}
		};
		blocker.camera = Camera.main;
		add(blocker);

		this.chrome = chrome;
		add(chrome);

		camera = new Camera(0, 0, 0, 0, Camera.main.zoom);
		resize(width, height);
		KeyEvent.addKeyListener(this);
	}

	public void resize(int width, int height) {
		this.width = width;
		this.height = height;
		chrome.x = -chrome.marginLeft();
		chrome.y = -chrome.marginTop();
		chrome.size(width + chrome.marginHor(), height + chrome.marginVer());
		place();
	}

	public void offset(int xOffset, int yOffset) {
		this.xOffset = xOffset;
		this.yOffset = yOffset;
		place();
	}

	private void place() {
		Point corner = Camera.main.cameraToScreen(left(), top());
		camera.width = width;
		camera.height = height;
		camera.x = corner.x;
		camera.y = corner.y;
	}

	// where the window's content starts, in the main camera
	private float left() {
		return (Camera.main.width - width) / 2f + xOffset;
	}

	private float top() {
		return (Camera.main.height - height) / 2f + yOffset;
	}

	private boolean inside(PointF point) {
		return chrome.overlapsPoint(point.x - left(), point.y - top());
	}

	public void hide() {
		if (parent != null) {
			parent.remove(this);
		}
		destroy();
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
		hide();
	}
}
