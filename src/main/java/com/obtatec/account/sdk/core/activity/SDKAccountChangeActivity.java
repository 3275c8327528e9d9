/*
 * Shows an action bar whose back control finishes the activity, then starts SignInService.signIn
 * straight away. A sign-in sets RESULT_OK and finishes, a cancel only finishes, and an error shows
 * a toast and starts the sign-in again.
 */
package com.obtatec.account.sdk.core.activity;

import android.app.Activity;
import android.os.Bundle;

import com.obtatec.account.sdk.core.inferface.BackOnClickListener;
import com.obtatec.account.sdk.core.utils.ResourceUtil;
import com.obtatec.account.sdk.core.utils.ToastUtil;
import com.obtatec.account.sdk.core.view.CustomActionBarView;

import standin.SignInService;

/**
 * 切换账号界面，由标题栏的切换账号提示打开（带"app_id"）。
 * 登录另一个账号后返回RESULT_OK；取消则返回RESULT_CANCELED，账号不变。
 */
public class SDKAccountChangeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title is looked up by resource name at run time through ResourceUtil, so
		// GNAccountSDKApplication must already have run its onCreate.
		setContentView(new CustomActionBarView(this,
				getString(ResourceUtil.getStringId("gn_account_switch_account")), new BackOnClickListener() {
					@Override
					public void onClick() {
						finish();
					}
				}, false));
		changeAccount();
	}

	private void changeAccount() {
		SignInService.signIn(this, false, new SignInService.Callback() {
			@Override
			public void onSignedIn(String uid, String token) {
				setResult(RESULT_OK);
				finish();
			}

			@Override
			public void onError(String message) {
				ToastUtil.showShortToast(message);
				// There is no retry limit: every error starts a new sign-in, so the loop ends only
				// on a success or a cancel.
				changeAccount();
			}

			@Override
			public void onCancel() {
				finish();
			}
		});
	}
}
