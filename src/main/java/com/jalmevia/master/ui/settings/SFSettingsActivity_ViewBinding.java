/*
 * Connects SFSettingsActivity's two view fields and attaches one debounced click listener to each
 * settings button, each forwarding to the matching handler method. Each button view is stored in
 * its own field only so that unbind can detach its listener. Binding and unbinding are marked for
 * the UI thread, and unbind can run only once.
 */
package com.jalmevia.master.ui.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalmevia.master.R;

public class SFSettingsActivity_ViewBinding implements Unbinder {
  private SFSettingsActivity target;

  /**
   * Each of the eight button-view fields holds the view whose listener was set, and is read again
   * only in unbind.
   */
  private View bonusPointsButtonView;

  private View inviteFriendsButtonView;

  private View findFriendsButtonView;

  private View adminButtonView;

  private View faqButtonView;

  private View feedbackButtonView;

  private View switchNetworksButtonView;

  private View logOutButtonView;

  @UiThread
  public SFSettingsActivity_ViewBinding(SFSettingsActivity target) {
    // With the decor view as root, the ids are searched across the whole window's view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SFSettingsActivity_ViewBinding(final SFSettingsActivity target, View source) {
    this.target = target;

    View view;
    // All lookups are required, so a layout without, for example, settingsSwitchNetworksContainer
    // throws an IllegalStateException that names the field.
    target.switchNetworksContainer = Utils.findRequiredView(source, R.id.settingsSwitchNetworksContainer, "field 'switchNetworksContainer'");
    target.appVersionTextView = Utils.findRequiredViewAsType(source, R.id.appVersionTextView, "field 'appVersionTextView'", TextView.class);
    // The description names the handler method, so a missing button's error points to the method
    // that needed it.
    view = Utils.findRequiredView(source, R.id.settingsBonusPointsButton, "method 'bonusPointsButtonClicked'");
    bonusPointsButtonView = view;
    // Debouncing drops clicks that follow another too closely, so a double tap opens only one
    // screen or runs log out once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.bonusPointsButtonClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.settingsInviteFriendsButton, "method 'inviteFriendsButtonClicked'");
    inviteFriendsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.inviteFriendsButtonClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.settingsFindFriendsButton, "method 'findFriendsButtonClicked'");
    findFriendsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.findFriendsButtonClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.settingsAdminButton, "method 'adminButtonClicked'");
    adminButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.adminButtonClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.settingsFaqButton, "method 'faqButtonClicked'");
    faqButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.faqButtonClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.settingsFeedbackButton, "method 'feedbackButtonClicked'");
    feedbackButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.feedbackButtonClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.settingsSwitchNetworksButton, "method 'switchNetworksButtonClicked'");
    switchNetworksButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.switchNetworksButtonClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.settingsLogOutButton, "method 'logOutButtonClicked'");
    logOutButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.logOutButtonClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SFSettingsActivity target = this.target;
    // A second unbind throws instead of silently doing nothing, because target was already cleared
    // by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's view fields are cleared first. The listeners are then removed from the saved
    // views, so the buttons no longer call into the activity.
    target.switchNetworksContainer = null;
    target.appVersionTextView = null;

    bonusPointsButtonView.setOnClickListener(null);
    bonusPointsButtonView = null;
    inviteFriendsButtonView.setOnClickListener(null);
    inviteFriendsButtonView = null;
    findFriendsButtonView.setOnClickListener(null);
    findFriendsButtonView = null;
    adminButtonView.setOnClickListener(null);
    adminButtonView = null;
    faqButtonView.setOnClickListener(null);
    faqButtonView = null;
    feedbackButtonView.setOnClickListener(null);
    feedbackButtonView = null;
    switchNetworksButtonView.setOnClickListener(null);
    switchNetworksButtonView = null;
    logOutButtonView.setOnClickListener(null);
    logOutButtonView = null;
  }
}
