/*
 * Reads the config asset afresh on each call, with no caching, and wraps its entries. A missing or
 * unreadable asset is rethrown as an unchecked IllegalStateException.
 */
package com.dralevex.sdk.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class SDKUtils {
	/** The channel config ships in the assets as channel_config.properties. */
	public static ChannelConfigInfo getChannelConfigInfo(Context context) {
		Properties entries = new Properties();
		try (InputStream in = context.getAssets().open("channel_config.properties")) {
			entries.load(in);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return new ChannelConfigInfo(entries);
	}
}
