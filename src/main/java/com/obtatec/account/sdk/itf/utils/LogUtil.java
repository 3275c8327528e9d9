/*
 * Logs a throwable at error level under the AccountSDK tag, with an empty message.
 */
package com.obtatec.account.sdk.itf.utils;

import android.util.Log;

public class LogUtil {
	private static final String TAG = "AccountSDK";

	public static void e(Throwable e) {
		Log.e(TAG, "", e);
	}
}
