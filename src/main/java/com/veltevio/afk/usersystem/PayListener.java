/*
 * Maps a payment result code to one of three pay actions and sends it, with the code as JSON, to
 * the native game through UserSystemCallback.
 */
package com.veltevio.afk.usersystem;

import android.app.Activity;

import com.veltevio.flplatform.usersystem.UserSystemCallback;
import com.veltevio.flplatform.usersystem.UserSystemConfig.USAction;
import com.veltevio.sdk.access.GPPayResult;
import com.veltevio.sdk.access.IGPPayObsv;

/** Hands a payment's result to the native game: 0 paid, 4 cancelled, any other code failed. */
public class PayListener implements IGPPayObsv {
    private static final PayListener instance = new PayListener();

    public static PayListener getInstance(Activity activity) {
        return instance;
    }

    @Override
    public void onPayFinish(GPPayResult result) {
        USAction action = result.mErrCode == 0 ? USAction.kActionPaySuccess
                : result.mErrCode == 4 ? USAction.kActionPayCancel : USAction.kActionPayFail;
        // The JSON is built by concatenation, so a cancel sends exactly {"code":4}.
        UserSystemCallback.getInstance().nativeCallback(action, "{\"code\":" + result.mErrCode + "}");
    }
}
