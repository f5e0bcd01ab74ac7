/*
 * Binds a single-section list of reward rows, each an award or a prize, to recycled row views,
 * plus a header that this class keeps hidden. For each row, getItemView reads the item's title,
 * icon, share text, key and value strings, and optional progress. It tints and fills the progress
 * bar, then gives the row's action bar a shared like-and-share JSON setup. The like state comes
 * from the app data manager, keyed by the row's value string. The like button reports back to that
 * manager, and the share button starts a share intent.
 */
package com.jalmevia.master.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.jalmevia.master.R;
import com.jalmevia.master.SFApplication;
import com.jalmevia.master.models.SFBrand;
import com.jalmevia.master.models.SFRewardAward;
import com.jalmevia.master.models.SFRewardPrize;
import com.jalmevia.master.ui.components.SFCellActionBar;
import com.jalmevia.master.ui.components.SFCellActionBarListener;
import com.jalmevia.master.ui.components.SFFeedTypeImageView;
import com.jalmevia.master.util.SFUtils;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This inflates the rewards section layout.
 */
public class SFRewardsAdapter extends SectionedBaseAdapter {

    /**
     * Points at the holder of whichever row was bound last; getItemView reassigns it before every
     * use, so it carries nothing from one row to the next.
     */
    protected RewardViewHolder rewardViewHolder;
    protected SeparatorViewHolder separatorViewHolder;
    private View rewardItemView = null;
    private View separatorItemView = null;
    /**
     * Action bar setup with two actions, like and share, both placed left; the constructor parses
     * it once into actionBarSetupJson.
     */
    private String actionsJsonString = "{\"like\":{\"name\":\"like\",\"position\":\"left\"},\"share\":{\"name\":\"share\",\"position\":\"left\"}}";
    /**
     * One object shared by every row; getItemView writes the current row's hearted flag into its
     * like entry just before each setupActionBar call, so the flag passed belongs to the row being
     * bound.
     */
    private JSONObject actionBarSetupJson = null;
    /**
     * Expected to hold SFRewardAward and SFRewardPrize items; getItemView casts anything that is
     * not exactly an award to a prize, and a null list counts as empty in getCountForSection.
     */
    private List<Object> mRewards;
    private LayoutInflater mInflater;

    /**
     * Kept for callers through getRewardType; nothing in this adapter branches on it.
     */
    private int mRewardType;

    public SFRewardsAdapter(Activity activity, List<Object> rewards, int rewardType)
    {
        super(activity);

        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mRewards = rewards;
        mRewardType = rewardType;
        // On a parse error the stack trace is printed and actionBarSetupJson stays null.
        try {
            actionBarSetupJson = new JSONObject(actionsJsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Object getItem(int section, int position)
    {
        // The section index is ignored because getSectionCount reports one section, so position
        // indexes mRewards directly.
        return mRewards.get(position);
    }

    @Override
    public long getItemId(int section, int position)
    {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public int getCountForSection(int section)
    {
        if(mRewards!=null) {
            return mRewards.size();
        } else {
            return 0;
        }
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent)
    {
        rewardItemView = convertView;
        // Declared final so the share listener created below can capture it, as the like listener
        // captures rewardHvalue.
        final String shareMessage;
        String rewardTitle;
        String rewardIconUrl;
        final String rewardHkey;
        final String rewardHvalue;
        boolean rewardIsHearted;
        //All of this code below is so that way if the user doesnt scroll down very far (at all) in the list, the app only inflates enough
        //views to fill the screen, which results in extra-extra-fast loading time rather than having to wait and fill up ALL views in the list.
        if (rewardItemView != null) {
            rewardViewHolder = (RewardViewHolder) rewardItemView.getTag();
        } else {
            rewardItemView = mActivity.getLayoutInflater().inflate(R.layout.list_item_reward, parent, false);
            rewardViewHolder = new RewardViewHolder(rewardItemView);
            rewardItemView.setTag(rewardViewHolder);
        }

        rewardViewHolder.feedTypeImageView.setVisibility(View.GONE);

        Object item = getItem(section, position);
        // Exact class match: only an SFRewardAward itself takes this branch, and even a subclass
        // of it would go to the prize branch.
        if (item.getClass().equals(SFRewardAward.class)) {
            SFRewardAward award = (SFRewardAward) item;
            rewardTitle = award.getName();
            rewardIconUrl = award.getIcon();
            shareMessage = (award.getShareMessage() != null && award.getShareMessage().length() > 0) ? award.getShareMessage() : "";
            award.getCid(); // NOT USED HERE
            rewardHkey = award.getHkey();
            rewardHvalue = award.getHvalue();
            award.getHearted();

            //Hide or show progress bar for specific posts
            LayerDrawable progressBarLayerDrawable = (LayerDrawable) rewardViewHolder.rewardProgressBar.getProgressDrawable();
            // Layer 0 is the track and layer 1 the fill of the bar's layered drawable; SRC_IN
            // tints each within its own shape, gray for the track and the brand primary color for
            // the fill, redone on every bind.
            Drawable background = progressBarLayerDrawable.getDrawable(0);
            Drawable progress = progressBarLayerDrawable.getDrawable(1);
            background.setColorFilter(Color.parseColor("#D7D7D7"), PorterDuff.Mode.SRC_IN);
            progress.setColorFilter(SFBrand.getPrimaryColor(mContext), PorterDuff.Mode.SRC_IN);


            if (award.getProgress() != null) {
                // The percent arrives as text; a null percent counts as 0, and the int cast
                // truncates, so "62.7" shows as 62.
                double progressPercentDouble = award.getProgress().getPercent() != null ? Double.parseDouble(award.getProgress().getPercent()) : 0;
                rewardViewHolder.rewardProgressBar.setProgress((int) progressPercentDouble);
                rewardViewHolder.rewardProgressTextView.setText(award.getProgress().getText());
                // Visibility is set in both branches because a recycled row may still show the
                // previous row's bar or text.
                rewardViewHolder.rewardProgressBar.setVisibility(View.VISIBLE);
                rewardViewHolder.rewardProgressTextView.setVisibility(View.VISIBLE);
            } else {
                rewardViewHolder.rewardProgressBar.setVisibility(View.GONE);
                rewardViewHolder.rewardProgressTextView.setVisibility(View.GONE);
            }

        } else { // prize
            // Any item that is not exactly an SFRewardAward is treated as a prize; the steps
            // mirror the award branch, with title and img in place of name and icon.
            SFRewardPrize reward = (SFRewardPrize) item;
            rewardTitle = reward.getTitle();
            rewardIconUrl = reward.getImg();
            shareMessage = (reward.getShareMessage() != null && reward.getShareMessage().length() > 0) ? reward.getShareMessage() : "";
            reward.getId(); // NOT USED HERE
            rewardHkey = reward.getHkey();
            rewardHvalue = reward.getHvalue();
            reward.getHearted();

            //Hide or show progress bar for specific posts
            LayerDrawable progressBarLayerDrawable = (LayerDrawable) rewardViewHolder.rewardProgressBar.getProgressDrawable();
            Drawable background = progressBarLayerDrawable.getDrawable(0);
            Drawable progress = progressBarLayerDrawable.getDrawable(1);
            background.setColorFilter(Color.parseColor("#D7D7D7"), PorterDuff.Mode.SRC_IN);
            progress.setColorFilter(SFBrand.getPrimaryColor(mContext), PorterDuff.Mode.SRC_IN);


            if (reward.getProgress() != null) {
                double progressPercentDouble = reward.getProgress().getPercent() != null ? Double.parseDouble(reward.getProgress().getPercent()) : 0;
                rewardViewHolder.rewardProgressBar.setProgress((int) progressPercentDouble);
                rewardViewHolder.rewardProgressTextView.setText(reward.getProgress().getText());
                rewardViewHolder.rewardProgressBar.setVisibility(View.VISIBLE);
                rewardViewHolder.rewardProgressTextView.setVisibility(View.VISIBLE);
            } else {
                rewardViewHolder.rewardProgressBar.setVisibility(View.GONE);
                rewardViewHolder.rewardProgressTextView.setVisibility(View.GONE);
            }
        }

        rewardViewHolder.rewardTitleTextView.setText(rewardTitle);

        // The like state comes from the data manager keyed by the row's value string, not from the
        // item's own hearted field.
        rewardIsHearted = SFApplication.getDataManager().isRewardHearted(rewardHvalue);

        JSONObject heartJson = actionBarSetupJson.optJSONObject("like");
        try {
            heartJson.put("hearted", rewardIsHearted);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        rewardViewHolder.actionBarView.setupActionBar(rewardHkey, rewardHvalue, actionBarSetupJson);

        // Listeners are set anew on each bind so a recycled row never acts for the item it showed
        // before; liking records this row's value string through the data manager.
        rewardViewHolder.actionBarView.setOnLikeClickListener(new SFCellActionBarListener() {
            @Override
            public void onActionButtonClicked(View view, int position, JSONObject actionObj) {
                SFApplication.getDataManager().heartReward(rewardHvalue);
            }
        });

        rewardViewHolder.actionBarView.setOnShareClickListener(new SFCellActionBarListener() {
            @Override
            public void onActionButtonClicked(View view, int position, JSONObject actionObj) {
                // Builds the share intent with the fixed subject "Rewards" and this row's share
                // text, which is empty when the item has none.
                mActivity.startActivity(SFUtils.getShareIntent(mContext,"Rewards",shareMessage));
            }
        });

        // A usable icon URL is loaded with a placeholder, center-cropped and rounded 10 dp on
        // every corner; a null or empty URL, or one equal to the fixed address here ignoring case,
        // falls back to the bundled reward background over the brand color.
        if(rewardIconUrl != null && rewardIconUrl.length() > 0 && !rewardIconUrl.equalsIgnoreCase("https://app.jalmevia.com/icons/")) {

            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.background_home_imageview);
            options.transform(new MultiTransformation(
                            new CenterCrop(),
                            new RoundedCornersTransformation(SFUtils.dp2px(mContext, 10), 0, RoundedCornersTransformation.CornerType.ALL)
                    )
            );
            Glide
                    .with(mContext)
                    .load(rewardIconUrl)
                    .apply(options)
                    .into(rewardViewHolder.rewardImageView);
            // Transparent so the brand color that the fallback branch may have set on a recycled
            // row does not show around the icon.
            rewardViewHolder.rewardImageView.setBackgroundColor(Color.TRANSPARENT);

        } else {
            RequestOptions options = new RequestOptions();
            options.placeholder(null);
            options.transform(new MultiTransformation(
                            new CenterCrop()
                    )
            );
            Glide
                    .with(mContext)
                    .load(R.drawable.bg_reward)
                    .apply(options)
                    .into(rewardViewHolder.rewardImageView);
            rewardViewHolder.rewardImageView.setBackgroundColor(SFBrand.getPrimaryColor(mContext));
        }

        return rewardItemView;
    }

    @Override
    public int getSectionCount()
    {
        return 1;
    }


    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        separatorItemView = convertView;

        if(separatorItemView != null) {
            separatorViewHolder = (SeparatorViewHolder) separatorItemView.getTag();
        }

        else {
            separatorItemView = mActivity.getLayoutInflater().inflate(R.layout.list_header_layout, parent, false);
            separatorViewHolder = new SeparatorViewHolder(separatorItemView);
            separatorItemView.setTag(separatorViewHolder);
        }

        // This class returns null here, so the header stays hidden unless a subclass overrides
        // getHeaderTextForSection.
        String headerText = getHeaderTextForSection(section);

        if(headerText != null && headerText.length() > 0) {
            separatorViewHolder.headerTextView.setText(getHeaderTextForSection(section).toUpperCase());
            separatorViewHolder.headerTextView.setVisibility(View.VISIBLE);
        } else {
            separatorViewHolder.headerTextView.setVisibility(View.GONE);
        }

        return separatorItemView;
    }

    /**
     * Hook for subclasses: a non-empty result is shown uppercased in the header, while null or
     * empty hides it.
     */
    protected String getHeaderTextForSection(int section) {
        return null;
    }

    /**
     * Holds the header's text view, which ButterKnife binds from the inflated header layout.
     */
    static class SeparatorViewHolder {

        @BindView(R.id.textSeparator) TextView headerTextView;

        public SeparatorViewHolder(View view) { ButterKnife.bind(this,view); }
    }

    /**
     * Holds the row's views, looked up by ButterKnife; getItemView hides the feed-type image on
     * every bind.
     */
    static class RewardViewHolder {

        @BindView(R.id.rewardImageView) ImageView rewardImageView;
        @BindView(R.id.rewardTitleTextView) TextView rewardTitleTextView;
        @BindView(R.id.progressBar) ProgressBar rewardProgressBar;
        @BindView(R.id.rewardProgressTextView) TextView rewardProgressTextView;
        @BindView(R.id.actionBarView) SFCellActionBar actionBarView;
        @BindView(R.id.feedTypeImageView) SFFeedTypeImageView feedTypeImageView;

        public RewardViewHolder(View view) { ButterKnife.bind(this, view); }
    }

    /**
     * Returns the type given to the constructor; the adapter itself never reads it.
     */
    public int getRewardType() { return mRewardType; }
}
