/*
 * The claim screen for an incoming ticket transfer. The fragment creates its presenter from its
 * arguments in onCreate and requires the host activity to implement Callbacks, which is checked in
 * onAttach. After its views exist, it hands itself to the presenter, which fills in the title and
 * date. Taps are forwarded to the presenter: back navigation asks for a confirmation dialog, and
 * the claim button starts the transfer request. Results travel from the model through the
 * presenter to this fragment and on to the activity. On destroy, the fragment detaches from the
 * presenter and clears its model.
 */
package com.dranotix.presencesdk.transfer;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dranotix.presencesdk.R;

public final class TmxAcceptTransferView extends Fragment {
  private TmxAcceptTransferPresenter mPresenter;

  private AppCompatTextView mTvEventName;
  private AppCompatTextView mTvEventDate;

  private final View.OnClickListener NavigationListener = new View.OnClickListener() {
    @Override
    public void onClick(final View view) {
      // Back navigation asks for confirmation before the activity is closed, instead of leaving
      // right away.
      mPresenter.getCancelDialog().show();
    }
  };

  private final View.OnClickListener ClaimTicketsListener = new View.OnClickListener() {
    @Override
    public void onClick(final View view) {
      mPresenter.claimTransfer();
    }
  };

  private Callbacks mCallbacks;

  public interface Callbacks {
    void onTransferSuccessful(String orderId);
    void onTransferFailed();
  }

  public static TmxAcceptTransferView newInstance(Bundle data) {
    TmxAcceptTransferView fragment = new TmxAcceptTransferView();
    if (data != null) {
      fragment.setArguments(data);
    }
    return fragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // getContext is non-null here because onAttach runs before onCreate.
    mPresenter = new TmxAcceptTransferPresenter(getContext(), getArguments());
  }

  @Override
  public void onAttach(final Context context) {
    super.onAttach(context);
    try {
      // Failing at attach time, rather than when a result arrives, shows a missing Callbacks
      // implementation right away.
      mCallbacks = (Callbacks) context;
    } catch (ClassCastException e) {
      throw new ClassCastException("Must implement TmxAcceptTransferView.Callbacks " +
          "in order to claim a ticket.");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater,
                           ViewGroup container,
                           Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.presence_sdk_fragment_accept_transfer, container, false);

    // Navigation toolbar and back button.
    Toolbar toolbar = view.findViewById(R.id.presence_sdk_tb_transfer);
    toolbar.setNavigationOnClickListener(NavigationListener);

    AppCompatTextView tvEventGate = view.findViewById(R.id.presence_sdk_tv_accept_gate);
    AppCompatTextView tvEventSection = view.findViewById(R.id.presence_sdk_tv_sec_value);
    AppCompatTextView tvEventRow = view.findViewById(R.id.presence_sdk_tv_row_value);
    AppCompatTextView tvEventSeat = view.findViewById(R.id.presence_sdk_tv_seat_value);
    mTvEventName = view.findViewById(R.id.presence_sdk_tv_accept_transfer_title);
    mTvEventDate = view.findViewById(R.id.presence_sdk_tv_accept_transfer_date);

    AppCompatButton btnClaimTicket = view.findViewById(R.id.presence_sdk_btn_claim_transfer);
    btnClaimTicket.setOnClickListener(ClaimTicketsListener);

    return view;
  }

  @Override
  public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The view is handed over only after its text fields are bound, because onTakeView writes the
    // title and date straight into them.
    mPresenter.onTakeView(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The presenter is detached from this fragment first, then the model's context and queue are
    // cleared, and finally the presenter is released.
    mPresenter.onTakeView(null);
    mPresenter.clearState();
    mPresenter = null;
  }

  void transferAccepted(String orderId) {
    // mCallbacks is the host activity, as set in onAttach.
    mCallbacks.onTransferSuccessful(orderId);
  }

  void transferFailed() {
    mCallbacks.onTransferFailed();
  }

  void setEventTitle(String eventTitle) {
    mTvEventName.setText(eventTitle);
  }

  void setEventDate(String eventDate) {
    mTvEventDate.setText(eventDate);
  }

  void setImage(String imageUrl) {

  }

  void setTicketQuantity(int quantity) {

  }
}
