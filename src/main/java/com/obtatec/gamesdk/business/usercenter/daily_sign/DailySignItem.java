package com.obtatec.gamesdk.business.usercenter.daily_sign;

/**
 * One day of the sign-in calendar, as the game server gives it.
 */
public class DailySignItem {
    public int day;
    public String state;
    public boolean hasDateCorner;
    public String imageUrl;
}
