/*
 * Reacts to the broadcast sent after this app's own package is replaced. When the installed
 * version name matches one hard-coded value, it posts a notification announcing the new version.
 * On Android O and later it first registers the "notifications" channel that the notification is
 * posted to. Tapping the notification opens the app's launch activity.
 */
package com.braleza.areacontroller.android;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

public class AppUpdateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();
		// Any other broadcast action is ignored, so nothing is shown on unrelated events.
		if (!Intent.ACTION_MY_PACKAGE_REPLACED.equals(action))
		{
			return;
		}

		// Show update notification
		PackageManager pm = context.getPackageManager();
		String versionName = "";
		try {
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
		}
		catch (PackageManager.NameNotFoundException ignored) {
			// If the package info can't be read, no notification is posted.
			return;
		}
		// Updates to any other version name post nothing, so the announcement appears only for
		// this one release.
		if (!"1.6.0".equals(versionName))
		{
			return;
		}

		// Create notification channel
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification channels exist only from API 26. Older devices go straight to the builder,
		// which ignores the channel id there.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			notificationManager.createNotificationChannel(new NotificationChannel("notifications",
					context.getString(R.string.notifications), NotificationManager.IMPORTANCE_DEFAULT));
		}

		// Create intent called when user will click on notification
		Intent launchIntent = pm.getLaunchIntentForPackage(context.getPackageName());
		// FLAG_CANCEL_CURRENT cancels any earlier pending intent with request code 0 for this
		// activity before creating the new one.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, launchIntent,
				PendingIntent.FLAG_CANCEL_CURRENT);

		// Create and show notification
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "notifications")
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(context.getText(R.string.new_version_notification_title))
				.setContentText(context.getText(R.string.new_version_notification_text))
				.setContentIntent(contentIntent)
				.setAutoCancel(true);

		// The id is fixed at 1, so a second post replaces the earlier notification rather than
		// adding another.
		notificationManager.notify(1, builder.build());
	}
}
