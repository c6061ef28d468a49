package com.obletra.shatteredpixeldungeon;

import com.watabou.noosa.Scene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: launches the game as a phone would, plays its frames for eight seconds, and prints
 * each scene it reaches and the app's log lines. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchExample {

	@Test
	public void launch() throws InterruptedException {
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			System.out.println(item.tag + ": " + item.msg);
		}
		ShadowLog.stream = System.out;
		Launch launch = Launch.again();
		Scene shown = null;
		long end = System.nanoTime() + 8_000_000_000L;
		while (System.nanoTime() < end) {
			launch.frame();
			if (launch.scene() != shown) {
				shown = launch.scene();
				System.out.println("== scene: " + shown.getClass().getSimpleName());
			}
			Thread.sleep(10);
		}
	}
}
