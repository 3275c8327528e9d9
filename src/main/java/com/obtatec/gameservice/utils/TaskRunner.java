package com.obtatec.gameservice.utils;

import com.obtatec.gsp.floatingwindow.FloatingWindowService;

/**
 * Runs tasks on the UI thread's shared handler, so FloatingWindowService.removeCallbacks can stop
 * them.
 */
public class TaskRunner {

    public static void post(Runnable task) {
        FloatingWindowService.post(task);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        FloatingWindowService.postDelayed(task, delayMillis);
    }
}
