/*
 * Keeps one float-box window that is built lazily. It is built from the floating_box drawable at
 * the configured corner on the first show. destroy hides it and drops it, so the next show builds
 * it again and reads the corner anew.
 */
package com.obtatec.gamesdk.floatwindow.floatingwindow;

import com.obtatec.gamesdk.floatwindow.res.R;

/**
 * The float box: an icon at GamePlatformInner's corner.
 */
public class FloatManager {
    private static FloatManager sInstance;

    private FloatWindow mFloatView;

    public static synchronized FloatManager getInstance() {
        if (sInstance == null) {
            sInstance = new FloatManager();
        }
        return sInstance;
    }

    public void showFloatView() {
        if (mFloatView == null) {
            mFloatView = FloatWindow.atCorner(R.drawable.floating_box);
        }
        mFloatView.show();
    }

    public void hideFloatView() {
        if (mFloatView != null) {
            mFloatView.hide();
        }
    }

    public void destroy() {
        hideFloatView();
        mFloatView = null;
    }
}
