/*
 * Downloads one URL into saveDir plus fileName as a Runnable, resuming from the DownloadInfo
 * record stored under taskKey by sending an HTTP Range request that starts at the byte count
 * already saved. Each attempt loads the record, checks the partial file, connects, appends chunks
 * through a RandomAccessFile and saves progress back to the record, while registered
 * DownloadObserver objects hear each state change. A failed attempt raises retryCount and
 * notifyError starts doDownload again until five failures. The read loop checks the volatile state
 * between reads, so setState or cancel can end a running download; the final state then decides
 * cleanup and the last notification.
 */
package com.obtatec.gameservice.download;

import android.text.TextUtils;

import com.obtatec.gameservice.utils.FileUtils;
import com.obtatec.gameservice.utils.Logger;
import com.obtatec.gameservice.utils.ResourceUtils;
import com.obtatec.gameservice.utils.constants.ErrorMessages;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

public class DownloadTask implements Runnable {
	/**
	 * Byte threshold between progress saves, 50 * 1024 = 51200.
	 */
	private int saveInterval = 50 * 1024;
	/**
	 * Replaced by DownloadInfo.load at the start of every attempt, so a record given through
	 * setInfo or fromInfo only lasts until the task runs.
	 */
	private DownloadInfo info;
	private String saveDir;
	private String fileName;
	private String taskKey;

	private String url;
	private long totalBytes;
	private long downloadedBytes;

	// -1 initial, 0 connecting, 1 retrying, 2 downloading, 3 cancelled, 4 error, 5 finished, 6 stopped
	private volatile int state = -1;
	private DownloadListener listener;
	/**
	 * Observers are called in the order they were added; adding one twice makes it hear each event
	 * twice.
	 */
	private List<DownloadObserver> listeners = new ArrayList<DownloadObserver>();
	/**
	 * Counts failed attempts across retries and is only incremented here.
	 */
	private int retryCount = 0;

	public void run() {
		doDownload();
	}

	private void doDownload() {
		InputStream inputStream = null;
		BufferedInputStream bis = null;
		// Each attempt, a retry included, closes its own file and connection in its finally block.
		HttpURLConnection connection = null;
		RandomAccessFile outputFile = null;
		// A task stopped before it starts returns without any notification or file access.
		if (state == 6) {
			return;
		}
		state = 0;
		notifyConnecting();
		try {
			info = DownloadInfo.load(taskKey);
			ensureSaveDir();
			// Opening in "rwd" mode creates the file if it is missing and writes its content
			// straight to storage.
			outputFile = new RandomAccessFile(saveDir + fileName, "rwd");
			if (info != null) {
				downloadedBytes = info.getDownloadedBytes();
				totalBytes = info.getTotalBytes();
			}
			// The file is trusted over the record: if the record says 80000 bytes but the file
			// holds 60000, the download resumes at 60000.
			if (outputFile.length() < downloadedBytes) {
				downloadedBytes = outputFile.length();
			}
			long tempTotal = outputFile.length();
			// A non-empty file at least as long as the known total counts as complete; with no
			// record the total is 0, so any non-empty file counts, and a file of 1000 bytes
			// finishes with both counts at 1000.
			if (tempTotal != 0 && totalBytes <= tempTotal) {
				state = 5;
				totalBytes = downloadedBytes = tempTotal;
				info = new DownloadInfo(taskKey, downloadedBytes, totalBytes,
						url, saveDir, fileName, state);
				DownloadInfo.insert(info);
				notifyFinished();
				return;
			}
			state = 1;
			// Fires on every attempt, the first included.
			notifyRetrying();
			URL downloadUrl = new URL(url);
			if (downloadUrl.getProtocol().equalsIgnoreCase("https")) {
				connection = (HttpsURLConnection) downloadUrl.openConnection();
			} else {
				connection = (HttpURLConnection) downloadUrl.openConnection();
			}
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(8000);
			// With 60000 bytes saved the header reads "bytes=60000-".
			connection.setRequestProperty("Range", "bytes=" + downloadedBytes + "-");
			connection.setRequestMethod("GET");
			connection.setRequestProperty("Accept-Language", "zh-CN");
			connection.setRequestProperty("Connection", "Keep-Alive");
			// Asking for an uncompressed body keeps the bytes counted equal to the bytes written.
			connection.setRequestProperty("Accept-Encoding", "identity");
			int responseCode = connection.getResponseCode();
			String contentType = connection.getContentType();
			// Only a 200 or 206 reply whose content type is not HTML is read; anything else counts
			// as a failed attempt.
			if ((responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_PARTIAL)
					&& (contentType == null || !contentType.startsWith("text/html"))) {
				if (connection.getContent() != null) {
					state = 2;
					if(totalBytes <= 0 || totalBytes < downloadedBytes){
						totalBytes = connection.getContentLength();
						// A first download has no record yet; it is created below with this total.
						if (info != null) {
							info.setTotalBytes(totalBytes);
							DownloadInfo.save(info);
						}
					}
					String contentRange = connection.getHeaderField("Content-Range");
					// no Content-Range means the server ignored the range: start over
					if (TextUtils.isEmpty(contentRange)) {
						outputFile.close();
						FileUtils.delete(new File(saveDir + fileName));
						outputFile = new RandomAccessFile(saveDir + fileName, "rwd");
						downloadedBytes = 0;
					}
					outputFile.seek(downloadedBytes);
					inputStream = connection.getInputStream();
					bis = new BufferedInputStream(inputStream);
					byte[] buf = new byte[2 * 1024];
					if (info == null) {
						info = new DownloadInfo(taskKey, totalBytes, 0L, url, saveDir, fileName, state);
						DownloadInfo.insert(info); 
					}
					int unsavedBytes = 0;
					while (true) {
						int len = bis.read(buf);
						// The loop ends at end of stream, when read returns -1, or once state
						// becomes 3 or 6 between reads.
						if (len > 0 && state != 3 && state != 6) {
							outputFile.write(buf, 0, len);
							downloadedBytes += len;
							unsavedBytes += len;
							// Progress is saved and reported every saveInterval bytes. For example,
							// 2 KiB reads reach 50 KiB after 25 reads.
							if (unsavedBytes >= saveInterval) {
								info.setDownloadedBytes(downloadedBytes);
								DownloadInfo.save(info);
								notifyProgress();
								unsavedBytes = 0;
							}
						} else {
							break;
						}
					}
					// Saves the last chunk, which is under the interval and so not yet stored.
					info.setDownloadedBytes(downloadedBytes);
					DownloadInfo.save(info);
					notifyProgress();
				}
			} else {
				// A rejected reply is counted as a failure with error type -2.
				retryCount++;
				state = 4;
				notifyError(-2, ResourceUtils.getString(ErrorMessages.NETWORK_ERROR));
				return;
			}

		} catch (FileNotFoundException e) {
			retryCount++;
			state = 4;
			notifyError(-1, ResourceUtils.getString(ErrorMessages.DOWNLOAD_ERROR));
			Logger.error("DownloadTask", Logger.getLocation(), e);
			return;
		} catch (SocketTimeoutException e) {
			retryCount++;
			state = 4;
			notifyError(-3, ResourceUtils.getString(ErrorMessages.NETWORK_ERROR));
			Logger.error("DownloadTask", Logger.getLocation(), e);
			return;
		} catch (IOException e) {
			retryCount++;
			state = 4;
			notifyError(-2, ResourceUtils.getString(ErrorMessages.DOWNLOAD_ERROR));
			Logger.error("DownloadTask", Logger.getLocation(), e);
			return;
		} catch (Exception e) {
			retryCount++;
			state = 4;
			Logger.error("DownloadTask", Logger.getLocation(), e);
			notifyError(-4, ResourceUtils.getString(ErrorMessages.DOWNLOAD_ERROR));
			return;
		} finally {

			// Runs on every exit, including early returns and failures, so the stored progress
			// matches the field; an attempt that failed before any record exists stores none.
			if (info != null) {
				info.setDownloadedBytes(downloadedBytes);
				DownloadInfo.save(info);
			}
			// Each close has its own try so one failure doesn't stop the rest from closing.
			if (bis != null) {
				try {
					bis.close();
				} catch (IOException e) {
					Logger.error("DownloadTask", Logger.getLocation(), e);
				}
			}
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					Logger.error("DownloadTask", Logger.getLocation(), e);
				}
			}
			if (outputFile != null) {
				try {
					outputFile.close();
				} catch (IOException e) {
					Logger.error("DownloadTask", Logger.getLocation(), e);
				}
			}
			if (connection != null) {
				connection.disconnect();
			}
		}

		// Runs only when no failure returned early; equal counts, such as 100000 of 100000, mark
		// the task finished even if it was cancelled or stopped.
		if (totalBytes == downloadedBytes) {
			state = 5;
		}
		info.setState(state);
		DownloadInfo.save(info);
		// States other than 3, 5 and 6, such as 2 after a stream that ended short, are saved with
		// no notification.
		switch (state) {
		case 3:
			DownloadInfo.delete(info.getTaskKey());
			File file = new File(saveDir + fileName);
			if (file.exists()) {
				FileUtils.delete(file);
			}
			notifyDeleted();
			break;
		case 5:
			notifyFinished();
			break;
		case 6:
			notifyStopped();
			break;
		default:
			break;
		}
	}

	private void ensureSaveDir() {
		FileUtils.createDirectory(new File(saveDir));
	}

	public String getTaskKey() {
		return taskKey;
	}

	public void setTaskKey(String taskKey) {
		this.taskKey = taskKey;
	}

	/**
	 * Returns a percentage: 25000 of 100000 bytes gives 25.0, and an unknown total of 0 gives 0.
	 */
	public float getProgress() {
		if (totalBytes == 0) {
			return 0;
		} else {
			return downloadedBytes * 100.0f / totalBytes;
		}
	}

	public long getTotalBytes() {
		return totalBytes;
	}

	public void setTotalBytes(long totalBytes) {
		this.totalBytes = totalBytes;
	}

	public long getDownloadedBytes() {
		return downloadedBytes;
	}

	public void setDownloadedBytes(long downloadedBytes) {
		this.downloadedBytes = downloadedBytes;
	}

	public String getSaveDir() {
		return saveDir;
	}

	public void setSaveDir(String saveDir) {
		this.saveDir = saveDir;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setListener(DownloadListener listener) {
		this.listener = listener;
	}

	public void setInfo(DownloadInfo info) {
		this.info = info;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
	/**
	 * Deletes the file at once; a running read loop then sees state 3 and the end of doDownload
	 * removes the record and sends onDeleted.
	 */
	public void cancel() {
		setState(3);
		FileUtils.delete(new File(saveDir + fileName));
	}

	private void notifyConnecting() {
		for (DownloadObserver listener : listeners) {
			listener.onConnecting(this);
		}
	}

	private void notifyRetrying() {
		for (DownloadObserver listener : listeners) {
			listener.onRetrying(this);
		}
	}

	private void notifyProgress() {
		for (DownloadObserver listener : listeners) {
			listener.onProgress(this);
		}
	}

	private void notifyFinished() {
		for (DownloadObserver listener : listeners) {
			listener.onFinished(this);
		}
	}

	private void notifyStopped() {
		for (DownloadObserver listener : listeners) {
			listener.onStopped(this);
		}
	}
	
	private void notifyDeleted() {
		for (DownloadObserver listener : listeners) {
			listener.onDeleted(this);
		}
	}

	// retries the download until five failures, then reports the error
	private void notifyError(int type, String error) {
		// The retry runs on the same thread inside this attempt's catch block, so this attempt's
		// finally runs only after the retry returns.
		if(retryCount < 5) {
			doDownload();
		} else {
			for (DownloadObserver listener : listeners) {
				listener.onError(this, type, error);
			}
		}
	}

	public void addListener(DownloadObserver listener) {
		listeners.add(listener);
	}

	/**
	 * Two tasks are equal when both taskKey and url match, nulls included.
	 */
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}

		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}

		DownloadTask o = (DownloadTask) obj;
		if (taskKey != null ? !taskKey.equals(o.taskKey) : o.taskKey != null) {
			return false;
		}
		return url != null ? url.equals(o.url) : o.url == null;
	}

	/**
	 * Copies the stored state too, so a task rebuilt from a record in state 6 returns at once from
	 * run.
	 */
	public static DownloadTask fromInfo(DownloadInfo info) {
		DownloadTask task = new DownloadTask();
		task.setState(info.getState());
		task.setTaskKey(info.getTaskKey());
		task.setUrl(info.getUrl());
		task.setFileName(info.getFileName());
		task.setSaveDir(info.getSaveDir());
		task.setDownloadedBytes(info.getDownloadedBytes());
		task.setInfo(info);
		task.setTotalBytes(info.getTotalBytes());
		return task;
	}

	/**
	 * Every task gets the same hash, which stays consistent with equals.
	 */
	@Override
	public int hashCode() {
		return 0;
	}
}
