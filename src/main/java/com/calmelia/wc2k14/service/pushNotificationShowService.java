/*
 * Turns an incoming GCM data message into a status-bar notification. Tapping the notification
 * broadcasts the message text to PushNotificationDialogReceiver. onHandleIntent runs on the
 * IntentService worker thread. It reads the extras, checks that the intent is an ordinary message,
 * wraps the receiver intent in a PendingIntent and posts the notification under one fixed ID. It
 * then releases the wake lock of the WakefulBroadcastReceiver that started the service, whether or
 * not anything was posted.
 */
package com.calmelia.wc2k14.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.calmelia.wc2k14.PushNotificationDialogReceiver;
import com.calmelia.wc2k14.R;
import com.calmelia.wc2k14.utils.Constants;
import com.google.android.gms.gcm.GoogleCloudMessaging;

/**
 * Posts a GCM message as a notification; tapping it hands the message to
 * PushNotificationDialogReceiver.
 */
public class pushNotificationShowService extends IntentService {

	/**
	 * One fixed ID, so each new message replaces the previous notification instead of adding
	 * another.
	 */
	public static final int NOTIFICATION_ID = 1;

	public pushNotificationShowService() {
		super("pushNotificationShowService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		try {
			Bundle extras = intent.getExtras();
			String messageType = GoogleCloudMessaging.getInstance(this).getMessageType(intent);
			// Empty extras and the other GCM message types are passed over without a notification.
			if (extras != null && !extras.isEmpty()
					&& GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
				String message = extras.getString(Constants.MESSAGE);
				Intent dialogIntent = new Intent(this, PushNotificationDialogReceiver.class);
				dialogIntent.putExtra(Constants.PUSH_RECIEVE_VALUE, message);
				// Request code 0 with FLAG_UPDATE_CURRENT reuses a single PendingIntent and
				// overwrites its extra, so a tap always delivers the latest message text.
				PendingIntent contentIntent = PendingIntent.getBroadcast(this, 0,
						dialogIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				Notification notification = new Notification.Builder(this)
						.setSmallIcon(R.drawable.app_icon)
						.setContentTitle(getString(R.string.app_name))
						.setContentText(message).setAutoCancel(true)
						.setContentIntent(contentIntent).build();
				((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE))
						.notify(NOTIFICATION_ID, notification);
			}
		} finally {
			// Runs in finally so the wake lock is released on every path, including ignored
			// intents and exceptions while building the notification.
			WakefulBroadcastReceiver.completeWakefulIntent(intent);
		}
	}
}
