/*
 * Shows a short toast from any thread by posting it to the main looper, with the process's
 * Application as context.
 */
package com.veltevio.flplatform.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.veltevio.sdk.util.ApplicationUtils;

public class ToastGlobeUtil {
    public static void toastString(final String text) {
        new Handler(Looper.getMainLooper()).post(() ->
                Toast.makeText(ApplicationUtils.getApplication(), text, Toast.LENGTH_SHORT).show());
    }
}
