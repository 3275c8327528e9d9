/*
 * A singleton that writes each statistics event to the info log under the tag "Statis". The two
 * lifecycle hooks log fixed events in the app category for returning to the foreground and moving
 * to the background.
 */
package com.obtatec.gameservice.statis;

import com.obtatec.gameservice.utils.Logger;

/**
 * Records statistics events in the log, one line each: "category: event".
 */
public class StatisManager {
    private static final String TAG = "Statis";
    private static StatisManager sInstance;

    public static synchronized StatisManager getInstance() {
        if (sInstance == null) {
            sInstance = new StatisManager();
        }
        return sInstance;
    }

    public void onEvent(String category, String event) {
        Logger.info(TAG, category + ": " + event);
    }

    public void onBackToFore() {
        onEvent("应用", "回到前台");
    }

    public void onForeToBack() {
        onEvent("应用", "退到后台");
    }
}
