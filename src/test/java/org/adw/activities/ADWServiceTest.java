/*
 * Tests the launcher's optional background service. The serviceEnabled flag in adw_ex_preferences
 * decides whether Launcher starts or stops ADWService each time it resumes. The service runs in
 * the foreground with a notification whose tap intent turns the flag off and stops the service.
 * Robolectric records service start requests but does not run them, so the tests take the recorded
 * intent and replay it through a ServiceController.
 */
package org.adw.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import org.adw.launcherlib.PreferenceUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mirobex.launcher.Launcher;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowService;

@RunWith(RobolectricTestRunner.class)
public class ADWServiceTest {
	final Application app = RuntimeEnvironment.getApplication();

	void setService(boolean on) {
		// Written with commit so the value is already stored when the next lifecycle call reads
		// it.
		app.getSharedPreferences("adw_ex_preferences", Context.MODE_PRIVATE).edit().putBoolean("serviceEnabled", on).commit();
	}

	/** Starts the launcher and runs the service with the intent the launcher started it with. */
	ServiceController<ADWService> startFromLauncher() {
		// Building the launcher only records the start request; the recorded intent is then
		// replayed into a real service with flags 0 and start id 1.
		Robolectric.buildActivity(Launcher.class).setup();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(ADWService.class.getName(), started.getComponent().getClassName());
		return Robolectric.buildService(ADWService.class, started).create().startCommand(0, 1);
	}

	void assertNotificationPosted(ShadowService service) {
		// The notification id and both texts are fixed values the service must post; the service
		// must also still be in the foreground.
		assertEquals(8888, service.getLastForegroundNotificationId());
		Notification n = service.getLastForegroundNotification();
		assertEquals("Launcher service", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Touch to turn the service off", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertFalse(service.isForegroundStopped());
	}

	@Test
	public void launcherStartsTheServiceOnlyWhileItsSettingIsOn() {
		Robolectric.buildActivity(Launcher.class).setup();
		// With the flag at its default, the launcher requests no start.
		assertNull(shadowOf(app).getNextStartedService());

		setService(true);
		ADWService service = startFromLauncher().get();
		assertNotificationPosted(shadowOf(service));
		// The notification's content intent wraps an intent whose action is turnOffAction, which
		// is what the tap test later replays.
		assertEquals(ADWService.turnOffAction, shadowOf(shadowOf(service).getLastForegroundNotification().contentIntent).getSavedIntent().getAction());
	}

	@Test
	public void settingTakesEffectEachTimeTheLauncherComesBack() {
		setService(true);
		ActivityController<Launcher> launcher = Robolectric.buildActivity(Launcher.class).setup();
		setService(false);
		// A pause and resume re-reads the flag, so turning it off yields a stop request.
		launcher.pause().resume();
		assertEquals(ADWService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		setService(true);
		launcher.pause().resume();
		shadowOf(app).getNextStartedService(); // the start from the Launcher's first resume
		assertEquals(ADWService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void tappingTheNotificationTurnsTheSettingOffAndStopsTheService() throws Exception {
		setService(true);
		ServiceController<ADWService> controller = startFromLauncher();
		// Sending the pending intent is recorded as another service start; that intent is fed back
		// to the same service as start id 2.
		shadowOf(controller.get()).getLastForegroundNotification().contentIntent.send();
		Intent tapped = shadowOf(app).getNextStartedService();
		controller.withIntent(tapped).startCommand(0, 2);

		assertFalse(PreferenceUtils.isServiceEnabled(app));
		assertTrue(shadowOf(controller.get()).isStoppedBySelf());
	}

	@Test
	public void restartWithNoIntentPostsTheNotificationAgain() {
		setService(true);
		startFromLauncher().destroy();
		// A service built without an intent stands in for a system restart; a null intent must
		// still return START_STICKY and re-post the notification.
		ADWService restarted = Robolectric.buildService(ADWService.class).create().get();
		assertEquals(ADWService.START_STICKY, restarted.onStartCommand(null, 0, 1));
		assertNotificationPosted(shadowOf(restarted));
	}
}
