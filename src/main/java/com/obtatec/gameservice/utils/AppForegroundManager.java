package com.obtatec.gameservice.utils;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Process;

import com.obtatec.gamesdk.business.core.GamePlatformInner;

import java.util.List;

/**
 * Tells whether this app is in the foreground: its process has the foreground importance, as it
 * has while one of its screens is in front.
 */
public class AppForegroundManager {
    private static AppForegroundManager sInstance;

    public static synchronized AppForegroundManager getInstance() {
        if (sInstance == null) {
            sInstance = new AppForegroundManager();
        }
        return sInstance;
    }

    public boolean isAppInForeground() {
        ActivityManager manager = (ActivityManager) GamePlatformInner.getInstance().getAppContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            for (RunningAppProcessInfo process : processes) {
                if (process.pid == Process.myPid()) {
                    return process.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }
}
