/*
 * Boots the app and the Launcher under Robolectric, then checks that the application has a
 * delegate and that the drag layer is showing.
 */
package org.mirobex.launcher;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherStartTest {

	@Test
	public void applicationIsCreatedAndLauncherComesUp() {
		EXApplication app = (EXApplication) RuntimeEnvironment.getApplication();
		assertNotNull(app.getDelegate());
		// setup() runs create, start and resume before the view is looked up.
		Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
		assertTrue(launcher.findViewById(R.id.drag_layer).isShown());
	}
}
