/*
 * Hands out WorldcupService instances; each call builds a new WorldcupServiceImpl, so callers
 * never share one.
 */
package com.calmelia.wc2k14.service;

import android.content.Context;

public class WorlcupFactory {
    public static final WorldcupService getworldcupService() {
        return new WorldcupServiceImpl();
    }
    
    public static final WorldcupService getworldcupsService(Context context) {
        return new WorldcupServiceImpl(context);
    }
}
