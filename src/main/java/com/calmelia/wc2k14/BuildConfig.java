package com.calmelia.wc2k14;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
