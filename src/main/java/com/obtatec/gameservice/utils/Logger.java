/*
 * Thin wrappers over android.util.Log, plus getLocation, which names the code that called it so
 * log lines can carry it.
 */
package com.obtatec.gameservice.utils;

import android.util.Log;

public class Logger {

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String location, Throwable e) {
        Log.e(tag, location, e);
    }

    /**
     * The caller's class, method and line, for example "DownloadTask.doDownload:120".
     */
    public static String getLocation() {
        // Index 0 is getLocation itself, so index 1 is its caller; called through another helper,
        // it would name that helper instead.
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        String className = caller.getClassName();
        return className.substring(className.lastIndexOf('.') + 1) + "." + caller.getMethodName() + ":"
                + caller.getLineNumber();
    }
}
