package com.obtatec.pay.util;

import android.content.Context;

public class GNPayByCPPayer {
	/** The broadcast action that carries a CP payment's result to this app. */
	public static String getCPPayResultAction(Context context) {
		return context.getPackageName() + ".CP_PAY_RESULT";
	}
}
