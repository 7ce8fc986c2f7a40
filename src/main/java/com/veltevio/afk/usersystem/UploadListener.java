/*
 * Shared observer for player-info uploads that only logs the result code.
 */
package com.veltevio.afk.usersystem;

import android.app.Activity;

import com.veltevio.flplatform.util.LogUtil;
import com.veltevio.sdk.access.IGPUploadPlayerInfoObsv;

public class UploadListener implements IGPUploadPlayerInfoObsv {
    private static final UploadListener instance = new UploadListener();

    public static UploadListener getInstance(Activity activity) {
        return instance;
    }

    @Override
    public void onUploadFinish(int resultCode) {
        // The result never reaches the native game; AppTest waits for this exact log line with
        // code 0.
        LogUtil.log("uploadPlayerInfo result: " + resultCode);
    }
}
