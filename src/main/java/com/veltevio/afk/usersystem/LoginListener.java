/*
 * Receives the SDK's init result and each login result, and turns a login result into a
 * user-system action for the native game. A successful login reads the GP user id and token from
 * the bridge that GPApiFactory returns, so the bridge must hold them before onFinish is called.
 */
package com.veltevio.afk.usersystem;

import android.app.Activity;

import com.veltevio.flplatform.usersystem.UserSystemCallback;
import com.veltevio.flplatform.usersystem.UserSystemConfig.USAction;
import com.veltevio.flplatform.util.LogUtil;
import com.veltevio.sdk.access.GPApiFactory;
import com.veltevio.sdk.access.GPSDKInitResult;
import com.veltevio.sdk.access.GPUserResult;
import com.veltevio.sdk.access.IGPSDKInitObsv;
import com.veltevio.sdk.access.IGPUserObsv;
import com.veltevio.sdk.bridge.IBridgeApi;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginListener implements IGPSDKInitObsv, IGPUserObsv {
    private static final LoginListener instance = new LoginListener();

    public static LoginListener getInstance(Activity activity) {
        return instance;
    }

    @Override
    public void onInitFinish(GPSDKInitResult result) {
        LogUtil.log("initSDK result: " + result.mInitErrCode);
        // Any non-zero code is only logged, leaving UserSystem.isInit as it was.
        if (result.mInitErrCode == 0) {
            UserSystem.isInit = true;
        }
    }

    @Override
    public void onFinish(GPUserResult result) {
        IBridgeApi api = GPApiFactory.getGPApi();
        boolean success = result.mErrCode == 0;
        try {
            // A failure carries only the code, e.g. {"code":1} when the GP server login did not
            // succeed.
            JSONObject json = success ? new JSONObject().put("userId", api.mGPUserId).put("token", api.mGPToken)
                    : new JSONObject().put("code", result.mErrCode);
            UserSystemCallback.getInstance().nativeCallback(success ? USAction.kActionLoginSuccess
                    : USAction.kActionLoginFail, json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
