/*
 * Builds a full-screen form that collects a name and an identity number, saves them to settings
 * and moves to the title scene, or goes back to the compliance scene on cancel or back. The name
 * field is either a platform-native text box drawn over the game view through
 * ObleTraDungeon.nativeRealNameInput, when that hook is non-null, or an in-game TextInput;
 * currentName() hides which one is in use. Both fields feed refreshAuthState(), which enables the
 * submit button only when both trimmed values are non-empty. The native field has no change
 * callback here, so update() polls it each frame. Every exit path hides the native box before
 * switching scenes.
 */
package com.obletra.shatteredpixeldungeon.scenes;

import com.badlogic.gdx.utils.Align;
import com.obletra.shatteredpixeldungeon.Chrome;
import com.obletra.shatteredpixeldungeon.SPDSettings;
import com.obletra.shatteredpixeldungeon.ObleTraDungeon;
import com.obletra.shatteredpixeldungeon.ui.RenderedTextBlock;
import com.obletra.shatteredpixeldungeon.ui.StyledButton;
import com.obletra.shatteredpixeldungeon.windows.WndMessage;
import com.watabou.input.PointerEvent;
import com.watabou.noosa.Camera;
import com.watabou.noosa.ColorBlock;
import com.watabou.noosa.NinePatch;
import com.watabou.noosa.PointerArea;
import com.watabou.noosa.SkinnedBlock;
import com.watabou.noosa.TextInput;
import com.watabou.noosa.ui.Component;
import com.watabou.utils.Point;
import com.watabou.utils.RectF;

public class RealNameScene extends PixelScene {

	private static final String INVALID_NAME_MESSAGE =
			"\u59d3\u540d\u4ec5\u652f\u6301\u6c49\u5b57\uff0c\u8bf7\u8f93\u5165\u771f\u5b9e\u4e2d\u6587\u59d3\u540d\u3002";

	private static final String BODY_TEXT =
			"\u6839\u636e\u56fd\u5bb6\u6cd5\u5f8b\u6cd5\u89c4\u8981\u6c42\uff0c\u6240\u6709\u7f51\u7edc\u6e38\u620f\u7528\u6237\u9700\u4f7f\u7528\u6709\u6548\u8eab\u4efd\u4fe1\u606f\u8fdb\u884c\u5b9e\u540d\u8ba4\u8bc1\u540e\u624d\u80fd\u8fdb\u5165\u6e38\u620f\u3002\u5b9e\u540d\u4fe1\u606f\u5c06\u4e25\u683c\u4fdd\u5bc6\uff0c\u4e0d\u4f5c\u5176\u4ed6\u4efb\u4f55\u7528\u9014\u3002";

	private TextInput nameInput;
	/**
	 * Set only when the native hook exists during create(); exactly one of this and nameInput is
	 * non-null after create().
	 */
	private NativeNameField nativeNameField;
	private TextInput idInput;
	private StyledButton authButton;
	private PointerArea nativeNameBlurArea;

	@Override
	public void create() {
		super.create();
		uiCamera.visible = false;

		int w = Camera.main.width;
		int h = Camera.main.height;

		RectF insets = getCommonInsets();
		float uw = w - insets.left - insets.right;
		float uh = h - insets.top - insets.bottom;

		add(new ColorBlock(w, h, 0xFF45306B));

		SkinnedBlock texture = new SkinnedBlock(w, h, "environment/wall_blocking.png");
		texture.autoAdjust = true;
		texture.scale(1.25f, 1.25f);
		texture.hardlight( 0x6E5A94 );
		texture.alpha(0.06f);
		add(texture);

		// Card width is capped at 168 in landscape or 128 in portrait, and also at usable width
		// minus 22; for a portrait usable width of 120 that gives 98.
		float cardW = Math.min(uw - 22f, landscape() ? 168f : 128f);
		float cardH = Math.min(landscape() ? uh - 18f : uh - 22f, landscape() ? 116f : 146f);
		float cardX = insets.left + (uw - cardW) / 2f;
		// Portrait places the card 14% down the usable height, at least 9. The clamp below keeps 8
		// units under the card: with uh 200 and cardH 146 the offset is 28, below the limit of 46,
		// so it stays.
		float cardY = landscape() ? insets.top + (uh - cardH) / 2f : insets.top + Math.max(9f, uh * 0.14f);
		cardY = Math.min(cardY, insets.top + uh - cardH - 8f);

		float pad = landscape() ? 8f : 9f;
		float fieldW = cardW - pad * 2f;
		float fieldH = 16f;

		ColorBlock shadow = new ColorBlock(cardW, cardH, 0xFF000000);
		shadow.x = cardX + 1.5f;
		shadow.y = cardY + 2f;
		shadow.alpha(0.14f);
		add(shadow);

		ColorBlock cardBorder = new ColorBlock(cardW + 2f, cardH + 2f, 0xFFF0EDF8);
		cardBorder.x = cardX - 1f;
		cardBorder.y = cardY - 1f;
		add(cardBorder);

		ColorBlock card = new ColorBlock(cardW, cardH, 0xFFFBFAFD);
		card.x = cardX;
		card.y = cardY;
		add(card);

		RenderedTextBlock title = plainText("实名认证", 10, 0xFF7A48FF, cardW - pad * 2f, RenderedTextBlock.CENTER_ALIGN);
		title.setPos(cardX + (cardW - title.width()) / 2f, cardY + pad);
		align(title);
		add(title);

		RenderedTextBlock body = plainText(BODY_TEXT, 5, 0xFF2F2F35, cardW - pad * 2f, RenderedTextBlock.CENTER_ALIGN);
		body.lineSpacing(5f);
		body.setPos(cardX + pad, title.bottom() + 6f);
		align(body);
		add(body);

		float firstFieldY = body.bottom() + 9f;
		if (supportsNativeNameField()) {
			nativeNameField = new NativeNameField("姓名（汉字）", SPDSettings.realName(), 24);
			add(nativeNameField);
			// Positioned after add(); the component's layout pushes its screen bounds to the
			// native box.
			nativeNameField.setRect(cardX + pad, firstFieldY, fieldW, fieldH);
		} else {
			nameInput = createInput("姓名（汉字）", SPDSettings.realName(), 24, false);
			nameInput.setRect(cardX + pad, firstFieldY, fieldW, fieldH);
			add(nameInput);
		}

		idInput = createInput("身份证", SPDSettings.realId(), 32, true);
		// Stacked under whichever name field exists, so this must run after one of them has been
		// created.
		idInput.setRect(cardX + pad, nameFieldBottom() + 8f, fieldW, fieldH);
		add(idInput);
		idInput.setFocused(false);

		if (nativeNameField != null) {
			// Shown only after setRect, so contentBounds() uses the final position and size.
			nativeNameField.show();
			nativeNameField.setFocused(true);
			// tapping anywhere outside the native field removes its focus
			nativeNameBlurArea = new PointerArea(0f, 0f, w, h) {
				@Override
				protected void onPointerDown(PointerEvent event) {
					if (nativeNameField != null &&
							!nativeNameField.inside(event.current.x, event.current.y)) {
						nativeNameField.setFocused(false);
					}
				}
			};
			nativeNameBlurArea.blockLevel = 2;
			add(nativeNameBlurArea);
		} else if (nameInput != null) {
			nameInput.setFocused(true);
		}

		float buttonY = idInput.bottom() + 10f;
		// Two buttons share the field width with an 8-unit gap; a field width of 110 gives buttons
		// 51 wide.
		float buttonW = (fieldW - 8f) / 2f;
		float buttonH = 18f;

		StyledButton cancelButton = new StyledButton(Chrome.Type.GREY_BUTTON_TR, "取消", 8) {
			@Override
			protected void onClick() {
				super.onClick();
				returnToCompliance();
			}
		};
		cancelButton.textColor(0xFF7A48FF);
		cancelButton.setRect(cardX + pad, buttonY, buttonW, buttonH);
		add(cancelButton);

		authButton = new StyledButton(Chrome.Type.RED_BUTTON, "认证", 8) {
			@Override
			protected void onClick() {
				super.onClick();
				// The active flag, driven by refreshAuthState(), keeps a disabled button from
				// submitting.
				if (active) {
					submitIdentity();
				}
			}
		};
		authButton.setRect(cancelButton.right() + 8f, buttonY, buttonW, buttonH);
		add(authButton);

		// Saved values may already fill both fields, so the button state is set once at the end.
		refreshAuthState();
	}

	@Override
	public void update() {
		super.update();
		// syncText() returns true only when the native text differs from the last copy, so the
		// refresh runs once per edit, not every frame.
		if (nativeNameField != null && nativeNameField.syncText()) {
			refreshAuthState();
		}
	}

	@Override
	public void destroy() {
		// The native input is shown and hidden through ObleTraDungeon rather than the scene
		// graph, so it is hidden explicitly before the scene goes away.
		hideNativeNameField();
		super.destroy();
	}

	@Override
	public void onBackPressed() {
		returnToCompliance();
	}

	private TextInput createInput(String hint, String initialValue, int maxLength, boolean submitOnEnter) {
		// Text size follows the UI zoom with a floor of 9: zoom 2 gives 16, zoom 1 gives 9.
		int textSize = Math.max(9, Math.round(uiCamera.zoom * 8f));
		TextInput input = new TextInput(Chrome.get(Chrome.Type.TOAST_WHITE), false, textSize) {
			@Override
			public void onChanged() {
				super.onChanged();
				refreshAuthState();
			}

			@Override
			public void enterPressed() {
				// Only the identity field passes submitOnEnter as true, and Enter submits only
				// while the button is enabled.
				if (submitOnEnter && authButton != null && authButton.active) {
					submitIdentity();
				}
			}
		};
		input.setAlignment(Align.left);
		input.setMessageText(hint);
		input.setMaxLength(maxLength);
		// An empty saved value is skipped so the hint text stays visible.
		if (initialValue != null && !initialValue.isEmpty()) {
			input.setText(initialValue);
		}
		return input;
	}

	private void refreshAuthState() {
		// setText() in createInput() fires onChanged() before the button exists, so early calls
		// end here.
		if (authButton == null) {
			return;
		}
		boolean enabled = hasNameValue() && hasValue(idInput);
		authButton.enable(enabled);
		authButton.alpha(enabled ? 1f : 0.55f);
	}

	private boolean hasNameValue() {
		return !currentName().trim().isEmpty();
	}

	private boolean hasValue(TextInput input) {
		return input != null && !input.getText().trim().isEmpty();
	}

	private void submitIdentity() {
		String name = currentName().trim();
		String id = idInput.getText().trim();

		// Enter can reach here directly, so emptiness is checked again and the button state is
		// restored.
		if (name.isEmpty() || id.isEmpty()) {
			refreshAuthState();
			return;
		}
		// Only the name's characters are checked; the identity value needs only to be non-empty.
		// An invalid name shows a message and leaves the form in place.
		if (!isValidRealName(name)) {
			addToFront(new WndMessage(INVALID_NAME_MESSAGE));
			return;
		}

		// Settings are written before the native box is hidden and the scene switches.
		SPDSettings.realName(name);
		SPDSettings.realId(id);
		SPDSettings.version(ObleTraDungeon.versionCode);
		SPDSettings.intro(false);

		hideNativeNameField();
		ObleTraDungeon.switchNoFade(TitleScene.class);
	}

	private RenderedTextBlock plainText(String text, int size, int color, float maxWidth, int align) {
		RenderedTextBlock block = renderTextBlock(size);
		block.setBordered(false);
		block.setHightlighting(false);
		block.hardlight(color);
		block.align(align);
		block.text(text, (int)maxWidth);
		return block;
	}

	private void returnToCompliance() {
		hideNativeNameField();
		ObleTraDungeon.switchNoFade(ComplianceScene.class);
	}

	private boolean supportsNativeNameField() {
		return ObleTraDungeon.nativeRealNameInput != null;
	}

	private float nameFieldBottom() {
		// When the native field is absent, nameInput was created in create(), so it is non-null
		// here.
		return nativeNameField != null ? nativeNameField.bottom() : nameInput.bottom();
	}

	private String currentName() {
		if (nativeNameField != null) {
			return nativeNameField.getText();
		}
		// Returns an empty string if neither field exists yet, so callers can trim it safely.
		return nameInput == null ? "" : nameInput.getText();
	}

	private void hideNativeNameField() {
		if (nativeNameField != null) {
			nativeNameField.hide();
		}
	}

	private boolean isValidRealName(String name) {
		if (name == null || name.isEmpty()) {
			return false;
		}
		// Walks by code point so a Han character outside the Basic Multilingual Plane counts as
		// one character. For example, U+20000 takes two chars, and charCount advances i by 2.
		for (int i = 0; i < name.length(); ) {
			int codePoint = name.codePointAt(i);
			if (!isAllowedNameCodePoint(codePoint)) {
				return false;
			}
			i += Character.charCount(codePoint);
		}
		return true;
	}

	// Han characters plus the middle-dot variants used to separate parts of transliterated names
	private boolean isAllowedNameCodePoint(int codePoint) {
		return Character.UnicodeScript.of(codePoint) == Character.UnicodeScript.HAN
				|| codePoint == 0x00B7
				|| codePoint == 0x30FB
				|| codePoint == 0xFF65;
	}

	/**
	 * Draws only the field background inside the scene and keeps a cached copy of the text typed
	 * into the native box, which the hook places over it.
	 */
	private final class NativeNameField extends Component {

		private final String hint;
		private final int maxLength;
		/**
		 * Last text read from the native box; starts as the saved name, or empty.
		 */
		private String text;
		private final NinePatch bg;

		private NativeNameField(String hint, String initialText, int maxLength) {
			this.hint = hint;
			this.maxLength = maxLength;
			this.text = initialText == null ? "" : initialText;

			bg = Chrome.get(Chrome.Type.TOAST_WHITE);
			add(bg);
		}

		@Override
		protected void layout() {
			super.layout();
			bg.x = x;
			bg.y = y;
			bg.size(width, height);
			// Each relayout moves the native box to match the component's new rectangle.
			updateBounds();
		}

		private void show() {
			if (ObleTraDungeon.nativeRealNameInput == null) {
				return;
			}
			int[] bounds = contentBounds();
			ObleTraDungeon.nativeRealNameInput.show(
					bounds[0], bounds[1], bounds[2], bounds[3], text, hint, maxLength);
		}

		private void hide() {
			// Syncing first keeps the last typed text in the cache, so currentName() still returns
			// it after the box is gone.
			syncText();
			if (ObleTraDungeon.nativeRealNameInput != null) {
				ObleTraDungeon.nativeRealNameInput.hide();
			}
		}

		private void setFocused(boolean focused) {
			if (ObleTraDungeon.nativeRealNameInput != null) {
				ObleTraDungeon.nativeRealNameInput.setFocused(focused);
			}
		}

		private String getText() {
			syncText();
			return text;
		}

		private boolean syncText() {
			if (ObleTraDungeon.nativeRealNameInput == null) {
				return false;
			}
			String current = ObleTraDungeon.nativeRealNameInput.getText();
			// A null result from the native box counts as empty, so the comparison below cannot
			// fail.
			if (current == null) {
				current = "";
			}
			if (!current.equals(text)) {
				text = current;
				return true;
			}
			return false;
		}

		private void updateBounds() {
			if (ObleTraDungeon.nativeRealNameInput == null) {
				return;
			}
			int[] bounds = contentBounds();
			ObleTraDungeon.nativeRealNameInput.updateBounds(
					bounds[0], bounds[1], bounds[2], bounds[3]);
		}

		/**
		 * Converts the background's inner area, the rectangle minus the nine-patch margins, from
		 * camera units to screen pixels as x, y, width, height. Width and height are at least 1.
		 * For example, width 110 with 4 units of horizontal margin at zoom 3 gives 318 pixels.
		 */
		private int[] contentBounds() {
			int[] bounds = new int[4];
			Camera camera = Camera.main;
			Point topLeft = camera.cameraToScreen(x + bg.marginLeft(), y + bg.marginTop());
			int widthPx = Math.max(1, Math.round((width - bg.marginHor()) * camera.zoom));
			int heightPx = Math.max(1, Math.round((height - bg.marginVer()) * camera.zoom));
			bounds[0] = topLeft.x;
			bounds[1] = topLeft.y;
			bounds[2] = widthPx;
			bounds[3] = heightPx;
			return bounds;
		}
	}
}
