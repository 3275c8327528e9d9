package com.obtatec.account.sdk.core.activity;

import android.app.Activity;
import android.os.Bundle;

import com.obtatec.account.sdk.core.utils.ResourceUtil;
import com.obtatec.account.sdk.core.view.CustomActionBarView;

/**
 * 切换账号界面，由标题栏的切换账号提示打开（带"app_id"）
 */
public class SDKAccountChangeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new CustomActionBarView(this,
				getString(ResourceUtil.getStringId("gn_account_switch_account")), this::finish, false));
	}
}
