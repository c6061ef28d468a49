/*
 * Robolectric tests of the launch sequence: health advisory, privacy compliance, QQ group guide,
 * real name, then title. They serve remote configs through Launch, relaunch with Launch.again to
 * see what stored settings skip, and inspect AppRemoteConfig's static fields. They also count
 * messages logged under the "RemoteConfig", "BDConvertStub" and "StartupFlow" tags.
 */
package com.obletra.shatteredpixeldungeon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.obletra.shatteredpixeldungeon.scenes.ComplianceScene;
import com.obletra.shatteredpixeldungeon.scenes.HealthAdvisoryScene;
import com.obletra.shatteredpixeldungeon.scenes.QqGroupGuideScene;
import com.obletra.shatteredpixeldungeon.scenes.RealNameScene;
import com.obletra.shatteredpixeldungeon.scenes.TitleScene;
import com.obletra.shatteredpixeldungeon.ui.ScrollPane;
import com.watabou.noosa.ui.Component;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class StartupFlowTest {

	private static long logCount(String tag, String part) {
		// Counts the messages under a tag that contain the given text anywhere.
		return ShadowLog.getLogsForTag(tag).stream().filter(item -> item.msg.contains(part)).count();
	}

	@Test
	public void theConfigIsReadAtTheTopLevelOrNested() throws Exception {
		// When both are present, the top-level qq_enable and qq_group_key win over the nested
		// qq_group object, so the flag is true and the key is "111", not "222".
		Launch.serveConfig("{\"qq_enable\": true, \"qq_group_key\": \"111\", \"qq_group\": {\"enabled\": false, \"qq_group_key\": \"222\"}}");
		Launch.fresh();
		assertTrue(AppRemoteConfig.loaded);
		assertTrue(AppRemoteConfig.qqGroupEnabled);
		assertEquals("111", AppRemoteConfig.qqGroupKey);

		// With only the nested object present, its enabled and qq_group_key are used.
		Launch.serveConfig("{\"qq_group\": {\"enabled\": true, \"qq_group_key\": \"abc\"}}");
		Launch.again();
		assertTrue(AppRemoteConfig.qqGroupEnabled);
		assertEquals("abc", AppRemoteConfig.qqGroupKey);
	}

	@Test
	public void aFailedFetchTriesThreeTimesThenTurnsQqOff() throws Exception {
		// With no config served, each fetch logs one give-up line and three non-200 lines, so two
		// fetches would give 6. Afterwards nothing is loaded, QQ is off and the key is the empty
		// string.
		Launch.serveConfig(null);
		Launch.fresh();
		long fetches = logCount("RemoteConfig", "本次启动按关闭处理");
		assertTrue(fetches > 0);
		assertEquals(3 * fetches, logCount("RemoteConfig", "非 200"));
		assertFalse(AppRemoteConfig.loaded);
		assertFalse(AppRemoteConfig.qqGroupEnabled);
		assertEquals("", AppRemoteConfig.qqGroupKey);
	}

	@Test
	public void resumeFetchesTheConfigAgain() throws Exception {
		Launch.serveConfig(Launch.QQ_OFF);
		Launch launch = Launch.fresh();
		assertFalse(AppRemoteConfig.qqGroupEnabled);
		Launch.serveConfig(Launch.QQ_ON);
		// Pausing and resuming the activity must fetch again, so the QQ_ON config served since is
		// seen once loading finishes.
		launch.controller.pause().resume();
		launch.until(() -> AppRemoteConfig.loadFinished && AppRemoteConfig.qqGroupEnabled, 10);
	}

	@Test
	public void theAdvisoryWaitsForTheConfigAndIgnoresBack() throws Exception {
		Launch.serveConfig(Launch.QQ_ON);
		Launch launch = Launch.fresh();
		launch.frame();
		// Forcing loadFinished back to false holds the advisory: back is ignored and it is still
		// showing five frames later. Setting the flag true releases it to the compliance scene.
		AppRemoteConfig.loadFinished = false;
		launch.key(KeyEvent.KEYCODE_BACK);
		launch.frames(5);
		assertTrue(launch.scene() instanceof HealthAdvisoryScene);
		assertFalse(launch.activity.isFinishing());
		AppRemoteConfig.loadFinished = true;
		launch.until(ComplianceScene.class);
	}

	@Test
	public void thePolicyScrollsFromItsFirstParagraphToItsLast() throws Exception {
		Launch launch = Launch.fresh();
		launch.show(ComplianceScene.class);
		ScrollPane pane = launch.find(ScrollPane.class).get(0);
		Component content = pane.content();
		// end is how far the content can scroll: its height minus the pane's.
		float end = content.height() - pane.height();
		assertTrue(end > 0);
		assertEquals(0, content.camera.scroll.y, 0);

		float x = pane.left() + pane.width() / 2;
		// step is half the smaller of end and the pane height, so one drag stops short of the end.
		// For example, end 300 and a pane of 200 give a step of 100, and seven drags (700) stop
		// exactly at 300.
		float step = Math.min(end, pane.height()) / 2;
		// Moving the finger up by step scrolls the content by the same amount, within 0.5.
		launch.drag(x, pane.top() + step, pane.top());
		assertEquals(step, content.camera.scroll.y, 0.5f);
		for (int i = 0; i < 6; i++) {
			launch.drag(x, pane.top() + step, pane.top());
		}
		assertEquals(end, content.camera.scroll.y, 0);
		// Dragging down reverses this, and the seven drags back end exactly at 0.
		launch.drag(x, pane.top(), pane.top() + step);
		assertEquals(end - step, content.camera.scroll.y, 0.5f);
		for (int i = 0; i < 6; i++) {
			launch.drag(x, pane.top(), pane.top() + step);
		}
		assertEquals(0, content.camera.scroll.y, 0);
	}

	@Test
	public void decliningOrBackClosesTheAppAndStoresNothing() throws Exception {
		Launch launch = Launch.fresh();
		launch.show(ComplianceScene.class);
		launch.tapText("不同意并退出");
		assertTrue(launch.activity.isFinishing());

		// After declining has finished the activity, a relaunch shows that back finishes it too
		// and that no acceptance was stored.
		launch = Launch.again();
		launch.show(ComplianceScene.class);
		launch.key(KeyEvent.KEYCODE_BACK);
		assertTrue(launch.activity.isFinishing());
		assertFalse(SPDSettings.privacyAccepted());
	}

	@Test
	public void agreeingStoresItSendsTheLaunchEventOnceAndGoesOn() throws Exception {
		Launch.serveConfig(Launch.QQ_ON);
		for (int i = 0; i < 2; i++) {
			Launch launch = i == 0 ? Launch.fresh() : Launch.again();
			launch.show(ComplianceScene.class);
			launch.tapText("同意并继续");
			assertTrue(SPDSettings.privacyAccepted());
			launch.until(QqGroupGuideScene.class);
		}
		// Agreeing on a fresh launch and again on a relaunch must log sendLaunchEvent only once in
		// total.
		assertEquals(1, logCount("BDConvertStub", "sendLaunchEvent"));
	}

	@Test
	public void launchesFollowTheStoredSettings() throws Exception {
		Launch.serveConfig(Launch.QQ_OFF);
		Launch launch = Launch.fresh();
		launch.until(ComplianceScene.class);
		launch.tapText("同意并继续");
		launch.until(RealNameScene.class);

		// With a name and an ID stored, the next launch starts at the advisory and reaches the
		// title without compliance or real name; with QQ on, it reaches the guide instead.
		SPDSettings.realName("张三");
		SPDSettings.realId("110101199001011234");
		launch = Launch.again();
		launch.frame();
		assertTrue(launch.scene() instanceof HealthAdvisoryScene);
		launch.until(TitleScene.class);

		Launch.serveConfig(Launch.QQ_ON);
		launch = Launch.again();
		launch.until(QqGroupGuideScene.class);
	}

	@Test
	public void eachStepIsLoggedUnderOneTag() throws Exception {
		Launch.serveConfig(Launch.QQ_OFF);
		Launch launch = Launch.fresh();
		launch.until(ComplianceScene.class);
		launch.tapText("同意并继续");
		launch.until(RealNameScene.class);
		// With QQ off, the StartupFlow tag must hold exactly these five messages in this order,
		// and the guide logs that it is disabled before handing on to the real-name scene.
		assertEquals("HealthAdvisory done -> ComplianceScene\n"
						+ "Compliance agree clicked\n"
						+ "Privacy accepted -> QqGroupGuideScene\n"
						+ "QqGroupGuide disabled by remote config, fallback to post-QQ route\n"
						+ "QQ flow done -> RealNameScene",
				ShadowLog.getLogsForTag("StartupFlow").stream().map(item -> item.msg).collect(Collectors.joining("\n")));
	}
}
