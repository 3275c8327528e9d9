package com.dralevex.sdk.beans;

/**
 * The logged-in user as the aggregator answers it.
 */
public class UserInfo {
	private String uid;
	private String token;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
