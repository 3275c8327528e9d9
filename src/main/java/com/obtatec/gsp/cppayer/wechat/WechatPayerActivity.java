/*
 * Receives the reply that WeChat delivers through the intent that launches this activity, or that
 * re-delivers to it, and passes pay results on as a broadcast. onCreate and onNewIntent each hand
 * the intent to an IWXAPI built with the app id held by WechatPayerSDK, and that API calls back
 * onReq or onResp. Only pay-type responses are turned into a result code and broadcast, after
 * which the activity finishes.
 */
package com.obtatec.gsp.cppayer.wechat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.obtatec.gsp.util.GnLogUtil;
import com.obtatec.pay.util.GNPayByCPPayer;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WechatPayerActivity extends Activity  implements IWXAPIEventHandler {
	private static final String TAG = "WechatPayerActivity";
	private IWXAPI api;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GnLogUtil.i(TAG, "===========WechatPayerSDK.getAppId()="+WechatPayerSDK.getAppId());
		// Relies on WechatPayerSDK.pay having stored the order's app id before WeChat returns
		// here.
		api = WXAPIFactory.createWXAPI(this, WechatPayerSDK.getAppId());
	    api.handleIntent(getIntent(), this);		
	}
	
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent keeps getIntent in step with the latest delivery.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		//do nothing
	}

	@Override
	public void onResp(BaseResp resp) {
		
		Log.d(TAG, "接收到微信支付结果通知" + resp.errCode);
		if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){
			GnLogUtil.i(TAG, "cp微信支付返回状态码:"+resp.errCode+",描述信息："+resp.errStr);
			// Codes map as ERR_OK to "9000", ERR_USER_CANCEL to "6001", and any other error code
			// to "-1".
			Intent intent = new Intent(GNPayByCPPayer.getCPPayResultAction(this));
			//如果是其它的应用传过来的微信支付则需要将支付结果返回给cp
			if (resp.errCode==BaseResp.ErrCode.ERR_OK) {
				intent.putExtra("cp_pay_result_code", "9000");
			}else if(resp.errCode==BaseResp.ErrCode.ERR_USER_CANCEL){
				intent.putExtra("cp_pay_result_code", "6001");
			}else {
				intent.putExtra("cp_pay_result_code", "-1");
			}
	        sendBroadcast(intent);
	        // Responses of any other type leave the activity open.
	        finish();
		}
	}
}
