/*
 * Models a fan poll as Gson fills it, plus a vote call that posts the chosen answer. A screen sets
 * the answer with setVote and a listener with setOnVoteClickListener, then calls vote. The request
 * is queued with Retrofit's enqueue, and only a successful response reaches the listener, which
 * can then fetch fresh results and pass them to setResults.
 */
package com.jalmevia.master.models;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jalmevia.master.models.generated.SFFanPollResultGSON;
import com.jalmevia.master.transport.SFApiUtils;
import com.orhanobut.logger.Logger;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A fan poll: its question and answers, the user's vote (an answer's text, empty before
 * voting) and the results so far.
 */
public class SFFanPoll {

    @SerializedName("pid")
    @Expose
    private String pid;
    @SerializedName("question")
    @Expose
    private String question;
    @SerializedName("hkey")
    @Expose
    private String hkey;
    @SerializedName("hvalue")
    @Expose
    private String hvalue;
    @SerializedName("share_message")
    @Expose
    private String shareMessage;
    /**
     * Holds the text of the chosen answer; vote sends whatever this field holds at the moment of
     * the call, so setVote must come first.
     */
    @SerializedName("vote")
    @Expose
    private String vote;
    @SerializedName("answers")
    @Expose
    private List<SFFanPollAnswer> answers;
    @SerializedName("results")
    @Expose
    private SFFanPollResultGSON results;
    /**
     * Marked transient, so Gson neither writes nor reads it; it stays null until
     * setOnVoteClickListener is called.
     */
    private transient View.OnClickListener onVoteClickListener;

    public String getPid() {
        return pid;
    }

    public String getQuestion() {
        return question;
    }

    public String getHkey() {
        return hkey;
    }

    public String getHvalue() {
        return hvalue;
    }

    public String getShareMessage() {
        return shareMessage;
    }

    public String getVote() {
        return vote;
    }

    public void setVote(String vote) {
        this.vote = vote;
    }

    public List<SFFanPollAnswer> getAnswers() {
        return answers;
    }

    public void setAnswers(List<SFFanPollAnswer> answers) {
        this.answers = answers;
    }

    public SFFanPollResultGSON getResults() {
        return results;
    }

    public void setResults(SFFanPollResultGSON results) {
        this.results = results;
    }

    public void setOnVoteClickListener(View.OnClickListener onVoteClickListener) {
        this.onVoteClickListener = onVoteClickListener;
    }

    /**
     * Sends the vote to the server. Once it is in, the vote listener, if one was set by then, is
     * told, so the screen can reload the results.
     */
    public void vote(final Activity activity) {
        // The pid and vote values are read now, but the callback runs after the request finishes,
        // so the listener used there is whichever one is set by then.
        SFApiUtils.getSecureService(activity).voteFanPoll(pid, vote).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Logger.d("onResponse call", call.toString());
                Logger.d("onResponse response", response.toString());

                if (response.isSuccessful()) {
                    if (onVoteClickListener != null) {
                        // The listener receives a null View, so its code must not use that
                        // argument.
                        onVoteClickListener.onClick(null);
                    }
                } else {
                    // Any non-2xx status, such as 500, ends here with a short toast showing that
                    // code, and the listener is not called.
                    Toast.makeText(activity, "An error has occurred with status code: " + response.code(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A failed request is only logged: there is no toast, and the listener is not
                // called.
                Logger.d("onFailure call", call.toString());
                Logger.d("onFailure response", t.toString());
            }
        });
    }
}
