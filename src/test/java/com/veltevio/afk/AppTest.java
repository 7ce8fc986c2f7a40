/*
 * Robolectric tests that launch the app from its launcher intent through the splash into the game
 * activity, then drive UserSystemBase. They read results from three places: the messages
 * ShadowUserSystemCallback records, the calls BDGameSDK records, and a GPServer when a test starts
 * one. Results from background request threads arrive later, so tests poll with await while idling
 * the main looper.
 */
package com.veltevio.afk;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.platformsdk.PayOrderInfo;
import com.veltevio.afk.usersystem.LoginListener;
import com.veltevio.afk.usersystem.UserSystem;
import com.veltevio.flplatform.jnihelper.Config;
import com.veltevio.flplatform.usersystem.ItemInfo;
import com.veltevio.flplatform.usersystem.UserSystemBase;
import com.veltevio.sdk.access.GPApiFactory;
import com.veltevio.sdk.baidu.BaiduApi;
import com.veltevio.sdk.bridge.IBridgeApi;
import com.veltevio.sdk.util.ApplicationUtils;

import gpserver.GPServer;
import nativegame.ShadowUserSystemCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.Supplier;

/** Each test is a new process of the app, started as Android does, from its launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Prefix of a successful login message; each test appends the token read from the bridge.
     */
    private static final String LOGIN_SUCCESS = "kActionLoginSuccess {\"userId\":\"GP1\",\"token\":\"";
    /**
     * Each entry is an action name plus its JSON, or JNI_exitGame, as ShadowUserSystemCallback
     * records them.
     */
    private final List<String> received = ShadowUserSystemCallback.received;
    /**
     * Null in tests that run without a GP server, where requests to it fail.
     */
    private GPServer server;
    private Activity splash;
    private ActivityController<? extends Activity> game;

    @Before
    public void newProcess() throws Exception {
        // Clears BaiduApi's static instance by reflection, so each test gets a new bridge with no
        // login left from an earlier test.
        Field instance = BaiduApi.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // isInit and the received list are static and would otherwise carry results from one test
        // into the next.
        UserSystem.isInit = false;
        received.clear();
    }

    @After
    public void stopServer() {
        // Only tests that built a GPServer stop one.
        if (server != null) {
            server.stop();
        }
    }

    private void startSplash() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Resolves the launcher intent as Android would and starts that activity, the splash.
        splash = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).get();
    }

    private UserSystemBase launch() throws Exception {
        startSplash();
        // The game is whatever activity the splash starts next, found by polling.
        game = start(nextStarted());
        return UserSystemBase.getInstance();
    }

    private Intent nextStarted() throws Exception {
        return await(() -> shadowOf(splash).getNextStartedActivity());
    }

    private static ActivityController<? extends Activity> start(Intent intent) throws Exception {
        // setup() runs create, start and resume on the activity named by the intent's component.
        Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(activity, intent).setup();
    }

    /** Runs the main looper until value gives neither null nor false. */
    private static <T> T await(Supplier<T> value) throws Exception {
        // At most 200 rounds of 50 ms, so about 10 seconds before timing out.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T result = value.get();
            // A Boolean supplier counts only when true; any other non-null value is returned at
            // once.
            if (result != null && !Boolean.FALSE.equals(result)) {
                return result;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    private UserSystemBase launchAndLogin() throws Exception {
        // The server reports the app's own version; anOlderVersionWaitsForTheUpdateDialog shows
        // that a newer one holds the splash at an update dialog.
        server = new GPServer(ApplicationUtils.getAppVersionName(RuntimeEnvironment.getApplication()));
        UserSystemBase userSystem = launch();
        userSystem.onGoLogin();
        // Waits for one more message than before: the login result.
        awaitReceived(received.size() + 1);
        return userSystem;
    }

    private void awaitReceived(int count) throws Exception {
        await(() -> received.size() >= count);
        // Waiting for at least count and then asserting exactly count makes an extra message fail
        // the test.
        assertEquals(count, received.size());
    }

    private static int calls(String call) {
        return Collections.frequency(BDGameSDK.calls, call);
    }

    /** The app's start (see README): the launch with the log on stdout, then a login through the GP server. */
    @Test
    public void start() throws Exception {
        // Sends the Android log to standard output so the launch can be read.
        ShadowLog.stream = System.out;
        launchAndLogin();
    }

    @Test
    public void withNoServerTheSplashInitsBaiduThenStartsTheGame() throws Exception {
        // Two failing init calls before one succeeds, so three init calls are expected.
        BDGameSDK.initFailures = 2;
        UserSystemBase userSystem = launch();
        assertEquals("initApplication", BDGameSDK.calls.get(0));
        assertEquals(3, calls("init"));
        assertEquals(3003, BDGameSDK.setting.appID);
        assertEquals("2002", com.veltevio.sdk.config.Config.CP_APP_ID);
        assertTrue(splash.isFinishing());
        assertEquals(asList("guopan2", "baidu"), asList(Config.AGENT_CODE, Config.SUB_AGENT_CODE));
        assertTrue(UserSystem.isInit);

        UserSystem.isInit = false;
        // With isInit cleared, onGoLogin is expected to init again rather than log in, so no login
        // call happens.
        userSystem.onGoLogin();
        assertTrue(UserSystem.isInit);
        assertEquals(0, calls("login"));
    }

    @Test
    public void anOlderVersionWaitsForTheUpdateDialog() throws Exception {
        // A server version of 2.0 is expected to make the splash show the update dialog.
        server = new GPServer("2.0");
        startSplash();
        AlertDialog dialog = await(() -> (AlertDialog) ShadowDialog.getLatestDialog());
        assertEquals("New version 2.0", shadowOf(dialog).getMessage().toString());
        // After 1.5 seconds with the dialog still open, no activity has started: the splash waits.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(splash).getNextStartedActivity());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("http://localhost:18480/download/2.0", nextStarted().getDataString());
        // Clicking the button opens the download URL first; only then does the game activity
        // start.
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void loginFailsWhenBaiduOrTheGPServerDoes() throws Exception {
        UserSystemBase userSystem = launch();
        // The first login fails at BDGameSDK with -21, and the second passes BDGameSDK but finds
        // no GP server; both reach the game as code 1.
        BDGameSDK.loginCode = -21;
        userSystem.onGoLogin();
        BDGameSDK.loginCode = 0;
        userSystem.onGoLogin();
        awaitReceived(2);
        assertEquals(Collections.nCopies(2, "kActionLoginFail {\"code\":1}"), received);
        assertFalse(GPApiFactory.getGPApi().isLogin());
    }

    @Test
    public void loginSwitchUserAndLogoutThroughTheGPServer() throws Exception {
        UserSystemBase userSystem = launchAndLogin();
        IBridgeApi api = GPApiFactory.getGPApi();
        // The login message carries user id GP1 and the token the bridge holds.
        assertEquals(LOGIN_SUCCESS + api.mGPToken + "\"}", received.get(0));
        assertTrue(api.isLogin());
        await(() -> BDGameSDK.calls.contains("showFloatView"));

        // Switching user logs out at once and sends kActionSwitchUser; then a new login succeeds
        // and a toast is shown.
        userSystem.onGoSwitchUser();
        assertFalse(api.isLogin());
        assertEquals("kActionSwitchUser {\"type\":0}", received.get(1));
        awaitReceived(3);
        assertEquals(LOGIN_SUCCESS + api.mGPToken + "\"}", received.get(2));
        assertEquals("切换帐号成功", ShadowToast.getTextOfLatestToast());

        userSystem.onGoLogout();
        assertFalse(api.isLogin());
        assertEquals("kActionLogout {\"type\":0}", received.get(3));
    }

    @Test
    public void floatWindowEventsAndReLogin() throws Exception {
        UserSystemBase userSystem = launchAndLogin();
        IBridgeApi api = GPApiFactory.getGPApi();
        // Code -20 from the account-change listener keeps the login, while code 0 ends it.
        BDGameSDK.changeAccountListener.onResponse(-20, "", null);
        assertTrue(api.isLogin());
        BDGameSDK.changeAccountListener.onResponse(0, "", null);
        assertFalse(api.isLogin());

        // reLogin while logged out only logs in; the next reLogin while logged in first logs out,
        // giving two login calls and one logout call.
        api.reLogin(game.get(), LoginListener.getInstance(game.get()));
        awaitReceived(2);
        assertTrue(api.isLogin());
        assertEquals(1, calls("login"));
        api.reLogin(game.get(), LoginListener.getInstance(game.get()));
        assertFalse(api.isLogin());
        awaitReceived(3);
        assertEquals(asList(2, 1), asList(calls("login"), calls("logout")));

        // Code -1 clears the channel data and logs out again; after a new login, a session-invalid
        // 0 does the same.
        BDGameSDK.changeAccountListener.onResponse(-1, "", null);
        assertTrue(api.mDataMap.isEmpty());
        assertFalse(api.isLogin());
        assertEquals(2, calls("logout"));
        userSystem.onGoLogin();
        awaitReceived(4);
        BDGameSDK.sessionInvalidListener.onResponse(0, "", null);
        assertTrue(api.mDataMap.isEmpty());
        assertFalse(api.isLogin());
    }

    @Test
    public void purchase() throws Exception {
        // A default locale with a decimal comma; the price and JSON checks must hold under it.
        Locale.setDefault(Locale.GERMANY);
        ItemInfo item = new ItemInfo();
        item.orderId = "order1";
        item.itemName = "Gems";
        item.itemPrice = 9.999f;
        // Before any launch, a purchase fails with code 100.
        new UserSystem().onGoPurchase(item);
        assertEquals("kActionPayFail {\"code\":100}", received.get(0));

        UserSystemBase userSystem = launchAndLogin();
        // Three purchases: BDGameSDK.payCode's starting value gives code 1000, 0 pays, and -30
        // cancels as code 4.
        userSystem.onGoPurchase(item);
        BDGameSDK.payCode = 0;
        userSystem.onGoPurchase(item);
        BDGameSDK.payCode = -30;
        userSystem.onGoPurchase(item);
        awaitReceived(5);
        assertEquals(asList("kActionPayFail {\"code\":1000}", "kActionPaySuccess {\"code\":0}",
                "kActionPayCancel {\"code\":4}"), received.subList(2, 5));
        PayOrderInfo order = BDGameSDK.order;
        // 9.999 is expected as 1000 cents, the same result that getPayMoneyInFen's rounding gives.
        assertEquals(asList("order1", "Gems", 1000L, BDGameSDK.getLoginUid()),
                asList(order.cooperatorOrderSerial, order.productName, order.totalPriceCent, order.cpUid));
        assertEquals("http://localhost:18480/pay_notify", BDGameSDK.notifyUrl);
    }

    @Test
    public void playerInfoReachesTheGPServerOnlyWhenWhole() throws Exception {
        UserSystemBase userSystem = launchAndLogin();
        // Lacks roleName and the server fields, so it is expected not to reach the server.
        userSystem.extraAPI("{\"extraType\":1,\"roleLevel\":\"3\",\"roleID\":\"r0\"}");
        userSystem.extraAPI("{\"extraType\":1,\"roleLevel\":\"3\",\"roleID\":\"r1\",\"roleName\":\"Hero\","
                + "\"serverId\":\"s1\",\"serverName\":\"One\"}");
        // Waiting for the upload log line with result 0 puts the checks after the upload has
        // finished.
        await(() -> ShadowLog.getLogsForTag("flplatform").stream()
                .anyMatch(log -> log.msg.equals("uploadPlayerInfo result: 0")));
        assertEquals(Collections.singleton("r1"), server.roles.keySet());
        assertEquals("Hero", server.roles.get("r1").getString("role_name"));
    }

    @Test
    public void exitEndsTheGameOnlyWhenConfirmed() throws Exception {
        UserSystemBase userSystem = launch();
        // onExitGame answers true and shows a dialog; the negative button is expected to keep the
        // game running.
        assertTrue(userSystem.onExitGame());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        userSystem.onExitGame();
        // Confirming records JNI_exitGame as the only message.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitReceived(1);
        assertEquals("JNI_exitGame", received.get(0));
    }

    @Test
    public void lifecycleReachesBaidu() throws Exception {
        launch();
        // The launch's calls are cleared so that only the lifecycle below is counted.
        BDGameSDK.calls.clear();
        game.pause().resume().pause().stop().destroy();
        // Stop forwards nothing, and destroy is expected to close the float view.
        assertEquals(asList("onPause", "onResume", "onPause", "closeFloatView"), BDGameSDK.calls);
    }
}
