/*
 * Supplies the lifecycle hooks that GioneeChannel registers with MultiSDK. On create, it loads the
 * channel configuration, asks for permissions through SdkMng, and starts the floating window with
 * the configured "apikey" anchored at the top right. On destroy, it kills the app's own process.
 * Every other hook is empty.
 */
package com.dralevex.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Process;

import com.obtatec.gamesdk.floatwindow.GamePlatform;
import com.obtatec.gsp.GnEFloatingBoxPositionModel;
import com.dralevex.sdk.interfaces.IActivityListener;
import com.dralevex.sdk.utils.ChannelConfigInfo;
import com.dralevex.sdk.utils.SDKUtils;
import com.lcstudio.comm.support.SdkMng;

/**
 * 事件回调适配器
 */
public class ActivityCallbackAdapter implements IActivityListener {
	/**
	 * Channel settings loaded in onCreate, where they are only used to read the API key.
	 */
	private ChannelConfigInfo configInfo;
	@Override
	public void onCreate(Activity activity) {
		SdkMng sdkMng = new SdkMng();
		configInfo = SDKUtils.getChannelConfigInfo(activity);

		// Asks for any missing dangerous permission; the float window needs none of them, so it is
		// initialised either way.
		sdkMng.needRequestPermission(activity);
		GamePlatform.init(activity,configInfo.getString("apikey"), GnEFloatingBoxPositionModel.RIGHT_TOP);
	}

	@Override
	public void onStart(Activity activity) {

	}

	@Override
	public void onRestart(Activity activity) {

	}

	@Override
	public void onPause(Activity activity) {

	}

	@Override
	public void onStop(Activity activity) {

	}

	@Override
	public void onDestroy(Activity activity) {
		// Ends the whole process rather than just the activity, so nothing of the app keeps
		// running once the hosting activity is destroyed.
		Process.killProcess(Process.myPid());
	}

	@Override
	public void onNewIntent(Intent intent) {

	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

	}

	@Override
	public void onBackPressed(Activity activity) {

	}

	@Override
	public void onResume(Activity activity) {

	}


}
