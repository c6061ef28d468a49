/*
 * Robolectric tests for the real-name scene and the title notice. The name goes into a native
 * Android EditText found in the activity's view tree, the 18-digit ID into the engine's TextInput,
 * and Enter submits. Tests check which scene follows, the message window shown for a rejected
 * name, and what SPDSettings and the "ObleTraDungeon" preferences hold after success. They also
 * check that the native field is hidden when the scene is left by cancel, back or success.
 */
package com.obletra.shatteredpixeldungeon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.obletra.shatteredpixeldungeon.scenes.ComplianceScene;
import com.obletra.shatteredpixeldungeon.scenes.RealNameScene;
import com.obletra.shatteredpixeldungeon.scenes.TitleScene;
import com.obletra.shatteredpixeldungeon.ui.StyledButton;
import com.obletra.shatteredpixeldungeon.windows.WndMainMenuNotice;
import com.obletra.shatteredpixeldungeon.windows.WndMessage;
import com.watabou.noosa.TextInput;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RealNameTest {

	/**
	 * Searches the view tree depth-first and returns the first EditText it meets, or null when
	 * there is none.
	 */
	private static EditText nameField(View view) {
		if (view instanceof EditText) {
			return (EditText) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				EditText found = nameField(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static Launch atRealName() throws Exception {
		Launch launch = Launch.fresh();
		launch.show(RealNameScene.class);
		return launch;
	}

	// types the name in the native field and the ID in the engine's field, then presses Enter
	private static void submit(Launch launch, String name) {
		nameField(launch.activity.getWindow().getDecorView()).setText(name);
		launch.frame();
		// With the native bridge in place, the engine's only TextInput is the ID field, so index 0
		// is it. Without the bridge, index 0 is the name field, as
		// withoutTheBridgeTheNameIsAnEngineField shows.
		TextInput id = launch.find(TextInput.class).get(0);
		id.setFocused(true);
		// Cleared first because typed text is appended, so a second submit in one test would
		// otherwise add a second ID to the first.
		id.setText("");
		launch.type("110101199001011234");
		launch.key(KeyEvent.KEYCODE_ENTER);
	}

	@Test
	public void theNameIsTypedInTheNativeFieldLaidOverTheScene() throws Exception {
		Launch launch = atRealName();
		EditText field = nameField(launch.activity.getWindow().getDecorView());
		assertEquals(View.VISIBLE, field.getVisibility());
		assertTrue(field.isFocused());
		assertTrue(field.getLayoutParams().width > 0);

		field.setText("张三");
		launch.frame();
		// A tap at (1,1), away from the field, must take focus from it.
		launch.tap(1, 1);
		assertFalse(field.isFocused());
		launch.tapText("取消");
		assertEquals(View.GONE, field.getVisibility());
		launch.until(ComplianceScene.class);
	}

	@Test
	public void withoutTheBridgeTheNameIsAnEngineField() throws Exception {
		Launch launch = Launch.fresh();
		// Clearing the bridge before the scene is shown makes both fields engine TextInputs, with
		// the name first.
		ObleTraDungeon.nativeRealNameInput = null;
		launch.show(RealNameScene.class);
		assertEquals(2, launch.find(TextInput.class).size());
		launch.type("张三");
		assertEquals("张三", launch.find(TextInput.class).get(0).getText());
	}

	@Test
	public void authenticationNeedsBothFieldsAndAValidName() throws Exception {
		Launch launch = atRealName();
		// Index 1 is the authenticate button; it turns active only once both fields hold text.
		StyledButton auth = launch.find(StyledButton.class).get(1);
		assertFalse(auth.active);

		// A Latin name fills both fields, so the button turns active, but the name is rejected
		// with one message window and the scene stays.
		submit(launch, "Tom");
		assertTrue(auth.active);
		assertEquals(1, launch.find(WndMessage.class).size());
		assertTrue(launch.scene() instanceof RealNameScene);

		submit(launch, "张三");
		launch.until(TitleScene.class);
		assertEquals("张三", SPDSettings.realName());
		assertEquals("110101199001011234", SPDSettings.realId());
		// Success also writes version 1 and intro false into the "ObleTraDungeon" shared
		// preferences.
		assertEquals(1, launch.activity.getSharedPreferences("ObleTraDungeon", Context.MODE_PRIVATE).getInt("version", 0));
		assertFalse(launch.activity.getSharedPreferences("ObleTraDungeon", Context.MODE_PRIVATE).getBoolean("intro", true));
		assertEquals(View.GONE, nameField(launch.activity.getWindow().getDecorView()).getVisibility());
	}

	@Test
	public void backGoesToThePrivacyPolicy() throws Exception {
		Launch launch = atRealName();
		launch.key(KeyEvent.KEYCODE_BACK);
		launch.until(ComplianceScene.class);
		assertEquals(View.GONE, nameField(launch.activity.getWindow().getDecorView()).getVisibility());
	}

	@Test
	public void theMessageWindowClosesOnBackOrATapOutside() throws Exception {
		Launch launch = atRealName();
		submit(launch, "Tom");
		launch.key(KeyEvent.KEYCODE_BACK);
		assertTrue(launch.find(WndMessage.class).isEmpty());
		assertTrue(launch.scene() instanceof RealNameScene);

		submit(launch, "Tom");
		// A tap at (1,1), outside the window, closes it just as back does.
		launch.tap(1, 1);
		assertTrue(launch.find(WndMessage.class).isEmpty());
	}

	@Test
	public void onlyHanCharactersAndMiddleDotsMakeAName() throws Exception {
		Launch launch = atRealName();
		// These are rejected: a name with a digit, one with a space, and full-width Latin letters.
		// Back after each closes the message window and leaves the scene up for the next try.
		for (String name : new String[] {"张3", "张 三", "ｚｈａｎｇ"}) {
			submit(launch, name);
			assertTrue(name, launch.scene() instanceof RealNameScene);
			assertEquals(name, 1, launch.find(WndMessage.class).size());
			launch.key(KeyEvent.KEYCODE_BACK);
		}
		// These are accepted: U+00B7 middle dot, U+30FB katakana middle dot, and Han characters
		// outside the BMP, stored as surrogate pairs. Each success leaves for the title scene, so
		// the real-name scene is shown again first.
		for (String name : new String[] {"欧阳·娜娜", "买买提・艾力", "𠀀𠀁"}) {
			launch.show(RealNameScene.class);
			submit(launch, name);
			launch.until(TitleScene.class);
			assertEquals(name, SPDSettings.realName());
		}
	}

	@Test
	public void theTitleNoticeClosesOnlyOnAcknowledgement() throws Exception {
		Launch launch = Launch.fresh();
		launch.show(TitleScene.class);
		assertTrue(launch.text("墨韵轮回录") != null);
		// Neither back nor a tap outside closes the notice, and back does not finish the activity
		// while the notice is up.
		launch.key(KeyEvent.KEYCODE_BACK);
		launch.tap(1, 1);
		assertEquals(1, launch.find(WndMainMenuNotice.class).size());
		assertFalse(launch.activity.isFinishing());

		launch.tapText("\u6211\u77e5\u9053\u4e86");
		assertTrue(launch.find(WndMainMenuNotice.class).isEmpty());
		assertTrue(ObleTraDungeon.titleNoticeAcknowledged);
		// Once acknowledged, the notice is not shown again, and back on the title then finishes
		// the activity.
		launch.show(TitleScene.class);
		assertNull(launch.find(WndMainMenuNotice.class).stream().findFirst().orElse(null));
		launch.key(KeyEvent.KEYCODE_BACK);
		assertTrue(launch.activity.isFinishing());
	}
}
