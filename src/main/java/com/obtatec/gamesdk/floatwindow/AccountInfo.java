package com.obtatec.gamesdk.floatwindow;

/**
 * The signed-in account.
 */
public class AccountInfo {
    public String mUserId;
    public String mToken;
}
