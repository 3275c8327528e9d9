package com.dralevex.sdk.interfaces;

import com.dralevex.sdk.beans.UserInfo;

/**
 * The game's listener: MultiSDK hands it every channel result.
 */
public interface ISDKListener {
	void onInitSuccess();

	void onLoginSuccess(UserInfo userInfo);

	void onLoginFailed(String msg);

	void onLoginCancel();

	void onPaySuccess(String orderId, String cpOrderId, String ext);

	void onPayFailed(String msg);

	void onLogoutSuccess();

	void onExitSuccess();
}
