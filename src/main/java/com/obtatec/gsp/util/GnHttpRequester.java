/*
 * Performs HTTP work over HttpURLConnection: form-style GET and POST requests whose URL is the
 * configured request address plus the taskTag parameter, plain downloads into a file or a byte
 * array, and app-package downloads that report progress. Every request opens its connection
 * through getHttpURLConnection, so all of them share its 20 second connect and read timeouts. For
 * requests, send builds the URL, headers and body, and makeContent reads the whole body and copies
 * the response metadata into a GnHttpRespons; the connection is disconnected in a finally block
 * after that. The two app-download methods stream in 10 KB chunks, check the byte total against
 * the advertised length, and delete the target file on any failure.
 */
package com.obtatec.gsp.util;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.obtatec.gsp.GnException;
import com.obtatec.gsp.common.GnCommonConfig;
import com.obtatec.gsp.dialog.GnDownloadDialog;
import com.obtatec.gsp.result.GnResultCode;
import com.obtatec.gsp.service.account.sdk.listener.IGnDownloadListener;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Instances hold only the fallback charset name, and the static download helpers use no instance
 * state, so they can be called without creating one.
 */
public class GnHttpRequester {

	/**
	 * Charset name used to decode the response body when the server sends no Content-Encoding
	 * header; it starts as the platform default and can be replaced through the setter.
	 */
	private String defaultContentEncoding;

	public GnHttpRequester() {
		this.defaultContentEncoding = Charset.defaultCharset().name();
	}

	/**
	 * Sends a GET request without parameters.
	 */
	public GnHttpRespons sendGet(Context context) throws IOException {
		return this.send(context, "GET", null, null);
	}

	/**
	 * Sends a GET request with the given parameters.
	 */
	public GnHttpRespons sendGet(Context context, Map<String, String> params) throws IOException {
		return this.send(context, "GET", params, null);
	}

	/**
	 * Sends a GET request with the given parameters and request properties.
	 */
	public GnHttpRespons sendGet(Context context, Map<String, String> params, Map<String, String> propertys)
			throws IOException {
		return this.send(context, "GET", params, propertys);
	}

	/**
	 * Sends a POST request without parameters.
	 */
	public GnHttpRespons sendPost(Context context) throws IOException {
		return this.send(context, "POST", null, null);
	}

	/**
	 * Sends a POST request with the given parameters.
	 */
	public GnHttpRespons sendPost(Context context, Map<String, String> params) throws IOException {
		return this.send(context, "POST", params, null);
	}

	/**
	 * Sends a POST request with the given parameters and request properties.
	 */
	public GnHttpRespons sendPost(Context context, Map<String, String> params, Map<String, String> propertys)
			throws IOException {
		return this.send(context, "POST", params, propertys);
	}

	/**
	 * Sends a request to the configured request URL extended by the "taskTag" parameter.
	 */
	private GnHttpRespons send(Context context, String method, Map<String, String> params, Map<String, String> propertys)
			throws IOException {
		// The connectivity check runs before any connection is opened, and a failure is raised as
		// an IOException carrying the result text, so callers handle it the same way as a network
		// error.
		if (!GnCommonUtil.isConnnected(context)) {
			throw new IOException(GnResultCode.getResult(GnResultCode.NOT_CONNECTION));
		}

		HttpURLConnection urlConnection = null;
		try {
			String urlString = GnCommonConfig.sRequestUrl;
			urlString = urlString.endsWith("/") || params == null ? urlString : (urlString + "/");
			String taskTag = params == null ? "" : params.get("taskTag");
			urlString += taskTag;
			// For GET, every entry, taskTag included, goes into the query string, with "?" before
			// the first and "&" before the rest; values are URL-encoded as UTF-8 and keys are not,
			// so {taskTag=login, id=a b} gives "?taskTag=login&id=a+b" in map iteration order.
			if (method.equalsIgnoreCase("GET") && params != null) {
				StringBuffer param = new StringBuffer();
				int i = 0;
				for (String key : params.keySet()) {
					if (i == 0)
						param.append("?");
					else
						param.append("&");
					param.append(key).append("=").append(URLEncoder.encode(params.get(key), "UTF-8"));
					i++;
				}
				urlString += param;
			}
			urlConnection = getHttpURLConnection(urlString);
			urlConnection.setRequestMethod(method);
			urlConnection.setRequestProperty("Charset", "UTF-8");
			// Output is enabled for both methods, because the POST branch below writes a body
			// through getOutputStream.
			urlConnection.setDoOutput(true);
			urlConnection.setDoInput(true);
			urlConnection.setUseCaches(false);

			// addRequestProperty appends a value, so a key that is already set, such as Charset,
			// gets an extra value rather than being replaced.
			if (propertys != null)
				for (String key : propertys.keySet()) {
					urlConnection.addRequestProperty(key, propertys.get(key));
				}

			// For POST, each pair is written with a leading "&", so {a=1, b=2} sends the body
			// "&a=1&b=2"; the headers must be set before this write, because writing starts the
			// request.
			if (method.equalsIgnoreCase("POST") && params != null) {
				StringBuffer param = new StringBuffer();
				for (String key : params.keySet()) {
					param.append("&").append(key).append("=").append(URLEncoder.encode(params.get(key), "UTF-8"));
				}
				urlConnection.getOutputStream().write(param.toString().getBytes());
				urlConnection.getOutputStream().flush();
				urlConnection.getOutputStream().close();
			}

			// The response is read while the connection is still open, and the finally block
			// disconnects only after makeContent returns or throws, so read errors propagate to
			// the caller as IOException.
			return makeContent(urlString, urlConnection);
		} finally {
			GnCommonUtil.disconnectHttpURLConnection(urlConnection);
		}
	}

	/**
	 * Opens a connection with 20 second connect and read timeouts.
	 */
	static HttpURLConnection getHttpURLConnection(String urlString) throws IOException {
		// The URL constructor rejects a malformed string with MalformedURLException, an
		// IOException; openConnection does not connect yet, so the timeouts set here govern the
		// later connect and read.
		URL url = new URL(urlString);
		HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
		urlConnection.setConnectTimeout(20000);
		urlConnection.setReadTimeout(20000);
		return urlConnection;
	}

	/**
	 * Reads the response and collects it together with the connection details.
	 */
	private GnHttpRespons makeContent(String urlString, HttpURLConnection urlConnection) throws IOException {
		GnHttpRespons httpResponser = new GnHttpRespons();

		long start = System.currentTimeMillis();
		GnLogUtil.d("-----\u5f00\u59cb\u8bf7\u6c42url\uff0c" + start);
		// getInputStream performs the request if that has not happened yet, and HttpURLConnection
		// throws an IOException here for HTTP error statuses, so those responses never produce a
		// GnHttpRespons.
		InputStream in = urlConnection.getInputStream();
		// The reader decodes with the platform default charset, and each line is stored both on
		// its own and in the joined text with "\r\n" appended, so the body "a\nb" becomes
		// "a\r\nb\r\n".
		BufferedReader reader = new BufferedReader(new InputStreamReader(in), 10240);
		httpResponser.contentCollection = new Vector<String>();
		StringBuffer content = new StringBuffer();
		String line = reader.readLine();

		while (line != null) {
			httpResponser.contentCollection.add(line);
			content.append(line).append("\r\n");
			line = reader.readLine();
		}

		reader.close();

		String encoding = urlConnection.getContentEncoding();
		if (encoding == null) {
			encoding = this.defaultContentEncoding;
		}

		httpResponser.urlString = urlString;

		httpResponser.defaultPort = urlConnection.getURL().getDefaultPort();
		httpResponser.file = urlConnection.getURL().getFile();
		httpResponser.host = urlConnection.getURL().getHost();
		httpResponser.path = urlConnection.getURL().getPath();
		httpResponser.port = urlConnection.getURL().getPort();
		httpResponser.protocol = urlConnection.getURL().getProtocol();
		httpResponser.query = urlConnection.getURL().getQuery();
		httpResponser.ref = urlConnection.getURL().getRef();
		httpResponser.userInfo = urlConnection.getURL().getUserInfo();

		// The joined text is turned into bytes with the platform default charset and decoded again
		// with the chosen encoding; when both are the same, the text comes through unchanged.
		byte[] bytes = content.toString().getBytes();
		httpResponser.content = new String(bytes, encoding);
		httpResponser.contentEncoding = encoding;

		// By this point the response has been received, so these getters read status and header
		// values from it.
		httpResponser.code = urlConnection.getResponseCode();
		httpResponser.message = urlConnection.getResponseMessage();
		httpResponser.contentType = urlConnection.getContentType();
		httpResponser.method = urlConnection.getRequestMethod();
		httpResponser.connectTimeout = urlConnection.getConnectTimeout();
		httpResponser.readTimeout = urlConnection.getReadTimeout();
		GnLogUtil.d("-----\u5b8c\u6210\u8bf7\u6c42url\uff0c" + (System.currentTimeMillis() - start));

		return httpResponser;
	}

	public String getDefaultContentEncoding() {
		return this.defaultContentEncoding;
	}

	public void setDefaultContentEncoding(String contentEncoding) {
		this.defaultContentEncoding = contentEncoding;
	}

	/**
	 * Demonstration entry point: it sends a parameterless GET with no Context and prints a few
	 * response fields, and any exception is handed to GnCommonUtil.printStackTrace.
	 */
	public static void main(String[] args) {
		GnHttpRequester http = new GnHttpRequester();
		try {
			GnHttpRespons hr = http.sendGet(null);

			System.out.println(hr.getUrlString());

			System.out.println(hr.getProtocol());
			System.out.println(hr.getHost());
			System.out.println(hr.getPort());

			System.out.println(hr.getContentEncoding());
			System.out.println(hr.getMethod());

			System.out.println(hr.getContent());
		} catch (Exception e) {
			GnCommonUtil.printStackTrace(e);
		}
	}

	/**
	 * Saves the content of the given URL into a file.
	 * 
	 * @return true if the download succeeded
	 */
	public static boolean saveUrlAs(String urlString, String savePath) {
		DataOutputStream out = null;
		DataInputStream in = null;
		HttpURLConnection urlConnection = null;
		boolean success = false;
		try {
			urlConnection = getHttpURLConnection(urlString);
			in = new DataInputStream(urlConnection.getInputStream());
			out = new DataOutputStream(new FileOutputStream(savePath));
			byte[] buffer = new byte[4096];
			int count;
			// read returns -1 at end of stream and returns 0 only for an empty buffer, so "> 0"
			// ends the loop exactly when the stream is exhausted.
			while ((count = in.read(buffer)) > 0) {
				out.write(buffer, 0, count);
			}
			out.flush();
			success = true;
		} catch (Exception e) {
			// Any failure, including a malformed URL, is printed and turns into a false return
			// instead of an exception.
			System.out.println(e + urlString + savePath);
		} finally {
			GnCommonUtil.closeIOStream(out, in);
			// urlConnection is still null when getHttpURLConnection threw, so disconnect runs only
			// on a connection that was actually opened.
			if (!GnCommonUtil.isNull(urlConnection)) {
				urlConnection.disconnect();
			}
		}
		return success;
	}

	/**
	 * Reads the content of the given URL into a byte array.
	 * 
	 * @return the data, or null on failure
	 */
	public static byte[] getPicData(String urlString) {
		DataInputStream in = null;
		HttpURLConnection urlConnection = null;
		ByteArrayOutputStream arrayOutputStream = null;
		byte[] data = null;
		try {
			urlConnection = getHttpURLConnection(urlString);
			in = new DataInputStream(urlConnection.getInputStream());
			arrayOutputStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) > 0) {
				arrayOutputStream.write(buffer, 0, count);
			}
			arrayOutputStream.flush();
			data = arrayOutputStream.toByteArray();
		} catch (Exception e) {
			// The early return still runs the finally block, so the streams are closed and the
			// connection is released before null is returned.
			return null;
		} finally {
			GnCommonUtil.closeIOStream(in, arrayOutputStream);
			GnCommonUtil.disconnectHttpURLConnection(urlConnection);
		}
		return data;
	}

	/**
	 * Downloads an app package into the given stream while updating the download dialog.
	 * A non-empty apkIds list cancels the download.
	 * 
	 * @return true if the download succeeded
	 */
	public static boolean downloadApp(Activity activity, String urlString, FileOutputStream out, File file,
			String appName, GnDownloadDialog dialog, List<Integer> apkIds, int apkId) {
		BufferedInputStream in = null;
		BufferedOutputStream bos = null;
		HttpURLConnection urlConnection = null;
		boolean success = false;
		// getContentLength gives -1 when the length is unknown, and the code treats -1 as "show
		// kilobytes instead of a percentage"; downloadedCount is a double so that the division
		// below yields a fraction.
		long contentLength;
		double downloadedCount = 0;
		long lastUpdateTime = 0;
		SpannableStringBuilder builder = null;
		int percent = 0;
		int barProgress = 0;
		String appNameProgress = null;
		try {
			urlConnection = getHttpURLConnection(urlString);
			contentLength = urlConnection.getContentLength();
			in = new BufferedInputStream(urlConnection.getInputStream());
			bos = new BufferedOutputStream(out);
			byte[] buffer = new byte[10240];
			int count;
			int i = 1;
			GnDownloadDialog.updateDialog(activity, dialog, appName, percent, barProgress, "\u5f00\u59cb\u4e0b\u8f7d", false);
			lastUpdateTime = System.currentTimeMillis();
			while ((count = in.read(buffer)) > 0) {
				// Cancellation is signalled by any element in apkIds and is checked before the
				// chunk just read is written; the thrown GnException reaches the catch block,
				// which deletes the file and shows the failure.
				if (apkIds.size() > 0) {
					throw new GnException("\u7528\u6237\u70b9\u51fb\u4e86\u53d6\u6d88\u64cd\u4f5c");
				}
				downloadedCount += count;
				// The elapsed time is never negative unless the clock moves backwards, so the
				// dialog is refreshed after almost every chunk.
				if (System.currentTimeMillis() - lastUpdateTime >= 0) {
					lastUpdateTime = System.currentTimeMillis();
					appNameProgress = "\u6b63\u5728\u4e0b\u8f7d\u5b89\u88c5\u5305" + apkId + "\uff1a";
					if (contentLength == -1) {
						// unknown length: show the downloaded size and keep the progress values
						builder = new SpannableStringBuilder(appNameProgress + (int) (downloadedCount / 1024) + "(KB)" + "      ");
					} else {
						// Example: 2,560,000 of 10,240,000 bytes gives 0.25 * 100 = 25 percent and
						// a bar value of 30.
						percent = (int) (downloadedCount / contentLength * 100);
						barProgress = percent + 5;
						builder = new SpannableStringBuilder(appNameProgress + percent + "%" + "      ");
					}
					System.out.println("---i=" + i + appNameProgress + ",count=" + count);
					ForegroundColorSpan span = new ForegroundColorSpan(0xffff0000);
					// The red span runs from the end of the label to the end of the text, so only
					// the number, its unit and the trailing spaces are coloured.
					builder.setSpan(span, appNameProgress.length(), builder.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);
					GnDownloadDialog.updateDialog(activity, dialog, appName, percent, barProgress, builder, false);
					i++;
				}
				bos.write(buffer, 0, count);
			}

			bos.flush();

			// The length check runs after flush, so a short or long transfer counts as a failure
			// even though the bytes are already in the stream, and the catch block then deletes
			// the file.
			if (contentLength != -1 && contentLength != downloadedCount) {
				throw new GnException("\u4e0b\u8f7d\u7684\u6570\u636e\u957f\u5ea6\u548c\u83b7\u53d6\u5230\u7684\u957f\u5ea6\u4e0d\u4e00\u81f4");
			}
			percent = 100;
			barProgress = 100;
			GnDownloadDialog.updateDialog(activity, dialog, appName, 100, 100, "\u4e0b\u8f7d\u6210\u529f", false);
			try {
				// The calling thread blocks for about a second after the success update before
				// returning true.
				Thread.sleep(1000);
			} catch (Exception e) {
				e.printStackTrace();
			}
			success = true;
		} catch (Exception e) {
			GnCommonUtil.printStackTrace(e);
			try {
				file.delete();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			String error = "\u7f51\u7edc\u5f02\u5e38\uff0c\u65e0\u6cd5\u8fde\u63a5\u4e0b\u8f7d\u670d\u52a1\u5668";
			// SocketTimeoutException does not extend SocketException, so each branch is reached
			// for its own type, and every other exception keeps the default message.
			if (e instanceof MalformedURLException) {
				error = "\u65e0\u6cd5\u83b7\u53d6\u4e0b\u8f7d\u5730\u5740";
			} else if (e instanceof SocketException) {
				// same message as the default
			} else if (e instanceof SocketTimeoutException) {
				// same message as the default
			} else if (e instanceof GnException) {
				// a cancel or a length mismatch keeps its own reason
				error = e.getMessage();
			}
			// The final argument is true only on this failure path; the progress values are those
			// reached before the error.
			GnDownloadDialog.updateDialog(activity, dialog, appName, percent, barProgress,
					GnResultCode.getResult(GnResultCode.DOWNLOAD_APP_FAILED) + "\r\n" + error, true);
		} finally {
			// Closing the BufferedOutputStream also closes the caller's FileOutputStream that it
			// wraps.
			GnCommonUtil.closeIOStream(in, bos);
			GnCommonUtil.disconnectHttpURLConnection(urlConnection);
		}
		return success;
	}

	/**
	 * Downloads an app package into the given stream, reporting progress to the listener.
	 * 
	 * @return true if the download succeeded
	 * @throws GnException
	 *             if the download failed or was cancelled
	 */
	public static boolean downloadAppForStandalone(Activity activity, String urlString, FileOutputStream out,
			File file, final IGnDownloadListener listener) throws GnException {
		// Works like downloadApp, but cancellation comes from listener.isCancel, progress is sent
		// only when the length is known, and a failure is rethrown as a GnException instead of
		// being shown in a dialog, so a normal return always yields true.
		BufferedInputStream in = null;
		BufferedOutputStream bos = null;
		HttpURLConnection urlConnection = null;
		boolean success = false;
		long contentLength;
		double downloadedCount = 0;
		long lastUpdateTime = 0;
		try {
			urlConnection = getHttpURLConnection(urlString);
			contentLength = urlConnection.getContentLength();
			in = new BufferedInputStream(urlConnection.getInputStream());
			bos = new BufferedOutputStream(out);
			byte[] buffer = new byte[10240];
			int count;
			lastUpdateTime = System.currentTimeMillis();
			while ((count = in.read(buffer)) > 0) {
				if (listener.isCancel()) {
					throw new GnException("\u7528\u6237\u70b9\u51fb\u4e86\u53d6\u6d88\u64cd\u4f5c");
				}
				downloadedCount += count;
				if (System.currentTimeMillis() - lastUpdateTime >= 0) {
					lastUpdateTime = System.currentTimeMillis();
					if (contentLength != -1) {
						// percent is a fresh final value on each pass, so every Runnable carries
						// the percentage of its own chunk even if the UI thread runs it later.
						final int percent = (int) (downloadedCount / contentLength * 100);
						activity.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								listener.onProgressUpdate(percent);
							}
						});
					}
				}
				bos.write(buffer, 0, count);
			}

			bos.flush();

			if (contentLength != -1 && contentLength != downloadedCount) {
				throw new GnException("\u4e0b\u8f7d\u7684\u6570\u636e\u957f\u5ea6\u548c\u83b7\u53d6\u5230\u7684\u957f\u5ea6\u4e0d\u4e00\u81f4");
			}
			success = true;
		} catch (Exception e) {
			GnCommonUtil.printStackTrace(e);
			try {
				file.delete();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			String error = "\u7f51\u7edc\u5f02\u5e38\uff0c\u65e0\u6cd5\u8fde\u63a5\u4e0b\u8f7d\u670d\u52a1\u5668";
			if (e instanceof MalformedURLException) {
				error = "\u65e0\u6cd5\u83b7\u53d6\u4e0b\u8f7d\u5730\u5740";
			} else if (e instanceof SocketException) {
				// same message as the default
			} else if (e instanceof SocketTimeoutException) {
				// same message as the default
			} else if (e instanceof GnException) {
				// a cancel or a length mismatch keeps its own reason
				error = e.getMessage();
			}
			// The rethrown exception carries only the chosen message, and the finally block still
			// closes the streams and disconnects before it leaves the method.
			throw new GnException(error);
		} finally {
			GnCommonUtil.closeIOStream(in, bos);
			GnCommonUtil.disconnectHttpURLConnection(urlConnection);
		}
		return success;
	}

}
