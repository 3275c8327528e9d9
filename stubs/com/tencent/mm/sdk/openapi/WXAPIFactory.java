// Stand-in for WeChat's SDK (com.tencent.mm.sdk), a billing service: WeChat is not installed and
// no payment is made. Only a test's own setInstalled call installs it: a pay request then comes
// back, answered with the test's result code, to the activity the test names.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
	public static final String EXTRA_TYPE = "wx_resp_type";
	public static final String EXTRA_CODE = "wx_resp_code";
	private static Class<?> sEntryActivity;
	private static int sResultCode;

	/** Installs WeChat (or, with null, removes it): pay answers go to entryActivity with resultCode. */
	public static void setInstalled(Class<?> entryActivity, int resultCode) {
		sEntryActivity = entryActivity;
		sResultCode = resultCode;
	}

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			@Override
			public void registerApp(String id) {
			}

			@Override
			public void unregisterApp() {
			}

			@Override
			public int getWXAppSupportAPI() {
				return sEntryActivity == null ? 0 : 0x22000001;
			}

			@Override
			public void sendReq(BaseReq req) {
				if (sEntryActivity != null && req instanceof PayReq) {
					Intent intent = new Intent(context, sEntryActivity);
					intent.putExtra(EXTRA_TYPE, ConstantsAPI.COMMAND_PAY_BY_WX);
					intent.putExtra(EXTRA_CODE, sResultCode);
					context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				}
			}

			@Override
			public void handleIntent(Intent intent, IWXAPIEventHandler handler) {
				final int type = intent.getIntExtra(EXTRA_TYPE, 0);
				if (type == 0) {
					return;
				}
				BaseResp resp = type == ConstantsAPI.COMMAND_PAY_BY_WX ? new PayResp() : new BaseResp() {
					@Override
					public int getType() {
						return type;
					}
				};
				resp.errCode = intent.getIntExtra(EXTRA_CODE, 0);
				handler.onResp(resp);
			}
		};
	}
}
