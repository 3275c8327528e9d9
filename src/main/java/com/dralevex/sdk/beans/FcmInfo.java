/*
 * A plain holder for the player's anti-addiction state, filled through setters; of its fields,
 * only realName and uid have getters.
 */
package com.dralevex.sdk.beans;

/**
 * Anti-addiction (fcm) state of the player.
 */
public class FcmInfo {
	private int age;
	private String ext;
	private boolean realName;
	private boolean resumeGame;
	private String uid;

	public void setAge(int age) {
		this.age = age;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}

	public boolean isRealName() {
		return realName;
	}

	public void setRealName(boolean realName) {
		this.realName = realName;
	}

	public void setResumeGame(boolean resumeGame) {
		this.resumeGame = resumeGame;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
