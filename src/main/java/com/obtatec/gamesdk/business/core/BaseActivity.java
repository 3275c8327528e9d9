package com.obtatec.gamesdk.business.core;

import android.app.Activity;

/**
 * Base of the SDK's own screens.
 */
public class BaseActivity extends Activity {

    public void setTitleText(String title) {
        setTitle(title);
    }
}
