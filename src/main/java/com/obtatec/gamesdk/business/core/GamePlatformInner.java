/*
 * A lazily created singleton holding the values passed to init. Its getters return null until init
 * runs, and a later init replaces all three values. CoreManager reads the app context from here.
 */
package com.obtatec.gamesdk.business.core;

import android.content.Context;

import com.obtatec.gsp.GnEFloatingBoxPositionModel;

/**
 * Holds what GamePlatform.init was given: the app context, the api key and the float-box corner.
 */
public class GamePlatformInner {
    private static GamePlatformInner sInstance;

    private Context mAppContext;
    private String mApiKey;
    private GnEFloatingBoxPositionModel mPositionModel;

    public static synchronized GamePlatformInner getInstance() {
        if (sInstance == null) {
            sInstance = new GamePlatformInner();
        }
        return sInstance;
    }

    public void init(Context context, String apiKey, GnEFloatingBoxPositionModel positionModel) {
        // Keeps the application context rather than the caller's, so an activity passed in is not
        // held after it is destroyed.
        mAppContext = context.getApplicationContext();
        mApiKey = apiKey;
        mPositionModel = positionModel;
    }

    public Context getAppContext() {
        return mAppContext;
    }

    public String getApiKey() {
        return mApiKey;
    }

    public GnEFloatingBoxPositionModel getPositionModel() {
        return mPositionModel;
    }
}
