package com.obtatec.gamesdk.business.core.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.obtatec.gamesdk.business.core.GamePlatformInner;
import com.obtatec.gameservice.info.SdkInfo;

/**
 * Runs the actions that the game server attaches to the SDK's panels.
 */
public class ActionDispatcher {

    /** Brings the game back to the front. */
    public static void startDefaultAction() {
        Context context = GamePlatformInner.getInstance().getAppContext();
        context.startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Opens the action's url. */
    public static void startAction(Activity activity, String param, SdkInfo info, String url, String extra) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
