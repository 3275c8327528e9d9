/*
 * Maps result codes to user-facing messages; any other code gets a generic unknown-error text with
 * the code appended.
 */
package com.obtatec.gsp.result;

public class GnResultCode {
	public static final int NOT_CONNECTION = 1001;
	public static final int DOWNLOAD_APP_FAILED = 1002;

	public static String getResult(int code) {
		switch (code) {
		case NOT_CONNECTION:
			return "网络未连接，请检查网络设置";
		case DOWNLOAD_APP_FAILED:
			return "下载安装包失败";
		default:
			return "未知错误" + code;
		}
	}
}
