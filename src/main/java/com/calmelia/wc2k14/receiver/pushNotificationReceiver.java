/*
 * Forwards each broadcast to pushNotificationShowService in the same package, keeping the intent's
 * extras. startWakefulService holds a wake lock until that service releases it, and RESULT_OK is
 * then reported to the broadcast.
 */
package com.calmelia.wc2k14.receiver;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.calmelia.wc2k14.service.pushNotificationShowService;

public class pushNotificationReceiver extends WakefulBroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ComponentName comp = new ComponentName(context.getPackageName(),
				pushNotificationShowService.class.getName());
		startWakefulService(context, (intent.setComponent(comp)));
		setResultCode(Activity.RESULT_OK);
	}

}
