/*
 * Robolectric tests of the Android side. A package-replaced broadcast sent to this app posts
 * notification 1 on the "notifications" channel, and tapping it opens AndroidLauncher. Other
 * broadcasts, or an older installed version name, post nothing. Building the launcher activity
 * makes it the libGDX application, with a StubActionResolver that is already signed in. Each
 * broadcast is followed by draining the main looper, so the receiver has run before the
 * notification manager is read.
 */
package com.braleza.areacontroller.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.badlogic.gdx.Gdx;
import com.braleza.areacontroller.AreaController;
import com.braleza.areacontroller.stubs.StubActionResolver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AndroidTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Limits the broadcast to this app's package and runs the queued main-looper work so any
	 * receiver has finished. It then returns the notification manager for the caller to inspect
	 * through its shadow.
	 */
	private NotificationManager broadcast(String action) {
		app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()));
		ShadowLooper.idleMainLooper();
		return (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
	}

	@Test
	public void updateTo160NotifiesAndOpensTheLauncher() {
		Notification n = shadowOf(broadcast(Intent.ACTION_MY_PACKAGE_REPLACED)).getNotification(1);
		assertNotNull(n);
		assertEquals("notifications", n.getChannelId());
		assertEquals(app.getString(R.string.new_version_notification_title), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(app.getString(R.string.new_version_notification_text), n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The notification must carry the auto-cancel flag, so tapping it also dismisses it.
		assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		Intent opened = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(AndroidLauncher.class.getName(), opened.getComponent().getClassName());
	}

	@Test
	public void otherBroadcastsAndVersionsShowNothing() {
		assertEquals(0, shadowOf(broadcast(Intent.ACTION_PACKAGE_ADDED)).size());
		// Setting the installed version name to 1.5.9 makes the same package-replaced broadcast
		// post nothing, so the notification depends on the version as well as on the action.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.5.9";
		assertEquals(0, shadowOf(broadcast(Intent.ACTION_MY_PACKAGE_REPLACED)).size());
	}

	@Test
	public void launcherStartsTheGameWithTheStandIn() {
		// setup() drives the activity through onCreate, so the game is built and sign-in requested
		// before the assertions run.
		AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
		assertSame(launcher, Gdx.app);
		assertEquals("1.6.0", AreaController.instance.version);
		assertTrue(AreaController.instance.actionResolver instanceof StubActionResolver);
		assertTrue(AreaController.instance.actionResolver.getSignedInGPGS());
	}
}
