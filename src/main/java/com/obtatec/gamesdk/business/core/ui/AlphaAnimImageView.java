/*
 * Each setImageBitmap call sets the bitmap, then runs a 300 ms fade from transparent to opaque;
 * other ways of setting an image do not animate. It has only the attribute-set constructor, so it
 * is created from layouts.
 */
package com.obtatec.gamesdk.business.core.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

/**
 * An ImageView whose loaded images fade in.
 */
public class AlphaAnimImageView extends ImageView {

    public AlphaAnimImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(300);
        startAnimation(fadeIn);
    }
}
