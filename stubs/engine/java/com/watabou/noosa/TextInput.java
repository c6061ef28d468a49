/*
 * Stand-in for the scene engine (com.watabou.*), which no registry serves: written from this
 * project's callers. A text field: a tap focuses it, and the focused field takes typed
 * characters up to its maximum length, backspace and Enter.
 */
package com.watabou.noosa;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.watabou.input.KeyEvent;
import com.watabou.input.PointerEvent;
import com.watabou.noosa.ui.Component;

public class TextInput extends Component implements KeyEvent.Listener {

	private static TextInput focused;

	private final NinePatch bg;
	private final PointerArea hotArea;
	private String text = "";
	// shown while the field is empty
	private String messageText = "";
	private int maxLength = Integer.MAX_VALUE;
	private int alignment;

	// Every caller asks for one line; the text size matters only to drawing, which this engine
	// leaves out.
	public TextInput(NinePatch bg, boolean multiline, int size) {
		this.bg = bg;
		if (bg != null) {
			add(bg);
		}
		hotArea = new PointerArea(0, 0, 0, 0) {
			@Override
			protected void onPointerDown(PointerEvent event) {
				setFocused(true);
			}
		};
		add(hotArea);
		KeyEvent.addKeyListener(this);
	}

	@Override
	protected void layout() {
		if (bg != null) {
			bg.x = x;
			bg.y = y;
			bg.size(width, height);
		}
		hotArea.x = x;
		hotArea.y = y;
		hotArea.width = width;
		hotArea.height = height;
	}

	public void setAlignment(int alignment) {
		this.alignment = alignment;
	}

	public void setMessageText(String messageText) {
		this.messageText = messageText;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	public void setText(String value) {
		text = value.length() > maxLength ? value.substring(0, maxLength) : value;
		onChanged();
	}

	public String getText() {
		return text;
	}

	public void setFocused(boolean focus) {
		if (focus == (focused == this)) {
			return;
		}
		focused = focus ? this : null;
		Gdx.input.setOnscreenKeyboardVisible(focus);
	}

	public void onChanged() {
	}

	public void enterPressed() {
	}

	@Override
	public boolean onKeyEvent(KeyEvent event) {
		if (focused != this) {
			return false;
		}
		if (event.character >= ' ') {
			if (text.length() < maxLength) {
				text += event.character;
				onChanged();
			}
			return true;
		}
		if (event.pressed && event.code == Input.Keys.DEL) {
			if (!text.isEmpty()) {
				text = text.substring(0, text.length() - 1);
				onChanged();
			}
			return true;
		}
		if (event.pressed && event.code == Input.Keys.ENTER) {
			enterPressed();
			return true;
		}
		return false;
	}

	@Override
	public void destroy() {
		KeyEvent.removeKeyListener(this);
		if (focused == this) {
			focused = null;
		}
		super.destroy();
	}
}
