/*
 * Checks the first screens of a launch with unset settings: the health advisory comes first, and
 * the privacy policy scene follows only once at least four seconds have passed since the launch
 * began.
 */
package com.obletra.shatteredpixeldungeon;

import static org.junit.Assert.assertTrue;

import com.obletra.shatteredpixeldungeon.scenes.ComplianceScene;
import com.obletra.shatteredpixeldungeon.scenes.HealthAdvisoryScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void freshSettingsShowTheAdvisoryThenThePrivacyPolicy() throws Exception {
		Launch.serveConfig(Launch.QQ_ON);
		long start = System.nanoTime();
		Launch launch = Launch.fresh();
		launch.frame();
		assertTrue(launch.scene() instanceof HealthAdvisoryScene);
		launch.until(ComplianceScene.class);
		assertTrue(System.nanoTime() - start >= 4_000_000_000L);
	}
}
