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
		Launch launch = Launch.fresh();
		launch.frame();
		long shown = System.nanoTime();
		assertTrue(launch.scene() instanceof HealthAdvisoryScene);
		launch.until(ComplianceScene.class);
		assertTrue(System.nanoTime() - shown >= 4_000_000_000L);
	}
}
