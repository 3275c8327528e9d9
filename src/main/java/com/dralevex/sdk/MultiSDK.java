/*
 * A process-wide singleton that takes each channel result and passes it on to the game's
 * ISDKListener. The on* methods call the listener without a null check, so setListener must run
 * before any result arrives. It also keeps the user of the last successful login, the activity
 * lifecycle listener and an exit-dialog flag for other code to read.
 */
package com.dralevex.sdk;

import com.dralevex.sdk.beans.UserInfo;
import com.dralevex.sdk.interfaces.IActivityListener;
import com.dralevex.sdk.interfaces.ISDKListener;

/**
 * Hands each channel result to the game's listener; holds the listener the game's activity forwards
 * its lifecycle to.
 */
public class MultiSDK {
	private static MultiSDK instance;
	private ISDKListener listener;
	private IActivityListener activityListener;
	private boolean isSupportExitDialog;
	private UserInfo userInfo;

	/**
	 * Created on first use; later calls return the same object.
	 */
	public static MultiSDK getInstance() {
		if (instance == null) {
			instance = new MultiSDK();
		}
		return instance;
	}

	public void setListener(ISDKListener listener) {
		this.listener = listener;
	}

	public void setActivityListener(IActivityListener activityListener) {
		this.activityListener = activityListener;
	}

	public IActivityListener getActivityListener() {
		return activityListener;
	}

	public void setIsSupportExitDialog(boolean isSupportExitDialog) {
		this.isSupportExitDialog = isSupportExitDialog;
	}

	public boolean isSupportExitDialog() {
		return isSupportExitDialog;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void onInitSuccess() {
		listener.onInitSuccess();
	}

	public void onLoginSuccess(UserInfo userInfo) {
		// Stored before the listener runs, so getUserInfo already returns the new user inside
		// onLoginSuccess.
		this.userInfo = userInfo;
		listener.onLoginSuccess(userInfo);
	}

	public void onLoginFailed(String msg) {
		listener.onLoginFailed(msg);
	}

	public void onLoginCancel() {
		listener.onLoginCancel();
	}

	public void onPaySuccess(String orderId, String cpOrderId, String ext) {
		listener.onPaySuccess(orderId, cpOrderId, ext);
	}

	public void onPayFailed(String msg) {
		listener.onPayFailed(msg);
	}

	public void onLogoutSuccess() {
		listener.onLogoutSuccess();
	}

	public void onExitSuccess() {
		listener.onExitSuccess();
	}
}
