/*
 * Wraps one view as a WindowManager overlay on the app context. The params are shared and fixed,
 * and only the gravity is set per window. Showing is judged by whether the view has a parent, so
 * show and hide may be called any number of times without adding the view twice or removing one
 * that is not attached.
 */
package com.obtatec.gamesdk.floatwindow.floatingwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.obtatec.gamesdk.business.core.GamePlatformInner;

/**
 * One view shown over the apps: a WindowManager overlay on GamePlatformInner's app context,
 * showing while it is added.
 */
public class FloatWindow {
    private final View mView;
    /**
     * From Android O, apps must use TYPE_APPLICATION_OVERLAY instead of TYPE_PHONE.
     * FLAG_NOT_FOCUSABLE keeps key input going to the game underneath.
     */
    private final WindowManager.LayoutParams mParams = new WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_PHONE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);

    public FloatWindow(View view, int gravity) {
        mView = view;
        mParams.gravity = gravity;
    }

    /** A window of one image at the float box's corner (GamePlatformInner's position model). */
    public static FloatWindow atCorner(int drawableRes) {
        ImageView image = new ImageView(context());
        image.setImageResource(drawableRes);
        // The gravity is read from the enum name: RIGHT_TOP does not start with LEFT and ends with
        // TOP, so it gives RIGHT | TOP, and LEFT_BOTTOM gives LEFT | BOTTOM.
        String corner = GamePlatformInner.getInstance().getPositionModel().name();
        return new FloatWindow(image, (corner.startsWith("LEFT") ? Gravity.LEFT : Gravity.RIGHT)
                | (corner.endsWith("TOP") ? Gravity.TOP : Gravity.BOTTOM));
    }

    public static Context context() {
        return GamePlatformInner.getInstance().getAppContext();
    }

    private static WindowManager windowManager() {
        return (WindowManager) context().getSystemService(Context.WINDOW_SERVICE);
    }

    public boolean isShowing() {
        return mView.getParent() != null;
    }

    public void show() {
        if (!isShowing()) {
            windowManager().addView(mView, mParams);
        }
    }

    public void hide() {
        if (isShowing()) {
            windowManager().removeView(mView);
        }
    }
}
