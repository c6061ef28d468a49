/*
 * Robolectric tests for the QQ group guide and quiz scenes. Each test serves a remote config
 * through Launch, shows a scene, and drives it with keys, taps and typed text. It then checks the
 * next scene, the submit button's state and the register events that the ad-conversion stub logs
 * under "BDConvertStub". Opening the group is checked through the intent the activity starts,
 * whose URL depends on the configured group key.
 */
package com.obletra.shatteredpixeldungeon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.obletra.shatteredpixeldungeon.scenes.QqGroupGuideScene;
import com.obletra.shatteredpixeldungeon.scenes.QqGroupQuizScene;
import com.obletra.shatteredpixeldungeon.scenes.RealNameScene;
import com.obletra.shatteredpixeldungeon.ui.RedButton;
import com.watabou.noosa.NinePatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class QqGroupTest {

	/**
	 * Both footnotes are matched by exact text: the first while the quiz has no usable answer, the
	 * second once one is filled in.
	 */
	private static final String DEFAULT_FOOTNOTE = "*\u5fc5\u987b\u56de\u7b54\u6b63\u786e\u624d\u80fd\u70b9\u51fb\u6309\u94ae\u63d0\u4ea4*";
	private static final String FILLED_FOOTNOTE = "\u5df2\u586b\u5199\u7b54\u6848\uff0c\u70b9\u51fb\u6309\u94ae\u63d0\u4ea4";

	/**
	 * Keeps only the messages that ConvertReportHelper's stub writes, which start with
	 * "onEventRegister" and carry the method and the extra JSON. Other calls logged under the same
	 * tag, such as init or sendLaunchEvent, are not counted.
	 */
	private static List<String> registerEvents() {
		return ShadowLog.getLogsForTag("BDConvertStub").stream().map(item -> item.msg)
				.filter(msg -> msg.startsWith("onEventRegister")).collect(Collectors.toList());
	}

	private static float opacity(RedButton button) {
		// Reads the opacity of the first NinePatch among the button's members; get() throws if the
		// button has none.
		return ((NinePatch) button.members.stream().filter(g -> g instanceof NinePatch).findFirst().get()).opacity;
	}

	@Test
	public void theGuideReportsItsButtonOnceAndOpensTheQuiz() throws Exception {
		Launch.serveConfig(Launch.QQ_ON);
		Launch launch = Launch.fresh();
		// The guide is shown and left twice, yet only one register event is expected after the
		// loop, so the second tap on the join text must report nothing more.
		for (int i = 0; i < 2; i++) {
			launch.show(QqGroupGuideScene.class);
			assertNotNull(launch.text("第二步加入群聊，打开群文件或者下载链接"));
			// Back on the guide must leave it in place, which is checked after one frame.
			launch.key(KeyEvent.KEYCODE_BACK);
			launch.frame();
			assertTrue(launch.scene() instanceof QqGroupGuideScene);
			launch.tapText("立即加入下载");
			launch.until(QqGroupQuizScene.class);
		}
		assertEquals(1, registerEvents().size());
		assertTrue(registerEvents().get(0).contains("method=qq_group_guide_button"));
	}

	@Test
	public void withQqOffTheGuideAndTheQuizPassStraightOn() throws Exception {
		Launch.serveConfig(Launch.QQ_OFF);
		Launch launch = Launch.fresh();
		launch.show(QqGroupGuideScene.class);
		launch.until(RealNameScene.class);
		launch.show(QqGroupQuizScene.class);
		launch.until(RealNameScene.class);
	}

	@Test
	public void aFilledAnswerEnablesTheButtonWhichJoinsTheGroup() throws Exception {
		Launch.serveConfig(Launch.QQ_ON);
		Launch launch = Launch.fresh();
		launch.show(QqGroupQuizScene.class);
		// The quiz's first RedButton is its submit button, disabled until an answer is typed.
		RedButton submit = launch.find(RedButton.class).get(0);
		assertFalse(submit.active);
		assertNotNull(launch.text(DEFAULT_FOOTNOTE));

		launch.type("30");
		assertTrue(submit.active);
		assertNotNull(launch.text(FILLED_FOOTNOTE));
		launch.tapText("\u63d0\u4ea4\u5e76\u52a0\u7fa4\u4e0b\u8f7d");
		launch.until(RealNameScene.class);

		// The key 123456789 must appear both in the event's extra JSON and as the uin parameter of
		// the opened URL.
		List<String> events = registerEvents();
		assertEquals(1, events.size());
		assertTrue(events.get(0).contains("method=qq_group_button"));
		assertTrue(events.get(0).contains("\"entry\":\"qq_group\""));
		assertTrue(events.get(0).contains("\"reason\":\"QQ群按钮点击\""));
		assertTrue(events.get(0).contains("\"qq_group_key\":\"123456789\""));
		Intent opened = shadowOf(launch.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertTrue(opened.getDataString().startsWith("mqqapi://card/show_pslcard?"));
		assertTrue(opened.getDataString().contains("uin=123456789&"));
	}

	@Test
	public void enterSubmitsAndBackGoesToTheGuide() throws Exception {
		Launch.serveConfig(Launch.QQ_ON);
		Launch launch = Launch.fresh();
		launch.show(QqGroupQuizScene.class);
		launch.key(KeyEvent.KEYCODE_BACK);
		launch.until(QqGroupGuideScene.class);

		launch.show(QqGroupQuizScene.class);
		// Enter with an empty answer must not submit, so the quiz is still up after a frame; a
		// non-empty answer such as "5" then submits on Enter.
		launch.key(KeyEvent.KEYCODE_ENTER);
		launch.frame();
		assertTrue(launch.scene() instanceof QqGroupQuizScene);
		launch.type("5");
		launch.key(KeyEvent.KEYCODE_ENTER);
		launch.until(RealNameScene.class);
	}

	@Test
	public void theAnswerIsTrimmedAndLosesTheUnitAndSpaces() throws Exception {
		Launch.serveConfig(Launch.QQ_ON);
		Launch launch = Launch.fresh();
		launch.show(QqGroupQuizScene.class);
		RedButton submit = launch.find(RedButton.class).get(0);
		// Typing appends, so after this call and the "3 0" below the field holds six characters:
		// space, the escaped character, space, '3', space, '0'. The six deletes further down
		// therefore empty it.
		launch.type(" \u7ea7 ");
		assertFalse(submit.active);
		// Opacity 0.6 marks the disabled button and 1 the enabled one; a delta of 0 demands these
		// exact values.
		assertEquals(0.6f, opacity(submit), 0);
		assertNotNull(launch.text(DEFAULT_FOOTNOTE));
		// Once spaces and the escaped character are dropped, what is left is "30", which enables
		// the button, whereas the first input left nothing.
		launch.type("3 0");
		assertTrue(submit.active);
		assertEquals(1f, opacity(submit), 0);
		for (int i = 0; i < 6; i++) {
			launch.key(KeyEvent.KEYCODE_DEL);
		}
		assertFalse(submit.active);
	}

	@Test
	public void theGroupKeyPicksTheAddressThatOpens() throws Exception {
		Launch launch = Launch.fresh();
		// The key is set directly, with no config served. Surrounding spaces are trimmed, so "
		// 987654 " gives uin=987654 in the card URL.
		AppRemoteConfig.qqGroupKey = " 987654 ";
		ObleTraDungeon.onJoinQqGroup.run();
		assertEquals("mqqapi://card/show_pslcard?src_type=internal&version=1&uin=987654&card_type=group&source=qrcode",
				shadowOf(launch.activity).getNextStartedActivity().getDataString());

		// A key with letters and an underscore goes to the opensdk address instead, with the
		// qm.qq.com QR URL percent-encoded inside it and the key as its k parameter.
		AppRemoteConfig.qqGroupKey = "aB3_x";
		ObleTraDungeon.onJoinQqGroup.run();
		assertEquals("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3DaB3_x",
				shadowOf(launch.activity).getNextStartedActivity().getDataString());

		// A key of only spaces opens nothing: no activity is started.
		AppRemoteConfig.qqGroupKey = "  ";
		ObleTraDungeon.onJoinQqGroup.run();
		assertNull(shadowOf(launch.activity).getNextStartedActivity());
	}
}
