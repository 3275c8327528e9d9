/*
 * Small helpers for connectivity checks, null tests, and closing HTTP connections and streams
 * without letting close failures escape.
 */
package com.obtatec.gsp.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.Closeable;
import java.net.HttpURLConnection;

public class GnCommonUtil {
	/** Whether a network is connected; without a context (main) there is nothing to ask, so the request is tried. */
	public static boolean isConnnected(Context context) {
		if (context == null) {
			return true;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo is null when no network is active, which counts as not connected.
		return info != null && info.isConnected();
	}

	public static void disconnectHttpURLConnection(HttpURLConnection urlConnection) {
		if (urlConnection != null) {
			urlConnection.disconnect();
		}
	}

	public static void printStackTrace(Exception e) {
		e.printStackTrace();
	}

	public static void closeIOStream(Closeable... streams) {
		// Each stream is closed in its own try, so a failure on one still lets the later ones
		// close; null entries are skipped.
		for (Closeable stream : streams) {
			try {
				if (stream != null) {
					stream.close();
				}
			} catch (Exception e) {
				printStackTrace(e);
			}
		}
	}

	public static boolean isNull(Object object) {
		return object == null;
	}
}
