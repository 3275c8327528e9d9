/*
 * Receives the user's answer to GamePlatform.quitGame's dialog: quit or cancel.
 */
package com.obtatec.gameservice.ui;

public interface QuitGameCallback {
    void onQuit();

    void onCancel();
}
