/*
 * Shows a ranking board: a host panel for the current user's own entry, a podium for the first
 * three entries, a list of rows for the rest, and one action button. Callers pass data through
 * setRankingData, which hides the button, and then through setActionInfo, which stores the ranking
 * id and action type and shows the button again, so that order leaves the button visible. Host and
 * podium avatars load through two separate ImageSetter loaders that round each bitmap and apply it
 * inside a runnable posted through CoreManager. List rows reuse inflated child views and cache
 * their sub-views in an ItemHolder tag. clearRanking drops the rows and cancels both loaders.
 */
package com.obtatec.gamesdk.business.usercenter.billboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtatec.gamesdk.business.core.CoreManager;
import com.obtatec.gamesdk.business.core.action.ActionDispatcher;
import com.obtatec.gamesdk.business.core.ui.RankDialog;
import com.obtatec.gamesdk.business.core.ui.RuleDialog;
import com.obtatec.gamesdk.floatwindow.res.R;
import com.obtatec.gameservice.image.BitmapUtils;
import com.obtatec.gameservice.image.ImageLoader;
import com.obtatec.gameservice.info.SdkInfo;
import com.obtatec.gameservice.utils.ResourceUtils;

import java.util.List;

public class UserRankingView extends LinearLayout {

    /**
     * Ranking id passed to the rule and rank dialogs; only setActionInfo sets it.
     */
    private int rankingId;
    /**
     * Selects the join button's click behaviour and label. It is 0 until setActionInfo runs, and 0
     * matches no case, so a click does nothing until then.
     */
    private int actionType;
    /**
     * Used only when actionType is 3: converted to a string and passed with actionUrl to
     * ActionDispatcher.startAction.
     */
    private int actionParam;
    private String actionUrl;

    /**
     * Holds one inflated row per entry past the third; its child count is compared with the entry
     * count to decide whether to reinflate.
     */
    private LinearLayout itemContainer;

    private View podiumPanel;

    private ImageView firstAvatar;
    private ImageView secondAvatar;
    private ImageView thirdAvatar;
    private TextView firstName;
    private TextView secondName;
    private TextView thirdName;
    private TextView firstSubtitle;
    private TextView secondSubtitle;
    private TextView thirdSubtitle;

    private View hostPanel;
    private ImageView hostAvatar;
    private TextView hostRank;
    private TextView hostName;
    private TextView joinButton;

    /**
     * Host avatar loads use position 0 on this loader and podium avatars use positions 1 to 3 on
     * the next one, so resetting or cancelling one loader leaves the other alone.
     */
    private ImageLoader hostImageLoader = new ImageSetter();
    private ImageLoader podiumImageLoader = new ImageSetter();

    /**
     * Fill colour of the round disc drawn into each list row's avatar. It is 0 until
     * setRankingItemRoundBackgroundColor is called, and only rows bound after that call pick up a
     * new value.
     */
    private int itemBackgroundColor;

    public UserRankingView(Context context) {
        this(context, null);
    }

    public UserRankingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserRankingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attaches the layout's views as children of this view, so the findViewById calls in the
        // bind methods can find them.
        LayoutInflater.from(context).inflate(R.layout.gn_usercenter_rankings, this);
        // A view made in code gets no onFinishInflate call, so the fields are bound here as well.
        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        // Binds the containers, the host and podium views, and wires the join button; every later
        // setter reads these fields, so this must run before any data arrives.
        super.onFinishInflate();
        bindContainers();
        bindHostViews();
        bindFirstViews();
        bindSecondViews();
        bindThirdViews();

        setupJoinButton();
    }

    private void bindContainers() {
        itemContainer = (LinearLayout) findViewById(R.id.list);
        podiumPanel = findViewById(R.id.panel_podium);
        hostPanel = findViewById(R.id.panel_host);

    }

    private void bindThirdViews() {
        thirdAvatar = (ImageView) findViewById(R.id.avatar_third);
        thirdName = (TextView) findViewById(R.id.name_third);
        thirdSubtitle = (TextView) findViewById(R.id.level_third);
    }

    private void bindSecondViews() {
        secondAvatar = (ImageView) findViewById(R.id.avatar_second);
        secondName = (TextView) findViewById(R.id.name_second);
        secondSubtitle = (TextView) findViewById(R.id.level_second);
    }

    private void bindFirstViews() {
        firstAvatar = (ImageView) findViewById(R.id.avatar_first);
        firstName = (TextView) findViewById(R.id.name_first);
        firstSubtitle = (TextView) findViewById(R.id.level_first);
    }

    private void bindHostViews() {
        hostAvatar = (ImageView) findViewById(R.id.avatar_host);
        hostRank = (TextView) findViewById(R.id.ranking_host);
        hostName = (TextView) findViewById(R.id.name_host);
    }

    /**
     * The click handler reads actionType, actionParam, actionUrl and rankingId at click time, not
     * when it is wired, so later setActionInfo calls take effect without rewiring.
     */
    private void setupJoinButton() {
        joinButton = (TextView) findViewById(R.id.join_ranking);
        joinButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dialogs and actions need an activity, so with no top activity the click is
                // ignored.
                final Activity activity = CoreManager.getInstance().getTopActivity();
                if (activity == null) {
                    return;
                }
                // the action type decides what the button opens
                switch (actionType) {
                    case 1:
                        showRuleDialog(activity);
                        break;
                    case 2:
                        ActionDispatcher.startDefaultAction();
                        break;
                    case 3:
                        ActionDispatcher.startAction(activity, String.valueOf(actionParam), SdkInfo.getCurrentInfo(),
                                actionUrl, "");
                        break;
                    case 4:
                        showRankDialog(activity);
                        break;
                    default:
                        break;
                }
            }

        });
    }

    /**
     * Both dialog helpers post their show call through runOnUiThread on the given activity.
     */
    private void showRankDialog(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new RankDialog(activity, rankingId).show();
            }
        });

    }

    private void showRuleDialog(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new RuleDialog(activity, rankingId).show();
            }
        });

    }

    /**
     * rankingName is not stored; it only feeds the hostName text. Types 1 and 4 open dialogs and
     * get the 'what is rank' label, while 2, 3 and any other value get the join label.
     */
    public void setActionInfo(int rankingId, int actionType, String rankingName, int actionParam,
            String actionUrl) {
        this.rankingId = rankingId;
        this.actionType = actionType;
        this.actionParam = actionParam;
        this.actionUrl = actionUrl;

        joinButton.setVisibility(VISIBLE);

        if (actionType == 1 || actionType == 4) {
            joinButton.setText(R.string.gamesdk_rank_what_is_rank);
        } else {
            joinButton.setText(R.string.gamesdk_rank_join);
        }

        // This overwrites the text setHostView put in hostName, so whichever of the two runs last
        // decides what that view shows.
        hostName.setText(ResourceUtils.formatString(R.string.gamesdk_rank_who_just_now, rankingName));
    }

    /**
     * rankingList must not be null and is read in order: indices 0 to 2 fill the podium and index
     * 3 onward fill list rows. With 7 entries the podium shows 0, 1 and 2 and four rows show 3 to
     * 6; with exactly 3 the list is emptied; with fewer than 3 the podium is hidden as well.
     */
    public void setRankingData(RankingEntry host, List<RankingEntry> rankingList) {

        hostImageLoader.reset();
        podiumImageLoader.reset();

        // The button stays hidden until setActionInfo is called after this.
        joinButton.setVisibility(GONE);

        setHostView(host);

        if (rankingList.size() < 3) {
            podiumPanel.setVisibility(GONE);
            itemContainer.removeAllViews();
            return;
        }

        setPodium(rankingList.get(0), rankingList.get(1), rankingList.get(2));

        podiumPanel.setVisibility(VISIBLE);

        bindListItems(rankingList);

    }

    /**
     * A null host also hides the panel. When the panel is shown, host.name must be non-null
     * because its length sets the highlight range.
     */
    private void setHostView(RankingEntry host) {
        // a rank of 999 hides the host panel
        if (host == null || 999 == host.rank) {
            hostPanel.setVisibility(GONE);
            return;
        }
        setAlphaSeventyPercent(hostPanel);
        hostPanel.setVisibility(View.VISIBLE);
        // Ranks above 30 show a fixed string instead of the number; rank 30 still goes through the
        // format string with its value.
        if (host.rank > 30) {
            hostRank.setText(R.string.gamesdk_rank_host_rank_two_big);
        } else {
            hostRank.setText(ResourceUtils.formatString(R.string.gamesdk_rank_host_rank_one_nor, host.rank));
        }
        String hostNameText = ResourceUtils.formatString(R.string.gamesdk_rank_host_name_nor, host.name);
        // The highlight covers the last host.name.length() characters, which relies on the name
        // ending the formatted string: for a 12-character text and a 4-character name, characters
        // 8 to 12 are coloured.
        hostName.setText(ResourceUtils.highlightText(hostNameText, hostNameText.length() - host.name.length(),
                hostNameText.length(), R.color.gn_ranking_host_name_color));
        hostImageLoader.load(0, host.avatarUrl, hostAvatar, R.drawable.gn_first_ranking_icon);

    }

    private void setPodium(RankingEntry first, RankingEntry second, RankingEntry third) {

        setFirstView(first);

        setSecondView(second);

        setThirdView(third);

    }

    /**
     * Each podium slot tints its avatar's parent at 70% alpha, loads the avatar under its own
     * position with a slot-specific placeholder, and sets the name and subtitle.
     */
    private void setFirstView(RankingEntry rankingEntry) {
        setAlphaSeventyPercent((ViewGroup) firstAvatar.getParent());

        podiumImageLoader.load(1, rankingEntry.avatarUrl,
                firstAvatar, R.drawable.gn_ranking_first_default_icon);
        firstName.setText(rankingEntry.name);
        firstSubtitle.setText(rankingEntry.subtitle);

    }

    private void setSecondView(RankingEntry rankingEntry) {
        setAlphaSeventyPercent((ViewGroup) secondAvatar.getParent());
        podiumImageLoader.load(2, rankingEntry.avatarUrl,
                secondAvatar, R.drawable.gn_ranking_second_default_icon);
        secondName.setText(rankingEntry.name);
        secondSubtitle.setText(rankingEntry.subtitle);
    }

    private void setThirdView(RankingEntry rankingEntry) {
        setAlphaSeventyPercent((ViewGroup) thirdAvatar.getParent());
        podiumImageLoader.load(3, rankingEntry.avatarUrl,
                thirdAvatar, R.drawable.gn_ranking_third_default_icon);
        thirdName.setText(rankingEntry.name);
        thirdSubtitle.setText(rankingEntry.subtitle);
    }

    /**
     * The 0.7 tint here and the 0.5 tint below are the two backgrounds that alternate on list
     * rows.
     */
    private void setAlphaSeventyPercent(View view) {
        view.setBackgroundColor(ResourceUtils.getAlphaColor(0.7f));
    }

    private void setAlphaFiftyPercent(View view) {
        view.setBackgroundColor(ResourceUtils.getAlphaColor(0.5f));
    }

    private void bindListItems(List<RankingEntry> rankingList) {
        // Exactly three entries all sit on the podium, so no rows remain; the caller has already
        // returned for fewer than three.
        if (rankingList.size() == 3) {
            itemContainer.removeAllViews();
            return;
        }

        int itemCount = ensureItemCount(rankingList);

        bindItemRows(rankingList, itemCount);
    }

    /**
     * Rows created by ensureItemCount have no tag yet, so the first bind of each row builds its
     * ItemHolder and later binds reuse it. Row i shows entry i + 3.
     */
    private void bindItemRows(List<RankingEntry> rankingList, int itemCount) {
        for (int i = 0; i < itemCount; i++) {
            View row = itemContainer.getChildAt(i);
            Object tag = row.getTag();
            if (tag != null && tag instanceof ItemHolder) {
                bindItem((ItemHolder) tag, rankingList.get(i + 3), i);
            } else {
                initItemHolder(row);
                bindItem((ItemHolder) row.getTag(), rankingList.get(i + 3), i);
            }
        }
    }

    /**
     * Rows are reinflated only when the count changes: a matching count keeps the existing
     * children and rebinds them, while any change rebuilds every row and discards the old holders.
     */
    private int ensureItemCount(List<RankingEntry> rankingList) {
        int itemCount = rankingList.size() - 3;
        int childCount = itemContainer.getChildCount();
        if (childCount != itemCount) {
            itemContainer.removeAllViews();
            for (int i = 0; i < itemCount; i++) {
                // Inflating with itemContainer as the root appends each new row to it.
                ResourceUtils.getLayoutInflater().inflate(R.layout.gn_usercenter_ranking_row_item, itemContainer);
            }
        }
        return itemCount;
    }

    /**
     * Index 0 is even, so the first row gets the 50% tint, the second the 70% tint, and so on.
     */
    private boolean isEvenPosition(int index) {
        return index % 2 == 0;
    }

    private void initItemHolder(View row) {
        ItemHolder holder = new ItemHolder();
        holder.rankView = (TextView) row.findViewById(R.id.row_ranking_num);
        holder.subtitleView = (TextView) row.findViewById(R.id.item_subtitle);
        holder.nameView = (TextView) row.findViewById(R.id.item_name);
        holder.avatarView = (ImageView) row.findViewById(R.id.item_avatar);
        holder.backgroundView = row.findViewById(R.id.item_background);
        row.setTag(holder);
    }

    /**
     * The avatar is a new square bitmap, sized by the avatar dimension and filled with
     * itemBackgroundColor, then passed through BitmapUtils.toRoundBitmap; a fresh bitmap is
     * created on every bind.
     */
    private void bindItem(ItemHolder holder, RankingEntry entry, int index) {

        holder.nameView.setText(entry.name);
        holder.subtitleView.setText(entry.subtitle);
        holder.rankView.setText(String.valueOf(entry.rank));

        Bitmap background = Bitmap.createBitmap(
                ResourceUtils.getDimensionPixelSize(R.dimen.gn_ranking_item_avatar_size_in_pixel),
                ResourceUtils.getDimensionPixelSize(R.dimen.gn_ranking_item_avatar_size_in_pixel),
                Bitmap.Config.ARGB_8888);
        background.eraseColor(itemBackgroundColor);
        holder.avatarView.setImageBitmap(BitmapUtils.toRoundBitmap(background));

        if (isEvenPosition(index)) {
            setAlphaFiftyPercent(holder.backgroundView);
        } else {
            setAlphaSeventyPercent(holder.backgroundView);
        }

    }

    public void setRankingItemRoundBackgroundColor(int color) {
        this.itemBackgroundColor = color;
    }

    /**
     * Leaves the podium and host panels as they are; it only empties the rows and calls cancel on
     * both loaders.
     */
    public void clearRanking() {
        itemContainer.removeAllViews();
        podiumImageLoader.cancel();
        hostImageLoader.cancel();
    }

    /**
     * Plain data for one entry; rank is shown as text in list rows and compared with 999 and 30
     * for the host.
     */
    public static class RankingEntry {
        public String name;
        public String subtitle;
        public String avatarUrl;
        public int rank;
    }

    /**
     * Cached as a row's tag so rebinding skips the findViewById lookups.
     */
    public static class ItemHolder {
        public TextView rankView;
        public TextView subtitleView;
        public TextView nameView;
        public ImageView avatarView;
        public View backgroundView;
    }

    /**
     * The rounded bitmap is set inside a runnable posted through CoreManager rather than in the
     * callback itself, and the target view must be an ImageView.
     */
    private static class ImageSetter extends ImageLoader {
        @Override
        public boolean onImageLoaded(int position, final View view, final Bitmap bitmap) {
            if (null != view) {
                CoreManager.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        ((ImageView) view).setImageBitmap(BitmapUtils.toRoundBitmap(bitmap));
                    }
                });
            }
            return true;
        }
    }

}
