/*
 * Shows a network's events feed as category tabs over a pinned-header list, with an optional
 * calendar filter panel and an ad banner. onCreate reads the module from the intent and calls
 * getEventsFeed. Its callback fills mEventsData (events by eid), mEvents (category name to event
 * list, in feed order), the home and away calendar days, the date range and the advertisement. It
 * then runs setupFilterCalendar, setupTabs, setupAdBanner and queryAdapterView in that order. The
 * tab position doubles as the index into mEvents' values, so this relies on the map keeping
 * insertion order. Picking a calendar day scrolls the list, and tapping a row opens
 * SFEventDetailsActivity with the event as JSON.
 */
package com.jalmevia.master.ui.events;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.orhanobut.logger.Logger;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.jalmevia.master.R;
import com.jalmevia.master.SFApplication;
import com.jalmevia.master.adapters.PinnedHeaderListView;
import com.jalmevia.master.adapters.SFEventsAdapter;
import com.jalmevia.master.models.SFAdvertisement;
import com.jalmevia.master.models.SFBrand;
import com.jalmevia.master.models.SFEvent;
import com.jalmevia.master.models.SFModule;
import com.jalmevia.master.models.SFNetwork;
import com.jalmevia.master.transport.SFApiUtils;
import com.jalmevia.master.ui.SFBaseActivity;
import com.jalmevia.master.util.SFPreferences;
import com.jalmevia.master.util.SFUtils;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SFEventsActivity extends SFBaseActivity {

    @BindView(R.id.calendarView)
    MaterialCalendarView mCalendarView;
    @BindView(R.id.eventsTabs)
    TabLayout mEventsTabs;
    @BindView(R.id.calendarFilterLayout)
    FrameLayout mCalendarFilterView;
    @BindView(android.R.id.list)
    PinnedHeaderListView mListView;
    @BindView(R.id.progressIndicatorContainer)
    View mProgressIndicatorContainer;
    @BindView(R.id.progressIndicator)
    CircularProgressBar mProgressIndicator;
    @BindView(R.id.adImageView)
    ImageView mAdImageView;

    private SFModule mModule;
    /**
     * Position of the selected tab. It is used as an index into mEvents.values(), so it has to
     * stay below the number of categories.
     */
    private int mActiveTabIndex = 0;
    /**
     * Mirrors whether the calendar panel is visible. Both showCalendarFilterDialog and a date pick
     * update it so the menu toggle stays in step with the view.
     */
    private boolean mIsCalendarFilterShown = false;
    private SFEventsAdapter mAdapter;
    private SFNetwork mCurrentNetwork;
    private SFAdvertisement mAdvertisement;
    /**
     * Category name to its events, in the order the feed lists the categories. A single
     * empty-string key means the feed had no category toggle.
     */
    private LinkedHashMap<String, List<SFEvent>> mEvents;
    /**
     * Every parsed event keyed by eid. A later event with the same eid replaces an earlier one,
     * and the category lists are built by looking eids up here.
     */
    private LinkedHashMap<String, SFEvent> mEventsData;
    /**
     * Days that get the theme-coloured marker; events whose tag contains Home land here, all
     * others in mAwayDecoratorDays. A day with several events is added once per event.
     */
    private ArrayList<CalendarDay> mHomeDecoratorDays;
    private ArrayList<CalendarDay> mAwayDecoratorDays;
    /**
     * Both start at the time the activity is created and only widen as events are parsed, so the
     * calendar range always includes the current month.
     */
    private Date minDate = new Date();
    private Date maxDate = new Date();

    private TabLayout.OnTabSelectedListener mOnTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Store the tab before rebuilding the list so queryAdapterView picks the matching
            // category.
            mActiveTabIndex = tab.getPosition();
            queryAdapterView();
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    private OnDateSelectedListener mOnDateSelectedListener = new OnDateSelectedListener() {
        @Override
        public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
            Calendar selectedCal = Calendar.getInstance();
            // CalendarDay months run 0 to 11, like java.util.Calendar months.
            selectedCal.set(date.getYear(), date.getMonth(), date.getDay());

            if (mEvents == null || mEvents.size() == 0) {
                return;
            }

            // The search runs over the active tab's list.
            List<SFEvent> currentEvents = new ArrayList<>(mEvents.values()).get(mActiveTabIndex);
            int listItemIndex = 0;
            boolean isDateFound = false;

            for (SFEvent theEvent : currentEvents) {
                boolean isSameDate = false;

                Calendar eventCal = Calendar.getInstance();
                String startTime = theEvent.getStarttime();
                try {
                    // If the start time fails to parse, eventCal keeps the current time, so that
                    // event counts as falling on today.
                    eventCal.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(startTime));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Comparing day of year together with year matches any time within the same
                // calendar day.
                if (selectedCal.get(Calendar.DAY_OF_YEAR) == eventCal.get(Calendar.DAY_OF_YEAR) && selectedCal.get(Calendar.YEAR) == eventCal.get(Calendar.YEAR)) {
                    isSameDate = true;
                }
                if (isSameDate) {
                    Log.d("TAAAAAG", "" + theEvent.toString());
                    Log.d("TAAAAAG", "" + listItemIndex);
                    isDateFound = true;
                    break;
                }
                listItemIndex++;
            }

            // No event on the selected day: scroll back to the top of the list
            if (!isDateFound) {
                listItemIndex = 0;
            }

            // Scrolls to one past the event's index, so a match on the third event (index 2) asks
            // for position 3. With no match the list goes to position 1.
            mListView.smoothScrollToPositionFromTop(listItemIndex + 1, 0);

            // Picking a day also closes the panel and clears the flag, so the next filter tap
            // opens it again.
            mCalendarFilterView.setVisibility(View.GONE);
            mIsCalendarFilterShown = false;
        }
    };

    PinnedHeaderListView.OnItemClickListener mOnItemClickListener = new PinnedHeaderListView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int section, int position, long id) {
            // section and position are the pinned-list coordinates and are passed on unchanged to
            // look the event up in the adapter.
            SFEventsAdapter adapter = (SFEventsAdapter) adapterView.getAdapter();
            eventListItemClicked(adapter, section, position);
        }

        @Override
        public void onSectionClick(AdapterView<?> adapterView, View view, int section, long id) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        int blackColor = android.R.color.black;
        changeStatusBarColor(blackColor, blackColor);

        int primaryColor = SFBrand.getPrimaryColor(mContext);
        mProgressIndicator.getIndeterminateDrawable().setColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP);

        mCurrentNetwork = SFPreferences.getCurrentNetwork(mContext);
        // The module arrives as JSON. Without it mModule stays null, the default title is kept and
        // the feed is requested with no API parameters.
        if (getIntent().hasExtra("EXTRA_MODULE")) {
            String jsonString = getIntent().getStringExtra("EXTRA_MODULE");
            Gson gson = new GsonBuilder().create();
            mModule = gson.fromJson(jsonString, SFModule.class);
            if (mModule != null && mModule.getDisplayName() != null && mModule.getDisplayName().length() > 0) {
                getSupportActionBar().setTitle(mModule.getDisplayName());
            }
        }

        // The listener is attached before any tab exists, so tabs added later by setupTabs report
        // their selections.
        mEventsTabs.addOnTabSelectedListener(mOnTabSelectedListener);
        mEventsTabs.setSelectedTabIndicatorColor(SFBrand.getPrimaryColor(mContext));

        // Created empty here and filled by the feed callback; setupFilterCalendar hands these same
        // lists to its decorators.
        mHomeDecoratorDays = new ArrayList<>();
        mAwayDecoratorDays = new ArrayList<>();

        // Starts the asynchronous request; the rest of the view set-up waits for its response.
        getEventsFeed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setupFilterCalendar() {
        mCalendarView.setAllowClickDaysOutsideCurrentMonth(false);

        int themeColor = SFBrand.getPrimaryColor(mActivity);

        // Home days are marked with the brand colour and away days with grey.
        SFCalendarEventDecorator homeDecorator = new SFCalendarEventDecorator(themeColor, Color.WHITE, mHomeDecoratorDays);
        SFCalendarEventDecorator awayDecorator = new SFCalendarEventDecorator(Color.GRAY, Color.WHITE, mAwayDecoratorDays);
        mCalendarView.addDecorators(homeDecorator, awayDecorator);

        mCalendarView.setOnDateChangedListener(mOnDateSelectedListener);

        CharSequence[] calendarWeekDays = {"S", "M", "T", "W", "T", "F", "S"};
        mCalendarView.setWeekDayLabels(calendarWeekDays);

        // The range is widened to whole months: the earliest event's month starts at day 1 and the
        // latest event's month ends on its last day. So an event on the 20th of a month still lets
        // the user see the rest of that month.
        Calendar minCal = Calendar.getInstance();
        minCal.setTime(minDate);
        CalendarDay minDay = CalendarDay.from(minCal.get(Calendar.YEAR), minCal.get(Calendar.MONTH), minCal.getActualMinimum(Calendar.DAY_OF_MONTH));
        Calendar maxCal = Calendar.getInstance();
        maxCal.setTime(maxDate);
        CalendarDay maxDay = CalendarDay.from(maxCal.get(Calendar.YEAR), maxCal.get(Calendar.MONTH), maxCal.getActualMaximum(Calendar.DAY_OF_MONTH));
        mCalendarView.state().edit().setMinimumDate(minDay).setMaximumDate(maxDay).commit();
    }

    private void setupTabs() {
        // Tabs follow mEvents' insertion order, so a tab's position matches the values index used
        // by queryAdapterView.
        for (Map.Entry<String, List<SFEvent>> entry : mEvents.entrySet()) {
            String tabTitle = entry.getKey();
            TabLayout.Tab tab = mEventsTabs.newTab();
            tab.setText(tabTitle);

            // An empty title only comes from the no-category case. There the single list is shown
            // with the tab strip hidden, and returning here adds no tab and skips the mode choice.
            if (tabTitle.equalsIgnoreCase("")) {
                mEventsTabs.setVisibility(View.GONE);
                return;
            }

            mEventsTabs.addTab(tab);
        }

        // Up to three tabs share the width; with more, the strip becomes scrollable.
        if (mEventsTabs.getTabCount() <= 3) {
            mEventsTabs.setTabMode(TabLayout.MODE_FIXED);
        } else {
            mEventsTabs.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
    }

    private void setupAdBanner() {
        // The banner shows only when the ad has a non-empty media value; otherwise the view is
        // hidden so it takes no space.
        boolean isAdAvailable = mAdvertisement != null && mAdvertisement.getMedia() != null && mAdvertisement.getMedia().length() > 0;
        if (isAdAvailable) {
            mAdImageView.setVisibility(View.VISIBLE);
            Glide.with(mContext)
                    .load(mAdvertisement.getMedia())
                    .apply(RequestOptions.fitCenterTransform())
                    .into(mAdImageView);
        } else {
            mAdImageView.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.adImageView)
    public void bannerAdClicked(View view) {
        // Taps do nothing unless the ad has a non-empty URL.
        if (mAdvertisement != null && mAdvertisement.getUrl() != null && mAdvertisement.getUrl().length() > 0) {
            SFUtils.openExternalUrl(mActivity, mAdvertisement.getUrl());
        }
    }

    protected void queryAdapterView() {
        // Does nothing until the feed has produced at least one category.
        if (mEvents == null || mEvents.size() == 0) {
            return;
        }

        // A new adapter is built on every call rather than updating the old one, so each tab
        // switch resets the list.
        List<SFEvent> currentEvents = new ArrayList<>(mEvents.values()).get(mActiveTabIndex);
        mAdapter = new SFEventsAdapter(mActivity, currentEvents);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(mOnItemClickListener);
    }

    protected void eventListItemClicked(final SFEventsAdapter adapter, int section, int position) {
        SFEvent event = (SFEvent) adapter.getItem(section, position);

        Gson gson = new Gson();
        // A plain Gson is used here, not the Expose-only one used for parsing, so all of the
        // event's fields are written into EXTRA_EVENT.
        String json = gson.toJson(event);

        Intent intent = new Intent(mActivity, SFEventDetailsActivity.class);
        intent.putExtra("EXTRA_EVENT", json);

        startActivity(intent);
    }

    private boolean isEventHearted(String eid) {
        return SFApplication.getDataManager().isEventHearted(eid);
    }

    private void getEventsFeed() {
        // The list stays hidden behind the spinner until one of the callbacks calls
        // showProgress(false).
        showProgress(true);
        String apiParams = null;
        // The module's API parameters are passed only when non-empty; otherwise null goes to
        // getEventsFeed.
        if (mModule != null && mModule.getApiParams() != null && mModule.getApiParams().length() > 0) {
            apiParams = mModule.getApiParams();
        }

        Call<ResponseBody> call = SFApiUtils.getSecureService(mActivity).getEventsFeed(apiParams);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Logger.d("onResponse call", call.toString());
                Logger.d("onResponse response", response.toString());

                if (response.isSuccessful()) {
                    try {
                        // The body is read once into a string. Any exception in the parsing below
                        // is caught at the end, which tells the user and leaves the screen
                        // unchanged apart from hiding the spinner.
                        String responseBodyStr = response.body().string();
                        JSONObject responseObj = new JSONObject(responseBodyStr);

                        // Fresh maps are made on every response, while the decorator lists and
                        // date range keep what earlier responses added.
                        mEvents = new LinkedHashMap<>();
                        mEventsData = new LinkedHashMap<>();

                        JSONArray jsonDataArray = responseObj.optJSONArray("data");

                        // Heart state for the feed goes to the shared data manager; a feed without
                        // meta hearts nothing. Without a toggle, display and content stay null.
                        JSONObject jsonMetaObj = responseObj.optJSONObject("meta");
                        JSONObject jsonToggleObj = (jsonMetaObj != null) ? jsonMetaObj.optJSONObject("toggle") : null;
                        SFApplication.getDataManager().setEventHearts((jsonMetaObj != null) ? jsonMetaObj.optJSONArray("hearts") : null);
                        JSONArray jsonCategoryObj = (jsonToggleObj != null) ? jsonToggleObj.optJSONArray("display") : null;
                        JSONObject jsonContentObj = (jsonToggleObj != null) ? jsonToggleObj.optJSONObject("content") : null;

                        // Only the first element of data is read, and that element is itself an
                        // array of event objects.
                        if (jsonDataArray.length() > 0) {
                            JSONArray jsonEventsArray = jsonDataArray.optJSONArray(0);
                            for (int j = 0; j < jsonEventsArray.length(); j++) {
                                JSONObject eventJson = jsonEventsArray.optJSONObject(j);

                                // Only fields marked with Expose are filled from the JSON.
                                Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                                SFEvent event = gson.fromJson(eventJson.toString(), SFEvent.class);

                                String startTime = event.getStarttime();
                                try {
                                    Date newDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(startTime);
                                    // The date range widens around each parsed start time. An
                                    // unparsable start time skips both the range and the calendar
                                    // markers, but the event is still stored below.
                                    if (minDate.after(newDate)) {
                                        minDate = newDate;
                                    }
                                    if (maxDate.before(newDate)) {
                                        maxDate = newDate;
                                    }
                                    Calendar cal = Calendar.getInstance();
                                    cal.setTime(newDate);
                                    CalendarDay indexDay = CalendarDay.from(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));

                                    // A null tag, or one without Home, puts the day in the away
                                    // list.
                                    if (event.getEventTag() != null && event.getEventTag().contains("Home")) {
                                        mHomeDecoratorDays.add(indexDay);
                                    } else {
                                        mAwayDecoratorDays.add(indexDay);
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                mEventsData.put(event.getEid(), event);
                            }
                            // Without a display toggle, all events go into one category under the
                            // empty key, in feed order.
                            if (jsonCategoryObj == null) {
                                List<SFEvent> eventsList = new ArrayList<>();

                                if (jsonEventsArray != null) {
                                    for (int i = 0; i < jsonEventsArray.length(); i++) {
                                        JSONObject eventResponse = jsonEventsArray.optJSONObject(i);
                                        String eid = eventResponse.optString("eid");
                                        if (mEventsData.containsKey(eid)) {
                                            eventsList.add(mEventsData.get(eid));
                                        }
                                    }
                                }
                                mEvents.put("", eventsList);
                            } else {
                                // Each name in display becomes a category in that order, filled
                                // from the eids listed under the same name in content. Eids with
                                // no parsed event are skipped, and a name missing from content
                                // gives an empty list.
                                for (int i = 0; i < jsonCategoryObj.length(); i++) {
                                    String jsonCategoryKey = jsonCategoryObj.optString(i);
                                    List<SFEvent> eventsList = new ArrayList<>();

                                    if (jsonContentObj != null && jsonContentObj.has(jsonCategoryKey)) {
                                        JSONArray jsonEvents = jsonContentObj.optJSONArray(jsonCategoryKey);
                                        for (int j = 0; j < jsonEvents.length(); j++) {
                                            String eid = jsonEvents.optString(j);
                                            if (mEventsData.containsKey(eid)) {
                                                eventsList.add(mEventsData.get(eid));
                                            }
                                        }
                                    }
                                    mEvents.put(jsonCategoryKey, eventsList);
                                }
                            }
                        }
                        // When meta is present, the ad is replaced by the first entry of ads, or
                        // cleared if ads is missing or empty.
                        if (responseObj.has("meta") && responseObj.optJSONObject("meta") != null) {
                            JSONArray jsonAdvertisementObj = responseObj.optJSONObject("meta").optJSONArray("ads");
                            if (jsonAdvertisementObj != null && jsonAdvertisementObj.length() > 0) {
                                Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                                mAdvertisement = gson.fromJson(jsonAdvertisementObj.optString(0), SFAdvertisement.class);
                            } else {
                                mAdvertisement = null;
                            }
                        }

                        // Order matters: the calendar needs the date range and day lists filled
                        // above, and queryAdapterView needs mEvents built.
                        setupFilterCalendar();
                        setupTabs();
                        setupAdBanner();

                        queryAdapterView();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Toast.makeText(mActivity, "Something went wrong. Please try again later.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Non-2xx response: only the status code is shown in a toast, and any data
                    // already on screen stays.
                    int statusCode = response.code();
                    Toast.makeText(mActivity, "An error has occurred with status code: " + statusCode, Toast.LENGTH_SHORT).show();
                }
                // Reached after both the success and error paths, including when parsing threw.
                showProgress(false);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure only hides the spinner and shows the user no message.
                Logger.d("onFailure call", call.toString());
                Logger.d("onFailure response", t.toString());
                showProgress(false);
            }
        });
    }

    private void showCalendarFilterDialog() {
        // Flips the panel's visibility and the flag together, so each menu tap alternates between
        // open and closed.
        if (mIsCalendarFilterShown) {
            mCalendarFilterView.setVisibility(View.GONE);
        } else {
            mCalendarFilterView.setVisibility(View.VISIBLE);
        }
        mIsCalendarFilterShown = !mIsCalendarFilterShown;
    }

    public void showProgress(final boolean show) {
        // Visibility is set at once and set again when each fade ends, so the final state holds
        // once the alpha animation finishes.
        int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

        mListView.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
        mListView.animate().setDuration(shortAnimTime).alpha(
                show ? 0 : 1).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mListView.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
            }
        });

        mProgressIndicatorContainer.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        mProgressIndicatorContainer.animate().setDuration(shortAnimTime).alpha(
                show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mProgressIndicatorContainer.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_filter_calendar:
                showCalendarFilterDialog();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        // A null network counts as an empty id. The filter menu is inflated only for the id 36;
        // any other network gets an empty menu, so the calendar panel cannot be opened.
        String nid = (mCurrentNetwork == null) ? "" : mCurrentNetwork.getNid();
        if (nid.equalsIgnoreCase("36")) {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.menu_events_bats, menu);
            for (int i = 0; i < menu.size(); i++) {
                Drawable drawable = menu.getItem(i).getIcon();
                if (drawable != null) {
                    // mutate gives this item its own drawable state, so the white tint does not
                    // change other uses of the same icon.
                    drawable.mutate();
                    drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                }
            }
        }
        // Returning true shows the menu even when nothing was inflated.
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back closes the activity directly, the same as the home button.
        finish();
    }
}
