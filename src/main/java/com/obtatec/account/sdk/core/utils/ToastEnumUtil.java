/*
 * Shows toast messages through one Toast object that is reused and held by the single enum
 * constant builder. init must run before any display method. Until it does, toast is null, so each
 * display call throws a NullPointerException that is caught and passed to LogUtil.e, and nothing
 * is shown. Each display method writes its text and duration onto the same Toast and then shows
 * it.
 */
package com.obtatec.account.sdk.core.utils;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.obtatec.account.sdk.itf.utils.LogUtil;

/**
 * Toast的工具类，自定义Toast的View
 */
public enum ToastEnumUtil {
	/**
	 * 初始化，复用对象
	 */
	builder;

	private View view = null;
	private Toast toast = null;

	/**
	 * 初始化
	 * @param context 调用该工具类的上下文
	 */
	public void init(Context context) {
		try {
			// Borrows the view of a throwaway text toast, so that setText on the new Toast has the
			// standard message view to write into.
			this.view = Toast.makeText(context, "", Toast.LENGTH_SHORT).getView();
			toast = new Toast(context);
			toast.setView(view);
		} catch (Exception e) {
			// A failure here leaves view or toast null, so later display calls only log.
			LogUtil.e(e);
		}
	}

	/**
	 * 长时间显示Toast
	 * @param message 显示的具体的文本信息
	 */
	public void displayLong(CharSequence message) {
		try {
			this.toast.setText(message);
			this.toast.setDuration(Toast.LENGTH_LONG);
			this.toast.show();
		} catch (Exception e) {
			LogUtil.e(e);
		}
	}

	/**
	 * 短时间显示Toast
	 * @param message 显示的具体的文本信息
	 */
	public void displayShort(CharSequence message) {
		try {
			this.toast.setText(message);
			this.toast.setDuration(Toast.LENGTH_SHORT);
			this.toast.show();
		} catch (Exception e) {
			LogUtil.e(e);
		}
	}

	/**
	 * 长时间显示Toast
	 * @param message 显示的具体的文本信息
	 */
	public void displayLong(int message) {
		try {
			// This overload takes a string resource id, which Toast.setText(int) resolves.
			this.toast.setText(message);
			this.toast.setDuration(Toast.LENGTH_LONG);
			this.toast.show();
		} catch (Exception e) {
			LogUtil.e(e);
		}
	}

	/**
	 * 短时间显示Toast
	 * @param message 显示的具体的文本信息
	 */
	public void displayShort(int message) {
		try {
			this.toast.setText(message);
			this.toast.setDuration(Toast.LENGTH_SHORT);
			this.toast.show();
		} catch (Exception e) {
			LogUtil.e(e);
		}
	}
}
