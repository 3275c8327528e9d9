// Stand-in for WeChat's SDK (com.tencent.mm.sdk), which no registry serves: the request types.
package com.tencent.mm.sdk.constants;

public final class ConstantsAPI {
	public static final int COMMAND_PAY_BY_WX = 5;
}
