/*
 * Starts a WeChat payment from a JSON order string and keeps the app id that the result activity
 * reads back. pay parses the order into the held PayReq, stores its app id in the shared static
 * field, and re-creates and registers the IWXAPI. It then either sends the request or, when the
 * installed WeChat reports too low a supported API level, opens a download page and shows a toast.
 * sendPayReq depends on pay having set up api and the request first.
 */
package com.obtatec.gsp.cppayer.wechat;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.obtatec.gsp.util.GnLogUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WechatPayerSDK {
	public static final String WECHAT_DOWNLOAD_URL = "http://weixin.qq.com";
	private static final String TAG = "WechatPayerSDK";
	/**
	 * Shared across instances: pay writes it, and WechatPayerActivity reads it to build its own
	 * API handle.
	 */
	private static String sAppId="";
	private IWXAPI api;
	private PayReq mPayReq = new PayReq();
	private Context mContext;
	
	public WechatPayerSDK(Context context) {
		mContext = context;
	}
	
	public static String getAppId() {
		return sAppId;
	}

	public static void setAppId(String appId) {
		sAppId = appId;
	}

	/**
	 * Returns false when the string is not JSON or lacks any of the seven keys, and false when the
	 * WeChat check fails; it returns true only after the request has been passed to sendReq.
	 */
	public boolean pay(String orderInfo) {
		GnLogUtil.d(TAG, "-------调起微信支付0");
		
		JSONObject orderInfoJSONObject = null;
		try {
			orderInfoJSONObject = new JSONObject(orderInfo);
			mPayReq.appId = orderInfoJSONObject.getString("app_id");
			mPayReq.partnerId = orderInfoJSONObject.getString("partner_id");
			mPayReq.prepayId = orderInfoJSONObject.getString("prepay_id");
			mPayReq.nonceStr = orderInfoJSONObject.getString("nonce_str");
			mPayReq.timeStamp = orderInfoJSONObject.getString("timestamp");
			mPayReq.packageValue = orderInfoJSONObject.getString("package_value");
			mPayReq.sign = orderInfoJSONObject.getString("sign");
		} catch (JSONException e) {
			e.printStackTrace();
			GnLogUtil.w(TAG, "--调起微信支付异常"+e);
			return false;
		}
		
		GnLogUtil.d(TAG, "--调起微信支付1");
		GnLogUtil.d(TAG, "--调起微信支付2,orderInfoJSONObject="+orderInfoJSONObject);
		WechatPayerSDK.setAppId(mPayReq.appId);
		// Unregistering the old handle before creating a new one lets repeated pay calls switch to
		// the app id of the latest order.
		if(api!=null){
			api.unregisterApp();
		}
		api = WXAPIFactory.createWXAPI(mContext, null);
		api.registerApp(sAppId);
		if (!checkInstalled(mContext)) {
			installTenPayService(mContext);
			return false;
		}else {			
			GnLogUtil.d(TAG, "--调起微信支付1");
			sendPayReq();
			return true;
		}
	}
	
	/**
	 * 检查微信版本是否支持微信支付
	 */
	public boolean checkInstalled(Context context) {
		boolean result = true;
		// A separate handle is enough to query the supported API level; any level below 0x22000001
		// fails the check.
		IWXAPI api = WXAPIFactory.createWXAPI(context, null);
		int wxSdkVersion = api.getWXAppSupportAPI();
		if (wxSdkVersion < 0x22000001) {
			result = false;
		}
		return result;
	}

	private void installTenPayService(Context context) {
		try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(WECHAT_DOWNLOAD_URL));
            context.startActivity(intent);                
        } catch (Exception e) {
            e.printStackTrace();
		}  
		Toast.makeText(context, "请先安装微信客户端", Toast.LENGTH_SHORT).show();
	}

	public void sendPayReq() {
		GnLogUtil.d(TAG, "调起支付的package串：" + mPayReq.packageValue);

		// Requires pay to have created api and filled mPayReq first.
		api.sendReq(mPayReq);

	}
	
}
