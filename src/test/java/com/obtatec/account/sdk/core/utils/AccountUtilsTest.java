/*
 * Exercises the toast helpers and the agent string under Robolectric. ToastUtil.handleResponse
 * turns a result code into a toast, and the show methods and the ToastEnumUtil builder reuse one
 * Toast object. UA.get joins device and system properties with slashes. Every assertion reads
 * Robolectric's shadow toast record, either the count of toasts shown or the text of the latest
 * one.
 */
package com.obtatec.account.sdk.core.utils;

import static org.junit.Assert.*;
import static org.robolectric.shadows.ShadowToast.*;

import android.os.Build;
import android.view.Gravity;
import android.widget.Toast;
import com.obtatec.gamesdk.floatwindow.res.R;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class AccountUtilsTest {

	@Test
	public void handleResponse() {
		// Codes 0 and -1 must show no toast, so the shown count is still 0 afterwards.
		ToastUtil.handleResponse(0, 0);
		ToastUtil.handleResponse(-1, 0);
		assertEquals(0, shownToastCount());
		// The array holds 37 codes and each one must show exactly one toast, so the count after
		// the loop equals the array length and no listed code may be silent.
		for (int c : new int[] {1253, 1020, 1030, 1031, 1050, 1051, 1040, 1041, 1042, 1100, 1101, 1102, 1103, 1104,
				1105, 1106, 1107, 1108, 1109, 1110, 1111, 1114, 1115, 1116, 1117, 1118, 1222, 1223, 1224, 1009,
				1010, 9998, 9999, 1011, 1012, 1201, 1251}) {
			ToastUtil.handleResponse(c, 0);
		}
		assertEquals(37, shownToastCount());
		// 1040 is shown again on its own so its text, not only its count, is checked.
		ToastUtil.handleResponse(1040, 0);
		assertEquals("帐号不存在", getTextOfLatestToast());
	}

	@Test
	public void handleResponse1011AndUnknown() {
		ToastUtil.handleResponse(1011, 1);
		assertEquals("账号或密码错误", getTextOfLatestToast());
		// 4242 is not among the handled codes, so it falls back to the generic unknown-error text.
		ToastUtil.handleResponse(4242, 1);
		assertEquals("未知错误", getTextOfLatestToast());
	}

	@Test
	public void showToasts() {
		ToastUtil.showLoginSuccess();
		assertEquals("登录成功", getTextOfLatestToast());
		ToastUtil.showLongToast("b");
		Toast last = getLatestToast();
		assertEquals(Toast.LENGTH_LONG, last.getDuration());
		// The latest toast stays the same instance as `last`, so showToast updates the text and
		// gravity of the shared toast and the gravity can be read from `last`.
		ToastUtil.showToast("c", Gravity.TOP, 0, 9);
		assertSame(last, getLatestToast());
		assertEquals("c", getTextOfLatestToast());
		assertEquals(Gravity.TOP, last.getGravity());
	}

	@Test
	public void toastBuilder() {
		// Before init the builder has no context, so displayShort shows nothing and the count
		// stays 0.
		ToastEnumUtil.builder.displayShort("x");
		assertEquals(0, shownToastCount());
		ToastEnumUtil.builder.init(RuntimeEnvironment.getApplication());
		ToastEnumUtil.builder.displayShort("x");
		Toast first = getLatestToast();
		// A resource id is resolved to its string and shown on the toast already made by
		// displayShort, not on a new one.
		ToastEnumUtil.builder.displayLong(R.string.gn_account_error_1108);
		assertSame(first, getLatestToast());
		assertEquals("密码错误", getTextOfLatestToast());
	}

	@Test
	public void ua() {
		ShadowSystemProperties.override("ro.product.model", "X1");
		ShadowSystemProperties.override("ro.gn.gnromvernumber", "Rom M7.2");
		// The ROM property "Rom M7.2" contributes only "7.2", and the model "X1" comes first,
		// followed by the real Android release.
		assertEquals("X1/" + Build.VERSION.RELEASE + "/7.2/1.0", UA.get("a"));
	}
}
