/*
 * Titles the dialog with the day formatted into a string resource, and has an ImageLoader load
 * item.imageUrl into a plain ImageView, given a drawable resource as its last argument. Whatever
 * thread the loader calls back on, the bitmap is set on the main thread through CoreManager.
 */
package com.obtatec.gamesdk.business.usercenter.daily_sign;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.obtatec.gamesdk.business.core.CoreManager;
import com.obtatec.gamesdk.floatwindow.res.R;
import com.obtatec.gameservice.image.ImageLoader;
import com.obtatec.gameservice.utils.ResourceUtils;

/**
 * The gift of one sign-in day: its day in the title and its image.
 */
public class DailySignGiftDialog extends Dialog {

    public DailySignGiftDialog(Activity activity, DailySignItem item) {
        super(activity);
        setTitle(ResourceUtils.formatString(R.string.gamesdk_sign_gift_title, item.day));
        ImageView giftImage = new ImageView(activity);
        setContentView(giftImage);
        new ImageLoader() {
            @Override
            public boolean onImageLoaded(int position, final View view, final Bitmap bitmap) {
                CoreManager.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        ((ImageView) view).setImageBitmap(bitmap);
                    }
                });
                return true;
            }
        }.load(0, item.imageUrl, giftImage, R.drawable.gn_mine_fav_game_pic);
    }
}
