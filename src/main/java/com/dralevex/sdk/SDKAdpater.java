/*
 * Holds the channel's session state and drives the platform SDK. init stores the activity and
 * configuration and reports success at once. login runs the platform account flow, then trades the
 * returned user id and token for a UserInfo through MultiSdkChannel. pay builds a GameOrder and
 * hands it to the payment manager with the configured private key. exit asks the platform to
 * confirm quitting. Results reach the caller only through MultiSDK callbacks, and one lazily
 * created instance is shared.
 */
package com.dralevex.sdk;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.obtatec.gamesdk.floatwindow.AccountInfo;
import com.obtatec.gamesdk.floatwindow.GameOrder;
import com.obtatec.gamesdk.floatwindow.GamePayCallBack;
import com.obtatec.gamesdk.floatwindow.GamePayManager;
import com.obtatec.gamesdk.floatwindow.GamePlatform;
import com.obtatec.gameservice.ui.QuitGameCallback;
import com.dralevex.sdk.beans.FcmInfo;
import com.dralevex.sdk.beans.OrderInfo;
import com.dralevex.sdk.beans.RoleInfo;
import com.dralevex.sdk.beans.UserInfo;
import com.dralevex.sdk.interfaces.IApiCallback;
import com.dralevex.sdk.interfaces.IFcmCallback;
import com.dralevex.sdk.utils.ChannelConfigInfo;
import com.dralevex.sdk.utils.SDKUtils;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class SDKAdpater {
	private static SDKAdpater adpater;
	private String uid;
	private String token;
	public String tag = "MultiSDK";
	Activity mContext;
	private ChannelConfigInfo configInfo;
	/**
	 * False until the first successful login; after that, every later login call passes true to
	 * the platform.
	 */
	public boolean isAutoLogin = false;

	public static SDKAdpater getInstance() {
		if (adpater == null) {
			adpater = new SDKAdpater();
		}
		return adpater;
	}

	public void init(Activity act) {
		Log.i("MultiSDK", "外部调用初始化====");
		mContext = act;
		// Declares that the channel provides its own exit confirmation, which exit() below
		// supplies through the platform's quit dialog.
		MultiSDK.getInstance().setIsSupportExitDialog(true);
		configInfo = SDKUtils.getChannelConfigInfo(mContext);
		Log.i(tag, "初始化成功");
		// Success is reported right away, because the platform itself is initialised in
		// ActivityCallbackAdapter.onCreate.
		MultiSDK.getInstance().onInitSuccess();
	}

	public void login(final Activity act) {
		Log.i("MultiSDK", "外部调用登录====");
		GamePlatform.loginAccount(act, isAutoLogin,
				new GamePlatform.LoginListener() {
					@Override
					public void onSuccess(AccountInfo accountInfo) {
						Log.i(tag, "登陆成功");
						token=accountInfo.mToken;
						uid=accountInfo.mUserId;
						// The platform's user id and token are sent on as "uid" and "token";
						// MultiSDK learns of the login only when that server call succeeds.
						Map<String, String> param = new HashMap<String, String>();
						param.put("uid", uid);
						param.put("token", token);
						sdkLogin(param,act);
						isAutoLogin = true;
					}

					@Override
					public void onError(Object error) {
						Log.i(tag, "登录失败");
						MultiSDK.getInstance().onLoginFailed("登录失败");
					}

					@Override
					public void onCancel() {
						Log.i(tag, "取消登录");
						MultiSDK.getInstance().onLoginCancel();
					}
				});
	}
	public void pay(final OrderInfo orderInfo, Activity act) {
		final String orderId = orderInfo.getOrderId();
		final String productName = orderInfo.getProductName();
		final String orderPrice = orderInfo.getMoney();
		//按照此格式yyyyMMddHHmmss 如20140628105520
		GameOrder order  = new GameOrder();
		order.setOutOrderNo(orderId);
		order.setSubject(productName);
		// The money string is passed on unchanged, with no conversion.
		order.setTotalFee(orderPrice);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		String submitTime = formatter.format(System.currentTimeMillis());
		order.setSubmitTime(submitTime);
		order.setGamePayCallback(new GamePayCallBack() {
			public void onPaySuccess() {
				Log.i(tag, "支付成功");
				// The OrderInfo captured by the callback supplies the order id, CP order id and
				// ext string reported on success.
				MultiSDK.getInstance().onPaySuccess(orderInfo.getOrderId(),orderInfo.getCpOrderId(),
						orderInfo.getExtString());
			}

			public void onCreateOrderSuccess(String orderNo) {
				Log.i(tag, "amigo创建订单成功");
			}

			public void onPayFail(Exception e) {
				Log.i(tag, "支付失败");
				MultiSDK.getInstance().onPayFailed("支付失败");
			}
		});
		// "prikey" comes from the configuration loaded in init, so init must have run first.
		GamePayManager.getInstance().pay(act, order, configInfo.getString("prikey"));
	}

	public void logout(Activity act) {
		Log.i("MultiSDK", "外部调用登出====");
		// Only notifies MultiSDK; the stored uid and token are kept.
		MultiSDK.getInstance().onLogoutSuccess();
	}

	public void exit(Activity act) {
		Log.i("MultiSDK", "调用退出接口====");
		GamePlatform.quitGame(act,new QuitGameCallback() {
			public void onCancel() {
				Log.i(tag, "取消退出");
			}
			public void onQuit() {
				Log.i(tag, "退出成功！");
				// MultiSDK hears only of a confirmed quit; a cancel is merely logged.
				MultiSDK.getInstance().onExitSuccess();
			}
		});
	}
	public void fcm(IFcmCallback callback, Activity activity) {
		FcmInfo info = new FcmInfo();
		info.setAge(0);//玩家年龄
		info.setExt("");//透传信息
		info.setRealName(false);//玩家是否已经完成实名认证
		info.setResumeGame(true);//游戏是否需要在切换账号时重启
		// Every field is fixed except the uid, taken from MultiSDK's current user, and the
		// callback is answered synchronously.
		info.setUid(MultiSDK.getInstance().getUserInfo().getUid());//用户id
		callback.onSuccess(info);
	}

	public void showFloatWindow(Activity act) {
	}

	public void hideFloatWindow(Activity act) {
	}

	protected void extendFunction(Activity act, int code, Object arg2,
			Object arg3) {
		Toast.makeText(act, "不支持该功能", Toast.LENGTH_SHORT).show();
	}

	private void sdkLogin(Map<String, String> params, Activity activity) {
		MultiSdkChannel.getInstance().sdkLogin(params, activity,
				new IApiCallback() {

					@Override
					public void doSucess(Object object) {
						UserInfo user = (UserInfo) object;
						MultiSDK.getInstance().onLoginSuccess(user);
					}
				});
	}

	public void setRoleInfo(RoleInfo roleInfo, int code, Activity act) {

	}
	
}
