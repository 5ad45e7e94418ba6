/*
 * Application object holding one ScheduleModel through getModel and setModel, null until setModel
 * is called, plus a static lookup of the device's Settings.Secure ANDROID_ID.
 */
package com.calmelia.wc2k14;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;

import com.calmelia.wc2k14.model.ScheduleModel;

public class WorldcupApplication extends Application{
	ScheduleModel model;

	@Override
	public void onCreate() {

	}

	public static String getDeviceId(Context context){
		return Settings.Secure.getString(context.getContentResolver(),android.provider.Settings.Secure.ANDROID_ID);
	}

	@Override
	public void onTerminate() {
		
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	public  ScheduleModel getModel() {
		return model;
	}

	public void setModel(ScheduleModel model) {
		this.model = model;
	}
}
