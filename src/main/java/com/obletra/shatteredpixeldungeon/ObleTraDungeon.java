package com.obletra.shatteredpixeldungeon;

import com.badlogic.gdx.Gdx;
import com.obletra.shatteredpixeldungeon.scenes.ComplianceScene;
import com.obletra.shatteredpixeldungeon.scenes.HealthAdvisoryScene;
import com.obletra.shatteredpixeldungeon.scenes.PixelScene;
import com.obletra.shatteredpixeldungeon.scenes.QqGroupGuideScene;
import com.obletra.shatteredpixeldungeon.scenes.RealNameScene;
import com.obletra.shatteredpixeldungeon.scenes.TitleScene;
import com.watabou.noosa.Game;
import com.watabou.utils.PlatformSupport;

public class ObleTraDungeon extends Game {

	private static final String STARTUP_TAG = "StartupFlow";

	// set by the platform's launcher; each is optional and skipped when null
	public static Runnable onPrivacyAccepted;
	public static Runnable onQqGuideButton;
	public static Runnable onJoinQqGroup;

	// the platform's own text field for the real name; null where there is none
	public static NativeRealNameInputBridge nativeRealNameInput;

	// whether the title screen's notice was acknowledged in this launch
	public static boolean titleNoticeAcknowledged = false;

	/**
	 * A native text field laid over the game, placed in screen pixels.
	 */
	public interface NativeRealNameInputBridge {
		void show(int left, int top, int width, int height, String text, String hint, int maxLength);

		void updateBounds(int left, int top, int width, int height);

		void setFocused(boolean focused);

		void setText(String text);

		String getText();

		void hide();
	}

	public ObleTraDungeon(PlatformSupport platform) {
		super(HealthAdvisoryScene.class, platform);
	}

	public static void switchNoFade(Class<? extends PixelScene> c) {
		switchScene(c);
	}

	public static void logStartupFlow(String step) {
		Gdx.app.log(STARTUP_TAG, step);
	}

	public static Class<? extends PixelScene> nextSceneAfterHealthAdvisory() {
		return route("HealthAdvisory done", SPDSettings.privacyAccepted() ? QqGroupGuideScene.class : ComplianceScene.class);
	}

	public static Class<? extends PixelScene> nextSceneAfterPrivacyAccepted() {
		return route("Privacy accepted", QqGroupGuideScene.class);
	}

	public static Class<? extends PixelScene> nextSceneAfterQqFlow() {
		boolean verified = !SPDSettings.realName().isEmpty() && !SPDSettings.realId().isEmpty();
		return route("QQ flow done", verified ? TitleScene.class : RealNameScene.class);
	}

	public static void acknowledgeTitleNotice() {
		titleNoticeAcknowledged = true;
		logStartupFlow("Title notice acknowledged");
	}

	private static Class<? extends PixelScene> route(String step, Class<? extends PixelScene> next) {
		logStartupFlow(step + " -> " + next.getSimpleName());
		return next;
	}
}
