/*
 * Bridges the game's user-system calls to the platform SDK reached through
 * GPApiFactory.getGPApi(): login, logout, account switch, role reporting, purchase and exit. Each
 * onGo method forwards its call to the SDK together with a listener singleton built from
 * mActivity. Logout and switch also report back to native code through UserSystemCallback with a
 * JSON payload of type 0. Login is only attempted when the static isInit flag is true; otherwise
 * initSDK is called again instead. onSetAgentConfig fills the shared Config agent codes, taking
 * the sub code from the SDK's channel name.
 */
package com.veltevio.afk.usersystem;

import com.veltevio.flplatform.jnihelper.Config;
import com.veltevio.flplatform.jnihelper.FlamingoUtilHelper;
import com.veltevio.flplatform.usersystem.ItemInfo;
import com.veltevio.flplatform.usersystem.UserSystemBase;
import com.veltevio.flplatform.usersystem.UserSystemCallback;
import com.veltevio.flplatform.usersystem.UserSystemConfig;
import com.veltevio.flplatform.util.LogUtil;
import com.veltevio.flplatform.util.ToastGlobeUtil;
import com.veltevio.sdk.access.GPApiFactory;
import com.veltevio.sdk.access.GPExitResult;
import com.veltevio.sdk.access.GPSDKGamePayment;
import com.veltevio.sdk.access.GPSDKPlayerInfo;
import com.veltevio.sdk.access.IGPExitObsv;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSystem extends UserSystemBase {
    public static boolean isInit = false;
    //必选，在SDK启动时调用，请尽早调用
    @Override
    public void initSDK() {
        //初始化函数，在sdk没有初始化成功之前请勿调用登录等函数，否则登录为失败
        GPApiFactory.getGPApi().initSdk(mActivity, "YOUR_APP_ID", "YOUR_APP_KEY", LoginListener.getInstance(mActivity) );//必选，在SDK启动时调用

    }
    @Override
    public void onSetAgentConfig() {
        Config.AGENT_CODE = "guopan2";
        Config.SUB_AGENT_CODE = GPApiFactory.getGPApi().getChannelName();//渠道自定义名称，字符串，请保持唯一
        LogUtil.log("xxzs onSetAgentConfig SUB_AGENT_CODE:" + Config.SUB_AGENT_CODE);
    }

    @Override
    public void onGoLogin() {
        super.onGoLogin();
        // When isInit is false no login request is sent here; the call only retries
        // initialisation.
        if(isInit){
            GPApiFactory.getGPApi().login(mActivity, LoginListener.getInstance(mActivity));
        }else{
            LogUtil.log("xxzs initSDK Fail！");
            initSDK();
        }
    }

    @Override
    public void onGoLogout() {
        // The SDK is asked to log out only when it reports a logged-in state, but the native
        // callback and super.onGoLogout run either way.
        if(GPApiFactory.getGPApi().isLogin()){
            GPApiFactory.getGPApi().logout();
        }
        JSONObject json = new JSONObject();
        try{
            json.put("type",0);
            UserSystemCallback.getInstance().nativeCallback( UserSystemConfig.USAction.kActionLogout, json.toString());
        }catch ( JSONException e) {
            e.printStackTrace();
        }
        super.onGoLogout();
    }

    @Override
    public void onGoSwitchUser() {
        // Same logout-then-notify sequence as onGoLogout, but the native side receives
        // kActionSwitchUser, and a fresh login is started with onGoLogin instead of calling
        // super.onGoLogout.
        if(GPApiFactory.getGPApi().isLogin()){
            GPApiFactory.getGPApi().logout();
        }
        JSONObject json = new JSONObject();
        try{
            json.put("type",0);
            UserSystemCallback.getInstance().nativeCallback( UserSystemConfig.USAction.kActionSwitchUser, json.toString());
        }catch ( JSONException e) {
            e.printStackTrace();
        }
        onGoLogin();
        ToastGlobeUtil.toastString("切换帐号成功");
    }

    @Override
    public void openUserCenter() {
        //未做
    }

    /**
     * 需要快速写入，必须同步返回
     * 是否支持用户中心回调
     * @return true：支持。false：不支持。
     */
    @Override
    public boolean hasUserCenter() {
        return super.hasUserCenter();
    }

    /**
     *  游戏统计回调
     * @param jsonStr 角色信息的JSON字符串
     */
    @Override
    public void extraAPI(String jsonStr) {
        super.extraAPI(jsonStr);

        try{
            // getInt and getString throw JSONException when a key such as extraType or serverName
            // is missing; the catch below then skips the upload entirely.
            JSONObject jsonObject = new JSONObject(jsonStr);
            GPSDKPlayerInfo gpsdkPlayerInfo = new GPSDKPlayerInfo();
            gpsdkPlayerInfo.mType = jsonObject.getInt("extraType");
            gpsdkPlayerInfo.mGameLevel = jsonObject.getString("roleLevel");
            gpsdkPlayerInfo.mPlayerId = jsonObject.getString("roleID");
            gpsdkPlayerInfo.mPlayerNickName = jsonObject.getString("roleName");
            gpsdkPlayerInfo.mServerId = jsonObject.getString("serverId");
            gpsdkPlayerInfo.mServerName = jsonObject.getString("serverName");
            LogUtil.log("上报的信息为:" + gpsdkPlayerInfo.mGameLevel + ";" +
                gpsdkPlayerInfo.mPlayerId + ";" + gpsdkPlayerInfo.mPlayerNickName + ";" +
                gpsdkPlayerInfo.mServerId + ";" + gpsdkPlayerInfo.mServerName);
            GPApiFactory.getGPApi().uploadPlayerInfo(gpsdkPlayerInfo, UploadListener.getInstance(mActivity) );
        }catch(JSONException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onGoPurchase(ItemInfo itemInfo) {
        GPSDKGamePayment payParam = new GPSDKGamePayment();
        payParam.mItemName = itemInfo.itemName;
        payParam.mPaymentDes = itemInfo.itemName;
        // The US symbols force a dot separator, so Float.parseFloat can read the text back
        // whatever the device locale. The pattern rounds to two decimals: for example, 6.999 gives
        // "7.00" and then 7.0f.
        DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        payParam.mItemPrice = Float.parseFloat(df.format(itemInfo.itemPrice)); //必输
        payParam.mItemOrigPrice = Float.parseFloat(df.format(itemInfo.itemOriginPrice)); //必输
        payParam.mItemId = itemInfo.itemId; //必输
        payParam.mItemCount = itemInfo.count; //必输
        payParam.mSerialNumber = itemInfo.orderId;// 必输
        // Joins user, role and server with underscores: for example, user 1001, role r7 and server
        // s3 give "1001_r7_s3", which the SDK carries through payment for delivery.
        String reserved = itemInfo.userId  + "_" + itemInfo.roleID + "_"+ itemInfo.serverId;
        payParam.mReserved = reserved;// 必选，留待发货用参数
        payParam.mPlayerId = itemInfo.roleID;//必输
        payParam.mPlayerNickName = itemInfo.roleName;//必输
        payParam.mServerId = itemInfo.serverId;//必输
        payParam.mServerName = itemInfo.serverName;//必输
        payParam.mCurrentActivity = mActivity; //必输
        LogUtil.log("payParam.mItemPrice: "+payParam.mItemPrice);
        LogUtil.log("payParam.mReserved: "+reserved);
        LogUtil.log("payParam.mItemId "+payParam.mItemId);
        LogUtil.log("payParam.mSerialNumber itemInfo.orderId "+payParam.mSerialNumber);
        LogUtil.log("payParam.mPlayerNickName "+payParam.mPlayerNickName);
        LogUtil.log("payParam.mServerId "+payParam.mServerId);
        LogUtil.log("payParam.mServerName "+payParam.mServerName);
        LogUtil.log("payParam.mPlayerId "+payParam.mPlayerId);
        GPApiFactory.getGPApi().buy(payParam, PayListener.getInstance(mActivity));
    }

    @Override
    public boolean onExitGame() {
        LogUtil.logE("----------  onExitGame");
        // Exit is asynchronous: this method returns at once and the game is only ended later,
        // inside the callback.
        GPApiFactory.getGPApi().exit(new IGPExitObsv() {
            @Override
            public void onExitFinish(GPExitResult gpExitResult) {
                switch (gpExitResult.mResultCode) {
                    // Only result code 1 ends the game through JNI; any other code leaves it
                    // running.
                    case 1:
                        // 此分支中结束游戏
                        FlamingoUtilHelper.JNI_exitGame();
                        break;

                    default:
                        break;
                }
            }
        });
        return true;
    }

}
