/*
 * A StyledButton whose background is Chrome's RED_BUTTON frame.
 */
package com.obletra.shatteredpixeldungeon.ui;

import com.obletra.shatteredpixeldungeon.Chrome;

public class RedButton extends StyledButton {

	public RedButton(String label, int size) {
		super(Chrome.Type.RED_BUTTON, label, size);
	}
}
