/*
 * Stand-in for the scene engine (com.watabou.*), which no registry serves: written from this
 * project's callers. The libGDX application: it keeps the screen size, measures each frame's
 * time itself, queues input for the game thread, and switches scenes once the screen size is
 * known. It draws nothing: there is no GL here.
 */
package com.watabou.noosa;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.watabou.input.KeyEvent;
import com.watabou.input.PointerEvent;
import com.watabou.utils.PlatformSupport;

public class Game implements ApplicationListener {

	public static Game instance;
	public static PlatformSupport platform;

	public static String version;
	public static int versionCode;

	// the screen, in pixels
	public static int width;
	public static int height;

	// seconds since the frame before
	public static float elapsed = 0f;

	private Class<? extends Scene> requestedScene;
	private Scene scene;
	private long lastFrameNanos;

	public Game(Class<? extends Scene> sceneClass, PlatformSupport platform) {
		instance = this;
		Game.platform = platform;
		requestedScene = sceneClass;
	}

	@Override
	public void create() {
		Gdx.input.setInputProcessor(new InputAdapter() {
			@Override
			public boolean keyDown(int keycode) {
				KeyEvent.addKeyEvent(new KeyEvent(keycode, true));
				return true;
			}

			@Override
			public boolean keyUp(int keycode) {
				KeyEvent.addKeyEvent(new KeyEvent(keycode, false));
				return true;
			}

			@Override
			public boolean keyTyped(char character) {
				KeyEvent.addKeyEvent(new KeyEvent(character));
				return true;
			}

			@Override
			public boolean touchDown(int screenX, int screenY, int pointer, int button) {
				PointerEvent.addPointerEvent(new PointerEvent(screenX, screenY, pointer, PointerEvent.Type.DOWN));
				return true;
			}

			@Override
			public boolean touchDragged(int screenX, int screenY, int pointer) {
				PointerEvent.addPointerEvent(new PointerEvent(screenX, screenY, pointer, PointerEvent.Type.MOVE));
				return true;
			}

			@Override
			public boolean touchUp(int screenX, int screenY, int pointer, int button) {
				PointerEvent.addPointerEvent(new PointerEvent(screenX, screenY, pointer, PointerEvent.Type.UP));
				return true;
			}
		});
	}

	@Override
	public void resize(int width, int height) {
		Game.width = width;
		Game.height = height;
	}

	@Override
	public void render() {
		long now = System.nanoTime();
		elapsed = lastFrameNanos == 0 ? 0f : (now - lastFrameNanos) / 1e9f;
		lastFrameNanos = now;

		if (requestedScene != null && width > 0 && height > 0) {
			Class<? extends Scene> sceneClass = requestedScene;
			requestedScene = null;
			if (scene != null) {
				scene.destroy();
			}
			try {
				scene = sceneClass.getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				throw new RuntimeException(e);
			}
			scene.create();
		}
		if (scene == null) {
			return;
		}
		KeyEvent.processKeyEvents();
		PointerEvent.processPointerEvents(scene);
		scene.update();
	}

	/**
	 * In this stub pause and resume do nothing, unlike the engine's Game, whose pause passes on to
	 * the current scene.
	 */
	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		if (scene != null) {
			scene.destroy();
			scene = null;
		}
	}

	public static void switchScene(Class<? extends Scene> sceneClass) {
		instance.requestedScene = sceneClass;
	}

	public static Scene scene() {
		return instance.scene;
	}

	public void finish() {
		Gdx.app.exit();
	}
}
