/*
 * Base for a channel's bridge: subclasses do the channel SDK's init, login, pay and exit, then
 * call put3rdUserInfoInMap_simulateLogin to turn the channel login into a GP login at the GP
 * server. The channel data lives in mDataMap, while mGPUserId, mGPToken and mNotifyUrl come from
 * the server reply, and isLogin follows mGPUserId. Requests go through GPServerRequest, so their
 * listeners, and the observers those listeners call, run on a background thread.
 */
package com.veltevio.sdk.bridge;

import android.app.Activity;
import android.content.Context;

import com.veltevio.sdk.access.GPExitResult;
import com.veltevio.sdk.access.GPPayResult;
import com.veltevio.sdk.access.GPSDKGamePayment;
import com.veltevio.sdk.access.GPSDKPlayerInfo;
import com.veltevio.sdk.access.GPUserResult;
import com.veltevio.sdk.access.IGPExitObsv;
import com.veltevio.sdk.access.IGPPayObsv;
import com.veltevio.sdk.access.IGPSDKInitObsv;
import com.veltevio.sdk.access.IGPUploadPlayerInfoObsv;
import com.veltevio.sdk.access.IGPUserObsv;
import com.veltevio.sdk.config.Config;
import com.veltevio.sdk.https.GPServerRequest;
import com.veltevio.sdk.https.base.IProtoRequestListener;
import com.veltevio.sdk.util.LogTool;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** A channel's bridge: its login data (mDataMap), the GP login that the GP server gives for it. */
public abstract class IBridgeApi {
    /**
     * Sent as the pid of every GP server request, as decimal text.
     */
    public int gp_pid;
    public Map<String, Object> mDataMap = new HashMap<>();
    public String mNotifyUrl;
    public String mGPUserId;
    public String mGPToken;

    public abstract void initSdk(Context context, String appID, String appKey, IGPSDKInitObsv obsv);

    public abstract void login(Context context, IGPUserObsv obsv);

    public abstract void reLogin(Context context, IGPUserObsv obsv);

    public abstract void buy(GPSDKGamePayment payParam, IGPPayObsv obsv);

    public abstract void exit(IGPExitObsv obsv);

    protected abstract GPPayResult toGPPayResult(Object... params);

    /**
     * Last segment of the subclass's package name, e.g. com.veltevio.sdk.baidu gives baidu.
     */
    public String getChannelName() {
        String name = getClass().getPackage().getName();
        return name.substring(name.lastIndexOf('.') + 1);
    }

    /**
     * True from a successful GP login until notifySDKLogoutSuccess; logout alone leaves it true.
     */
    public boolean isLogin() {
        return mGPUserId != null;
    }

    public Activity getActivity() {
        return ActivityLifeCycleHelper.getCurrentActivity();
    }

    /**
     * Overwrites uid, user_name and token in mDataMap and posts the whole map as the login
     * request.
     */
    public void put3rdUserInfoInMap_simulateLogin(String uid, String userName, String token, final IGPUserObsv obsv) {
        mDataMap.put("uid", uid);
        mDataMap.put("user_name", userName);
        mDataMap.put("token", token);
        final GPUserResult result = new GPUserResult();
        // Starts as failure, so every listener path except a fully parsed reply reports code 1.
        result.mErrCode = 1;
        serverRequest(GPServerRequest.CMD_LOGIN, mDataMap, new IProtoRequestListener() {
            public void onSuccess(int cmd, Object obj) {
                try {
                    // function_res must hold user_id, token and notify_url; a missing key throws,
                    // is logged and leaves code 1.
                    onLoginSimulationSuccess(((JSONObject) obj).getJSONObject("function_res"));
                    result.mErrCode = 0;
                } catch (Exception e) {
                    LogTool.e("IBridgeApi", "login simulation failed: " + e);
                }
                // Runs after the try, so a parse failure still reaches the observer.
                obsv.onFinish(result);
            }

            public void onFailure(int cmd, Object obj) {
                obsv.onFinish(result);
            }

            public void onNetException() {
                obsv.onFinish(result);
            }
        });
    }

    protected void onLoginSimulationSuccess(JSONObject resObject) throws Exception {
        mGPUserId = resObject.getString("user_id");
        mGPToken = resObject.getString("token");
        mNotifyUrl = resObject.getString("notify_url");
    }

    /**
     * Clears the channel login data only; the GP user id and token stay until
     * notifySDKLogoutSuccess.
     */
    public void logout() {
        mDataMap.clear();
    }

    public void notifySDKLogoutSuccess() {
        mGPUserId = null;
        mGPToken = null;
    }

    /**
     * Posts the role with the current GP user id and reports 0 on a server success, 1 on any
     * failure or network error.
     */
    public void uploadPlayerInfo(GPSDKPlayerInfo info, final IGPUploadPlayerInfoObsv obsv) {
        Map<String, Object> role = new HashMap<>();
        role.put("user_id", mGPUserId);
        role.put("type", info.mType);
        role.put("level", info.mGameLevel);
        role.put("role_id", info.mPlayerId);
        role.put("role_name", info.mPlayerNickName);
        role.put("server_id", info.mServerId);
        role.put("server_name", info.mServerName);
        serverRequest(GPServerRequest.CMD_PLAYER_INFO, role, new IProtoRequestListener() {
            public void onSuccess(int cmd, Object obj) {
                obsv.onUploadFinish(0);
            }

            public void onFailure(int cmd, Object obj) {
                obsv.onUploadFinish(1);
            }

            public void onNetException() {
                obsv.onUploadFinish(1);
            }
        });
    }

    private void serverRequest(int cmd, Map<String, Object> params, IProtoRequestListener listener) {
        // Sends gp_pid as text, e.g. 7 as "7", with Config.CP_APP_ID as the app id.
        GPServerRequest.request(cmd, Config.CP_APP_ID, "" + gp_pid, new JSONObject(params), listener);
    }

    protected int getPayMoneyInFen(GPSDKGamePayment payParam) {
        // Rounds to the nearest hundredth unit: 9.999f times 100 is about 999.9, which rounds to
        // 1000.
        return Math.round(payParam.mItemPrice * 100);
    }

    protected GPExitResult toGPExitResult(boolean exit) {
        GPExitResult result = new GPExitResult();
        // Maps a yes to 1 and a no to 0.
        result.mResultCode = exit ? 1 : 0;
        return result;
    }

    /**
     * Hooks that ActivityLifeCycleHelper calls; they do nothing unless a subclass overrides them.
     */
    protected void innerOnActivityResumed(Activity activity) {
    }

    protected void innerOnActivityPaused(Activity activity) {
    }

    protected void innerOnActivityDestroy(Activity activity) {
    }
}
