/*
 * Shows a plain TextView that stays empty until a background thread fetches the ranking's rule by
 * id and posts the text to the main thread. A failed fetch, or a reply without "rule", which makes
 * getString throw, is only logged.
 */
package com.obtatec.gamesdk.business.core.ui;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.obtatec.gamesdk.business.core.CoreManager;
import com.obtatec.gamesdk.floatwindow.res.R;
import com.obtatec.gameservice.utils.Logger;

import org.json.JSONObject;

import java.net.URL;
import java.util.Scanner;

/**
 * The rules of one ranking, loaded from the game server: {"rule": text}.
 */
public class RuleDialog extends Dialog {
    private static final String TAG = "RuleDialog";

    public RuleDialog(Activity activity, final int rankingId) {
        super(activity);
        setTitle(R.string.gamesdk_rank_rule_title);
        final TextView ruleText = new TextView(activity);
        setContentView(ruleText);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String rule = new JSONObject(new Scanner(new URL(
                            "http://games.example/api/Sdk_Rank/getRule?id=" + rankingId).openStream(), "UTF-8")
                            .useDelimiter("\\A").next()).getString("rule");
                    // The text is set on the main thread, because the fetch runs on its own
                    // thread.
                    CoreManager.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            ruleText.setText(rule);
                        }
                    });
                } catch (Exception e) {
                    Logger.error(TAG, Logger.getLocation(), e);
                }
            }
        }).start();
    }
}
