/*
 * A subclass drives the splash: finishInit starts the activity named by the gp_game_activity
 * meta-data and finishSplash closes the splash. Both post to the UI thread, so any thread may call
 * them.
 */
package com.veltevio.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.veltevio.sdk.util.ManifestUtils;

/** The launcher's base: shows the GP splash if GP_SPLASH_ON, then hands over to gp_game_activity. */
public class SplashActivity extends Activity {
    /**
     * Read in onCreate, so a subclass must set it before calling super.onCreate.
     */
    protected boolean GP_SPLASH_ON = true;
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        if (GP_SPLASH_ON) {
            TextView splash = new TextView(this);
            splash.setText("GP");
            setContentView(splash);
        }
    }

    public void finishSplash() {
        runOnUiThread(this::finish);
    }

    public void finishInit() {
        runOnUiThread(() -> startActivity(new Intent().setClassName(this,
                ManifestUtils.getManifestMetaData().getString("gp_game_activity"))));
    }
}
