/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.calmelia.wc2k14;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.calmelia.wc2k14.permission.C2D_MESSAGE";
    }
}
