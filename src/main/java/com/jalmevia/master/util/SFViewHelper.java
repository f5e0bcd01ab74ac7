/*
 * Builds Android views for feed cells: an HTML web view, a fan poll card and a prize pickup card.
 * The web view sends tapped links to an app chooser. The poll card reads the poll JSON into a Gson
 * model and adds one result bar and one choice button per answer, showing the bars once a vote
 * exists and the buttons before that, then wires like and share on an action bar. The prize card
 * styles its button by pickup state and asks for confirmation before recording a pickup. Each
 * method returns a new, unattached view and keeps no state between calls.
 */
package com.jalmevia.master.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.jalmevia.master.R;
import com.jalmevia.master.SFApplication;
import com.jalmevia.master.models.SFBrand;
import com.jalmevia.master.models.SFFanPoll;
import com.jalmevia.master.models.SFFanPollAnswer;
import com.jalmevia.master.models.SFPurchasedPrize;
import com.jalmevia.master.models.generated.SFFanPollResultGSON;
import com.jalmevia.master.transport.SFApiListener;
import com.jalmevia.master.ui.components.SFCellActionBar;
import com.jalmevia.master.ui.components.SFCellActionBarListener;
import com.jalmevia.master.ui.components.SFFanPollChoiceView;
import com.jalmevia.master.ui.components.SFFanPollResultView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static builders, and each one needs an Activity for inflating layouts, building
 * contexts and starting intents.
 */
public class SFViewHelper {

    public static View inflateWebView(final Activity activity, JSONObject form) {
        // optString yields an empty string when "html" is absent, so the web view then loads an
        // empty page instead of throwing.
        return inflateWebView(activity, form.optString("html"));
    }

    public static View inflateWebView(final Activity activity, String html) {
        WebView webView = new WebView(activity.getBaseContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        webView.setLayoutParams(params);
        webView.setBackgroundColor(Color.TRANSPARENT);
        // Null base and history URLs; the string is loaded as UTF-8 HTML, and the transparent
        // background lets the host layout show behind it.
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        webView.setWebViewClient(new WebViewClient() {

            // Any non-blank URL is handed to a chooser for an outside app instead of being
            // followed inside this view; empty and "about:blank" load here.
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    String url) {

                Log.i("WebView", "Processing webview url click... " + url);
                // Both checks ignore case; returning true stops the WebView from navigating, so
                // the cell keeps its original HTML after a tap.
                if (!url.equalsIgnoreCase("") && !url.equalsIgnoreCase("about:blank")) {
                    view.stopLoading();
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    // A chooser asks the user which app should open the link each time instead of
                    // going straight to a default browser.
                    Intent chooser = Intent.createChooser(i, "Open Site");
                    activity.startActivity(chooser);
                    return true;
                } else {
                    return false;
                }
            }
        });


        return webView;
    }

    public static View inflateFanPollView(final Activity activity,
                                          JSONObject fanPollJSON,
                                          JSONObject socialJSON,
                                          final View.OnClickListener onVoteClickListener) {
        RelativeLayout pollLayout = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.list_item_fan_poll, null, false);
        TextView fanPollQuestionTextView = pollLayout.findViewById(R.id.fanPollQuestionTextView);
        LinearLayout fanPollAnswersContainer = pollLayout.findViewById(R.id.fanPollAnswersContainer);
        LinearLayout resultsContainer = pollLayout.findViewById(R.id.fanPollResultsContainer);
        SFCellActionBar actionBarView = pollLayout.findViewById(R.id.actionBarView);

        Gson gson = new GsonBuilder().create();
        // The whole object is parsed first, and then "answers" and "results" are parsed separately
        // and set over the matching fields with their own types.
        final SFFanPoll fanPoll = gson.fromJson(fanPollJSON.toString(), SFFanPoll.class);
        if (fanPollJSON.optJSONArray("answers")!=null) {
            // The TypeToken keeps the element type so Gson builds a typed List of SFFanPollAnswer.
            List<SFFanPollAnswer> answers = gson.fromJson(fanPollJSON.optJSONArray("answers").toString(), new TypeToken<List<SFFanPollAnswer>>() {
            }.getType());
            fanPoll.setAnswers(answers);
        }

        if (fanPollJSON.optJSONObject("results")!=null){
            SFFanPollResultGSON results = gson.fromJson(fanPollJSON.optJSONObject("results").toString(), SFFanPollResultGSON.class);
            fanPoll.setResults(results);
        }



        fanPollQuestionTextView.setText(fanPoll.getQuestion());

        // The fan poll can have the following views:
        // - Answer selection view: buttons with choices the fan can respond
        // - Results view: Result With text labels and a horizontal bar corresponding the amount of votes for the particular choice


        fanPollAnswersContainer.removeAllViews();
        resultsContainer.removeAllViews();

        if (fanPoll.getAnswers() != null) {

            // A poll counts as voted only when the vote string is non-null and non-empty.
            boolean userVoted = fanPoll.getVote() != null && fanPoll.getVote().length() > 0;

            int index = 0;
            for (SFFanPollAnswer answer : fanPoll.getAnswers()) {
                SFFanPollResultView resultView = new SFFanPollResultView(activity.getBaseContext());
                double size = 0d, responses = 0d;
                if (fanPoll.getResults() != null) {
                    SFFanPollResultGSON results = fanPoll.getResults();
                    responses = results.getResponses().intValue();
                    // Gson fills an untyped map with LinkedTreeMap and reads JSON numbers into
                    // Double, which is why the count is cast to Double below.
                    LinkedTreeMap answersMap = (LinkedTreeMap) results.getAnswers();
                    if (answersMap != null && answer.getAnswer() != null && answersMap.containsKey(answer.getAnswer())) {
                        Object sizeObj = answersMap.get(answer.getAnswer());
                        size = sizeObj != null ? (Double) sizeObj : 0d;
                    }

                    // Turns a vote count into a share of all responses, e.g. 3 votes out of 12
                    // responses gives 0.25; if either count is zero the bar gets 0.
                    size = (size > 0d && responses > 0d) ? size / responses : 0d;
                }

                resultView.setResult(answer.getAnswer(), size, answer.getType());
                // The index tag ties each view to its answer's position in the list; the click
                // handler reads it back to find the chosen answer.
                resultView.setTag(index);
                resultsContainer.addView(resultView);


                SFFanPollChoiceView choiceView = new SFFanPollChoiceView(activity.getBaseContext());
                choiceView.setAnswer(answer.getAnswer());
                choiceView.setTag(index);
                choiceView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag was stored as an Integer, so this cast unboxes it.
                        int voteChoiceIndex = (int) v.getTag();
                        SFFanPollAnswer answer = fanPoll.getAnswers().get(voteChoiceIndex);
                        // The chosen answer text becomes the poll's vote before vote(activity)
                        // runs, so the vote sent is the tapped choice.
                        fanPoll.setVote(answer.getAnswer());
                        fanPoll.vote(activity);
                        if (onVoteClickListener != null) {
                            fanPoll.setOnVoteClickListener(onVoteClickListener);
                        }
                    }
                });

                fanPollAnswersContainer.addView(choiceView);

                // Runs on every pass with the same values; INVISIBLE keeps the hidden container's
                // space in the layout, unlike GONE.
                resultsContainer.setVisibility(userVoted ? View.VISIBLE : View.INVISIBLE);
                fanPollAnswersContainer.setVisibility(!userVoted ? View.VISIBLE : View.INVISIBLE);

                index++;
            }
        }

        final String finalHkey = fanPoll.getHkey();
        final String finalHValue = fanPoll.getHvalue();


        // The hearted state is looked up by the poll's hvalue, the same key used when recording a
        // heart.
        boolean isHearted = SFApplication.getDataManager().isFanPollHearted(finalHValue);
        JSONObject socialData = socialJSON.optJSONObject("like");
        try {
            // Writes into the "like" object nested in socialJSON, so setupActionBar below receives
            // the current hearted flag.
            socialData.put("hearted", isHearted);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        actionBarView.setupActionBar(finalHkey, finalHValue, socialJSON);
        actionBarView.setOnLikeClickListener(new SFCellActionBarListener() {
            @Override
            public void onActionButtonClicked(View view, int tag, JSONObject json) {
                // The like tap only records the heart under hvalue and ignores the view, tag and
                // JSON it is given.
                SFApplication.getDataManager().heartFanPoll(finalHValue);
            }
        });


        // Empty when the poll has no share message, so the share intent always gets a non-null
        // string.
        final String shareText = fanPoll.getShareMessage() != null && fanPoll.getShareMessage().length() > 0 ? fanPoll.getShareMessage() : "";
        actionBarView.setOnShareClickListener(new SFCellActionBarListener() {
            @Override
            public void onActionButtonClicked(View view, int tag, JSONObject json) {
                // "Fan Polls" and the message are passed to SFUtils.getShareIntent, and the
                // resulting intent is started from the activity.
                Intent shareIntent = SFUtils.getShareIntent(activity.getBaseContext(), "Fan Polls", shareText);
                activity.startActivity(shareIntent);
            }
        });


        return pollLayout;
    }


    public static View inflatePrizePickupView(final Activity activity,
                                              final SFPurchasedPrize purchasedPrize,
                                              final SFApiListener onPrizePickUpListener) {

        RelativeLayout prizePickUpContainer = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.container_prize_pickup, null, false);
        TextView promptTextView = prizePickUpContainer.findViewById(R.id.prizePickUpPromptTextView);

        final Button prizePickUpButton = prizePickUpContainer.findViewById(R.id.prizePickUpButton);
        // mutate() gives this button its own drawable state, so changing color and stroke does not
        // change other views that use btn_small_normal.
        GradientDrawable buttonShape = (GradientDrawable) ContextCompat.getDrawable(activity, R.drawable.btn_small_normal).mutate();
        // Only a "used" value of "1" (any case) counts as picked up; every other value leaves the
        // button active.
        boolean isPickedUp = purchasedPrize.getUsed().equalsIgnoreCase("1");

        if (!isPickedUp) {
            buttonShape.setColor(SFBrand.getPrimaryColor(activity));
            // A stroke width of 0 removes the border, so only the fill color shows.
            buttonShape.setStroke(0, 0);
            prizePickUpButton.setBackground(buttonShape);
            prizePickUpButton.setText("PICK UP");
            prizePickUpButton.setEnabled(true);
        } else {
            buttonShape.setColor(Color.parseColor("#545454"));
            buttonShape.setStroke(0, 0);
            prizePickUpButton.setBackground(buttonShape);
            prizePickUpButton.setText("PICKED UP");
            prizePickUpButton.setEnabled(false);
            // GONE removes the button from the layout, so a picked-up prize shows only its text.
            prizePickUpButton.setVisibility(View.GONE);
        }



        // If the prize is already picked up, we want to show the date and time it was picked up as well
        StringBuilder prizePickupTextBuilder = new StringBuilder(purchasedPrize.getPsTitle());
        // The prompt is built as title, purchase time, then a pickup line holding either the
        // pickup time or "No".
        prizePickupTextBuilder.append("\nPurchased: " + purchasedPrize.getPurchasedTxFormatted());

        if (isPickedUp) {
            prizePickupTextBuilder.append("\nPicked up: " +purchasedPrize.getUsedTxFormatted());
        } else {
            prizePickupTextBuilder.append("\nPicked Up: No");
        }

        promptTextView.setText(prizePickupTextBuilder.toString());

        purchasedPrize.getId();
        // Copied into final locals so the click listener can use them.
        final String finalPurchasedDateText = purchasedPrize.getPurchasedTxFormatted();
        final String finalPrizeName = purchasedPrize.getPsTitle();
        prizePickUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(activity);
                alert.setTitle("Pick Up Prize?");
                // The dialog repeats the prize title and purchase time so the user confirms the
                // right item.
                alert.setMessage("Do you want to mark this prize as having been picked up by you?\n\n" +  finalPrizeName + "\nPurchased: " + finalPurchasedDateText);
                alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // On Yes, pickupPrize receives the button and the listener, so it can
                        // update the button and report the result; No only closes the dialog.
                        purchasedPrize.pickupPrize(activity, prizePickUpButton, onPrizePickUpListener);

                    }
                });

                alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                });
                alert.create().show();
            }
        });



        return prizePickUpContainer;
    }

}
