/*
 * Fills a home fan poll row's view holder with the question text, the results and choices
 * containers and the action bar, all found by id in the row. unbind clears them and may run at
 * most once.
 */
package com.jalmevia.master.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmevia.master.R;
import com.jalmevia.master.ui.components.SFCellActionBar;

public class SFHomeAdapter$HomeFanPollViewHolder_ViewBinding implements Unbinder {
  private SFHomeAdapter.HomeFanPollViewHolder target;

  @UiThread
  public SFHomeAdapter$HomeFanPollViewHolder_ViewBinding(SFHomeAdapter.HomeFanPollViewHolder target,
      View source) {
    this.target = target;

    target.fanPollQuestionTextView = Utils.findRequiredViewAsType(source, R.id.fanPollQuestionTextView, "field 'fanPollQuestionTextView'", TextView.class);
    target.fanPollResultsContainer = Utils.findRequiredViewAsType(source, R.id.fanPollResultsContainer, "field 'fanPollResultsContainer'", LinearLayout.class);
    // The choices field is bound to the id fanPollAnswersContainer, so the layout must carry that
    // id, not one named after the field; a missing id throws.
    target.fanPollChoicesContainer = Utils.findRequiredViewAsType(source, R.id.fanPollAnswersContainer, "field 'fanPollChoicesContainer'", LinearLayout.class);
    target.actionBarView = Utils.findRequiredViewAsType(source, R.id.actionBarView, "field 'actionBarView'", SFCellActionBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SFHomeAdapter.HomeFanPollViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields means a repeat call throws at the check above.
    this.target = null;

    target.fanPollQuestionTextView = null;
    target.fanPollResultsContainer = null;
    target.fanPollChoicesContainer = null;
    target.actionBarView = null;
  }
}
