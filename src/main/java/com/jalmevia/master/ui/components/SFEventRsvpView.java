/*
 * Shows an event RSVP widget that either prompts the user or shows their current answer, and sends
 * a Yes or No answer to the server. setRsvp swaps the two containers based on the answer string.
 * The Yes and No click handlers call setRsvp first, then enqueue an rsvpEvent request for the
 * event stored by setEvent. setEvent must therefore be called before either button is tapped,
 * because both handlers read the event id from mEvent. All views are bound in init, so setRsvp and
 * setRsvpPrompt can only be used once a constructor has finished.
 */
package com.jalmevia.master.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.jalmevia.master.R;
import com.jalmevia.master.models.SFEvent;
import com.jalmevia.master.transport.SFApiUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SFEventRsvpView extends LinearLayout {

    private Context mContext;
    private LayoutInflater mInflater;
    private SFEvent mEvent;
    /**
     * Last answer passed to setRsvp; null stands for no answer, which shows the prompt container.
     */
    private String mRsvpString;
    private View.OnClickListener mNoRsvpClickListener;
    private View.OnClickListener mYesRsvpClickListener;
    private View.OnClickListener mChangeRsvpClickListener;

    @BindView(R.id.rsvpResponseTextView)
    TextView mRsvpStatusTextView;

    @BindView(R.id.rsvpPromptTextView)
    TextView mRsvpPromptTextView;

    @BindView(R.id.rsvpResponseContainer)
    View mRsvpResponseContainer;

    @BindView(R.id.rsvpPromptContainer)
    View mRsvpPromptContainer;

    public SFEventRsvpView(Context context) {
        super(context);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        init();
    }

    public SFEventRsvpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        init();
    }

    public SFEventRsvpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        init();
    }

    /**
     * Inflates the layout with this view as parent and attaches it, then binds the annotated
     * fields and click methods; binding must come after inflating because it looks the ids up
     * among the inflated children.
     */
    public void init() {
        mInflater.inflate(R.layout.container_event_rsvp, this, true);

        ButterKnife.bind(this);
    }

    public void setEvent(SFEvent event) {
        mEvent = event;
    }

    public void setRsvp(String rsvpString) {

        mRsvpString = rsvpString;

        // The match ignores case, so "YES" or "yes" both show "RSVP: Yes"; null, an empty string
        // or any other value falls through to the prompt branch.
        if (mRsvpString != null && mRsvpString.equalsIgnoreCase("Yes")) {

            // INVISIBLE rather than GONE keeps the hidden container's space in the layout, so the
            // widget keeps its size when switching between prompt and answer.
            mRsvpPromptContainer.setVisibility(View.INVISIBLE);
            mRsvpResponseContainer.setVisibility(View.VISIBLE);

            mRsvpStatusTextView.setText("RSVP: Yes");
        }
        else if (mRsvpString != null && mRsvpString.equalsIgnoreCase("No")) {

            mRsvpPromptContainer.setVisibility(View.INVISIBLE);
            mRsvpResponseContainer.setVisibility(View.VISIBLE);

            mRsvpStatusTextView.setText("RSVP: No");
        }
        else {
            mRsvpPromptContainer.setVisibility(View.VISIBLE);
            mRsvpResponseContainer.setVisibility(View.INVISIBLE);
        }
    }

    public void setRsvpPrompt(String prompt) {

        // A null or empty prompt falls back to the default question.
        if (prompt != null && prompt.length() > 0) {
            mRsvpPromptTextView.setText(prompt);
        }
        else {
            mRsvpPromptTextView.setText("Are you going?");
        }
    }

    @OnClick(R.id.rsvpChangeButton)
    public void rsvpChangeButtonClicked(View view) {

        // Only clears the answer on screen and shows the prompt again; nothing is sent to the
        // server until Yes or No is tapped.
        setRsvp(null);
    }

    @OnClick(R.id.rsvpYesButton)
    public void rsvpYesButtonClicked(View view) {

        // The UI is updated before the request completes and is not rolled back on an error status;
        // on a network failure the prompt comes back.
        setRsvp("Yes");

        // mEvent must already be set through setEvent or this dereference fails; the server
        // receives lowercase "yes" while the local state uses "Yes". The request runs
        // asynchronously, so the handler returns right away.
        SFApiUtils.getSecureService(mContext).rsvpEvent(mEvent.getEid(),"yes").enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                Logger.d("onResponse call", call.toString());
                Logger.d("onResponse response", response.toString());

                // An HTTP error status only shows a toast with the code, e.g. a 500 reply shows
                // "An error has occurred with status code: 500", and the displayed answer stays
                // "Yes".
                if (!response.isSuccessful()) {
                    int statusCode = response.code();
                    Toast.makeText(mContext, "An error has occurred with status code: " + statusCode, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                Logger.d("onFailure call", call.toString());
                Logger.d("onFailure response", t.toString());
                setRsvp(null);
                Toast.makeText(mContext, "Something went wrong. Please try again later.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @OnClick(R.id.rsvpNoButton)
    public void rsvpNoButtonClicked(View view) {

        // Same flow as the Yes handler, showing "No" locally and sending lowercase "no"; a network
        // failure likewise restores the prompt.
        setRsvp("No");

        SFApiUtils.getSecureService(mContext).rsvpEvent(mEvent.getEid(),"no").enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                Logger.d("onResponse call", call.toString());
                Logger.d("onResponse response", response.toString());

                if (!response.isSuccessful()) {
                    int statusCode = response.code();
                    Toast.makeText(mContext, "An error has occurred with status code: " + statusCode, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                Logger.d("onFailure call", call.toString());
                Logger.d("onFailure response", t.toString());
                setRsvp(null);
                Toast.makeText(mContext, "Something went wrong. Please try again later.", Toast.LENGTH_SHORT).show();
            }
        });
    }



}
