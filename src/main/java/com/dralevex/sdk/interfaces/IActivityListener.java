/*
 * Receives the game activity's lifecycle; the game calls the matching method from its own
 * callbacks, as GameActivity does with onCreate. Most methods take the activity, while onNewIntent
 * and onConfigurationChanged take only the event data.
 */
package com.dralevex.sdk.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * The game's activity forwards its lifecycle here.
 */
public interface IActivityListener {
	void onCreate(Activity activity);

	void onStart(Activity activity);

	void onRestart(Activity activity);

	void onPause(Activity activity);

	void onStop(Activity activity);

	void onDestroy(Activity activity);

	void onNewIntent(Intent intent);

	void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

	void onConfigurationChanged(Configuration newConfig);

	void onBackPressed(Activity activity);

	void onResume(Activity activity);
}
