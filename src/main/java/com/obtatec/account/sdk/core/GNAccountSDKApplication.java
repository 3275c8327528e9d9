package com.obtatec.account.sdk.core;

import android.app.Application;
import android.content.Context;

/**
 * The application that the manifest names; the account SDK reads its context from here.
 */
public class GNAccountSDKApplication extends Application {
    private static GNAccountSDKApplication sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    public static GNAccountSDKApplication getInstance() {
        return sInstance;
    }

    public Context getContext() {
        return getApplicationContext();
    }
}
