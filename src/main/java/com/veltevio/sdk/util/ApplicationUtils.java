/*
 * Finds the process's Application and reads the app's version name, returning null or an empty
 * string instead of throwing.
 */
package com.veltevio.sdk.util;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

public class ApplicationUtils {
    public static Application getApplication() {
        try {
            // Calls ActivityThread.currentApplication by reflection; any exception along the way
            // gives null.
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
