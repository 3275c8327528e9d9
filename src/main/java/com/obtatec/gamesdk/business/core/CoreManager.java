package com.obtatec.gamesdk.business.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Knows the game's top activity, tracked on the Application that GamePlatform.init stored, and
 * runs tasks on the main thread.
 */
public class CoreManager implements Application.ActivityLifecycleCallbacks {
    private static CoreManager sInstance;

    private final Context mAppContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Activity mTopActivity;

    private CoreManager(Context appContext) {
        mAppContext = appContext;
        ((Application) appContext).registerActivityLifecycleCallbacks(this);
    }

    /** A new Application (a new process, a new test) gets a new manager registered on it. */
    public static synchronized CoreManager getInstance() {
        Context appContext = GamePlatformInner.getInstance().getAppContext();
        if (sInstance == null || sInstance.mAppContext != appContext) {
            sInstance = new CoreManager(appContext);
        }
        return sInstance;
    }

    /** The activity resumed last, or null once it is destroyed. */
    public Activity getTopActivity() {
        return mTopActivity;
    }

    public void post(Runnable task) {
        mHandler.post(task);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mTopActivity = activity;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (mTopActivity == activity) {
            mTopActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
