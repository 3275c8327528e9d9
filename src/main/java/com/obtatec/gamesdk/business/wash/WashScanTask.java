/*
 * Runs on its own thread and sends the content, encoded as UTF-8, as the body of a request to a
 * fixed scan address, then logs the response code. I/O failures are only logged, so the caller
 * learns nothing of the result.
 */
package com.obtatec.gamesdk.business.wash;

import com.obtatec.gameservice.utils.Logger;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends the content to the game's server for a wash scan, in the background, and logs the answer's
 * status.
 */
public class WashScanTask extends Thread {
    private static final String TAG = "WashScanTask";
    private static final String SCAN_URL = "http://games.example/api/wash/scan";

    private final String mContent;

    public WashScanTask(String content) {
        mContent = content;
    }

    @Override
    public void run() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(SCAN_URL).openConnection();
            // setDoOutput makes HttpURLConnection send a POST with a request body.
            connection.setDoOutput(true);
            // The body stream is closed before getResponseCode, which reads the server's answer.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(mContent.getBytes("UTF-8"));
            }
            Logger.info(TAG, "wash scan answered " + connection.getResponseCode());
            connection.disconnect();
        } catch (IOException e) {
            Logger.error(TAG, Logger.getLocation(), e);
        }
    }
}
