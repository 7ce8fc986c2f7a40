/*
 * Splash screen that initialises the Baidu game SDK and checks for an app update in parallel, then
 * closes once both are settled. mIsInitOk is set by the BDGameSDK.init callback, and mIsUpdateOk
 * by the update-check listener or when the update dialog is dismissed. A background thread polls
 * the two flags and then calls finishSplash followed by finishInit. The manifest meta-data also
 * fills the shared Config CP app id and key.
 */
package com.veltevio.sdk.baidu;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.veltevio.sdk.bridge.ActivityLifeCycleHelper;
import com.veltevio.sdk.config.Config;
import com.veltevio.sdk.https.GPServerRequest;
import com.veltevio.sdk.https.base.IProtoRequestListener;
import com.veltevio.sdk.main.FloatViewSubject;
import com.veltevio.sdk.util.ApplicationUtils;
import com.veltevio.sdk.util.LogTool;
import com.veltevio.sdk.util.ManifestUtils;
import com.veltevio.sdk.view.SplashActivity;
import com.veltevio.sdk.view.UpdateDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class BaiduSplashActivity extends SplashActivity {
	private boolean mIsUpdateOk = false;
	private boolean mIsInitOk = false;
	private long sleepTime = 1000;

	private int appId;
	private String appKey;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Cleared before super.onCreate so the base SplashActivity already sees the new value
		// during its own setup.
		GP_SPLASH_ON = false;
		super.onCreate(savedInstanceState);

		//初始化SDK
		//此初始化接口必须在主Activity的onCreate方法中调用
		LinearLayout rootView = new LinearLayout(mContext);
		rootView.setLayoutParams(new ViewGroup.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		FloatViewSubject.getInstance().init(getApplication());
		ActivityLifeCycleHelper.startSupervision();
		rootView.setBackgroundDrawable(null);
		setContentView(rootView);

		Bundle metaData = ManifestUtils.getManifestMetaData();

		final int gp_pid = metaData.getInt("gp_pid");

		// gp_cp_appid is read as an int and stored as text: for example, 12345 becomes "12345".
		Config.CP_APP_ID = String.valueOf(metaData.getInt("gp_cp_appid"));
		Config.CP_APP_KEY = metaData.getString("gp_cp_appkey");

		appId = metaData.getInt("app_id");
		appKey = metaData.getString("app_key");

		String version = ApplicationUtils.getAppVersionName(this);

		BDGameSDKSetting sdkSetting = new BDGameSDKSetting();
		sdkSetting.setAppID(appId);
		sdkSetting.setAppKey(appKey);
		sdkSetting.setDomain(BDGameSDKSetting.Domain.RELEASE);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		//判断横竖屏

		if(displayMetrics.widthPixels >= displayMetrics.heightPixels){
			sdkSetting.setOrientation(BDGameSDKSetting.Orientation.LANDSCAPE);
		}else {
			sdkSetting.setOrientation(BDGameSDKSetting.Orientation.PORTRAIT);
		}

		BDGameSDK.init(this, sdkSetting, new IResponse<Void>() {

			@Override
			public void onResponse(int resultCode, String resultDesc, Void extraData) {

				switch (resultCode) {
					case 0:
						//初始化成功
						mIsInitOk = true;
						break;

					// A failed init is retried at once with the same settings and this same
					// listener, so retries repeat until Baidu returns 0, and mIsInitOk stays false
					// meanwhile.
					default:
						mIsInitOk = false;
						//需要立即重新初始化
						BDGameSDK.init(BaiduSplashActivity.this, sdkSetting, this);
						break;
				}
			}
		});


		GPServerRequest.checkUpdateRequest(this, Config.CP_APP_ID, "" + gp_pid,
				version, new IProtoRequestListener() {

					@Override
					public void onSuccess(int cmd, Object obj) {
						LogTool.i("IBridgeApi", "checkUpdateRequest，onSuccess result: \n" + obj.toString());
						try {
							JSONObject resultJson = new JSONObject(obj.toString());
							JSONObject result = resultJson.getJSONObject("function_res");
							if (result.has("result")) {
								int resultInt = result.getInt("result");
								LogTool.e("IBridgeApi", "GP_UPDATE,result:" + resultInt);
								// Only result 200 with an update_res payload opens the update
								// dialog. Every other outcome, including parse errors and the
								// network failures below, marks the update step done so the splash
								// does not wait on it.
								if (resultInt == 200 && result.has("update_res")) {
									update(BaiduSplashActivity.this, result.getString("update_res"));
								} else {
									mIsUpdateOk = true;
								}
							} else {
								mIsUpdateOk = true;
							}
						} catch (Exception e) {
							mIsUpdateOk = true;
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int cmd, Object obj) {
						LogTool.i("IBridgeApi", "checkUpdateRequest，onFailure result:" + cmd);
						mIsUpdateOk = true;
					}

					@Override
					public void onNetException() {
						mIsUpdateOk = true;
					}
				});

		// Waits at least sleepTime (one second), then checks both flags once per second. The
		// splash stays up until Baidu init has succeeded and the update step is done.
		new Thread() {
			@Override
			public void run() {
				super.run();

				try {
					sleep(sleepTime);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				// 等待更新检查和SDK初始化都完成
				while (!mIsUpdateOk || !mIsInitOk) {
					try {
						sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				finishSplash();
				finishInit();
			}
		}.start();
	}

	private void update(Context context, String dataString)
			throws JSONException {
		// A missing field makes getInt or getString throw; the checkUpdateRequest listener catches
		// this and treats the update step as done.
		JSONObject data = new JSONObject(dataString);
		final int controlCode = data.getInt("control");
		final String newVersion = data.getString("new_version");
		final String updateUrl = data.getString("update_url");
		final String description = data.getString("description");

		LogTool.i("IBridgeApi", "update --> code:" + controlCode + "\n newVersion:" + newVersion
				+ "\n updateUrl:" + updateUrl + "\n description:" + description);

		// The dialog is built on the main thread while this method may run from the network
		// callback, so its creation is posted to the main looper.
		Handler handler = new Handler(context.getMainLooper());
		handler.post(new Runnable() {
			public void run() {
				UpdateDialog updateDialog = new UpdateDialog(ActivityLifeCycleHelper.getCurrentActivity(), controlCode, updateUrl,
						description);

				// mIsUpdateOk is set only when the dialog is dismissed, so the splash keeps
				// waiting while the dialog is shown.
				updateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						mIsUpdateOk = true;
					}
				});
				updateDialog.show();
			}
		});
	}

}
