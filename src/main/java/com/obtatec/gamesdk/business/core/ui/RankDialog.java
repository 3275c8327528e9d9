/*
 * Inflates a UserRankingView as the dialog's content, then fetches one ranking by id on a new
 * thread. It parses the host entry and the list, and posts both to the main thread through
 * CoreManager to fill the view. Any network or parse failure is only logged, and the view stays as
 * it was inflated.
 */
package com.obtatec.gamesdk.business.core.ui;

import android.app.Activity;
import android.app.Dialog;

import com.obtatec.gamesdk.business.core.CoreManager;
import com.obtatec.gamesdk.business.usercenter.billboard.UserRankingView;
import com.obtatec.gamesdk.business.usercenter.billboard.UserRankingView.RankingEntry;
import com.obtatec.gamesdk.floatwindow.res.R;
import com.obtatec.gameservice.utils.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * One ranking, loaded from the game server: {"host": entry, "list": [entry, ...]}, each entry
 * {"name", "subtitle", "avatarUrl", "rank"}.
 */
public class RankDialog extends Dialog {
    private static final String TAG = "RankDialog";

    public RankDialog(Activity activity, final int rankingId) {
        super(activity);
        setTitle(R.string.gamesdk_rank_title);
        final UserRankingView rankingView = (UserRankingView) activity.getLayoutInflater()
                .inflate(R.layout.gn_usercenter_rank_dialog, null);
        setContentView(rankingView);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Scanning with the \A delimiter returns the whole response body as a single
                    // token.
                    JSONObject data = new JSONObject(new Scanner(new URL(
                            "http://games.example/api/Sdk_Rank/getRanking?id=" + rankingId).openStream(), "UTF-8")
                            .useDelimiter("\\A").next());
                    // optJSONObject gives null when "host" is missing or is not an object, and
                    // toEntry passes that null on, so the view can receive a null host; "list" is
                    // required, and a missing one throws into the catch.
                    final RankingEntry host = toEntry(data.optJSONObject("host"));
                    JSONArray array = data.getJSONArray("list");
                    final List<RankingEntry> list = new ArrayList<RankingEntry>();
                    for (int i = 0; i < array.length(); i++) {
                        list.add(toEntry(array.getJSONObject(i)));
                    }
                    // Views may be touched only on the main thread, so the parsed data goes back
                    // through CoreManager's main-looper handler.
                    CoreManager.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            rankingView.setRankingData(host, list);
                        }
                    });
                } catch (Exception e) {
                    Logger.error(TAG, Logger.getLocation(), e);
                }
            }
        }).start();
    }

    /**
     * Missing fields fall back to empty strings and a rank of 0; for example {"name":"A"} gives
     * name "A", subtitle "", avatarUrl "" and rank 0.
     */
    private static RankingEntry toEntry(JSONObject object) {
        if (object == null) {
            return null;
        }
        RankingEntry entry = new RankingEntry();
        entry.name = object.optString("name");
        entry.subtitle = object.optString("subtitle");
        entry.avatarUrl = object.optString("avatarUrl");
        entry.rank = object.optInt("rank");
        return entry;
    }
}
