/*
 * A mutable record of one download, persisted as one JSON string per task key in the app's
 * "download_info" preferences. load rebuilds a record and returns null when nothing is stored or
 * the text does not parse. insert and save both write the whole record, replacing any earlier one,
 * and delete removes it. The setters change only the object, so new progress lasts only once save
 * is called. Writes go through apply, so they reach disk asynchronously.
 */
package com.obtatec.gameservice.download;

import android.content.Context;
import android.content.SharedPreferences;

import com.obtatec.gamesdk.business.core.GamePlatformInner;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stored record of one download, kept on the device (SharedPreferences, one JSON text per
 * task key), so a new task can resume from it.
 */
public class DownloadInfo {
	private String taskKey;
	private long totalBytes;
	private long downloadedBytes;
	private String url;
	private String saveDir;
	private String fileName;
	private int state;

	public DownloadInfo(String taskKey, long totalBytes, long downloadedBytes, String url,
			String saveDir, String fileName, int state) {
		this.taskKey = taskKey;
		this.totalBytes = totalBytes;
		this.downloadedBytes = downloadedBytes;
		this.url = url;
		this.saveDir = saveDir;
		this.fileName = fileName;
		this.state = state;
	}

	private static SharedPreferences prefs() {
		return GamePlatformInner.getInstance().getAppContext()
				.getSharedPreferences("download_info", Context.MODE_PRIVATE);
	}

	/** The stored record of taskKey, or null when there is none. */
	public static DownloadInfo load(String taskKey) {
		String text = prefs().getString(taskKey, null);
		if (text == null) {
			return null;
		}
		try {
			JSONObject o = new JSONObject(text);
			// Missing keys fall back to defaults: total, done and state become 0, and url, dir and
			// name become null. The task key comes from the argument, not from the stored text.
			return new DownloadInfo(taskKey, o.optLong("total"), o.optLong("done"), o.optString("url", null),
					o.optString("dir", null), o.optString("name", null), o.optInt("state"));
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * Identical to save, so inserting a key that already exists overwrites its record.
	 */
	public static void insert(DownloadInfo info) {
		save(info);
	}

	public static void save(DownloadInfo info) {
		JSONObject o = new JSONObject();
		try {
			// Android's JSONObject.put removes the key when the value is null, so a null url, dir
			// or name is left out and load reads it back as null.
			o.put("total", info.totalBytes).put("done", info.downloadedBytes).put("url", info.url)
					.put("dir", info.saveDir).put("name", info.fileName).put("state", info.state);
		} catch (JSONException e) {
			return;
		}
		prefs().edit().putString(info.taskKey, o.toString()).apply();
	}

	public static void delete(String taskKey) {
		prefs().edit().remove(taskKey).apply();
	}

	public String getTaskKey() {
		return taskKey;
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

	public String getUrl() {
		return url;
	}

	public String getSaveDir() {
		return saveDir;
	}

	public String getFileName() {
		return fileName;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
