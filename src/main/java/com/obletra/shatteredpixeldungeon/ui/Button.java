package com.obletra.shatteredpixeldungeon.ui;

import com.watabou.input.PointerEvent;
import com.watabou.noosa.PointerArea;
import com.watabou.noosa.ui.Component;

public class Button extends Component {

	// how long a press must be held, in seconds, to count as a long click
	public static float longClick = 0.5f;

	protected PointerArea hotArea;

	@Override
	protected void createChildren() {
		hotArea = new PointerArea(0, 0, 0, 0) {
			@Override
			protected void onClick(PointerEvent event) {
				Button.this.onClick();
			}
		};
		add(hotArea);
	}

	@Override
	protected void layout() {
		hotArea.x = x;
		hotArea.y = y;
		hotArea.width = width;
		hotArea.height = height;
	}

	protected void onClick() {
	}
}
