/*
 * The operations the game calls on a channel, each given an activity. Every method returns void,
 * so results must come back by other routes, such as the callback that fcm takes.
 */
package com.dralevex.sdk.interfaces;

import android.app.Activity;

import com.dralevex.sdk.beans.OrderInfo;
import com.dralevex.sdk.beans.RoleInfo;

/**
 * What the game calls on a channel.
 */
public interface IChannel {
	void init(Activity act);

	void login(Activity act);

	void pay(OrderInfo orderInfo, Activity act);

	void setRoleInfo(RoleInfo roleInfo, int code, Activity act);

	void logout(Activity act);

	void destoryFloatWindow(Activity act);

	void showFloatWindow(Activity act);

	void hideFloatWindow(Activity act);

	void exit(Activity act);

	void fcm(IFcmCallback callback, Activity activity);

	void extendFunction(Activity act, int code, Object arg2, Object arg3);

	void switchAccount(Activity act);
}
