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
		assertTrue(launch.scene() instanceof HealthAdvisoryScene);
		launch.until(ComplianceScene.class);
	}
}
