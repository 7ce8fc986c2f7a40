/*
 * Records many calls by name and answers each listener later on the main looper: init returns -10
 * while initFailures is above zero, counting it down, so 2 gives -10, -10, then 0; login with
 * loginCode 0 signs in one fixed account with a fresh token; pay returns payCode. initApplication
 * clears calls, codes and sign-in, and sets payCode to -31.
 */
package com.baidu.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.baidu.platformsdk.PayOrderInfo;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for Baidu's game SDK (sign-in, billing, float window, exit dialog), which can't be had here. It answers
 * on the main looper: init succeeds after initFailures failures; login signs in one account with a new token; pay
 * answers unpaid (-31) unless a test sets payCode. It keeps what it is given; initApplication starts it afresh.
 */
public class BDGameSDK {
    public static final List<String> calls = new CopyOnWriteArrayList<>();
    public static int initFailures, loginCode, payCode;
    public static BDGameSDKSetting setting;
    public static PayOrderInfo order;
    public static String notifyUrl;
    public static IResponse<Void> changeAccountListener, sessionInvalidListener;
    private static final String ACCOUNT = UUID.randomUUID().toString();
    private static String uid, token;

    public static void initApplication(Application application) {
        calls.clear();
        initFailures = loginCode = 0;
        payCode = -31;
        uid = token = null;
        calls.add("initApplication");
    }

    public static void init(Activity activity, BDGameSDKSetting bdGameSDKSetting, IResponse<Void> listener) {
        calls.add("init");
        setting = bdGameSDKSetting;
        answer(listener, initFailures-- > 0 ? -10 : 0, null);
    }

    public static void login(IResponse<Void> listener) {
        calls.add("login");
        if (loginCode == 0) {
            uid = ACCOUNT;
            token = UUID.randomUUID().toString();
        }
        answer(listener, loginCode, null);
    }

    public static void pay(PayOrderInfo payOrderInfo, String notifyUrl, IResponse<PayOrderInfo> listener) {
        order = payOrderInfo;
        BDGameSDK.notifyUrl = notifyUrl;
        answer(listener, payCode, payOrderInfo);
    }

    private static <T> void answer(final IResponse<T> listener, final int code, final T extraData) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onResponse(code, "", extraData));
    }

    public static String getLoginUid() {
        return uid;
    }

    public static String getLoginAccessToken() {
        return token;
    }

    public static void logout() {
        calls.add("logout");
        uid = token = null;
    }

    public static void setSuspendWindowChangeAccountListener(IResponse<Void> listener) {
        changeAccountListener = listener;
    }

    public static void setSessionInvalidListener(IResponse<Void> listener) {
        sessionInvalidListener = listener;
    }

    public static void gameExit(Activity activity, final OnGameExitListener listener) {
        new AlertDialog.Builder(activity).setMessage("Exit the game?")
                .setPositiveButton("Exit", (dialog, which) -> listener.onGameExit())
                .setNegativeButton("Stay", null).show();
    }

    public static void getAnnouncementInfo(Activity activity) {
    }

    public static void showFloatView(Activity activity) {
        calls.add("showFloatView");
    }

    public static void closeFloatView(Activity activity) {
        calls.add("closeFloatView");
    }

    public static void onResume(Activity activity) {
        calls.add("onResume");
    }

    public static void onPause(Activity activity) {
        calls.add("onPause");
    }
}
