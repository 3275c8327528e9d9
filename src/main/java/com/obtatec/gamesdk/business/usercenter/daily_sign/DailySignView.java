/*
 * Inflates the calendar's root view from the given layout. loadData fetches and parses the day
 * list on a new thread, then posts the result to the main thread, where new item views replace
 * whatever the sign_items container held. Listener calls and view changes happen only in runnables
 * posted through CoreManager. release sets a volatile flag that the posted result checks, so a
 * late answer changes nothing.
 */
package com.obtatec.gamesdk.business.usercenter.daily_sign;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.obtatec.gamesdk.business.core.CoreManager;
import com.obtatec.gamesdk.floatwindow.res.R;
import com.obtatec.gameservice.utils.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * The sign-in calendar: the days loaded from url, [{"day", "state", "hasDateCorner", "imageUrl"}, ...],
 * one DailySignItemView each. The listener's calls come on the main thread after loadData returns;
 * onLoadEnd comes once the days are shown.
 */
public class DailySignView {
    private static final String TAG = "DailySignView";

    private final Activity activity;
    private final String url;
    private final View rootView;
    private final ViewGroup itemContainer;
    private DataResultListener listener;
    /**
     * Written by release and read inside the posted result; volatile makes the write visible
     * whatever thread calls release.
     */
    private volatile boolean released;

    public interface DataResultListener {
        void onLoadStart();

        void onLoadEnd();
    }

    public DailySignView(Activity activity, String url, int layout) {
        this.activity = activity;
        this.url = url;
        rootView = activity.getLayoutInflater().inflate(layout, null);
        // The layout passed in must contain a ViewGroup with the sign_items id, otherwise
        // itemContainer is null or the cast throws.
        itemContainer = (ViewGroup) rootView.findViewById(R.id.sign_items);
    }

    public View getRootView() {
        return rootView;
    }

    public void setOnGetDataResultListener(DataResultListener listener) {
        this.listener = listener;
    }

    public void loadData() {
        // onLoadStart is posted before the thread starts, so it sits ahead of the result the
        // thread posts later in the same main-thread queue, and start always comes before end.
        CoreManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLoadStart();
                }
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                // items stays null when the fetch or the parse throws, and that null makes the
                // posted step skip.
                List<DailySignItem> items = null;
                try {
                    items = parse(new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next());
                } catch (Exception e) {
                    Logger.error(TAG, Logger.getLocation(), e);
                }
                final List<DailySignItem> result = items;
                CoreManager.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // A failed load shows nothing and leaves the load unended.
                        if (released || result == null) {
                            return;
                        }
                        showItems(result);
                        if (listener != null) {
                            listener.onLoadEnd();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Every field is required: a missing key or a value that cannot be converted throws, so one
     * bad day discards the whole list. For example
     * [{"day":1,"state":"s","hasDateCorner":false,"imageUrl":"u"}] yields one item with day 1.
     */
    private static List<DailySignItem> parse(String text) throws Exception {
        List<DailySignItem> items = new ArrayList<DailySignItem>();
        JSONArray array = new JSONArray(text);
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            DailySignItem item = new DailySignItem();
            item.day = object.getInt("day");
            item.state = object.getString("state");
            item.hasDateCorner = object.getBoolean("hasDateCorner");
            item.imageUrl = object.getString("imageUrl");
            items.add(item);
        }
        return items;
    }

    private void showItems(List<DailySignItem> items) {
        // Clears earlier items first, so a repeated loadData replaces the days instead of
        // appending to them.
        itemContainer.removeAllViews();
        for (DailySignItem item : items) {
            // Each item layout must have a DailySignItemView as its root, or the cast throws;
            // inflating with attachToRoot false takes layout params from the container, and the
            // view is then added explicitly.
            DailySignItemView itemView = (DailySignItemView) activity.getLayoutInflater()
                    .inflate(R.layout.gn_daily_sign_item, itemContainer, false);
            itemView.bindData(item);
            itemContainer.addView(itemView);
        }
    }

    /** Results that arrive later are dropped. */
    public void release() {
        // Clearing the listener also silences an onLoadStart that is still queued, since its null
        // check runs only when it reaches the main thread.
        released = true;
        listener = null;
    }
}
