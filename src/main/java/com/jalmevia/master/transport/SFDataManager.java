package com.jalmevia.master.transport;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;

/**
 * Keeps which items the user has hearted, per feed, by their hvalue. Each feed hands over its
 * "meta.hearts" list, and a heart tap toggles the item.
 */
public class SFDataManager {

    private Set<String> mDiscoverHearts = new HashSet<>();
    private Set<String> mEventHearts = new HashSet<>();
    private Set<String> mFanCamHearts = new HashSet<>();
    private Set<String> mFanPollHearts = new HashSet<>();
    private Set<String> mOfferHearts = new HashSet<>();
    private Set<String> mRewardHearts = new HashSet<>();

    public SFDataManager(Context context) {
    }

    /**
     * Replaces the hearted set with the hvalues of a feed's heart list; a null list empties it.
     */
    private static void setHearts(Set<String> hearts, JSONArray heartsArray) {
        hearts.clear();
        if (heartsArray != null) {
            for (int i = 0; i < heartsArray.length(); i++) {
                hearts.add(heartsArray.optString(i));
            }
        }
    }

    /**
     * A heart tap toggles the item as the rows show it, hearted in its feed's set or the home
     * feed's: hearted becomes unhearted in both, and the other way round.
     */
    private void toggleHeart(Set<String> hearts, String hvalue) {
        if (!(hearts.remove(hvalue) | mDiscoverHearts.remove(hvalue))) {
            hearts.add(hvalue);
        }
    }

    public void setDiscoverHearts(JSONArray hearts) {
        setHearts(mDiscoverHearts, hearts);
    }

    public void setEventHearts(JSONArray hearts) {
        setHearts(mEventHearts, hearts);
    }

    public void setFanCamHearts(JSONArray hearts) {
        setHearts(mFanCamHearts, hearts);
    }

    public void setFanPollHearts(JSONArray hearts) {
        setHearts(mFanPollHearts, hearts);
    }

    public void setOfferHearts(JSONArray hearts) {
        setHearts(mOfferHearts, hearts);
    }

    public void setRewardHearts(JSONArray hearts) {
        setHearts(mRewardHearts, hearts);
    }

    public boolean isDiscoverHearted(String hvalue) {
        return mDiscoverHearts.contains(hvalue);
    }

    public boolean isEventHearted(String hvalue) {
        return mEventHearts.contains(hvalue);
    }

    public boolean isFanCamHearted(String hvalue) {
        return mFanCamHearts.contains(hvalue);
    }

    public boolean isFanPollHearted(String hvalue) {
        return mFanPollHearts.contains(hvalue);
    }

    public boolean isOfferHearted(String hvalue) {
        return mOfferHearts.contains(hvalue);
    }

    public boolean isRewardHearted(String hvalue) {
        return mRewardHearts.contains(hvalue);
    }

    public void heartEvent(String hvalue) {
        toggleHeart(mEventHearts, hvalue);
    }

    public void heartFanCam(String hvalue) {
        toggleHeart(mFanCamHearts, hvalue);
    }

    public void heartFanPoll(String hvalue) {
        toggleHeart(mFanPollHearts, hvalue);
    }

    public void heartOffer(String hvalue) {
        toggleHeart(mOfferHearts, hvalue);
    }

    public void heartReward(String hvalue) {
        toggleHeart(mRewardHearts, hvalue);
    }
}
