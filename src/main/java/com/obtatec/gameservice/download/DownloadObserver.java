package com.obtatec.gameservice.download;

/**
 * Told of each state change of a DownloadTask.
 */
public interface DownloadObserver {
	void onConnecting(DownloadTask task);

	void onRetrying(DownloadTask task);

	void onProgress(DownloadTask task);

	void onFinished(DownloadTask task);

	void onStopped(DownloadTask task);

	void onDeleted(DownloadTask task);

	void onError(DownloadTask task, int type, String message);
}
