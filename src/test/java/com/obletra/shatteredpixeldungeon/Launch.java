/*
 * Drives a launch of the game with no GL thread. The constructor builds AndroidLauncher through
 * Robolectric, creates and sizes the Game itself, and runs frames until the config fetch ends.
 * Each frame processes queued input, renders once and idles the main looper; tap, drag, key and
 * type send Android events to the game's view and then run a frame. Scenes and text are found by
 * walking the current scene's member tree.
 */
package com.obletra.shatteredpixeldungeon;

import static org.junit.Assert.fail;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.backends.android.AndroidInput;
import com.obletra.shatteredpixeldungeon.android.AndroidLauncher;
import com.obletra.shatteredpixeldungeon.ui.RenderedTextBlock;
import com.watabou.noosa.Camera;
import com.watabou.noosa.Game;
import com.watabou.noosa.Gizmo;
import com.watabou.noosa.Group;
import com.watabou.noosa.RenderedText;
import com.watabou.noosa.Scene;
import com.watabou.utils.Point;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import configserver.ConfigServer;

/**
 * Launches AndroidLauncher under Robolectric and plays the GL thread's part. Every launcher
 * fetches its config from the config stand-in on 127.0.0.1, serving the file that
 * serveConfig() writes.
 */
public final class Launch {

	public static final String QQ_ON = "{\"qq_enable\": true, \"qq_group_key\": \"123456789\"}";
	public static final String QQ_OFF = "{\"qq_enable\": false}";

	public final ActivityController<AndroidLauncher> controller;
	public final AndroidLauncher activity;
	public final Game game;
	public final View view;

	// a config.url given on the command line, as the start does, is kept
	static {
		if (System.getProperty("config.url") == null) {
			try {
				Path file = Files.createTempFile("config", ".json");
				// Port 0 lets the system choose a free port, which is then read back from the
				// server's address; config.file records where serveConfig() writes.
				int port = ConfigServer.start(0, file).getAddress().getPort();
				System.setProperty("config.file", file.toString());
				System.setProperty("config.url", "http://127.0.0.1:" + port + "/config5.json");
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}

	private Launch() throws InterruptedException {
		controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
		activity = controller.get();
		game = Game.instance;
		view = ((AndroidGraphics) Gdx.graphics).getView();
		// With no GL thread, create() and resize() are called here, using the view's size, before
		// any frame.
		game.create();
		game.resize(view.getWidth(), view.getHeight());
		// Tests start only after the config has settled; if 10 seconds pass first, the test fails.
		until(() -> AppRemoteConfig.loadFinished, 10);
	}

	/**
	 * Serves this config text, or answers 404 when it is null.
	 */
	public static void serveConfig(String json) throws Exception {
		Path file = Path.of(System.getProperty("config.file"));
		if (json == null) {
			Files.deleteIfExists(file);
		} else {
			Files.writeString(file, json);
		}
	}

	/**
	 * The first launch of a new process: the launcher's once-per-process state starts anew.
	 */
	public static Launch fresh() throws Exception {
		for (String name : new String[] {"instance", "bdConvertLaunchEventSent",
				"bdConvertQqGuideRegisterEventSent", "bdConvertQqGroupRegisterEventSent"}) {
			Field field = AndroidLauncher.class.getDeclaredField(name);
			field.setAccessible(true);
			// Booleans go back to false and the instance field goes back to null, as in a new
			// process.
			field.set(null, field.getType() == boolean.class ? false : null);
		}
		ObleTraDungeon.titleNoticeAcknowledged = false;
		return new Launch();
	}

	/**
	 * A later launch in the same process.
	 */
	public static Launch again() throws InterruptedException {
		return new Launch();
	}

	public void frame() {
		((AndroidInput) Gdx.input).processEvents();
		game.render();
		ShadowLooper.idleMainLooper();
	}

	public void frames(float seconds) throws InterruptedException {
		long end = System.nanoTime() + (long) (seconds * 1e9);
		while (System.nanoTime() < end) {
			frame();
			Thread.sleep(10);
		}
	}

	public void until(BooleanSupplier condition, float seconds) throws InterruptedException {
		long end = System.nanoTime() + (long) (seconds * 1e9);
		// The condition is checked before each frame, so one that already holds returns without
		// rendering. Past the deadline the test fails, with the current scene in the message.
		while (!condition.getAsBoolean()) {
			if (System.nanoTime() > end) {
				fail("timed out; the scene is " + scene());
			}
			frame();
			Thread.sleep(10);
		}
	}

	public void until(Class<? extends Scene> sceneClass) throws InterruptedException {
		until(() -> sceneClass.isInstance(scene()), 10);
	}

	/**
	 * Goes to this scene as the game itself does, past the scenes before it.
	 */
	public void show(Class<? extends Scene> sceneClass) throws InterruptedException {
		Scene before = scene();
		Game.switchScene(sceneClass);
		// Waiting for a different scene object, not just a matching class, means that asking for
		// the scene already shown waits for its new instance.
		until(() -> scene() != before && sceneClass.isInstance(scene()), 10);
	}

	public Scene scene() {
		return Game.scene();
	}

	public void tap(float x, float y) {
		// Scenes lay out in the main camera's units, so the point is converted to screen pixels
		// first.
		tap(Camera.main.cameraToScreen(x, y));
	}

	private void tap(Point point) {
		touch(MotionEvent.ACTION_DOWN, point);
		touch(MotionEvent.ACTION_UP, point);
		frame();
	}

	public void drag(float x, float fromY, float toY) {
		touch(MotionEvent.ACTION_DOWN, Camera.main.cameraToScreen(x, fromY));
		for (int i = 1; i <= 4; i++) {
			// The drag moves in four quarter steps, each followed by a frame: a drag from 100 to
			// 20 moves to 80, 60, 40 and 20.
			touch(MotionEvent.ACTION_MOVE, Camera.main.cameraToScreen(x, fromY + (toY - fromY) * i / 4));
			frame();
		}
		touch(MotionEvent.ACTION_UP, Camera.main.cameraToScreen(x, toY));
		frame();
	}

	private void touch(int action, Point point) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, point.x, point.y, 0));
	}

	public void tapText(String text) {
		RenderedTextBlock block = text(text);
		// The block's own camera is used, so text inside a window or a scroll pane is tapped where
		// it appears on screen.
		tap(block.camera().cameraToScreen(block.left() + block.width() / 2, block.top() + block.height() / 2));
	}

	public void key(int code) {
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		frame();
	}

	public void type(String text) {
		// This Android constructor makes a single ACTION_MULTIPLE event that carries the whole
		// string.
		view.dispatchKeyEvent(new KeyEvent(SystemClock.uptimeMillis(), text, 0, 0));
		frame();
	}

	public <T> List<T> find(Class<T> type) {
		List<T> found = new ArrayList<>();
		find(scene(), type, found);
		return found;
	}

	private static <T> void find(Group group, Class<T> type, List<T> found) {
		for (Gizmo gizmo : group.members) {
			if (type.isInstance(gizmo)) {
				found.add(type.cast(gizmo));
			}
			if (gizmo instanceof Group) {
				find((Group) gizmo, type, found);
			}
		}
	}

	/**
	 * The text block that shows this text, or null.
	 */
	public RenderedTextBlock text(String text) {
		for (RenderedTextBlock block : find(RenderedTextBlock.class)) {
			// Spaces and line breaks are removed before comparing because the block keeps only its
			// words, so "press start" matches the words "press" and "start".
			if (words(block).equals(text.replace(" ", "").replace("\n", ""))) {
				return block;
			}
		}
		return null;
	}

	public static String words(Group block) {
		StringBuilder words = new StringBuilder();
		for (Gizmo word : block.members) {
			// Every member must be a RenderedText, as in a RenderedTextBlock.
			words.append(((RenderedText) word).text);
		}
		return words.toString();
	}
}
