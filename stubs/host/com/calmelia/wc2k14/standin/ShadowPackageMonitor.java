package com.calmelia.wc2k14.standin;

import android.content.Context;
import android.os.Handler;
import android.os.UserHandle;

import com.android.internal.content.PackageMonitor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host stand-in for the device's package monitoring. Robolectric's package manager for SDK 35 has no
 * registerPackageMonitorCallback, which the framework ShareActionProvider reaches through
 * PackageMonitor.register; no packages change on this host, so registering does nothing.
 */
@Implements(value = PackageMonitor.class, isInAndroidSdk = false)
public class ShadowPackageMonitor {

	/**
	 * Unlike PackageMonitor.register, nothing starts listening, so package changes never reach the
	 * monitor.
	 */
	@Implementation
	protected void register(Context context, UserHandle user, Handler handler) {
	}
}
