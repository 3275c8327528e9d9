/*
 * Resolves resource names to ids with Resources.getIdentifier, in the package of the context that
 * GNAccountSDKApplication provides; an unknown name gives 0. It needs that application's onCreate
 * to have run first.
 */
package com.obtatec.account.sdk.core.utils;

import android.content.Context;

import com.obtatec.account.sdk.core.GNAccountSDKApplication;

/**
 * 按名称查找资源id
 */
public class ResourceUtil {

	public static int getStringId(String name) {
		return getIdentifier(name, "string");
	}

	public static int getLayoutId(String name) {
		return getIdentifier(name, "layout");
	}

	public static int getId(String name) {
		return getIdentifier(name, "id");
	}

	private static int getIdentifier(String name, String type) {
		Context context = GNAccountSDKApplication.getInstance().getContext();
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
