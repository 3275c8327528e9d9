/*
 * Connects a game to the platform in three separate calls. init passes the activity, API key and
 * float-box corner to GamePlatformInner.init, creates the CoreManager singleton and starts
 * FloatingWindowService. loginAccount forwards SignInService's outcome to a LoginListener, and it
 * sets the service's login flags only on success. quitGame asks the user to confirm with a dialog
 * and reports the answer to a QuitGameCallback.
 */
package com.obtatec.gamesdk.floatwindow;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.obtatec.gamesdk.business.core.CoreManager;
import com.obtatec.gamesdk.business.core.GamePlatformInner;
import com.obtatec.gameservice.ui.QuitGameCallback;
import com.obtatec.gsp.GnEFloatingBoxPositionModel;
import com.obtatec.gsp.floatingwindow.FloatingWindowService;

import standin.SignInService;

/**
 * The game platform's entry points: init, sign-in and the quit prompt.
 */
public class GamePlatform {

    public interface LoginListener {
        void onSuccess(AccountInfo accountInfo);

        void onError(Object error);

        void onCancel();
    }

    public static void init(Activity activity, String apiKey, GnEFloatingBoxPositionModel positionModel) {
        GamePlatformInner.getInstance().init(activity, apiKey, positionModel);
        // Called only so the singleton gets created; the instance it returns is not kept.
        CoreManager.getInstance();
        // The activity is the context here; calling init again starts the same service class
        // again.
        activity.startService(new Intent(activity, FloatingWindowService.class));
    }

    public static void loginAccount(Activity activity, boolean autoLogin, final LoginListener listener) {
        SignInService.signIn(activity, autoLogin, new SignInService.Callback() {
            @Override
            public void onSignedIn(String uid, String token) {
                // Both flags are set before the listener hears of success, so code in onSuccess
                // already sees the game and hall as logged in.
                FloatingWindowService.setGameLoginFlag(true);
                FloatingWindowService.setLoginGameHall(true);
                // Only the uid and token from the sign-in are copied into the account.
                AccountInfo accountInfo = new AccountInfo();
                accountInfo.mUserId = uid;
                accountInfo.mToken = token;
                listener.onSuccess(accountInfo);
            }

            @Override
            public void onError(String message) {
                // The error message string is passed on as the listener's Object error, and the
                // login flags stay as they were.
                listener.onError(message);
            }

            @Override
            public void onCancel() {
                listener.onCancel();
            }
        });
    }

    public static void quitGame(Activity activity, final QuitGameCallback callback) {
        // setCancelable(false) stops back presses and outside taps from closing the dialog, so the
        // user can leave it only through one of the two buttons, each of which reports to the
        // callback.
        new AlertDialog.Builder(activity).setMessage("确定退出游戏吗？").setCancelable(false)
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onQuit();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onCancel();
                    }
                })
                .show();
    }
}
