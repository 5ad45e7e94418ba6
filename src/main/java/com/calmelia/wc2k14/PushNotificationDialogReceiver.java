/*
 * Handles a push broadcast by saving its PUSH_RECIEVE_VALUE extra to shared preferences, setting
 * PUSH_TEXT to "true" and launching HomeScreen. FLAG_ACTIVITY_NEW_TASK is required to start an
 * activity from a receiver's Context. Broadcasts without extras are ignored.
 */
package com.calmelia.wc2k14;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calmelia.wc2k14.utils.Constants;
import com.calmelia.wc2k14.utils.Utils;

public class PushNotificationDialogReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getExtras()!=null){
			String message = intent.getExtras().getString(Constants.PUSH_RECIEVE_VALUE);
			Utils.setStringSharedPreference(context, Constants.PUSH_TEXT, "true");
			Utils.setStringSharedPreference(context, Constants.PUSH_RECIEVE_VALUE, message);
			Intent Dintent = new Intent(context,HomeScreen.class);
			Dintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(Dintent);
		}
	}
}
