/*
 * init records the instance as the process-wide one with its activity, then runs onSetAgentConfig
 * before initSDK, so agent settings exist before the SDK starts. The other hooks do nothing, and
 * hasUserCenter and onExitGame answer false, until a subclass overrides them.
 */
package com.veltevio.flplatform.usersystem;

import android.app.Activity;

/** The user system's actions that the native game calls; a channel's user system overrides them. */
public class UserSystemBase {
    private static UserSystemBase sInstance;
    protected Activity mActivity;

    /**
     * Null before any init; each later init replaces it.
     */
    public static UserSystemBase getInstance() {
        return sInstance;
    }

    public void init(Activity activity) {
        sInstance = this;
        mActivity = activity;
        onSetAgentConfig();
        initSDK();
    }

    public void initSDK() {
    }

    public void onSetAgentConfig() {
    }

    public void onGoLogin() {
    }

    public void onGoLogout() {
    }

    public void onGoSwitchUser() {
    }

    public void openUserCenter() {
    }

    public boolean hasUserCenter() {
        return false;
    }

    public void extraAPI(String jsonStr) {
    }

    public void onGoPurchase(ItemInfo itemInfo) {
    }

    public boolean onExitGame() {
        return false;
    }
}
