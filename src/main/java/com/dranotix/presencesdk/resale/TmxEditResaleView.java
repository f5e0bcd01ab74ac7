/*
 * Shows a short bottom sheet of listing options and routes each row's tap. The price row opens the
 * resale dialog in edit mode, and the delete row asks the presenter for the cancel dialog.
 * onCreate builds the presenter from the fragment arguments. onCreateView wires the rows and
 * attaches the presenter, and onViewCreated copies the cancel listener into the presenter, so
 * setListener must be called before the view is created. Once the dialog shows, onShow sizes the
 * sheet and installs a callback that dismisses the fragment when the sheet is dragged to hidden.
 */
package com.dranotix.presencesdk.resale;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.util.DeviceDimensionHelper;

public class TmxEditResaleView extends BottomSheetDialogFragment
    implements DialogInterface.OnShowListener{

  /**
   * Set only in onShow, and only when the sheet's parent layout carries a BottomSheetBehavior;
   * until then it is null.
   */
  private BottomSheetBehavior mBottomSheetBehavior;

  private View mView;

  private FrameLayout mFlPricePerTicket;
  private FrameLayout mFlPaymentAccounts;
  private FrameLayout mFlDeleteListing;
  /**
   * Made visible and clickable while the price dialog is open, so that it takes taps instead of
   * the views beneath it.
   */
  private View mVOverlay;

  /**
   * Read once, in onViewCreated, and copied into the presenter; setting it after that point does
   * not reach the presenter.
   */
  private TmxCancelResaleListener mListener;
  private TmxEditResalePresenter mPresenter;

  private final View.OnClickListener PricePerTicketListener = new View.OnClickListener() {
    @Override
    public void onClick(final View view) {
      enableOverlayScreen();
      // Copies all of this sheet's arguments (tokens and posting id) and adds the edit flag, so
      // the resale dialog receives the same data plus is_resale_edit set to true.
      Bundle args = new Bundle(getArguments());
      args.putBoolean("is_resale_edit", true);
      TmxResaleDialogView dialogView = TmxResaleDialogView.newInstance(args);
      // Makes this sheet the dialog's target fragment with request code 1001, so the dialog can
      // reach it through getTargetFragment.
      dialogView.setTargetFragment(TmxEditResaleView.this, 1001);
      // Uses this fragment's own fragment manager, not its child manager, so the dialog is a
      // sibling of this sheet.
      dialogView.show(getFragmentManager(), dialogView.getTag());
    }
  };

  private final View.OnClickListener PaymentAccountsListener = new View.OnClickListener() {
    @Override
    public void onClick(final View view) {
    }
  };

  private final View.OnClickListener DeleteListingListener = new View.OnClickListener() {
    @Override
    public void onClick(final View view) {
      mPresenter.showCancelPostingDialog();
    }
  };

  private final BottomSheetBehavior.BottomSheetCallback BottomSheetListener =
      new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull final View bottomSheet, final int newState) {
          // Only the hidden state matters here; dismissing the fragment removes its dialog rather
          // than leaving it open but out of sight.
          if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            dismiss();
          }
        }

        @Override
        public void onSlide(@NonNull final View bottomSheet, final float slideOffset) {
        }
      };

  /**
   * With null extras no arguments are set, so getArguments returns null and the presenter is built
   * with null tokens and posting id.
   */
  public static TmxEditResaleView newInstance(Bundle extras) {
    TmxEditResaleView view = new TmxEditResaleView();

    if (extras != null) {
      view.setArguments(extras);
    }

    return view;
  }

  @Override
  public void onCreate(@Nullable final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The presenter must exist before onCreateView, which hands it this fragment.
    mPresenter = new TmxEditResalePresenter(getArguments());
  }

  @Nullable
  @Override
  public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
      @Nullable final Bundle savedInstanceState) {
    mView = inflater.inflate(R.layout.presence_sdk_fragment_edit_resale_options_dialog, container, false);

    // Fills the three row fields, so it must run before their click listeners are attached below.
    InitResources();
    mFlPricePerTicket.setOnClickListener(PricePerTicketListener);
    mFlPaymentAccounts.setOnClickListener(PaymentAccountsListener);
    mFlDeleteListing.setOnClickListener(DeleteListingListener);
    mVOverlay = mView.findViewById(R.id.presence_sdk_resell_edit_overlay_main);

    mPresenter.onTakeView(this);
    return mView;
  }

  private void InitResources() {
    mFlPricePerTicket = mView.findViewById(R.id.presence_sdk_fl_price_per_ticket);
    mFlPaymentAccounts = mView.findViewById(R.id.presence_sdk_fl_payment_accounts);
    mFlDeleteListing = mView.findViewById(R.id.presence_sdk_fl_delete_listing);
  }

  private void enableOverlayScreen() {
    mVOverlay.setVisibility(View.VISIBLE);
    mVOverlay.setClickable(true);
  }

  /**
   * Hides the overlay and also dismisses the whole sheet, so calling it closes the options menu as
   * well.
   */
  public void disableOverlayScreen() {
    mVOverlay.setClickable(false);
    mVOverlay.setVisibility(View.GONE);
    dismiss();
  }

  @Override
  public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Whatever listener was set by this point is passed on; if it is null, the delete row does
    // nothing.
    mPresenter.setListener(mListener);
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(final Bundle savedInstanceState) {
    final Dialog dialog = super.onCreateDialog(savedInstanceState);
    // The sheet's views exist only once the dialog is shown, so the sizing and behavior setup wait
    // for onShow.
    dialog.setOnShowListener(this);
    return dialog;
  }

  @Override
  public void onShow(final DialogInterface dialogInterface) {
    // The cast relies on BottomSheetDialogFragment creating a BottomSheetDialog in
    // super.onCreateDialog.
    final BottomSheetDialog btmSheetDialog = (BottomSheetDialog) dialogInterface;
    final View btmSheetInternal = btmSheetDialog
        .findViewById(R.id.design_bottom_sheet);
    if (btmSheetInternal != null) {
      final ViewGroup.LayoutParams layoutParams = btmSheetInternal.getLayoutParams();
      // Sets the sheet container's height to 164 dp converted to pixels for this device, by
      // changing its existing layout params object.
      layoutParams.height = (int) DeviceDimensionHelper.convertDpToPixel(164,
          getContext());
    }

    // The cast assumes the inflated view sits directly in a view whose parent is a
    // CoordinatorLayout, which is how the bottom sheet dialog hosts content.
    final View parent = (View) mView.getParent();
    final CoordinatorLayout.LayoutParams params =
        (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
    final CoordinatorLayout.Behavior behavior = params.getBehavior();
    // Only when the parent has a BottomSheetBehavior does it get the hide callback and the peek
    // height; otherwise mBottomSheetBehavior stays null.
    if (behavior != null && behavior instanceof BottomSheetBehavior) {
      mBottomSheetBehavior = (BottomSheetBehavior) behavior;
      mBottomSheetBehavior.setBottomSheetCallback(BottomSheetListener);

      // The peek height matches the 164 dp sheet height, so the collapsed state shows the whole
      // sheet.
      mBottomSheetBehavior.setPeekHeight((int) DeviceDimensionHelper
          .convertDpToPixel(164, getContext()));

    }
  }

  public void setListener(TmxCancelResaleListener listener) {
    mListener = listener;
  }
}
