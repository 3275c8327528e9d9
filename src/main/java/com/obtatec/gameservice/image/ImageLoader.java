package com.obtatec.gameservice.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.obtatec.gameservice.utils.Logger;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads images over HTTP on background threads and hands each bitmap to onImageLoaded on that
 * thread. Loads started before a reset or cancel deliver nothing.
 */
public abstract class ImageLoader {
    private static final String TAG = "ImageLoader";

    private volatile int generation;

    public abstract boolean onImageLoaded(int position, View view, Bitmap bitmap);

    /** view (an ImageView) shows defaultRes until the image from url arrives. */
    public void load(final int position, final String url, final View view, int defaultRes) {
        ((ImageView) view).setImageResource(defaultRes);
        final int loadGeneration = generation;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream()) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap != null && loadGeneration == generation) {
                        onImageLoaded(position, view, bitmap);
                    }
                } catch (Exception e) {
                    Logger.error(TAG, Logger.getLocation(), e);
                }
            }
        }).start();
    }

    /** Drops the loads started so far, before a new set of loads. */
    public void reset() {
        generation++;
    }

    /** Stops the pending loads from delivering. */
    public void cancel() {
        reset();
    }
}
