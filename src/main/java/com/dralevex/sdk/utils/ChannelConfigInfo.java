/*
 * A read-only view of the loaded channel properties; getString returns null for a key that is
 * absent.
 */
package com.dralevex.sdk.utils;

import java.util.Properties;

/**
 * The channel config's entries.
 */
public class ChannelConfigInfo {
	private final Properties entries;

	ChannelConfigInfo(Properties entries) {
		this.entries = entries;
	}

	public String getString(String key) {
		return entries.getProperty(key);
	}
}
