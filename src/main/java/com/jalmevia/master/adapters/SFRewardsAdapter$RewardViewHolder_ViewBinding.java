/*
 * Fills a reward list row's view holder with six views found by id: the image, title, progress
 * bar, progress text, action bar and a feed type image view. unbind sets each one back to null.
 */
package com.jalmevia.master.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmevia.master.R;
import com.jalmevia.master.ui.components.SFCellActionBar;
import com.jalmevia.master.ui.components.SFFeedTypeImageView;

/**
 * Binds a reward row of list_item_reward; every id is required.
 */
public class SFRewardsAdapter$RewardViewHolder_ViewBinding implements Unbinder {
  private SFRewardsAdapter.RewardViewHolder target;

  /**
   * Must run on the main thread. Each lookup throws an IllegalStateException naming the field when
   * its id is missing or holds another class.
   */
  @UiThread
  public SFRewardsAdapter$RewardViewHolder_ViewBinding(SFRewardsAdapter.RewardViewHolder target,
      View source) {
    this.target = target;

    target.rewardImageView = Utils.findRequiredViewAsType(source, R.id.rewardImageView, "field 'rewardImageView'", ImageView.class);
    target.rewardTitleTextView = Utils.findRequiredViewAsType(source, R.id.rewardTitleTextView, "field 'rewardTitleTextView'", TextView.class);
    // The progress bar field uses the plain id progressBar, the same id the home feed's reward row
    // binds.
    target.rewardProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'rewardProgressBar'", ProgressBar.class);
    target.rewardProgressTextView = Utils.findRequiredViewAsType(source, R.id.rewardProgressTextView, "field 'rewardProgressTextView'", TextView.class);
    target.actionBarView = Utils.findRequiredViewAsType(source, R.id.actionBarView, "field 'actionBarView'", SFCellActionBar.class);
    target.feedTypeImageView = Utils.findRequiredViewAsType(source, R.id.feedTypeImageView, "field 'feedTypeImageView'", SFFeedTypeImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling target before the fields makes a second unbind fail at the check.
    SFRewardsAdapter.RewardViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rewardImageView = null;
    target.rewardTitleTextView = null;
    target.rewardProgressBar = null;
    target.rewardProgressTextView = null;
    target.actionBarView = null;
    target.feedTypeImageView = null;
  }
}
