/*
 * Adapts the Baidu game SDK (BDGameSDK) to the IBridgeApi interface used by the platform bridge. A
 * lazily created singleton reads gp_pid, app_id and app_key from manifest meta-data. initSdk only
 * marks the bridge ready, and login, buy and reLogin check that mIsInit flag first. Login
 * registers Baidu's account-switch and session listeners, then hands the Baidu uid and token to
 * put3rdUserInfoInMap_simulateLogin. mHasSwitchAccount lets a later reLogin reuse a session that
 * was switched from the float window. The activity lifecycle hooks forward resume and pause to
 * Baidu and close the float view on destroy.
 */
package com.veltevio.sdk.baidu;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.IResponse;
import com.baidu.gamesdk.OnGameExitListener;
import com.baidu.platformsdk.PayOrderInfo;
import com.veltevio.sdk.access.GPPayResult;
import com.veltevio.sdk.access.GPSDKGamePayment;
import com.veltevio.sdk.access.GPSDKInitResult;
import com.veltevio.sdk.access.GPUserResult;
import com.veltevio.sdk.access.IGPExitObsv;
import com.veltevio.sdk.access.IGPPayObsv;
import com.veltevio.sdk.access.IGPSDKInitObsv;
import com.veltevio.sdk.access.IGPUserObsv;
import com.veltevio.sdk.bridge.IBridgeApi;
import com.veltevio.sdk.util.ManifestUtils;

import org.json.JSONObject;

public class BaiduApi extends IBridgeApi {
    private static final String TAG = "BaiduApi";
    private static BaiduApi instance;

    private int appId;
    private String appKey;

    /**
     * Set by initSdk; while it is false, login reports error 1 and buy reports error 100.
     */
    private boolean mIsInit = false;

    /**
     * Set when the user switches account from Baidu's float window, and cleared by the next
     * reLogin.
     */
    private boolean mHasSwitchAccount = false;

    /**
     * Double-checked locking: the synchronized block is entered only while no instance exists yet.
     */
    public static BaiduApi getInstance() {
        if (instance == null) {
            synchronized (BaiduApi.class) {
                if (instance == null) {
                    instance = new BaiduApi();
                }
            }
        }
        return instance;
    }

    private BaiduApi() {
        Bundle metaData = ManifestUtils.getManifestMetaData();
        // Without meta-data the ids keep their defaults, 0 and null.
        if (null != metaData) {
            gp_pid = metaData.getInt("gp_pid");
            appId = metaData.getInt("app_id");
            appKey = metaData.getString("app_key");
        }
    }

    @Override
    public void initSdk(Context context, String appID, String appKey, final IGPSDKInitObsv obsv) {
        // No Baidu call is made to decide this result; the observer always gets error code 0, and
        // BDGameSDK.init itself runs in BaiduSplashActivity.
        final GPSDKInitResult result = new GPSDKInitResult();
        result.mInitErrCode = 0;
        obsv.onInitFinish(result);
        BDGameSDK.getAnnouncementInfo(getActivity());
        mIsInit = true;

    }

    @Override
    public void login(Context context, final IGPUserObsv obsv) {
        final GPUserResult result = new GPUserResult();
        if (mIsInit)
        {
            //切换账号的监听接口
            BDGameSDK.setSuspendWindowChangeAccountListener(new IResponse<Void>() {
                public void onResponse(int resultCode, String resultDesc, Void extraData) {
                        switch (resultCode) {
                        // Code 0 means a new account was chosen in Baidu's UI: the bridge is told
                        // the old user logged out, and the flag makes reLogin adopt the new
                        // session.
                        case 0:
                            mHasSwitchAccount = true;
                            notifySDKLogoutSuccess();
                            break;
                        case -20:
                            break;
                        // Any code other than 0 and -20 clears the cached user data and logs out
                        // of Baidu as well.
                        default:
                            mDataMap.clear();
                            BDGameSDK.logout();
                            notifySDKLogoutSuccess();
                            //账号登出
                            break;
                        }
                    }
            });

            //登录状态监听接口
            BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {
                @Override
                public void onResponse(int resultCode, String resultDesc, Void extraData) {
                    // Only code 0 triggers logout here; other session results are ignored.
                    if (resultCode == 0) {
                        //会话失效时登出
                        logout();
                    }
                }
            });

            //登录接口
            BDGameSDK.login(new IResponse<Void>() {
                public void onResponse(int resultCode, String resultDesc, Void extraData) {
                    switch (resultCode) {
                        case 0:
                            // The Baidu uid is passed for both of the first two arguments,
                            // together with the access token; the observer is passed along rather
                            // than called here.
                            put3rdUserInfoInMap_simulateLogin(BDGameSDK.getLoginUid(),
                                    BDGameSDK.getLoginUid(), BDGameSDK.getLoginAccessToken(), obsv);
                            break;
                        default:
                            //登录失败
                            result.mErrCode = 1;
                            obsv.onFinish(result);
                            break;
                    }
                }
            });
        }
        else
        {
            result.mErrCode = 1;
            obsv.onFinish(result);
        }

    }

    @Override
    protected void onLoginSimulationSuccess(JSONObject resObject) throws Exception {
        super.onLoginSimulationSuccess(resObject);
        //登录模拟成功
        //调用showFloatView方法，游戏Activity会显示悬浮按钮作为游戏内的快捷入口
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BDGameSDK.showFloatView(getActivity());
            }
        });
    }

    @Override
    public void reLogin(Context context, final IGPUserObsv obsv) {
        // After a float-window switch Baidu already holds the new session, so its uid and token
        // are used without a fresh login; otherwise a full logout and login run.
        if (mHasSwitchAccount) {
            mHasSwitchAccount = false;
            put3rdUserInfoInMap_simulateLogin(BDGameSDK.getLoginUid(), BDGameSDK.getLoginUid(), BDGameSDK.getLoginAccessToken(), obsv);
        } else {
            logout();
            login(context, obsv);
        }
    }

    @Override
    public void logout() {
        super.logout();
        BDGameSDK.logout();

        notifySDKLogoutSuccess();
    }

    @Override
    public void buy(GPSDKGamePayment payParam, final IGPPayObsv obsv) {
        final GPPayResult result = new GPPayResult();
        if (mIsInit) {
            PayOrderInfo payOrderInfo = new PayOrderInfo();

            // 设置唯一订单号。 必填
            payOrderInfo.setCooperatorOrderSerial(payParam.mSerialNumber);

            // 设置商品名称。 必填
            payOrderInfo.setProductName(payParam.mItemName);

            // 设置支付总金额 必填
            payOrderInfo.setTotalPriceCent(getPayMoneyInFen(payParam));

            // 设置兑换比例
            payOrderInfo.setRatio(1);

            // 设置拓展信息，支付成功后获得的支付结果中将包含此字段 必填
            payOrderInfo.setExtInfo(payParam.mReserved);

            // 设置用户userID。 必填
            payOrderInfo.setCpUid(BDGameSDK.getLoginUid());

            BDGameSDK.pay(payOrderInfo, mNotifyUrl, new IResponse<PayOrderInfo>() {
                @Override
                public void onResponse(int resultCode, String resultDesc, PayOrderInfo extraData) {
                    // Baidu codes map to bridge codes as follows: 0 to 0, -30 (cancelled) to 4,
                    // -32 to 6, and -31 or any other code to 1000. The observer gets exactly one
                    // result either way.
                    switch (resultCode) {
                        case 0:
                            // 支付成功
                            result.mErrCode = 0;
                            break;
                        case -31:
                            result.mErrCode = 1000;
                            break;
                        case -30:
                            // 取消支付
                            result.mErrCode = 4;
                            break;
                        case -32:
                            result.mErrCode = 6;
                            break;
                        default:
                            result.mErrCode = 1000;
                            break;
                    }

                    obsv.onPayFinish(result);
                }
            });
        } else {
            result.mErrCode = 100;
            obsv.onPayFinish(result);
        }

    }

    @Override
    protected GPPayResult toGPPayResult(Object... params) {
        return null;
    }

    @Override
    public void exit(final IGPExitObsv obsv) {
        // The observer is only called if the user confirms exit in Baidu's dialog; otherwise no
        // result reaches it.
        BDGameSDK.gameExit(getActivity(), new OnGameExitListener() {
            @Override
            public void onGameExit() {
                // 确认退出，执行游戏退出动作
                obsv.onExitFinish(toGPExitResult(true));
            }
        });
    }

    @Override
    protected void innerOnActivityResumed(Activity activity) {
        super.innerOnActivityResumed(activity);
        BDGameSDK.onResume(activity);
    }

    @Override
    protected void innerOnActivityPaused(Activity activity) {
        super.innerOnActivityPaused(activity);
        BDGameSDK.onPause(activity);
    }

    @Override
    protected void innerOnActivityDestroy(Activity activity) {
        super.innerOnActivityDestroy(activity);
        // Removes the float view that onLoginSimulationSuccess shows after login.
        BDGameSDK.closeFloatView(activity);
    }
}
