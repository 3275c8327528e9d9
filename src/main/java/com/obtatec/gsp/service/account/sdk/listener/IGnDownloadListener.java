/*
 * Lets a download report its percent and ask whether it should stop.
 */
package com.obtatec.gsp.service.account.sdk.listener;

public interface IGnDownloadListener {
	boolean isCancel();

	void onProgressUpdate(int percent);
}
