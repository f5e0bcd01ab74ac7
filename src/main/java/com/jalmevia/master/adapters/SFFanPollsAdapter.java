/*
 * Builds each poll row from scratch on every call: its containers are emptied, one result view and
 * one choice view are made per answer, and whether the poll has a vote decides which container
 * shows. A tap on a choice writes the vote into the poll object itself and redraws the list, so
 * the same row comes back showing results, and then the activity hears the section, position and
 * answer index. Like state is read from SFApplication's data manager, and the like button calls
 * its heartFanPoll.
 */
package com.jalmevia.master.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;
import com.jalmevia.master.R;
import com.jalmevia.master.SFApplication;
import com.jalmevia.master.models.SFFanPoll;
import com.jalmevia.master.models.SFFanPollAnswer;
import com.jalmevia.master.models.generated.SFFanPollResultGSON;
import com.jalmevia.master.ui.components.SFCellActionBar;
import com.jalmevia.master.ui.components.SFCellActionBarListener;
import com.jalmevia.master.ui.components.SFFanPollChoiceView;
import com.jalmevia.master.ui.components.SFFanPollResultView;
import com.jalmevia.master.ui.fanpoll.SFFanPollActivity;
import com.jalmevia.master.util.SFUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists fan polls in one untitled section, as the home feed shows a poll: the question, then a
 * choice button per answer until the user has voted, and the results after. Tapping a choice sets
 * the vote and hands it to SFFanPollActivity to send.
 */
public class SFFanPollsAdapter extends SFItemsAdapter<SFFanPoll> {

    public SFFanPollsAdapter(Activity activity, List<SFFanPoll> fanPolls) {
        super(activity, fanPolls);
    }

    @Override
    public View getItemView(final int section, final int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        if (rowView == null) {
            rowView = mActivity.getLayoutInflater().inflate(R.layout.list_item_fan_poll, parent, false);
        }
        // Rows are indexed by position alone; section is only passed through to the activity.
        final SFFanPoll poll = mItems.get(position);
        ((TextView) rowView.findViewById(R.id.fanPollQuestionTextView)).setText(poll.getQuestion());
        LinearLayout choicesContainer = rowView.findViewById(R.id.fanPollAnswersContainer);
        LinearLayout resultsContainer = rowView.findViewById(R.id.fanPollResultsContainer);
        // A recycled row still holds the previous poll's views, so without clearing them the
        // answers would pile up.
        choicesContainer.removeAllViews();
        resultsContainer.removeAllViews();

        // A null vote and an empty vote both mean the user has not voted yet.
        boolean hasVoted = poll.getVote() != null && poll.getVote().length() > 0;
        // INVISIBLE rather than GONE, so the hidden container still takes up its space.
        choicesContainer.setVisibility(hasVoted ? View.INVISIBLE : View.VISIBLE);
        resultsContainer.setVisibility(hasVoted ? View.VISIBLE : View.INVISIBLE);

        if (poll.getAnswers() != null) {
            SFFanPollResultGSON results = poll.getResults();
            for (int i = 0; i < poll.getAnswers().size(); i++) {
                final SFFanPollAnswer answer = poll.getAnswers().get(i);

                // The share of all responses that chose this answer, from 0 to 1.
                double fraction = 0;
                // With zero or missing responses every fraction stays 0, which also avoids
                // dividing by zero.
                if (results != null && results.getResponses() != null && results.getResponses().intValue() > 0) {
                    LinkedTreeMap<String, Double> counts = (LinkedTreeMap<String, Double>) results.getAnswers();
                    if (counts != null && counts.get(answer.getAnswer()) != null) {
                        // Example: 30.0 votes for this answer out of 120 responses gives 30.0 /
                        // 120 = 0.25; the Double numerator keeps the division fractional.
                        fraction = counts.get(answer.getAnswer()) / results.getResponses().intValue();
                    }
                }
                SFFanPollResultView resultView = new SFFanPollResultView(mContext);
                resultView.setResult(answer.getAnswer(), fraction, answer.getType());
                resultsContainer.addView(resultView);

                SFFanPollChoiceView choiceView = new SFFanPollChoiceView(mContext);
                choiceView.setAnswer(answer.getAnswer());
                // Copied to a final local because the click listener captures it.
                final int answerIndex = i;
                choiceView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The vote must be set before notifyDataSetChanged, so the redraw finds it
                        // and shows the results.
                        poll.setVote(answer.getAnswer());
                        notifyDataSetChanged();
                        ((SFFanPollActivity) mActivity).fanPollAnswerButtonClicked(section, position, answerIndex);
                    }
                });
                choicesContainer.addView(choiceView);
            }
        }

        final String hValue = poll.getHvalue();
        // A missing share message becomes an empty string.
        final String shareMessage = poll.getShareMessage() != null ? poll.getShareMessage() : "";
        JSONObject actions = new JSONObject();
        try {
            // Shown as hearted when the poll's hValue is hearted either as a fan poll or as a
            // discover item.
            boolean hearted = SFApplication.getDataManager().isFanPollHearted(hValue) || SFApplication.getDataManager().isDiscoverHearted(hValue);
            actions.put("like", new JSONObject().put("name", "like").put("position", "left").put("hearted", hearted));
            actions.put("share", new JSONObject().put("name", "share").put("position", "left"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SFCellActionBar actionBarView = rowView.findViewById(R.id.actionBarView);
        // Both buttons sit on the left, and the hkey and hValue tie the bar to this poll.
        actionBarView.setupActionBar(poll.getHkey(), hValue, actions);
        actionBarView.setOnLikeClickListener(new SFCellActionBarListener() {
            @Override
            public void onActionButtonClicked(View button, int actionIndex, JSONObject actionJson) {
                SFApplication.getDataManager().heartFanPoll(hValue);
            }
        });
        actionBarView.setOnShareClickListener(new SFCellActionBarListener() {
            @Override
            public void onActionButtonClicked(View button, int actionIndex, JSONObject actionJson) {
                // Shares with the fixed text "Fan Poll" and the poll's share message.
                mActivity.startActivity(SFUtils.getShareIntent(mContext, "Fan Poll", shareMessage));
            }
        });
        return rowView;
    }
}
