/*
 * Receives the player's anti-addiction state once fcm has it.
 */
package com.dralevex.sdk.interfaces;

import com.dralevex.sdk.beans.FcmInfo;

public interface IFcmCallback {
	void onSuccess(FcmInfo info);
}
