/*
 * Clips its content to the pane by giving the content a camera, and layout() sets that camera's
 * screen rectangle from the pane's bounds. Scrolling moves this camera's scroll, not the content.
 * A PointerArea over the pane turns vertical drags into scrollTo() calls, which also move a grey
 * thumb along the right edge.
 */
package com.obletra.shatteredpixeldungeon.ui;

import com.watabou.input.PointerEvent;
import com.watabou.noosa.Camera;
import com.watabou.noosa.ColorBlock;
import com.watabou.noosa.PointerArea;
import com.watabou.noosa.ui.Component;
import com.watabou.utils.Point;

/**
 * Shows its content through a camera of its own, set over the pane; dragging scrolls the content
 * from its top to its bottom and no further.
 */
public class ScrollPane extends Component {

	protected Component content;
	protected ColorBlock thumb;
	private PointerArea controller;
	private float dragY;

	public ScrollPane(Component content) {
		this.content = content;
		// The camera takes the main zoom and has zero size until layout() gives it the pane's
		// rectangle.
		content.camera = new Camera(0, 0, 0, 0, Camera.main.zoom);
		add(content);
	}

	@Override
	protected void createChildren() {
		controller = new PointerArea(0, 0, 0, 0) {
			@Override
			protected void onPointerDown(PointerEvent event) {
				dragY = event.current.y;
			}

			@Override
			protected void onDrag(PointerEvent event) {
				// Moving the finger up lowers current.y, so the scroll grows and the content
				// follows the finger.
				scrollTo(0, content.camera.scroll.y + dragY - event.current.y);
				dragY = event.current.y;
			}
		};
		add(controller);
		thumb = new ColorBlock(1, 1, 0xFF7F7F7F);
		add(thumb);
	}

	public Component content() {
		return content;
	}

	@Override
	protected void layout() {
		controller.x = x;
		controller.y = y;
		controller.width = width;
		controller.height = height;

		Camera main = Camera.main;
		Point corner = main.cameraToScreen(x, y);
		content.camera.x = corner.x;
		content.camera.y = corner.y;
		content.camera.width = (int) width;
		content.camera.height = (int) height;
		// The scroll is clamped again because the pane's new height changes how far it may go.
		scrollTo(content.camera.scroll.x, content.camera.scroll.y);
	}

	public void scrollTo(float x, float y) {
		float maxScroll = Math.max(0, content.height() - height);
		content.camera.scroll.x = x;
		content.camera.scroll.y = Math.max(0, Math.min(y, maxScroll));

		thumb.x = right() - thumb.width;
		// Content 300 tall in a pane 100 tall gives a thumb 100*100/300 ≈ 33 tall; at the full
		// scroll of 200 the thumb sits at y + 67.
		thumb.height = content.height() > height ? height * height / content.height() : 0;
		thumb.y = this.y + (maxScroll > 0 ? content.camera.scroll.y / maxScroll * (height - thumb.height) : 0);
	}
}
