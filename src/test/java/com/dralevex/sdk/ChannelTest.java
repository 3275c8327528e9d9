/*
 * Robolectric tests of the channel adapter built on a fresh activity. Each test starts with
 * auto-login off, both login flags cleared and a listener that records each callback as a short
 * string in heard, so setUp's init makes "init" the first entry. The tests drive the login and
 * exit flows by clicking the latest AlertDialog and idling the main looper. They check the
 * recorded strings, the service's login flags, started services, requested permissions, toasts and
 * the process kill.
 */
package com.dralevex.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.widget.EditText;

import com.dralevex.sdk.beans.FcmInfo;
import com.dralevex.sdk.beans.OrderInfo;
import com.dralevex.sdk.beans.UserInfo;
import com.dralevex.sdk.interfaces.ISDKListener;
import com.obtatec.gamesdk.business.core.GamePlatformInner;
import com.obtatec.gsp.GnEFloatingBoxPositionModel;
import com.obtatec.gsp.floatingwindow.FloatingWindowService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.PayService;

@RunWith(RobolectricTestRunner.class)
public class ChannelTest {
	/**
	 * Callbacks in the order they arrive; assertions compare the whole list, so any extra or
	 * missing callback fails them.
	 */
	private final List<String> heard = new ArrayList<>();
	private Activity act;
	private GioneeChannel channel;

	@Before
	public void setUp() {
		act = Robolectric.buildActivity(Activity.class).setup().get();
		channel = new GioneeChannel(act);
		// The auto-login switch and both service flags are static and outlive a test, so they are
		// reset before each one.
		SDKAdpater.getInstance().isAutoLogin = false;
		FloatingWindowService.setGameLoginFlag(false);
		FloatingWindowService.setLoginGameHall(false);
		MultiSDK.getInstance().setListener(new ISDKListener() {
			public void onInitSuccess() { heard.add("init"); }
			public void onLoginSuccess(UserInfo u) { heard.add("login " + u.getUid()); }
			public void onLoginFailed(String msg) { heard.add("failed " + msg); }
			public void onLoginCancel() { heard.add("cancel"); }
			public void onPaySuccess(String o, String cp, String ext) { heard.add("paid " + o + cp + ext); }
			public void onPayFailed(String msg) { heard.add("unpaid " + msg); }
			public void onLogoutSuccess() { heard.add("logout"); }
			public void onExitSuccess() { heard.add("exit"); }
		});
		// init runs after the listener is set, so its success is recorded as the first entry.
		channel.init(act);
	}

	@After
	public void tearDown() {
		// PayService's pay result is static, so switching it off again keeps payUnpaidThenPaid's
		// setting from reaching later tests.
		PayService.setPays(false);
	}

	private void click(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Idling the main looper runs what the click posted, so its callbacks are in heard before
		// the assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void login(String account) {
		channel.login(act);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(prompt).getView()).setText(account);
		click(DialogInterface.BUTTON_POSITIVE);
	}

	@Test
	public void initReportsSuccessAndExitDialog() {
		assertEquals(List.of("init"), heard);
		assertTrue(MultiSDK.getInstance().isSupportExitDialog());
	}

	@Test
	public void activityStartRequestsMissingDangerousPermissionAndInitsPlatform() {
		MultiSDK.getInstance().getActivityListener().onCreate(act);
		// Without the storage permission, onCreate requests exactly that one permission and still
		// starts FloatingWindowService.
		assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
				shadowOf(act).getLastRequestedPermission().requestedPermissions);
		Intent started = shadowOf(act.getApplication()).getNextStartedService();
		assertEquals(FloatingWindowService.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void activityStartWithPermissionsInitsPlatform() {
		shadowOf(act.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		MultiSDK.getInstance().getActivityListener().onCreate(act);
		// With the permission already granted, no request is made.
		assertNull(shadowOf(act).getLastRequestedPermission());
		Intent started = shadowOf(act.getApplication()).getNextStartedService();
		assertEquals(FloatingWindowService.class.getName(), started.getComponent().getClassName());
		GamePlatformInner inner = GamePlatformInner.getInstance();
		assertEquals("sample-api-key", inner.getApiKey());
		assertEquals(GnEFloatingBoxPositionModel.RIGHT_TOP, inner.getPositionModel());
		// The application, not the activity, becomes the app context.
		assertSame(act.getApplication(), inner.getAppContext());
	}

	@Test
	public void loginGivesUserAndNextLoginReusesAccount() {
		login("alice");
		String uid = MultiSDK.getInstance().getUserInfo().getUid();
		// The uid is all digits and is not the typed account name.
		assertTrue(uid.matches("\\d+"));
		assertEquals(List.of("init", "login " + uid), heard);
		assertTrue(FloatingWindowService.isGameLoginFlag() && FloatingWindowService.isLogonGameHall());
		AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
		channel.login(act);
		// A second login shows no new dialog and reports the same uid again as the third entry.
		assertSame(first, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("login " + uid, heard.get(2));
	}

	@Test
	public void loginCancelAndMistake() {
		channel.login(act);
		click(DialogInterface.BUTTON_NEGATIVE);
		login(" ");
		// Cancel on the prompt gives "cancel"; a single-space account gives "failed" with the
		// login-failed message, and the login flag stays false.
		assertEquals(List.of("init", "cancel", "failed 登录失败"), heard);
		assertFalse(FloatingWindowService.isGameLoginFlag());
	}

	@Test
	public void payUnpaidThenPaid() {
		OrderInfo order = new OrderInfo();
		order.setOrderId("o1");
		order.setProductName("sword");
		order.setMoney("6");
		order.setCpOrderId("cp1");
		order.setExtString("x");
		channel.pay(order, act);
		// The order text sent to PayService joins the order id, product name, money, a 14-digit
		// field and the private key with '|'.
		assertTrue(PayService.getLastOrder().matches("o1\\|sword\\|6\\|\\d{14}\\|sample-pri-key"));
		assertEquals(List.of("init", "unpaid 支付失败"), heard);
		PayService.setPays(true);
		channel.pay(order, act);
		// PayService does not pay at first, so the first pay fails; after setPays(true), success
		// reports the order id, CP order id and extra string joined together.
		assertEquals(List.of("init", "unpaid 支付失败", "paid o1cp1x"), heard);
	}

	@Test
	public void logout() {
		channel.logout(act);
		assertEquals(List.of("init", "logout"), heard);
	}

	@Test
	public void exitOnlyOnQuit() {
		channel.exit(act);
		click(DialogInterface.BUTTON_NEGATIVE);
		// Cancelling the exit dialog reports nothing; only the quit button reports exit.
		assertEquals(List.of("init"), heard);
		channel.exit(act);
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals(List.of("init", "exit"), heard);
	}

	@Test
	public void fcmCarriesLoggedInUid() {
		login("bob");
		FcmInfo[] got = new FcmInfo[1];
		channel.fcm(info -> got[0] = info, act);
		// The lambda keeps the FcmInfo the channel hands back, whose uid matches the user who
		// logged in.
		assertEquals(MultiSDK.getInstance().getUserInfo().getUid(), got[0].getUid());
	}

	@Test
	public void extendFunctionToastsUnsupported() {
		channel.extendFunction(act, 1, null, null);
		// Function type 1 with null arguments is unsupported and answered with a toast.
		assertEquals("不支持该功能", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void destroyKillsProcess() {
		MultiSDK.getInstance().getActivityListener().onDestroy(act);
		// onDestroy kills the app's own process, which ShadowProcess records.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
