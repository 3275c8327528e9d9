package com.obtatec.gameservice.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;

import com.obtatec.gamesdk.business.core.GamePlatformInner;
import com.obtatec.gsp.util.GnCommonUtil;

/**
 * Resources of the game SDK, read through the app context that GamePlatform.init stored.
 */
public class ResourceUtils {

    private static Context getContext() {
        return GamePlatformInner.getInstance().getAppContext();
    }

    public static String getString(int resId) {
        return getContext().getString(resId);
    }

    public static String formatString(int resId, Object... args) {
        return getContext().getString(resId, args);
    }

    /**
     * Colours the characters from start to end with the colour resource colorRes.
     */
    public static CharSequence highlightText(String text, int start, int end, int colorRes) {
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(colorRes)), start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Black at the given opacity, from 0 (clear) to 1 (solid).
     */
    public static int getAlphaColor(float alpha) {
        return Color.argb(Math.round(alpha * 255), 0, 0, 0);
    }

    public static LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(getContext());
    }

    public static int getDimensionPixelSize(int resId) {
        return getContext().getResources().getDimensionPixelSize(resId);
    }

    /**
     * The resource ids of an array of references, such as drawables.
     */
    public static int[] getIntArray(int resId) {
        TypedArray array = getContext().getResources().obtainTypedArray(resId);
        int[] ids = new int[array.length()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = array.getResourceId(i, 0);
        }
        array.recycle();
        return ids;
    }

    public static boolean isNetworkAvailable() {
        return GnCommonUtil.isConnnected(getContext());
    }
}
