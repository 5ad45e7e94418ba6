/*
 * Drives push registration and delivery. A launch registers the device and stores registration_id,
 * and the test server records each id against the device id, so devices() counts the
 * registrations. push() broadcasts a receive intent to the app, drains the main looper and returns
 * the notifications posted. The tests check one registration across launches, the path from
 * notification to dialog for a message, that other message types post nothing, and that a changed
 * stored app version causes a new registration.
 */
package com.calmelia.wc2k14;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.calmelia.wc2k14.utils.Utils;

import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	Application app = RuntimeEnvironment.getApplication();

	@Before
	public void serve() throws Exception {
		Device.serve(Device.file("src/test/resources/results.json"), null);
	}

	@Test
	public void firstStartRegistersTheDeviceOnce() throws Exception {
		// ANDROID_ID is set before launch so that Utils.getDeviceId returns a known value.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5e1f0a9c3b7d2468");
		Activity home = Device.launch();
		String regid = Utils.getStringSharedPreference(home, "registration_id");
		assertTrue(regid.length() > 0);
		assertEquals("5e1f0a9c3b7d2468", Utils.getDeviceId(home));
		assertEquals(Collections.singletonMap(regid, Utils.getDeviceId(home)), Device.server.devices());
		// The second launch reuses the stored id, so the server still holds one entry.
		Device.launch();
		assertEquals(regid, Utils.getStringSharedPreference(home, "registration_id"));
		assertEquals(1, Device.server.devices().size());
	}

	@Test
	public void pushMessageShowsNotificationThenDialog() throws Exception {
		Activity home = Device.launch();
		Notification n = push(new Intent().putExtra("message", "Kick-off in 10 minutes"), home).get(0);
		assertEquals("Kick-off in 10 minutes", n.extras.getString(Notification.EXTRA_TEXT));
		// Sending the notification's content intent opens PushNotificationDialog, which
		// Device.settle returns.
		n.contentIntent.send();
		Activity dialog = Device.settle(null, home);
		assertTrue(dialog instanceof PushNotificationDialog);
		assertEquals("Kick-off in 10 minutes", ((TextView) dialog.findViewById(R.id.txtdata)).getText().toString());
		// push_text is empty once the dialog has shown the message.
		assertEquals("", Utils.getStringSharedPreference(home, "push_text"));
	}

	/** GCM delivers the message to the app; returns the notifications then shown. */
	List<Notification> push(Intent message, Activity current) throws Exception {
		// setPackage makes the broadcast explicit, so it reaches the app's own receiver for the
		// receive action.
		app.sendBroadcast(message.setAction("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName()));
		// Idling the looper lets the receiver and the work it posts run before the notifications
		// are read.
		shadowOf(Looper.getMainLooper()).idle();
		Device.settle(null, current);
		return shadowOf((NotificationManager) app.getSystemService(Activity.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	@Test
	public void otherMessageTypesPostNothingAndANewAppVersionRegistersAgain() throws Exception {
		Activity home = Device.launch();
		// A message of type deleted_messages posts no notification, even though it carries a
		// message extra.
		assertTrue(push(new Intent().putExtra("message_type", "deleted_messages").putExtra("message", "x"), home).isEmpty());
		String regid = Utils.getStringSharedPreference(home, "registration_id");
		// appVersion is overwritten with 0, and the next launch then registers again, giving a new
		// id and a second server entry.
		app.getSharedPreferences("KICKOFF SharedPreference", 0).edit().putInt("appVersion", 0).commit();
		Device.launch();
		assertNotEquals(regid, Utils.getStringSharedPreference(home, "registration_id"));
		assertEquals(2, Device.server.devices().size());
	}
}
