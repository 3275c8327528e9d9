/*
 * Wrappers over android.util.Log at info, debug and warn levels; the one-argument d logs under the
 * fixed tag "GnSdk".
 */
package com.obtatec.gsp.util;

import android.util.Log;

public class GnLogUtil {
	private static final String TAG = "GnSdk";

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void w(String tag, String msg) {
		Log.w(tag, msg);
	}
}
