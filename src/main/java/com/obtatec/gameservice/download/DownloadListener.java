package com.obtatec.gameservice.download;

/**
 * The listener a DownloadTask is given with setListener; the task calls nothing on it.
 */
public interface DownloadListener {
}
