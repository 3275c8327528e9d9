/*
 * The fields have package access and no setters, so only code in this package can fill them in.
 * Outside callers can read just the few fields with getters; code, message, timeouts and the rest
 * have none.
 */
package com.obtatec.gsp.util;

import java.util.Vector;

/** A response of GnHttpRequester: its content and the details of its connection. */
public class GnHttpRespons {
	String urlString;
	int defaultPort;
	String file;
	String host;
	String path;
	int port;
	String protocol;
	String query;
	String ref;
	String userInfo;
	String contentEncoding;
	String content;
	String contentType;
	int code;
	String message;
	String method;
	int connectTimeout;
	int readTimeout;
	Vector<String> contentCollection;

	public String getUrlString() {
		return urlString;
	}

	public String getProtocol() {
		return protocol;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	public String getContentEncoding() {
		return contentEncoding;
	}

	public String getMethod() {
		return method;
	}

	public String getContent() {
		return content;
	}
}
