/*
 * Tests WechatPayerSDK.pay, which parses an order JSON and, when WXAPIFactory reports WeChat
 * installed, starts the pay request. WechatPayerActivity then receives the response intent,
 * broadcasts the CP pay-result action with a mapped code and finishes. WXAPIFactory.setInstalled
 * sets the installed state and response code, and tearDown resets it.
 */
package com.obtatec.gsp.cppayer.wechat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.obtatec.pay.util.GNPayByCPPayer;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WechatPayerTest {
	/**
	 * Lenient JSON with unquoted keys; the "{app_id:wx1}" case below shows that app_id alone is
	 * not enough.
	 */
	private static final String ORDER = "{app_id:wx1,partner_id:p,prepay_id:pp,nonce_str:n,timestamp:1,package_value:v,sign:s}";
	private Activity act;

	@Before
	public void setUp() {
		act = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		WXAPIFactory.setInstalled(null, 0);
	}

	@Test
	public void payWithoutWechatOpensItsDownloadPage() {
		// Without WeChat, pay returns false, keeps the app id, opens the download page and shows
		// the install toast; a malformed "{" also returns false.
		assertFalse(new WechatPayerSDK(act).pay(ORDER));
		assertEquals("wx1", WechatPayerSDK.getAppId());
		assertEquals(WechatPayerSDK.WECHAT_DOWNLOAD_URL, shadowOf(act).getNextStartedActivity().getDataString());
		assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());
		assertFalse(new WechatPayerSDK(act).pay("{"));
	}

	@Test
	public void payResultReachesCp() {
		// ERR_OK maps to "9000", user cancel to "6001" and -1 passes through as "-1".
		int[] codes = {BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_USER_CANCEL, -1};
		String[] cpCodes = {"9000", "6001", "-1"};
		for (int i = 0; i < 3; i++) {
			WXAPIFactory.setInstalled(WechatPayerActivity.class, codes[i]);
			assertTrue(new WechatPayerSDK(act).pay(ORDER));
			// The started intent carries the response and is used to build WechatPayerActivity.
			Intent resp = shadowOf(act).getNextStartedActivity();
			WechatPayerActivity w = Robolectric.buildActivity(WechatPayerActivity.class, resp).create().get();
			assertTrue(w.isFinishing());
			List<Intent> sent = shadowOf(act.getApplication()).getBroadcastIntents();
			Intent result = sent.get(sent.size() - 1);
			assertEquals(GNPayByCPPayer.getCPPayResultAction(act), result.getAction());
			assertEquals(cpCodes[i], result.getStringExtra("cp_pay_result_code"));
		}
		assertFalse(new WechatPayerSDK(act).pay("{app_id:wx1}")); // no request for a broken order
		assertNull(shadowOf(act).getNextStartedActivity());
	}

	@Test
	public void otherResponseTypeLeavesActivityOpen() {
		// Response type 1 is not handled as a pay result: the activity stays open and nothing is
		// broadcast.
		Intent resp = new Intent().putExtra(WXAPIFactory.EXTRA_TYPE, 1);
		assertFalse(Robolectric.buildActivity(WechatPayerActivity.class, resp).create().get().isFinishing());
		assertTrue(shadowOf(act.getApplication()).getBroadcastIntents().isEmpty());
	}
}
