/*
 * Builds the rows of a one-section home feed list. Each item's module and type strings pick one of
 * seven row layouts, and the item's module object fills that row. getItemView reuses a row through
 * the view holder stored in its tag, or inflates a new row and tags it. It loads images with Glide
 * and sets up an SFCellActionBar from one of four JSON templates parsed in the constructor. The
 * templates are shared by all rows, so each bind rewrites the per-item keys before calling
 * setupActionBar. Like, share, flag, calendar and ticket clicks go to the data manager, share
 * intents, the event or the activity. A poll answer click records the vote, redraws the list and
 * forwards the click to MainActivity.
 */
package com.jalmevia.master.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.internal.LinkedTreeMap;
import com.jalmevia.master.MainActivity;
import com.jalmevia.master.R;
import com.jalmevia.master.SFApplication;
import com.jalmevia.master.models.SFAdvertisement;
import com.jalmevia.master.models.SFBrand;
import com.jalmevia.master.models.SFEvent;
import com.jalmevia.master.models.SFFanCam;
import com.jalmevia.master.models.SFFanPoll;
import com.jalmevia.master.models.SFFanPollAnswer;
import com.jalmevia.master.models.SFHome;
import com.jalmevia.master.models.SFOffer;
import com.jalmevia.master.models.SFRewardAward;
import com.jalmevia.master.models.SFRewardPrize;
import com.jalmevia.master.models.SFRewardProgress;
import com.jalmevia.master.models.generated.SFFanPollResultGSON;
import com.jalmevia.master.ui.components.SFCellActionBar;
import com.jalmevia.master.ui.components.SFCellActionBarListener;
import com.jalmevia.master.ui.components.SFFanPollChoiceView;
import com.jalmevia.master.ui.components.SFFanPollResultView;
import com.jalmevia.master.util.SFUtils;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills the single section of a SectionedBaseAdapter. The only section header is a separator whose
 * text is hidden unless getHeaderTextForSection returns text.
 */
public class SFHomeAdapter extends SectionedBaseAdapter {
    /**
     * The feed list is kept by reference. A row's position in the only section is its index in
     * this list.
     */
    private List<SFHome> mHomeFeedItems;
    private LayoutInflater mInflater;

    /**
     * These codes must stay in the range 0 to getItemViewTypeCount() - 1, which is 0 to 6 here,
     * since they are returned as view types.
     */
    private static final int VIEW_TYPE_EVENT = 0;
    private static final int VIEW_TYPE_FANCAM_PHOTO = 1;
    private static final int VIEW_TYPE_FANCAM_VIDEO = 2;
    private static final int VIEW_TYPE_FANPOLL = 3;
    private static final int VIEW_TYPE_ADVERTISEMENT = 4;
    private static final int VIEW_TYPE_OFFER = 5;
    private static final int VIEW_TYPE_REWARD = 6;

    /**
     * Each field is overwritten on every getItemView call of its type, so it only ever holds the
     * row most recently bound for that type.
     */
    private View homeEventItemView = null;
    private View homeFanPollItemView = null;
    private View homeFanCamPhotoItemView = null;
    private View homeFanCamVideoItemView = null;
    private View homeAdvertisementItemView = null;
    private View homeOfferItemView = null;
    private View homeRewardItemView = null;
    private View separatorItemView = null;

    /**
     * Like the row fields above, each holder field holds the holder of the row most recently bound
     * for its type, not a fixed row.
     */
    protected HomeEventViewHolder homeEventViewHolder;
    protected HomeFanCamPhotoViewHolder homeFanCamPhotoViewHolder;
    protected HomeFanCamVideoViewHolder homeFanCamVideoViewHolder;
    protected HomeFanPollViewHolder homeFanPollViewHolder;
    protected HomeAdvertisementViewHolder homeAdvertisementViewHolder;
    protected HomeOfferViewHolder homeOfferViewHolder;
    protected HomeRewardViewHolder homeRewardViewHolder;
    protected SeparatorViewHolder separatorViewHolder;

    //adv action bar:
    private String actionsAdJsonString = "{\"like_multiple\":{\"name\":\"like_multiple\",\"position\":\"left\",\"heart_count\":\"0\",\"hearted\":\"0\"},\"share\":{\"name\":\"share\",\"position\":\"left\"}}";
    /**
     * Parsed from the ad string above. The ad branch never rewrites it, so every ad row is set up
     * with heart_count and hearted at "0", plus a share button.
     */
    private JSONObject actionBarAdSetupJson = null;

    //fancam action bar:
    private String actionsFanCamJsonString = "{\"like_multiple\":{\"name\":\"like_multiple\",\"position\":\"left\",\"heart_count\":\"0\",\"hearted\":\"0\"},\"share\":{\"name\":\"share\",\"position\":\"left\"},\"flag\":{\"name\":\"flag\",\"position\":\"left\"}}";
    /**
     * Template shared by fan-cam photo and video rows: like_multiple, share and flag. Its
     * like_multiple entry is rewritten on every fan-cam bind.
     */
    private JSONObject actionBarFanCamSetupJson = null;

    //event action bar:
    private String actionsEventJsonString = "{\"like\":{\"name\":\"like\",\"position\":\"left\",\"hearted\":\"0\"},\"share\":{\"name\":\"share\",\"position\":\"left\"}, \"addtocalendar\":{\"name\":\"addtocalendar\",\"position\":\"left\"}}";
    /**
     * Template for event rows: like, share and addtocalendar. A "tickets" entry is removed and,
     * for events that have a ticket URL, added back on each event bind.
     */
    private JSONObject actionBarEventSetupJson = null;

    //general action bar:
    private String actionsJsonString = "{\"like\":{\"name\":\"like\",\"position\":\"left\",\"hearted\":\"0\"},\"share\":{\"name\":\"share\",\"position\":\"left\"}}";
    /**
     * Template shared by poll, offer and reward rows. Only like.hearted is rewritten per row, just
     * before setupActionBar.
     */
    private JSONObject actionBarSetupJson = null;

    /**
     * mContext and mActivity used below come from the superclass constructor. The four templates
     * are parsed from the constant strings in a fixed order. A JSONException prints its trace and
     * leaves the failing template and every later one null.
     */
    public SFHomeAdapter(Activity activity, List<SFHome> homeFeedItems) {
        super(activity);
        mHomeFeedItems = homeFeedItems;

        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        try {
            actionBarSetupJson = new JSONObject(actionsJsonString);
            actionBarEventSetupJson = new JSONObject(actionsEventJsonString);
            actionBarFanCamSetupJson = new JSONObject(actionsFanCamJsonString);
            actionBarAdSetupJson = new JSONObject(actionsAdJsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * The section argument is ignored because getSectionCount is always 1. The position must be a
     * valid index into a non-null list.
     */
    @Override
    public Object getItem(int section, int position) {
        return mHomeFeedItems.get(position);
    }

    @Override
    public long getItemId(int section, int position) {
        return 0;
    }

    @Override
    public int getSectionCount() {
        // The whole feed is one section, so its header view is the only header drawn.
        return 1;
    }

    @Override
    public int getCountForSection(int section) {
        // A null list counts as an empty section, so no row is requested and getItem is never
        // reached for it.
        return mHomeFeedItems != null ? mHomeFeedItems.size() : 0;
    }

    @Override
    public int getItemViewType(int section, int position) {
        // The module is tested before the type, so an advertisement module wins whatever the type
        // says. For example, module "Advertisements" with type "fancam" gives
        // VIEW_TYPE_ADVERTISEMENT. Both getModule() and getType() must be non-null, and all
        // matches ignore case and accept the singular or plural word.
        SFHome homeObj = (SFHome)getItem(section, position);

        if(homeObj.getModule().equalsIgnoreCase("advertisement") || homeObj.getModule().equalsIgnoreCase("advertisements")) {
            return VIEW_TYPE_ADVERTISEMENT;
        } else if(homeObj.getType().equalsIgnoreCase("fancam") || homeObj.getType().equalsIgnoreCase("fancams")) {
            // A fan-cam item's module object must be an SFFanCam with a non-null media type. Only
            // "video" (any case) gives the video layout; any other value, such as "image", gives
            // the photo layout.
            SFFanCam fanCamObj = (SFFanCam)homeObj.getModuleObject();
            if(fanCamObj.getMediaType().equalsIgnoreCase("video")) {
                return VIEW_TYPE_FANCAM_VIDEO;
            } else {
                return VIEW_TYPE_FANCAM_PHOTO;
            }
        } else if(homeObj.getType().equalsIgnoreCase("fanpoll") || homeObj.getType().equalsIgnoreCase("fanpolls")) {
            return VIEW_TYPE_FANPOLL;
        } else if(homeObj.getType().equalsIgnoreCase("offer") || homeObj.getType().equalsIgnoreCase("offers")) {
            return VIEW_TYPE_OFFER;
        } else if(homeObj.getType().equalsIgnoreCase("awards") || homeObj.getType().equalsIgnoreCase("award") || homeObj.getType().equalsIgnoreCase("prize") || homeObj.getType().equalsIgnoreCase("prizes")){
            return VIEW_TYPE_REWARD;
        } else {
            // Every type not matched above falls through to the event layout, and getItemView then
            // casts its module object to SFEvent.
            return VIEW_TYPE_EVENT;
        }
    }

    @Override
    public int getItemViewTypeCount() {
        // Must equal the number of VIEW_TYPE constants (0 to 6), or a type code would fall outside
        // the allowed range.
        return 7;
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {

        // Uses the same rules that tagged convertView's type, so a reused row here matches the
        // branch chosen below.
        int type = getItemViewType(section, position);

        if(type == VIEW_TYPE_ADVERTISEMENT) {
            homeAdvertisementItemView = convertView;
            // A non-null convertView is taken to be a row of this same layout whose tag is the
            // holder set when it was inflated. Otherwise a new row is inflated and its holder
            // stored as the tag for later reuse.
            if(homeAdvertisementItemView != null) {
                homeAdvertisementViewHolder = (HomeAdvertisementViewHolder) homeAdvertisementItemView.getTag();
            } else {
                homeAdvertisementItemView = mActivity.getLayoutInflater().inflate(R.layout.list_item_home_advertisement, parent, false);
                homeAdvertisementViewHolder = new HomeAdvertisementViewHolder(homeAdvertisementItemView);
                homeAdvertisementItemView.setTag(homeAdvertisementViewHolder);
            }

            // The module object of an advertisement item must be an SFAdvertisement.
            SFHome currentObject = (SFHome)getItem(section, position);
            SFAdvertisement advertisementObject = (SFAdvertisement)currentObject.getModuleObject();

            final String mediaUrlString = advertisementObject.getMediaFullImagePath();
            // A null or empty image path skips Glide entirely and leaves the image view untouched.
            if (mediaUrlString != null && mediaUrlString.length() > 0) {

                RequestOptions requestOptions = new RequestOptions();
                // The transforms run in order: center-crop first, then round only the top corners
                // with a 10 dp radius converted to pixels and no margin. The rounded corners
                // therefore cut the already cropped bitmap.
                requestOptions.transform(new MultiTransformation(new CenterCrop(), new RoundedCornersTransformation(SFUtils.dp2px(mContext, 10), 0, RoundedCornersTransformation.CornerType.TOP)));
                requestOptions.placeholder(R.drawable.background_home_imageview);

                Glide.with(mContext)
                        .load(mediaUrlString)
                        .apply(requestOptions)
                        .into(homeAdvertisementViewHolder.fanCamImageView);
            }

            final String hkey = advertisementObject.getHkey();
            final String hValue = advertisementObject.getHvalue();

            // The ad template is passed unchanged, so ad rows never show a per-item heart count or
            // hearted state.
            homeAdvertisementViewHolder.actionBarView.setupActionBar(hkey, hValue, actionBarAdSetupJson);

            homeAdvertisementViewHolder.actionBarView.setOnLikeClickListener(new SFCellActionBarListener() {
                @Override
                public void onActionButtonClicked(View v, int buttonType, JSONObject actionArgs) {
                    // Liking an advertisement calls heartFanCam with the ad's hValue.
                    SFApplication.getDataManager().heartFanCam(hValue);
                }
            });

            homeAdvertisementViewHolder.actionBarView.setOnShareClickListener(new SFCellActionBarListener() {
                @Override
                public void onActionButtonClicked(View v, int buttonType, JSONObject actionArgs) {
                    // Advertisement shares send an empty message. The fan cam, poll, offer,
                    // reward and event rows pass their share message.
                    mActivity.startActivity(SFUtils.getShareIntent(mContext, "Fan Cam", ""));
                }
            });

            return homeAdvertisementItemView;
        } else if(type == VIEW_TYPE_FANCAM_PHOTO) {
            homeFanCamPhotoItemView = convertView;
            if(homeFanCamPhotoItemView != null) {
                homeFanCamPhotoViewHolder = (HomeFanCamPhotoViewHolder) homeFanCamPhotoItemView.getTag();
            } else {
                homeFanCamPhotoItemView = mActivity.getLayoutInflater().inflate(R.layout.list_item_home_fan_cam_photo, parent, false);
                homeFanCamPhotoViewHolder = new HomeFanCamPhotoViewHolder(homeFanCamPhotoItemView);
                homeFanCamPhotoItemView.setTag(homeFanCamPhotoViewHolder);
            }

            SFHome currentObject = (SFHome)getItem(section, position);
            SFFanCam fanCamObject = (SFFanCam)currentObject.getModuleObject();

            // The photo URL is also captured for the flag dialog opened from this row.
            final String mediaUrlString = fanCamObject.getMediaPath();
            if (mediaUrlString != null && mediaUrlString.length() > 0) {

                RequestOptions requestOptions = new RequestOptions();
                requestOptions.transform(new MultiTransformation(new CenterCrop(), new RoundedCornersTransformation(SFUtils.dp2px(mContext, 10), 0, RoundedCornersTransformation.CornerType.TOP)));
                requestOptions.placeholder(R.drawable.background_home_imageview);

                Glide.with(mContext)
                        .load(mediaUrlString)
                        .apply(requestOptions)
                        .into(homeFanCamPhotoViewHolder.fanCamImageView);
            }

            // A null share message becomes "", so the share intent always gets a string.
            final String shareMessage = fanCamObject.getShareMessage() != null ? fanCamObject.getShareMessage() : "";
            final String hkey = fanCamObject.getHkey();
            final String hValue = fanCamObject.getHvalue();

            // The row counts as hearted if the fan-cam store or the discover store lists this
            // hValue.
            boolean hearted = SFApplication.getDataManager().isFanCamHearted(hValue) || SFApplication.getDataManager().isDiscoverHearted(hValue);

            // The fan-cam JSON is shared by photo and video rows. "heart_count" and "hearted" are
            // replaced with this item's before the action bar is set up, so each row shows its own
            // rather than the last one written.
            JSONObject likeActionButton = actionBarFanCamSetupJson.optJSONObject("like_multiple");
            try {
                likeActionButton.put("heart_count", fanCamObject.getHeartCount());
                likeActionButton.put("hearted", hearted);
            } catch(JSONException e) {
                e.printStackTrace();
            }

            // Runs after both puts, so the template it receives carries this item's heart count
            // and hearted flag.
            homeFanCamPhotoViewHolder.actionBarView.setupActionBar(hkey, hValue, actionBarFanCamSetupJson);

            homeFanCamPhotoViewHolder.actionBarView.setOnLikeClickListener(new SFCellActionBarListener() {
                @Override
                public void onActionButtonClicked(View v, int buttonType, JSONObject actionArgs) {
                    // The like click sends only the hValue. The heart count shown comes from the
                    // template set just above.
                    SFApplication.getDataManager().heartFanCam(hValue);
                }
            });

            homeFanCamPhotoViewHolder.actionBarView.setOnShareClickListener(new SFCellActionBarListener() {
                @Override
                public void onActionButtonClicked(View v, int buttonType, JSONObject actionArgs) {
                    // Shares under the "Fan Cam" title with the message captured when this row was
                    // bound.
                    mActivity.startActivity(SFUtils.getShareIntent(mContext, "Fan Cam", shareMessage));
                }
            });

            // The flag dialog gets the media URL of the item bound to this row.
            homeFanCamPhotoViewHolder.actionBarView.setOnFlagButtonClickListener(new SFCellActionBarListener() {
                @Override
                public void onActionButtonClicked(View v, int buttonType, JSONObject actionArgs) {
                    homeFanCamPhotoViewHolder.actionBarView.showFlagDialog(mActivity, mediaUrlString);
                }
            });

            return homeFanCamPhotoItemView;
        } else if(type == VIEW_TYPE_FANCAM_VIDEO) {
            homeFanCamVideoItemView = convertView;
            if(homeFanCamVideoItemView != null) {
                homeFanCamVideoViewHolder = (HomeFanCamVideoViewHolder) homeFanCamVideoItemView.getTag();
            } else {
                homeFanCamVideoItemView = mActivity.getLayoutInflater().inflate(R.layout.list_item_home_fan_cam_video, parent, false);
                homeFanCamVideoViewHolder = new HomeFanCamVideoViewHolder(homeFanCamVideoItemView);
                homeFanCamVideoItemView.setTag(homeFanCamVideoViewHolder);
            }

            SFHome currentObject = (SFHome)getItem(section, position);
            SFFanCam fanCamObject = (SFFanCam)currentObject.getModuleObject();

            // The video URL is used both for playback and for the flag dialog.
            final String mediaUrlString = fanCamObject.getMediaPath();
            String shareMessage = "";
            // A null or empty share message stays "", the same result the photo branch reaches
            // with its null check.
            if (fanCamObject.getShareMessage() != null && fanCamObject.getShareMessage().length() > 0) {
                shareMessage = fanCamObject.getShareMessage();
            }
            final String finalShareMessage = shareMessage;
            // Only a null URL is skipped. An empty string is still parsed and handed to the
            // VideoView.
            if (mediaUrlString != null) {

                Uri mediaURI = Uri.parse(mediaUrlString);
                homeFanCamVideoViewHolder.fanCamVideoView.setVideoURI(mediaURI);
                // Once prepared, the video loops with both channels at volume 0 and starts
                // playing, so feed videos play silently and repeat.
                homeFanCamVideoViewHolder.fanCamVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.setLooping(true);
                        mp.setVolume(0, 0);
                        homeFanCamVideoViewHolder.fanCamVideoView.start();
                    }
                });
                homeFanCamVideoViewHolder.fanCamVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        // Returning true tells MediaPlayer the error is handled, so the VideoView
                        // skips its own error dialog and completion callback and the row stays as
                        // it is.
                        return true;
                    }
                });
            }

            final String hkey = fanCamObject.getHkey();
            final String hValue = fanCamObject.getHvalue();

            boolean hearted = SFApplication.getDataManager().isFanCamHearted(hValue) || SFApplication.getDataManager().isDiscoverHearted(hValue);

            // Same rewrite as the photo branch. It must come before setupActionBar because both
            // fan-cam layouts share this template.
            JSONObject likeActionButton = actionBarFanCamSetupJson.optJSONObject("like_multiple");
            try {
                likeActionButton.put("heart_count", fanCamObject.getHeartCount());
                likeActionButton.put("hearted", hearted);
            } catch(JSONException e) {
                e.printStackTrace();
            }

            homeFanCamVideoViewHolder.actionBarView.setupActionBar(hkey, hValue, actionBarFanCamSetupJson);

            homeFanCamVideoViewHolder.actionBarView.setOnLikeClickListener(new SFCellActionBarListener() {
                @Override
                public void onActionButtonClicked(View v, int buttonType, JSONObject actionArgs) {
                    // Photo and video fan cams use the same heartFanCam call.
                    SFApplication.getDataManager().heartFanCam(hValue);
                }
            });

            homeFanCamVideoViewHolder.actionBarView.setOnShareClickListener(new SFCellActionBarListener() {
                @Override
                public void onActionButtonClicked(View v, int buttonType, JSONObject actionArgs) {
                    mActivity.startActivity(SFUtils.getShareIntent(mContext, "Fan Cam", finalShareMessage));
                }
            });

            homeFanCamVideoViewHolder.actionBarView.setOnFlagButtonClickListener(new SFCellActionBarListener() {
                @Override
                public void onActionButtonClicked(View v, int buttonType, JSONObject actionArgs) {
                    homeFanCamVideoViewHolder.actionBarView.showFlagDialog(mActivity, mediaUrlString);
                }
            });

            return homeFanCamVideoItemView;
        } else if(type == VIEW_TYPE_FANPOLL) {
            // Poll rows rebuild their answer views on every bind, since how many answers a poll
            // has can differ between the polls that reuse one row.
            homeFanPollItemView = convertView;
            if(homeFanPollItemView != null) {
                homeFanPollViewHolder = (HomeFanPollViewHolder) homeFanPollItemView.getTag();
            } else {
                homeFanPollItemView = mActivity.getLayoutInflater().inflate(R.layout.list_item_fan_poll, parent, false);
                homeFanPollViewHolder = new HomeFanPollViewHolder(homeFanPollItemView);
                homeFanPollItemView.setTag(homeFanPollViewHolder);
            }
            SFHome currentObject = (SFHome)getItem(section, position);
            // The module object of a fanpoll item must be an SFFanPoll.
            SFFanPoll fanpollObject = (SFFanPoll)currentObject.getModuleObject();

            String shareMessage = "";
            if (fanpollObject.getShareMessage() != null && fanpollObject.getShareMessage().length() > 0) {
                shareMessage = fanpollObject.getShareMessage();
            }
            final String finalShareMessage = shareMessage;

            homeFanPollViewHolder.fanPollQuestionTextView.setText(fanpollObject.getQuestion());
            // Copied into final locals so the click listeners created in the loop can capture the
            // row's section and position.
            final int sectionNumToPass = section;
            final int positionToPass = position;

            // A reused row still holds the previous poll's child views. Without these calls, the
            // new poll's choices and results would be appended after the old ones.
            homeFanPollViewHolder.fanPollChoicesContainer.removeAllViews();
            homeFanPollViewHolder.fanPollResultsContainer.removeAllViews();

            if (fanpollObject.getAnswers() != null) {

                // Any non-empty stored vote counts as voted, whichever answer it names.
                boolean hasVoted = (fanpollObject.getVote() != null && fanpollObject.getVote().length() > 0);

                // i follows the order of getAnswers(), so each view's tag matches the index that
                // fanPollAnswerButtonClicked uses to look the answer up again.
                int i = 0;
                for (SFFanPollAnswer answer : fanpollObject.getAnswers()) {
                    // Each answer gets one result view and one choice view, added to their
                    // containers in the same order.
                    SFFanPollResultView resultView = new SFFanPollResultView(mContext);
                    double responses = 0;
                    double votesCast = 0;
                    // When results are missing, responses and votesCast stay 0, so every answer
                    // shows a share of 0.
                    if(fanpollObject.getResults()!=null) {
                        SFFanPollResultGSON fanPollResults = fanpollObject.getResults();
                        // The total number of responses is read as a whole number, then widened to
                        // double for the division below.
                        responses = fanPollResults.getResponses().intValue();
                        // Results map answer text to a vote count. Gson's LinkedTreeMap stores
                        // JSON numbers as Double, which is why the value is cast to Double. An
                        // answer whose text is not a key keeps votesCast at 0.
                        LinkedTreeMap<String, Double> fanpollAnswers = (LinkedTreeMap<String, Double>)fanPollResults.getAnswers();
                        if(fanpollAnswers!=null && answer.getAnswer()!=null && fanpollAnswers.containsKey(answer.getAnswer())){
                            Object answerVotes = fanpollAnswers.get(answer.getAnswer());
                            if(answerVotes!=null) {
                                votesCast = (Double)answerVotes;
                            }
                        }
                    }
                    // The share is a fraction from 0 to 1. For example, 15 votes out of 60
                    // responses gives 0.25. The guard also avoids dividing by zero responses.
                    double voteShare = 0;
                    if(votesCast>0 && responses>0){
                        voteShare = votesCast / responses;
                    }

                    // The result view receives the answer text, its fraction and the answer's
                    // type.
                    resultView.setResult(answer.getAnswer(), voteShare, answer.getType());

                    resultView.setTag(i);
                    homeFanPollViewHolder.fanPollResultsContainer.addView(resultView);

                    SFFanPollChoiceView choiceView = new SFFanPollChoiceView(mContext);
                    choiceView.setAnswer(answer.getAnswer());

                    // the tag holds the index of this answer in the poll
                    choiceView.setTag(i);
                    choiceView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int answerIndex = (int)v.getTag();
                            fanPollAnswerButtonClicked(sectionNumToPass, positionToPass, answerIndex);
                        }
                    });
                    homeFanPollViewHolder.fanPollChoicesContainer.addView(choiceView);
                    // Voted polls show the results and hide the choices, and unvoted polls do the
                    // opposite. INVISIBLE keeps the hidden container's space in the layout. The
                    // same values are set on each pass of the loop.
                    homeFanPollViewHolder.fanPollResultsContainer.setVisibility(hasVoted?View.VISIBLE:View.INVISIBLE);
                    homeFanPollViewHolder.fanPollChoicesContainer.setVisibility(hasVoted?View.INVISIBLE:View.VISIBLE);
                    i++;
                }
            }

            final String hkey = fanpollObject.getHkey();
            final String hValue = fanpollObject.getHvalue();

            // Hearted if the fan-poll store or the discover store lists this hValue.
            boolean hearted = SFApplication.getDataManager().isFanPollHearted(hValue) || SFApplication.getDataManager().isDiscoverHearted(hValue);

            // Poll, offer and reward rows share the general template, so hearted is rewritten here
            // before this row's setup.
            JSONObject likeActionButton = actionBarSetupJson.optJSONObject("like");
            try {
                likeActionButton.put("hearted", hearted);
            } catch(JSONException e) {
                e.printStackTrace();
            }

            homeFanPollViewHolder.actionBarView.setupActionBar(hkey, hValue, actionBarSetupJson);

            homeFanPollViewHolder.actionBarView.setOnLikeClickListener(new SFCellActionBarListener() {
                @Override
                public void onActionButtonClicked(View v, int buttonType, JSONObject actionArgs) {
                    // A like click hearts this poll by the hValue captured at bind time.
                    SFApplication.getDataManager().heartFanPoll(hValue);
                }
            });

            homeFanPollViewHolder.actionBarView.setOnShareClickListener(new SFCellActionBarListener() {
                @Override
                public void onActionButtonClicked(View v, int buttonType, JSONObject actionArgs) {
                    // The poll's share message, or "" when it has none, goes out under the "Fan
                    // Poll" title.
                    mActivity.startActivity(SFUtils.getShareIntent(mContext, "Fan Poll", finalShareMessage));
                }
            });
            return homeFanPollItemView;
        } else if(type == VIEW_TYPE_OFFER) {
            // Offer rows show a title, an expiration line and an image.
            homeOfferItemView = convertView;
            if(homeOfferItemView != null) {
                homeOfferViewHolder = (HomeOfferViewHolder) homeOfferItemView.getTag();
            } else {
                homeOfferItemView = mActivity.getLayoutInflater().inflate(R.layout.list_item_offer, parent, false);
                homeOfferViewHolder = new HomeOfferViewHolder(homeOfferItemView);
                homeOfferItemView.setTag(homeOfferViewHolder);
            }

            SFHome currentObject = (SFHome)getItem(section, position);
            // The module object of an offer item must be an SFOffer.
            SFOffer offerObject = (SFOffer)currentObject.getModuleObject();

            String offerTitle = offerObject.getTitle();
            String offerDescription = offerObject.getDescription();
            String offerImage = offerObject.getImg();
            String expiresFormatted = offerObject.getExpiresFormatted();

            String shareMessage = "";
            if (offerObject.getShareMessage() != null && offerObject.getShareMessage().length() > 0) {
                shareMessage = offerObject.getShareMessage();
            }
            final String finalShareMessage = shareMessage;

            homeOfferViewHolder.offerTitleTextView.setText(offerTitle);

            // A null or empty value, or the literal text "null", clears the expiration line. The
            // exact phrase "Does not expire" is shown as it is, and any other value X is shown as
            // "Expires on X".
            if(expiresFormatted != null && expiresFormatted.length() > 0 && ! expiresFormatted.equalsIgnoreCase("null")) {
                if(! expiresFormatted.equalsIgnoreCase("Does not expire"))
                    expiresFormatted = "Expires on " + expiresFormatted;

                homeOfferViewHolder.offerExpirationTextView.setText(expiresFormatted);
            } else {
                homeOfferViewHolder.offerExpirationTextView.setText("");
            }


            // The offer image is loaded with no placeholder or transform. A null or empty image
            // path skips loading.
            if (offerImage != null && offerImage.length() > 0) {

                Glide.with(mContext)
                        .load(offerImage)
                        .into(homeOfferViewHolder.offerImageView);
            }


            final String hkey = offerObject.getHkey();
            final String hValue = offerObject.getHvalue();

            // Hearted if the offer store or the discover store lists this hValue.
            boolean hearted = SFApplication.getDataManager().isOfferHearted(hValue) || SFApplication.getDataManager().isDiscoverHearted(hValue);

            // Rewrites the shared general template's hearted flag for this offer before its setup.
            JSONObject likeActionButton = actionBarSetupJson.optJSONObject("like");
            try {
                likeActionButton.put("hearted", hearted);
            } catch(JSONException e) {
                e.printStackTrace();
            }

            homeOfferViewHolder.actionBarView.setupActionBar(hkey, hValue, actionBarSetupJson);

            homeOfferViewHolder.actionBarView.setOnLikeClickListener(new SFCellActionBarListener() {
                @Override
                public void onActionButtonClicked(View v, int buttonType, JSONObject actionArgs) {
                    // A like click hearts this offer by its hValue.
                    SFApplication.getDataManager().heartOffer(hValue);
                }
            });

            homeOfferViewHolder.actionBarView.setOnShareClickListener(new SFCellActionBarListener() {
                @Override
                public void onActionButtonClicked(View v, int buttonType, JSONObject actionArgs) {
                    // Shares under the "Offers" title.
                    mActivity.startActivity(SFUtils.getShareIntent(mContext, "Offers", finalShareMessage));
                }
            });

            return homeOfferItemView;
        } else if(type == VIEW_TYPE_REWARD) {
            // Reward rows serve both awards and prizes, which come from different model classes
            // with differently named getters.
            homeRewardItemView = convertView;
            if(homeRewardItemView != null) {
                homeRewardViewHolder = (HomeRewardViewHolder) homeRewardItemView.getTag();
            } else {
                homeRewardItemView = mActivity.getLayoutInflater().inflate(R.layout.list_item_reward, parent, false);
                homeRewardViewHolder = new HomeRewardViewHolder(homeRewardItemView);
                homeRewardItemView.setTag(homeRewardViewHolder);
            }

            SFHome currentObject = (SFHome)getItem(section, position);
            SFRewardProgress rewardProgress = null;

            // These start as "" so that a missing share message still gives the share intent an
            // empty string.
            String objectTitle = "";
            String objectImage = "";
            String shareMessage = "";
            String hkey = "";
            String hValue = "";
            String cid = "";
            String id = "";

            // Only "award" or "awards" reads an SFRewardAward. Every other type that reached this
            // branch ("prize" or "prizes") must carry an SFRewardPrize.
            if(currentObject.getType().equalsIgnoreCase("award") || currentObject.getType().equalsIgnoreCase("awards")) {
                // award
                SFRewardAward rewardObject = (SFRewardAward)currentObject.getModuleObject();
                objectTitle = rewardObject.getName();
                objectImage = rewardObject.getIcon();
                if (rewardObject.getShareMessage() != null && rewardObject.getShareMessage().length() > 0) {
                    shareMessage = rewardObject.getShareMessage();
                }
                hkey = rewardObject.getHkey();
                hValue = rewardObject.getHvalue();
                rewardProgress = rewardObject.getProgress();
                cid = rewardObject.getCid();
            } else {
                // prize
                SFRewardPrize rewardObject = (SFRewardPrize)currentObject.getModuleObject();
                objectTitle = rewardObject.getTitle();
                objectImage = rewardObject.getImg();
                if (rewardObject.getShareMessage() != null && rewardObject.getShareMessage().length() > 0) {
                    shareMessage = rewardObject.getShareMessage();
                }
                hkey = rewardObject.getHkey();
                hValue = rewardObject.getHvalue();
                rewardProgress = rewardObject.getProgress();
                id = rewardObject.getId();
            }

            // show progress bar and text if stored:
            final String finalShareMessage = shareMessage;
            // The progress drawable must be a LayerDrawable with the track at index 0 and the fill
            // at index 1. SRC_IN tints each layer's shape, the track light grey and the fill the
            // brand primary color.
            LayerDrawable layer = (LayerDrawable) homeRewardViewHolder.rewardProgressBar.getProgressDrawable();
            Drawable background = layer.getDrawable(0);
            Drawable progress = layer.getDrawable(1);
            background.setColorFilter(Color.parseColor("#D7D7D7"), PorterDuff.Mode.SRC_IN);
            progress.setColorFilter(SFBrand.getPrimaryColor(mContext),  PorterDuff.Mode.SRC_IN);

            // Without progress data, the bar and its text are GONE and take no space. With data,
            // both are made visible again, since a reused row may have hidden them.
            if(rewardProgress != null) {
                double progressPercent = 0;

                // Progress:
                if (rewardProgress.getPercent() != null) {
                    // The percent arrives as a string and is truncated to int: "62.5" becomes 62.
                    // A null percent leaves 0 but the bar is still shown. A non-numeric string
                    // makes parseDouble throw NumberFormatException.
                    progressPercent = Double.parseDouble(rewardProgress.getPercent());
                }
                homeRewardViewHolder.rewardProgressBar.setProgress((int)progressPercent);
                homeRewardViewHolder.rewardProgressTextView.setText(rewardProgress.getText());
                homeRewardViewHolder.rewardProgressBar.setVisibility(View.VISIBLE);
                homeRewardViewHolder.rewardProgressTextView.setVisibility(View.VISIBLE);
            } else {
                homeRewardViewHolder.rewardProgressBar.setVisibility(View.GONE);
                homeRewardViewHolder.rewardProgressTextView.setVisibility(View.GONE);
            }

            homeRewardViewHolder.rewardTitleTextView.setText(objectTitle);

            // Hearted if the reward store or the discover store lists this hValue.
            boolean hearted = SFApplication.getDataManager().isRewardHearted(hValue) || SFApplication.getDataManager().isDiscoverHearted(hValue);

            // Rewrites the shared general template for this reward, just as the poll and offer
            // branches do.
            JSONObject likeActionButton = actionBarSetupJson.optJSONObject("like");
            try {
                likeActionButton.put("hearted", hearted);
            } catch(JSONException e) {
                e.printStackTrace();
            }

            // Set action bar:
            homeRewardViewHolder.actionBarView.setupActionBar(hkey, hValue, actionBarSetupJson);

            // hValue is assigned more than once above, so it is not effectively final. This final
            // copy is what lets the anonymous listener capture it.
            final String finalHValue = hValue;
            homeRewardViewHolder.actionBarView.setOnLikeClickListener(new SFCellActionBarListener() {
                @Override
                public void onActionButtonClicked(View v, int buttonType, JSONObject actionArgs) {
                    SFApplication.getDataManager().heartReward(finalHValue);
                }
            });

            homeRewardViewHolder.actionBarView.setOnShareClickListener(new SFCellActionBarListener() {
                @Override
                public void onActionButtonClicked(View v, int buttonType, JSONObject actionArgs) {
                    // Shares under the "Rewards" title for awards and prizes alike.
                    mActivity.startActivity(SFUtils.getShareIntent(mContext, "Rewards", finalShareMessage));
                }
            });

            // An image string equal to the fixed string compared here is treated like a missing
            // image. A usable image is center-cropped and rounded on all four corners, with a
            // transparent background.
            if (objectImage != null && objectImage.length() > 0 && !objectImage.equalsIgnoreCase("https://app.example/icons/")) {

                RequestOptions options = new RequestOptions();
                options.placeholder(R.drawable.background_home_imageview);
                options.transform(new MultiTransformation(new CenterCrop(), new RoundedCornersTransformation(SFUtils.dp2px(mContext, 10), 0, RoundedCornersTransformation.CornerType.ALL)));

                Glide.with(mContext)
                        .load(objectImage)
                        .apply(options)
                        .into(homeRewardViewHolder.rewardImageView);


                homeRewardViewHolder.rewardImageView.setBackgroundColor(Color.TRANSPARENT);
            } else {
                // Without an image, the bundled bg_reward drawable is center-cropped over a
                // background in the brand primary color. The placeholder is cleared so nothing
                // shows before it loads.
                RequestOptions options = new RequestOptions();
                options.placeholder((Drawable) null);
                options.transform(new MultiTransformation(new CenterCrop()));

                Glide.with(mContext).load(R.drawable.bg_reward).apply(options).into(homeRewardViewHolder.rewardImageView);

                homeRewardViewHolder.rewardImageView.setBackgroundColor(SFBrand.getPrimaryColor(mContext));
            }
            return homeRewardItemView;
        } else {
            // Any item not matched by an earlier type lands here, and its module object must be an
            // SFEvent.
            homeEventItemView = convertView;
            if(homeEventItemView != null) {
                homeEventViewHolder = (HomeEventViewHolder) homeEventItemView.getTag();
            } else {
                homeEventItemView = mActivity.getLayoutInflater().inflate(R.layout.list_item_home_event, parent, false);
                homeEventViewHolder = new HomeEventViewHolder(homeEventItemView);
                homeEventItemView.setTag(homeEventViewHolder);
            }
            SFHome currentObject = (SFHome)getItem(section, position);
            // Declared final because the share and calendar listeners read it when clicked.
            final SFEvent eventObj = (SFEvent)currentObject.getModuleObject();
            String eventUsImgString = eventObj.getUsImg();
            String eventOpponentUrlString = eventObj.getOppImg();
            String eventMediaUrlString = eventObj.getMedia();
            // The main image comes from getUsImg, cropped and rounded like the fan-cam photos. A
            // null or empty value leaves the image view as it was.
            if (eventUsImgString != null && eventUsImgString.length() > 0) {

                RequestOptions requestOptions = new RequestOptions();
                requestOptions.transform(new MultiTransformation(new CenterCrop(), new RoundedCornersTransformation(SFUtils.dp2px(mContext, 10), 0, RoundedCornersTransformation.CornerType.TOP)));
                requestOptions.placeholder(R.drawable.background_home_imageview);

                Glide.with(mContext)
                        .load(eventUsImgString)
                        .apply(requestOptions)
                        .into(homeEventViewHolder.eventImageView);
            }
            // The thumbnail prefers the opponent image, then the event media, and is GONE when
            // neither is set. Both images are fit-centered rather than cropped.
            if(eventOpponentUrlString != null && eventOpponentUrlString.length() > 0) {
                homeEventViewHolder.thumbImageView.setVisibility(View.VISIBLE);
                Glide.with(mContext)
                        .load(eventOpponentUrlString)
                        .apply(RequestOptions.fitCenterTransform())
                        .into(homeEventViewHolder.thumbImageView);
            } else if(eventMediaUrlString != null && eventMediaUrlString.length() >0) {
                homeEventViewHolder.thumbImageView.setVisibility(View.VISIBLE);
                Glide.with(mContext)
                        .load(eventMediaUrlString)
                        .apply(RequestOptions.fitCenterTransform())
                        .into(homeEventViewHolder.thumbImageView);
            } else {
                homeEventViewHolder.thumbImageView.setVisibility(View.GONE);
            }

            // prefer the event name, fall back to the title
            String title = "";
            // A null or empty event name falls back to the title, and then to "".
            if(eventObj.getEventname() != null && eventObj.getEventname().length() > 0) {
                title = eventObj.getEventname();
            } else if(eventObj.getTitle() != null && eventObj.getTitle().length() > 0) {
                title = eventObj.getTitle();
            }

            String shareMessage = "";
            if(eventObj.getShareMessage() != null && eventObj.getShareMessage().length() > 0) {
                shareMessage = eventObj.getShareMessage();
            }
            final String finalShareMessage = shareMessage;

            // The title goes into the thumbnail caption, while eventTitleTextView shows the
            // formatted start time.
            homeEventViewHolder.thumbTitleTextView.setText(title);
            homeEventViewHolder.eventTitleTextView.setText(eventObj.getStarttimeFormatted());
            homeEventViewHolder.eventDescriptionTextView.setText(eventObj.getDescription());
            String eventPoints = eventObj.getPointvalue();
            // A null or empty point value shows as "0". The number and "PTS" sit on two lines:
            // "25" becomes "25\nPTS".
            if(eventPoints == null || eventPoints.equalsIgnoreCase("")){ eventPoints = "0"; }
            homeEventViewHolder.eventPointsTextView.setText(eventPoints + "\nPTS");

            // The event template is shared by all event rows. Removing "tickets" first stops an
            // earlier event's ticket button from carrying over to an event that has none.
            if(actionBarEventSetupJson.has("tickets")) {
                actionBarEventSetupJson.remove("tickets");
            }

            // An event has tickets when its ticket URL is non-null, non-empty and not the literal
            // text "null".
            boolean eventHasTickets = !(eventObj.getTicketUrl() == null || eventObj.getTicketUrl().length() <= 0 || eventObj.getTicketUrl().equalsIgnoreCase("null"));
            if(eventHasTickets) {
                try {
                    // The ticket entry added to the template comes from the event itself.
                    actionBarEventSetupJson.put("tickets", eventObj.getTicketActionBarJSONObject());
                } catch(JSONException e) {
                    e.printStackTrace();
                }
            }


            final String hkey = eventObj.getHkey();
            final String hValue = eventObj.getHvalue();

            // Hearted if the event store or the discover store lists this hValue.
            boolean hearted = SFApplication.getDataManager().isEventHearted(hValue) || SFApplication.getDataManager().isDiscoverHearted(hValue);

            JSONObject likeActionButton = actionBarEventSetupJson.optJSONObject("like");
            try {
                likeActionButton.put("hearted", hearted);
            } catch(JSONException e) {
                e.printStackTrace();
            }

            homeEventViewHolder.actionBarView.setupActionBar(hkey, hValue, actionBarEventSetupJson);

            homeEventViewHolder.actionBarView.setOnLikeClickListener(new SFCellActionBarListener() {
                @Override
                public void onActionButtonClicked(View v, int buttonType, JSONObject actionArgs) {
                    SFApplication.getDataManager().heartEvent(hValue);
                }
            });

            homeEventViewHolder.actionBarView.setOnShareClickListener(new SFCellActionBarListener() {
                @Override
                public void onActionButtonClicked(View v, int buttonType, JSONObject actionArgs) {
                    // Unlike the other rows, the event share also passes the event id to
                    // getShareIntent.
                    mActivity.startActivity(SFUtils.getShareIntent(mContext, "Events", finalShareMessage, eventObj.getEid()));
                }
            });

            homeEventViewHolder.actionBarView.setOnCalendarClickListener(new SFCellActionBarListener() {
                @Override
                public void onActionButtonClicked(View v, int buttonType, JSONObject actionArgs) {
                    // The calendar intent is built by the event and started from the activity.
                    mActivity.startActivity(eventObj.getCalendarEventCreationIntent());
                }
            });

            if(eventHasTickets) {

                // The large-button listener is attached only for events with tickets. The click
                // handler expects a Button whose tag holds the URL string to open outside the app.
                homeEventViewHolder.actionBarView.setOnLargeButtonClickListener(new SFCellActionBarListener() {
                    @Override
                    public void onActionButtonClicked(View v, int buttonType, JSONObject actionArgs) {
                        Button largeBtn = (Button) v;
                        String url = (String) largeBtn.getTag();

                        SFUtils.openExternalUrl(mActivity, url);
                    }
                });
            }
            return homeEventItemView;
        }
    }

    /**
     * Handles a poll answer tap. section and position locate the poll in the list, and answerIndex
     * is the choice view's tag, its index in getAnswers().
     */
    private void fanPollAnswerButtonClicked(int section, int position, int answerIndex) {
        SFHome currentObject = (SFHome)getItem(section, position);
        SFFanPoll poll = (SFFanPoll)currentObject.getModuleObject();
        SFFanPollAnswer ans = poll.getAnswers().get(answerIndex);
        // The vote is stored before notifyDataSetChanged so the redraw finds it, which makes
        // hasVoted true and flips the row to results. The activity must be a MainActivity, since
        // the call is forwarded there by cast after the local update.
        poll.setVote(ans.getAnswer());
        notifyDataSetChanged(); // this reloads the data from adapter and redraws
        ((MainActivity)mActivity).fanPollAnswerButtonClicked(section, position, answerIndex);
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        // Header rows follow the same reuse pattern: a convertView's tag is its
        // SeparatorViewHolder.
        separatorItemView = convertView;
        if(separatorItemView != null) {
            separatorViewHolder = (SeparatorViewHolder) separatorItemView.getTag();
        } else {
            separatorItemView = mActivity.getLayoutInflater().inflate(R.layout.list_header_layout, parent, false);
            separatorViewHolder = new SeparatorViewHolder(separatorItemView);
            separatorItemView.setTag(separatorViewHolder);
        }

        // In this class the hook returns null, so the header text is GONE. A subclass that returns
        // text gets it shown in upper case.
        String headerTitle = getHeaderTextForSection(section);
        if(headerTitle != null && headerTitle.length() > 0) {
            separatorViewHolder.headerTextView.setText(getHeaderTextForSection(section).toUpperCase());
            separatorViewHolder.headerTextView.setVisibility(View.VISIBLE);
        } else {
            separatorViewHolder.headerTextView.setVisibility(View.GONE);
        }

        return separatorItemView;
    }

    /**
     * Hook for header text. A null or empty value hides the header label.
     */
    protected String getHeaderTextForSection(int section) {
        return null;
    }


    /**
     * ButterKnife binds each annotated field to the view with that id inside the row passed in.
     * The holder is then stored as the row's tag and read back on reuse.
     */
    static class HomeEventViewHolder {
        @BindView(R.id.eventImageView) ImageView eventImageView;
        @BindView(R.id.eventTitleTextView) TextView eventTitleTextView;
        @BindView(R.id.eventDescriptionTextView) TextView eventDescriptionTextView;
        @BindView(R.id.eventPointsTextView) TextView eventPointsTextView;
        @BindView(R.id.thumbImageView) ImageView thumbImageView;
        @BindView(R.id.thumbTitleTextView) TextView thumbTitleTextView;
        @BindView(R.id.actionBarView) SFCellActionBar actionBarView;

        public HomeEventViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Ad rows bind the same image and action-bar ids that the fan-cam photo rows use.
     */
    static class HomeAdvertisementViewHolder {
        @BindView(R.id.fanCamImageView) ImageView fanCamImageView;
        @BindView(R.id.actionBarView) SFCellActionBar actionBarView;

        public HomeAdvertisementViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class HomeFanCamPhotoViewHolder {
        @BindView(R.id.fanCamImageView) ImageView fanCamImageView;
        @BindView(R.id.actionBarView) SFCellActionBar actionBarView;

        public HomeFanCamPhotoViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * The VideoView here is set to loop muted once its video is prepared.
     */
    static class HomeFanCamVideoViewHolder {
        @BindView(R.id.fanCamVideoView) VideoView fanCamVideoView;
        @BindView(R.id.actionBarView) SFCellActionBar actionBarView;

        public HomeFanCamVideoViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * The choices field is bound to the fanPollAnswersContainer id. Results and choices are two
     * containers whose visibility is toggled by vote state.
     */
    static class HomeFanPollViewHolder {
        @BindView(R.id.fanPollQuestionTextView) TextView fanPollQuestionTextView;
        @BindView(R.id.fanPollResultsContainer) LinearLayout fanPollResultsContainer;
        @BindView(R.id.fanPollAnswersContainer) LinearLayout fanPollChoicesContainer;
        @BindView(R.id.actionBarView) SFCellActionBar actionBarView;

        public HomeFanPollViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds the offer image, title, expiration line and action bar.
     */
    static class HomeOfferViewHolder {
        @BindView(R.id.offerImageView) ImageView offerImageView;
        @BindView(R.id.offerTitleTextView) TextView offerTitleTextView;
        @BindView(R.id.offerExpirationTextView) TextView offerExpirationTextView;
        @BindView(R.id.actionBarView) SFCellActionBar actionBarView;

        public HomeOfferViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * The progress bar here must use a two-layer LayerDrawable, which the reward branch tints.
     */
    static class HomeRewardViewHolder {
        @BindView(R.id.rewardImageView) ImageView rewardImageView;
        @BindView(R.id.rewardTitleTextView) TextView rewardTitleTextView;
        @BindView(R.id.rewardProgressTextView) TextView rewardProgressTextView;
        @BindView(R.id.progressBar) ProgressBar rewardProgressBar;
        @BindView(R.id.actionBarView) SFCellActionBar actionBarView;

        public HomeRewardViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds only the header label, shown or hidden by getSectionHeaderView.
     */
    static class SeparatorViewHolder {
        @BindView(R.id.textSeparator) TextView headerTextView;

        public SeparatorViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
