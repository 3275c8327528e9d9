package com.obtatec.gamesdk.floatwindow.tip;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.obtatec.gamesdk.floatwindow.floatingwindow.FloatWindow;
import com.obtatec.gamesdk.floatwindow.res.R;
import com.obtatec.gameservice.utils.ResourceUtils;
import com.obtatec.gameservice.utils.TaskRunner;

/**
 * The usage-count tip: at the top for a few seconds, how many times the game has been entered on
 * this device (the count is kept in the app's preferences). Shown once until release().
 */
public class UsageCountTip {
    private static final long SHOW_MILLIS = 5000L;

    private static FloatWindow sTip;

    public static void show() {
        if (sTip != null) {
            return;
        }
        Context context = FloatWindow.context();
        SharedPreferences prefs = context.getSharedPreferences("usage_count_tip", Context.MODE_PRIVATE);
        int count = prefs.getInt("count", 0) + 1;
        prefs.edit().putInt("count", count).apply();

        TextView text = new TextView(context);
        text.setText(ResourceUtils.formatString(R.string.floating_usage_count_tip, count));
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(0xCC000000);
        final FloatWindow tip = new FloatWindow(text, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        sTip = tip;
        tip.show();
        TaskRunner.postDelayed(new Runnable() {
            @Override
            public void run() {
                tip.hide();
            }
        }, SHOW_MILLIS);
    }

    public static void release() {
        if (sTip != null) {
            sTip.hide();
            sTip = null;
        }
    }
}
