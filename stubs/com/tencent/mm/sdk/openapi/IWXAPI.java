// Stand-in for WeChat's SDK (com.tencent.mm.sdk): the app's link to WeChat.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
	void registerApp(String appId);

	void unregisterApp();

	/** The API level of the installed WeChat; 0 if it is not installed. */
	int getWXAppSupportAPI();

	void sendReq(BaseReq req);

	/** Hands an answer that WeChat sent in the intent to the handler. */
	void handleIntent(Intent intent, IWXAPIEventHandler handler);
}
