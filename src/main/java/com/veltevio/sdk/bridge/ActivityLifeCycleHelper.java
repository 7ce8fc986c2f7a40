/*
 * Registers lifecycle callbacks on the Application once, tracks the resumed activity for
 * getCurrentActivity, and forwards resume, pause and destroy to whatever bridge GPApiFactory
 * returns at that moment. getCurrentActivity gives only null until startSupervision has run.
 */
package com.veltevio.sdk.bridge;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.veltevio.sdk.access.GPApiFactory;
import com.veltevio.sdk.util.ApplicationUtils;

/** Knows the current activity, and tells the bridge of resume, pause and destroy. */
public class ActivityLifeCycleHelper {
    private static Application sApplication;
    private static Activity sCurrentActivity;

    public static Activity getCurrentActivity() {
        return sCurrentActivity;
    }

    public static void startSupervision() {
        Application application = ApplicationUtils.getApplication();
        // Guards against registering twice for the same Application; if getApplication gives null
        // while sApplication is still null, this also returns without registering.
        if (application == sApplication) {
            return;
        }
        sApplication = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                // The latest resumed activity becomes current; pausing does not clear it.
                sCurrentActivity = activity;
                GPApiFactory.getGPApi().innerOnActivityResumed(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                GPApiFactory.getGPApi().innerOnActivityPaused(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Clears only when the destroyed activity is still the current one, so destroying
                // an older activity after a newer one resumed keeps the newer.
                if (sCurrentActivity == activity) {
                    sCurrentActivity = null;
                }
                GPApiFactory.getGPApi().innerOnActivityDestroy(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }
}
