/*
 * Connects the profile screen's layout views to the fields of SFProfileActivity and sends clicks
 * on five of those views to the activity's handler methods. Each lookup is a required one, so a
 * missing id or a wrong view type stops binding with an exception. The class keeps the target and
 * the five clickable views as shared state, so that unbind can later clear the activity's fields
 * and detach each listener. Binding happens once in a constructor, and unbind may then be called
 * only once.
 */
package com.jalmevia.master.ui.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalmevia.master.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public class SFProfileActivity_ViewBinding implements Unbinder {
  private SFProfileActivity target;

  private View fansCountButtonView;

  private View editProfileView;

  private View followButtonView;

  private View fanCamContainer;

  private View bannerAdView;

  @UiThread
  public SFProfileActivity_ViewBinding(SFProfileActivity target) {
    // The window's decor view is the root of the whole window, so every id below is searched for
    // across the activity's full content hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SFProfileActivity_ViewBinding(final SFProfileActivity target, View source) {
    this.target = target;

    // One scratch variable is reused for each clickable view, so the same instance can be cast
    // into the activity's field and also kept here for unbinding.
    View view;
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ScrollView.class);
    target.mProgressIndicatorContainer = Utils.findRequiredView(source, R.id.progressIndicatorContainer, "field 'mProgressIndicatorContainer'");
    target.mProgressIndicator = Utils.findRequiredViewAsType(source, R.id.progressIndicator, "field 'mProgressIndicator'", CircularProgressBar.class);
    target.mProfileImageView = Utils.findRequiredViewAsType(source, R.id.profileImageView, "field 'mProfileImageView'", ImageView.class);
    target.mProfileCoverImageView = Utils.findRequiredViewAsType(source, R.id.profileCoverImageView, "field 'mProfileCoverImageView'", ImageView.class);
    target.mProfileUserNameTextView = Utils.findRequiredViewAsType(source, R.id.profileUserNameTextView, "field 'mProfileUserNameTextView'", TextView.class);
    target.mProfilePointsButton = Utils.findRequiredViewAsType(source, R.id.profilePointsButton, "field 'mProfilePointsButton'", Button.class);
    target.mProfilePlaceButton = Utils.findRequiredViewAsType(source, R.id.profilePlaceButton, "field 'mProfilePlaceButton'", Button.class);
    // The description names both the field and the click method, and it appears in the exception
    // text if the id is not in the layout.
    view = Utils.findRequiredView(source, R.id.profileFansCountButton, "field 'mProfileFansCountButton' and method 'fansProfileButtonClicked'");
    target.mProfileFansCountButton = Utils.castView(view, R.id.profileFansCountButton, "field 'mProfileFansCountButton'", Button.class);
    // The view is kept separately from the activity's field because unbind clears that field first
    // and still needs the view to remove its listener.
    fansCountButtonView = view;
    // ButterKnife's debouncing listener drops a second click that arrives before the first has
    // been handled, so a fast double tap calls fansProfileButtonClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.fansProfileButtonClicked(clickedView);
      }
    });
    target.mProfileCheckInsTextView = Utils.findRequiredViewAsType(source, R.id.profileCheckInsTextView, "field 'mProfileCheckInsTextView'", TextView.class);
    target.mProfileRewardsTextView = Utils.findRequiredViewAsType(source, R.id.profileRewardsTextView, "field 'mProfileRewardsTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.profileEditTextView, "field 'mProfileEditTextView' and method 'editProfileButtonClicked'");
    target.mProfileEditTextView = Utils.castView(view, R.id.profileEditTextView, "field 'mProfileEditTextView'", TextView.class);
    editProfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.editProfileButtonClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.profileFollowButton, "field 'mProfileFollowButton' and method 'followProfileButtonClicked'");
    target.mProfileFollowButton = Utils.castView(view, R.id.profileFollowButton, "field 'mProfileFollowButton'", Button.class);
    followButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.followProfileButtonClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.fanCamContainerView, "field 'mFanCamContainerView' and method 'fanCamGalleryButtonClicked'");
    // No cast is done here, so whatever view type has this id is accepted as the container.
    target.mFanCamContainerView = view;
    fanCamContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.fanCamGalleryButtonClicked(clickedView);
      }
    });
    target.mTrophyGridView = Utils.findRequiredViewAsType(source, R.id.trophyGridView, "field 'mTrophyGridView'", GridView.class);
    // The ad image gets the same treatment as the buttons: a typed field on the activity, a kept
    // view reference and a debounced click that calls bannerAdClicked.
    view = Utils.findRequiredView(source, R.id.adImageView, "field 'mAdImageView' and method 'bannerAdClicked'");
    target.mAdImageView = Utils.castView(view, R.id.adImageView, "field 'mAdImageView'", ImageView.class);
    bannerAdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.bannerAdClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is nulled before the clearing starts, so a
    // second unbind sees null and throws instead of running twice.
    SFProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the view tree, and any later use of
    // them fails with a NullPointerException.
    target.mScrollView = null;
    target.mProgressIndicatorContainer = null;
    target.mProgressIndicator = null;
    target.mProfileImageView = null;
    target.mProfileCoverImageView = null;
    target.mProfileUserNameTextView = null;
    target.mProfilePointsButton = null;
    target.mProfilePlaceButton = null;
    target.mProfileFansCountButton = null;
    target.mProfileCheckInsTextView = null;
    target.mProfileRewardsTextView = null;
    target.mProfileEditTextView = null;
    target.mProfileFollowButton = null;
    target.mFanCamContainerView = null;
    target.mTrophyGridView = null;
    target.mAdImageView = null;

    // The listeners are removed so these views can no longer call back into the activity once the
    // bindings are gone.
    fansCountButtonView.setOnClickListener(null);
    fansCountButtonView = null;
    editProfileView.setOnClickListener(null);
    editProfileView = null;
    followButtonView.setOnClickListener(null);
    followButtonView = null;
    fanCamContainer.setOnClickListener(null);
    fanCamContainer = null;
    bannerAdView.setOnClickListener(null);
    bannerAdView = null;
  }
}
