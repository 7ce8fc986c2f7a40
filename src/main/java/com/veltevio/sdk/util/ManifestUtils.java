/*
 * Reads the app's manifest meta-data through the current Application; gives null if the package is
 * not found, and Android gives a null metaData when the manifest declares none.
 */
package com.veltevio.sdk.util;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class ManifestUtils {
    public static Bundle getManifestMetaData() {
        Application app = ApplicationUtils.getApplication();
        try {
            return app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
