/* Stand-in for MPAndroidChart (com.github.mikephil.charting), written from this app's callers: the device's SDK level. */
package com.github.mikephil.charting.utils;

import android.os.Build;

public final class Utils {
    private Utils() {
    }

    public static int getSDKInt() {
        return Build.VERSION.SDK_INT;
    }
}
