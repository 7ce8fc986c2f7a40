/*
 * Writes info and error messages to the Android log under the fixed tag flplatform.
 */
package com.veltevio.flplatform.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "flplatform";

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void logE(String msg) {
        Log.e(TAG, msg);
    }
}
