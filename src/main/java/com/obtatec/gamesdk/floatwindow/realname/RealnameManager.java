package com.obtatec.gamesdk.floatwindow.realname;

/**
 * The real-name welcome. Nothing in this SDK shows it, so it is never shown.
 */
public class RealnameManager {
    private static RealnameManager sInstance;

    public static synchronized RealnameManager getInstance() {
        if (sInstance == null) {
            sInstance = new RealnameManager();
        }
        return sInstance;
    }

    public boolean isWelcomeShown() {
        return false;
    }
}
