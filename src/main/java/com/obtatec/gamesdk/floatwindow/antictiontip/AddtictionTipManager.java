package com.obtatec.gamesdk.floatwindow.antictiontip;

/**
 * The anti-addiction tip. Nothing in this SDK shows it, so it has no view: it is never showing, and
 * hiding or destroying it has nothing to do.
 */
public class AddtictionTipManager {
    private static AddtictionTipManager sInstance;

    public static synchronized AddtictionTipManager getInstance() {
        if (sInstance == null) {
            sInstance = new AddtictionTipManager();
        }
        return sInstance;
    }

    public boolean isTipViewShowing() {
        return false;
    }

    public void hideTipView() {
    }

    public void destroy() {
    }
}
