/*
 * Passes the channel's uid and token to LoginVerifyService.verify and reports the uid and token it
 * returns as a UserInfo through doSucess.
 */
package com.dralevex.sdk;

import android.app.Activity;

import com.dralevex.sdk.beans.UserInfo;
import com.dralevex.sdk.interfaces.IApiCallback;

import java.util.Map;

import standin.LoginVerifyService;

/**
 * The aggregator's login: its login-verify service takes the channel's uid and token.
 */
public class MultiSdkChannel {
	private static MultiSdkChannel instance;

	public static MultiSdkChannel getInstance() {
		if (instance == null) {
			instance = new MultiSdkChannel();
		}
		return instance;
	}

	public void sdkLogin(Map<String, String> params, Activity activity, IApiCallback callback) {
		// Reads the "uid" and "token" entries of params, and the same two keys from the returned
		// map.
		Map<String, String> user = LoginVerifyService.verify(params.get("uid"), params.get("token"));
		UserInfo userInfo = new UserInfo();
		userInfo.setUid(user.get("uid"));
		userInfo.setToken(user.get("token"));
		callback.doSucess(userInfo);
	}
}
