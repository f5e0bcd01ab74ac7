/*
 * Shows a full-screen dialog holding a month calendar that marks the days of home and away events.
 * newInstance stores the events JSON in the arguments. onCreate parses it into event objects and
 * two lists of days, split on the event tag. onCreateView then binds the calendar, hands those day
 * lists to two decorators and limits the range of days shown. onAttach must run first, because the
 * activity reference it sets is used for the brand color, the stored network and the window bar
 * colors. onDestroyView releases the view bindings made in onCreateView.
 */
package com.jalmevia.master.ui.events;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.GsonBuilder;
import com.orhanobut.logger.Logger;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.jalmevia.master.R;
import com.jalmevia.master.models.SFBrand;
import com.jalmevia.master.models.SFEvent;
import com.jalmevia.master.models.SFNetwork;
import com.jalmevia.master.ui.SFBaseActivity;
import com.jalmevia.master.util.SFPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SFCalendarFilterFragment extends DialogFragment {

    public static final String TAG = "SFStickerFragment";

    protected SFBaseActivity mActivity;
    protected DialogFragment mContext;

    /**
     * Days of events whose tag contains Home, filled in onCreate and read once by the
     * primary-color decorator in onCreateView; a day is added once per event, so the same day can
     * appear more than once.
     */
    private ArrayList<CalendarDay> mHomeDecoratorDays;
    /**
     * Days of every other event, whatever its tag, drawn in gray.
     */
    private ArrayList<CalendarDay> mAwayDecoratorDays;
    /**
     * Every parsed event, including those whose start time failed to parse and so got no marked
     * day.
     */
    private ArrayList<SFEvent> mEvents;

    private Date minDate;
    private Date maxDate;

    private SFNetwork mCurrentNetwork;

    @BindView(R.id.calendarView) MaterialCalendarView mCalendarView;

    private Unbinder unbinder;

    public SFCalendarFilterFragment() {
        // Required empty public constructor
    }

    /**
     * Packs the raw events JSON into the arguments so onCreate can read it back, also after the
     * framework recreates the fragment.
     */
    public static SFCalendarFilterFragment newInstance(String eventsJsonString) {
        SFCalendarFilterFragment fragment = new SFCalendarFilterFragment();
        Bundle args = new Bundle();
        args.putString("eventsJsonString", eventsJsonString);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the dialog is built, so the full-screen white theme applies to it.
        setStyle(STYLE_NORMAL, R.style.Theme_FullScreenDialog_White);

        // With no argument, the empty default makes the JSONObject constructor throw; that is
        // caught below and leaves all three lists empty.
        String eventsJsonString = getArguments().getString("eventsJsonString", "");
        Log.d("TAAAAAAG", eventsJsonString);

        mHomeDecoratorDays = new ArrayList<>();
        mAwayDecoratorDays = new ArrayList<>();
        mEvents = new ArrayList<>();

        // Expects a shape like {"data":[[event, event, ...]]}: only the first inner array is read,
        // and any later element of data is ignored. Without a data array no day is marked.
        try {
            JSONObject jsonObject = new JSONObject(eventsJsonString);
            JSONArray array = jsonObject.optJSONArray("data");
            if (array != null && array.length() > 0) {
                array = array.optJSONArray(0);
                for (int i = 0; i < array.length(); i++) {
                    // Only fields marked with Gson's Expose annotation are filled, and a new Gson
                    // is built for each event.
                    SFEvent event = new GsonBuilder()
                            .excludeFieldsWithoutExposeAnnotation()
                            .create()
                            .fromJson(array.optJSONObject(i).toString(), SFEvent.class);
                    mEvents.add(event);
                    String dt = event.getStarttime();
                    // The start time must match year-month-day hour:minute:second and is read in
                    // the device's default time zone; a string that fails to parse gets no marked
                    // day, but its event stays in mEvents.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    try {
                        Date date = simpleDateFormat.parse(dt);
                        Calendar c = Calendar.getInstance();
                        c.setTime(date);
                        // CalendarDay months count from zero, like Calendar.MONTH: a start time in
                        // March gives 2 for both. The time of day is dropped.
                        CalendarDay day = CalendarDay.from(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                        CalendarDay.today();
                        // The match is case-sensitive and can fall anywhere in the tag, so any tag
                        // containing Home counts as home; everything else, including an empty or
                        // missing tag, counts as away.
                        if (event.getEventTag() != null && event.getEventTag().contains("Home")) {
                            mHomeDecoratorDays.add(day);
                        } else {
                            mAwayDecoratorDays.add(day);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // safety check
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Stretches the dialog window over the whole screen; this runs in onStart because the
            // dialog window exists by then.
            int width = WindowManager.LayoutParams.MATCH_PARENT;
            int height = WindowManager.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = this;
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment returns the view for the framework to place.
        View rootView = getActivity().getLayoutInflater().inflate(R.layout.dialog_calendar_filter, container, false);

        // Fills mCalendarView, and every use of the calendar below depends on this call coming
        // first; the unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);

        changeStatusBarColor(android.R.color.black, android.R.color.black);
        // Relies on mActivity, which onAttach sets.
        mCurrentNetwork = SFPreferences.getCurrentNetwork(mActivity);

        mCalendarView.setAllowClickDaysOutsideCurrentMonth(false);

        final int primaryColor = SFBrand.getPrimaryColor(mActivity);
        // Home days take the brand's primary color and away days gray, each with white as the
        // second color; the day lists are already filled, since onCreate runs before onCreateView.
        final SFCalendarEventDecorator homeDecorator = new SFCalendarEventDecorator(primaryColor, Color.WHITE, mHomeDecoratorDays);
        final SFCalendarEventDecorator awayDecorator = new SFCalendarEventDecorator(Color.GRAY, Color.WHITE, mAwayDecoratorDays);
        mCalendarView.addDecorators(homeDecorator, awayDecorator);
        mCalendarView.setOnDateChangedListener(mOnDateSelectedListener);
        // Locks the calendar to a fixed span of months, so days before or after it can't be shown
        // or picked.
        mCalendarView.state().edit()
                        .setMinimumDate(CalendarDay.from(2019, Calendar.MAY, 1))
                        .setMaximumDate(CalendarDay.from(2019, Calendar.AUGUST, 31))
                        .commit();


        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // close the dialog when the back key is released
        if (getDialog() != null) {
            getDialog().setOnKeyListener(new Dialog.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Only the key release is handled. Returning true consumes it, so the dialog's
                    // own back handling doesn't also run. The key press returns false and passes
                    // through.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                        closeMenuDialog();
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Dismisses through getDialog(), so it must only be called while the fragment is showing as a
     * dialog.
     */
    public void closeMenuDialog() {
        Logger.d("onBackPressed");
        getDialog().dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears mCalendarView; a second unbind without a new bind throws.
        unbinder.unbind();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mActivity is read by onCreateView and changeStatusBarColor, so it has to be set before
        // the view is created, which the fragment lifecycle ensures.
        if (context instanceof Activity){
            this.mActivity = (SFBaseActivity) context;
        }
    }

    /**
     * Takes color resource ids, not color values, and resolves them through ContextCompat. It
     * paints the host activity's window bars, not the dialog's, and does nothing below API 21.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void changeStatusBarColor(@ColorRes int statusBarColor, @ColorRes int navigationBarColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = mActivity.getWindow();
            if (window != null) {
                // The system-bar background flag must be set for the bar colors to be drawn, and
                // translucent status is cleared so the color shows solid.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(ContextCompat.getColor(mActivity, statusBarColor));
                window.setNavigationBarColor(ContextCompat.getColor(mActivity, navigationBarColor));
            }
        }
    }

    /**
     * Registered on the calendar in onCreateView; it receives the tapped day and whether that day
     * is now selected.
     */
    private OnDateSelectedListener mOnDateSelectedListener = new OnDateSelectedListener() {
        @Override
        public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {

        }
    };



    AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        }
    };

}
