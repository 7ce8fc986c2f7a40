/*
 * Initialises the Baidu game SDK with the Application as soon as the process starts.
 */
package com.veltevio.sdk.baidu;

import android.app.Application;

import com.baidu.gamesdk.BDGameSDK;

public class BaiduApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        BDGameSDK.initApplication(this);
    }
}
