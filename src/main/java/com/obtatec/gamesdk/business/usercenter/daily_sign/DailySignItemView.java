/*
 * One cell of the daily sign-in grid. bindData stores the DailySignItem as the view's tag, loads
 * its gift image, and chooses between a day-number corner icon and a state-based corner or gift
 * icon. A click reads the item back from the tag and opens a gift dialog on the top activity.
 * Detaching from the window cancels the image loader.
 */
package com.obtatec.gamesdk.business.usercenter.daily_sign;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obtatec.gamesdk.business.core.CoreManager;
import com.obtatec.gamesdk.business.core.ui.AlphaAnimImageView;
import com.obtatec.gamesdk.floatwindow.res.R;
import com.obtatec.gameservice.image.ImageLoader;
import com.obtatec.gameservice.statis.StatisManager;
import com.obtatec.gameservice.utils.ResourceUtils;

public class DailySignItemView extends RelativeLayout {

    /**
     * Sets the bitmap as is, without rounding, inside a posted runnable, and skips a null target
     * or bitmap.
     */
    private ImageLoader imageLoader = new ImageLoader() {

        @Override
        public boolean onImageLoaded(int position, final View target, final Bitmap source) {
            CoreManager.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (target != null && source != null) {
                        ((ImageView) target).setImageBitmap(source);
                    }
                }
            });
            return true;
        }
    };
    private AlphaAnimImageView giftImage;
    private ImageView cornerIcon;
    private ImageView giftIcon;

    /**
     * Day-number drawables from a resource array, looked up with day - 1.
     */
    private int[] dateIcons;
    private DailySignItem currentItem;

    public DailySignItemView(Context context) {
        this(context, null);
    }

    public DailySignItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DailySignItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        dateIcons = ResourceUtils.getIntArray(R.array.gn_usercenter_sign_date);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
        // The click listener is attached only here, so it is wired when the cell is inflated from
        // a layout.
        this.setOnClickListener(clickListener);
    }

    private void bindViews() {
        giftIcon = (ImageView) findViewById(R.id.sign_gift_icon);
        giftImage = (AlphaAnimImageView) findViewById(R.id.sign_gift_img);
        cornerIcon = (ImageView) findViewById(R.id.cornor_icon);

    }

    private OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            // A click before bindData finds no item tag and does nothing.
            if (tag == null || !(tag instanceof DailySignItem)) {
                return;
            }
            DailySignItem item = (DailySignItem) tag;
            Activity context = CoreManager.getInstance().getTopActivity();
            if (context != null) {
                StatisManager.getInstance().onEvent("签到", "点击签到礼物");
                DailySignGiftDialog dialog = new DailySignGiftDialog(context, item);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }

        }
    };

    /**
     * Can be called again on a reused cell; every path sets the visibility of both the corner and
     * gift icons, so neither visibility carries over from the previous item.
     */
    public void bindData(DailySignItem item) {
        setTag(item);
        loadImage(item);
        if (needsDateCorner(item)) {
            setDateCornerIcon(item);
            showGiftIcon(item);
        } else {
            setCornerIcon(item.state);
        }
    }

    private void loadImage(DailySignItem item) {
        // The check compares references: the same item object skips reloading, while an equal but
        // new object reloads.
        if (currentItem != null && currentItem == item) {
            return;
        }
        currentItem = item;
        imageLoader.reset();
        imageLoader.load(0, item.imageUrl, giftImage, R.drawable.gn_mine_fav_game_pic);

    }

    private boolean needsDateCorner(DailySignItem item) {
        // State "2" always uses the state corner, even when hasDateCorner is true.
        if ("2".equals(item.state)) {
            return false;
        }
        return item.hasDateCorner;
    }

    private void showGiftIcon(DailySignItem item) {
        // Only state "4" shows the icon; on the date-corner path every other state hides it, so a
        // rebound cell keeps no icon from its previous bind.
        if (!"4".equals(item.state)) {
            giftIcon.setVisibility(GONE);
            return;
        }

        giftIcon.setVisibility(VISIBLE);
    }

    private void setDateCornerIcon(DailySignItem item) {
        cornerIcon.setVisibility(View.VISIBLE);
        // Day 1 maps to index 0; a day of 0 or past the end of the array leaves the corner visible
        // with whatever image it already had.
        int index = item.day - 1;
        if (index >= 0 && index <= dateIcons.length - 1) {
            cornerIcon.setImageResource(dateIcons[index]);
        }
    }

    /**
     * State "2" shows the finished drawable, "4" swaps the corner for the gift icon, and "1" hides
     * both. Any other state leaves the corner visible with its current image and the gift icon
     * hidden.
     */
    private void setCornerIcon(String state) {
        cornerIcon.setVisibility(View.VISIBLE);
        giftIcon.setVisibility(GONE);
        if ("2".equals(state)) {
            cornerIcon.setImageResource(R.drawable.gn_usercenter_sign_status_finish);
        } else if ("4".equals(state)) {
            giftIcon.setVisibility(View.VISIBLE);
            cornerIcon.setVisibility(View.GONE);
        } else if ("1".equals(state)) {
            cornerIcon.setVisibility(GONE);
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Loads still pending when the cell leaves the window are cancelled through the loader.
        imageLoader.cancel();
    }

}
