/*
 * Shows short or long toasts using the SDK application's context, and maps server response codes
 * to localized messages in handleResponse. A single static mToast always holds the last toast
 * shown. showShortToast and showLongToast build a fresh Toast each time and overwrite mToast.
 * showToast reuses whatever mToast holds, so it repositions the toast from any earlier call. The
 * int overloads take string resource ids, and handleResponse and showLoginSuccess pass them ids
 * that ResourceUtil looks up by name.
 */
package com.obtatec.account.sdk.core.utils;

import android.widget.Toast;

import com.obtatec.account.sdk.core.GNAccountSDKApplication;

public class ToastUtil {
	/**
	 * Shared across every method. After any call it refers to the most recent toast, and it is
	 * null until the first call.
	 */
	private static Toast mToast;

	public static void showShortToast(String message) {
		// The earlier toast in mToast is not cancelled here. A new instance replaces it in the
		// field.
		mToast = Toast.makeText(GNAccountSDKApplication.getInstance().getContext(), message, Toast.LENGTH_SHORT);
		mToast.show();
	}

    public static void showLoginSuccess() {
        // Resolves the success text by name through ResourceUtil and shows it as a short toast.
        showShortToast(ResourceUtil.getStringId("gn_account_login_success"));
    }

	public static void showLongToast(String message) {
		mToast = Toast.makeText(GNAccountSDKApplication.getInstance().getContext(), message, Toast.LENGTH_LONG);
		mToast.show();
	}

	public static void showShortToast(int message) {
		mToast = Toast.makeText(GNAccountSDKApplication.getInstance().getContext(), message, Toast.LENGTH_SHORT);
		mToast.show();
	}

	public static void showLongToast(int message) {
		mToast = Toast.makeText(GNAccountSDKApplication.getInstance().getContext(), message, Toast.LENGTH_LONG);
		mToast.show();
	}

	public static void showToast (String content, int gravity, int xOffset, int yOffset) {
		// The toast is created only on the first call. Later calls just replace its text, which
		// may be a toast made by showShortToast or showLongToast.
		if (mToast == null) {
			mToast = Toast.makeText(GNAccountSDKApplication.getInstance().getContext(), content, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(content);
		}
		// Gravity and duration are set on every call, because a reused toast may still carry the
		// settings of an earlier call.
		mToast.setGravity(gravity, xOffset,yOffset);
		mToast.setDuration(Toast.LENGTH_SHORT);
		mToast.show();
	}
	
	/**
	 * Picks one short toast per responseCode. 0 and -1 show nothing. 1009 and 1010 share one
	 * message, and so do 9998 and 9999. Only 1011 looks at kindCode. Any code not listed, such as
	 * 1200, falls to the generic unknown-error text.
	 */
	public static void handleResponse(int responseCode, int kindCode) {
		switch (responseCode) {
			case 0:
			case -1:
				// 不提示
				break;
			case 1253://账号已经被注册
				ToastUtil.showShortToast(ResourceUtil.getStringId("gn_account_rigistered_error"));
				break;
			case 1020://获取验证码失败
				ToastUtil.showShortToast(ResourceUtil.getStringId("gn_account_error_1020"));
				break;
			case 1030://无效的客户端请求
				ToastUtil.showShortToast(ResourceUtil.getStringId("gn_account_error_1030"));
				break;
			case 1031://未授权的客户端请求
				ToastUtil.showShortToast(ResourceUtil.getStringId("gn_account_error_1031"));
				break;
			case 1050: //原密码错误
				ToastUtil.showShortToast(ResourceUtil.getStringId("gn_account_error_1050"));
			    break;
			case 1051: //新密码错误
				ToastUtil.showShortToast(ResourceUtil.getStringId("gn_account_error_1051"));
				break;
			case 1040: //帐号不存在
				ToastUtil.showShortToast(ResourceUtil.getStringId("gn_account_error_1040"));
				break;
			case 1041: //令牌过期
				ToastUtil.showShortToast(ResourceUtil.getStringId("gn_account_error_1041"));
				break;
            case 1042: //无法获取令牌，可以发送短信
                ToastUtil.showShortToast(ResourceUtil.getStringId("gn_account_error_1042_reset_ready"));
                break;
	        case 1100: //第三方账号不存在
	        	ToastUtil.showShortToast(ResourceUtil.getStringId("gn_account_error_1100"));
	        	break;
	        case 1101: //客户端渠道号不存在
	        	ToastUtil.showShortToast(ResourceUtil.getStringId("gn_account_error_1101"));
	        	break;
	        case 1102: //第三方平台不存在
	        	ToastUtil.showShortToast(ResourceUtil.getStringId("gn_account_error_1102"));
	        	break;
	        case 1103: //渠道不支持
	        	ToastUtil.showShortToast(ResourceUtil.getStringId("gn_account_error_1103"));
	        	break;
            case 1104: //第三方账号已经绑定过帐号
                ToastUtil.showShortToast(ResourceUtil.getStringId("gn_account_error_1104"));
                break;
            case 1105: //该帐号已绑定渠道
                ToastUtil.showShortToast(ResourceUtil.getStringId("gn_account_error_1105"));
                break;
            case 1106: //该帐号只有第三方账号
                ToastUtil.showShortToast(ResourceUtil.getStringId("gn_account_error_1106"));
                break;
            case 1107: //短信验证码错误
                ToastUtil.showShortToast(ResourceUtil.getStringId("gn_account_error_1107"));
                break;
            case 1108: //密码错误
                ToastUtil.showShortToast(ResourceUtil.getStringId("gn_account_error_1108"));
                break;
            case 1109:
                ToastUtil.showShortToast(ResourceUtil.getStringId("gn_account_error_1109"));
                break;
            case 1110: //验证码session已失效
                ToastUtil.showShortToast(ResourceUtil.getStringId("gn_account_error_1110"));
                break;
            case 1111: //原帐号未设置密码
                ToastUtil.showShortToast(ResourceUtil.getStringId("gn_account_error_1111"));
                break;
            case 1114: //验证码错误
                ToastUtil.showShortToast(ResourceUtil.getStringId("gn_account_error_1114"));
                break;
            case 1115: //验证码session已过期
                ToastUtil.showShortToast(ResourceUtil.getStringId("gn_account_error_1115"));
                break;
            case 1116: //更换手机号需要先进行第三方登录
                ToastUtil.showShortToast(ResourceUtil.getStringId("gn_account_error_1116"));
                break;
            case 1117: //用户登录状态过期
                ToastUtil.showShortToast(ResourceUtil.getStringId("gn_account_error_1117"));
                break;
            case 1118: //用户登录 token错误
                ToastUtil.showShortToast(ResourceUtil.getStringId("gn_account_error_1118"));
                break;
            case 1222: //此帐号已绑定到另一个手机号
                ToastUtil.showShortToast(ResourceUtil.getStringId("gn_account_error_1222"));
                break;
            case 1223: //此帐号在服务器不存在或当前手机号不安全
                ToastUtil.showShortToast(ResourceUtil.getStringId("gn_account_error_1223"));
                break;
            case 1224:
                ToastUtil.showShortToast(ResourceUtil.getStringId("gn_account_error_1224"));
                break;
            case 1009:
            case 1010:
                ToastUtil.showShortToast(ResourceUtil.getStringId("gn_account_error_1009"));
                break;
            case 9998:
            case 9999:
                ToastUtil.showShortToast(ResourceUtil.getStringId("gn_account_error_9999"));
                break;
            case 1011:
                // kindCode 1 shows the combined account-or-password message. For example,
                // handleResponse(1011, 1) shows that text, while handleResponse(1011, 0) or any
                // other kindCode shows error_1011.
                switch (kindCode) {
                    case 1:
                        ToastUtil.showShortToast(ResourceUtil.getStringId("gn_account_account_or_password_error"));
                        break;
                    default:
                        ToastUtil.showShortToast(ResourceUtil.getStringId("gn_account_error_1011"));
                        break;
                }
                break;
            case 1012:
                ToastUtil.showShortToast(ResourceUtil.getStringId("gn_account_error_1012"));
                break;
            case 1201:
                ToastUtil.showShortToast(ResourceUtil.getStringId("gn_account_error_1201"));
                break;
            case 1251:
                ToastUtil.showShortToast(ResourceUtil.getStringId("gn_account_error_1251"));
                break;
            default:
				ToastUtil.showShortToast(ResourceUtil.getStringId("gn_account_error_unknow"));
				break;

		}

	}
}
