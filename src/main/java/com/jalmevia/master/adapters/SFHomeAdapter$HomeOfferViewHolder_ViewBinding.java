/*
 * Fills a home offer row's view holder with the offer image, title and expiry text views and the
 * action bar, all found by id in the row, and releases them on unbind.
 */
package com.jalmevia.master.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmevia.master.R;
import com.jalmevia.master.ui.components.SFCellActionBar;

public class SFHomeAdapter$HomeOfferViewHolder_ViewBinding implements Unbinder {
  private SFHomeAdapter.HomeOfferViewHolder target;

  /**
   * Runs on the main thread. Each lookup is required and throws an IllegalStateException naming
   * the field if the id is absent or holds a view of another class.
   */
  @UiThread
  public SFHomeAdapter$HomeOfferViewHolder_ViewBinding(SFHomeAdapter.HomeOfferViewHolder target,
      View source) {
    this.target = target;

    target.offerImageView = Utils.findRequiredViewAsType(source, R.id.offerImageView, "field 'offerImageView'", ImageView.class);
    target.offerTitleTextView = Utils.findRequiredViewAsType(source, R.id.offerTitleTextView, "field 'offerTitleTextView'", TextView.class);
    target.offerExpirationTextView = Utils.findRequiredViewAsType(source, R.id.offerExpirationTextView, "field 'offerExpirationTextView'", TextView.class);
    target.actionBarView = Utils.findRequiredViewAsType(source, R.id.actionBarView, "field 'actionBarView'", SFCellActionBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SFHomeAdapter.HomeOfferViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw.
    this.target = null;

    target.offerImageView = null;
    target.offerTitleTextView = null;
    target.offerExpirationTextView = null;
    target.actionBarView = null;
  }
}
