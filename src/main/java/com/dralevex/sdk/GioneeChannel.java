/*
 * Implements the channel interface by forwarding most calls to the shared SDKAdpater instance, so
 * all channel state lives there. Constructing it registers a new ActivityCallbackAdapter as
 * MultiSDK's lifecycle listener, which is what starts the floating window on create. Float-window
 * destruction and account switching do nothing here, and role reporting forwards to a method that
 * is empty.
 */
package com.dralevex.sdk;

import android.app.Activity;

import com.dralevex.sdk.beans.OrderInfo;
import com.dralevex.sdk.beans.RoleInfo;
import com.dralevex.sdk.interfaces.IChannel;
import com.dralevex.sdk.interfaces.IFcmCallback;

public class GioneeChannel implements IChannel {

	public GioneeChannel(Activity activity) {
		// Each channel object builds its own adapter, whose configuration stays unloaded until
		// onCreate reaches it.
		ActivityCallbackAdapter activityCallback = new ActivityCallbackAdapter();
		MultiSDK.getInstance().setActivityListener(activityCallback);
	}

	@Override
	public void init(Activity act) {
		// Init has to run before pay, because SDKAdpater.init loads the configuration that pay
		// later reads its private key from.
		SDKAdpater.getInstance().init(act);
	}

	@Override
	public void login(Activity act) {
		SDKAdpater.getInstance().login(act);
	}

	@Override
	public void pay(OrderInfo orderInfo, Activity act) {
		SDKAdpater.getInstance().pay(orderInfo, act);
	}

	@Override
	public void setRoleInfo(RoleInfo roleType, int code, Activity act) {
		SDKAdpater.getInstance().setRoleInfo(roleType, code, act);
	}

	@Override
	public void logout(Activity act) {
		SDKAdpater.getInstance().logout(act);
	}

	@Override
	public void destoryFloatWindow(Activity act) {

	}

	@Override
	public void showFloatWindow(Activity act) {
		SDKAdpater.getInstance().showFloatWindow(act);
	}

	@Override
	public void hideFloatWindow(Activity act) {
		SDKAdpater.getInstance().hideFloatWindow(act);
	}

	@Override
	public void exit(Activity act) {
		SDKAdpater.getInstance().exit(act);
	}
	@Override
	public void fcm(IFcmCallback callback, Activity activity) {
		SDKAdpater.getInstance().fcm(callback, activity);
	}

	@Override
	public void extendFunction(Activity act, int code, Object arg2, Object arg3) {
		SDKAdpater.getInstance().extendFunction(act, code, arg2, act);
	}

	@Override
	public void switchAccount(Activity act) {

	}
}
