package com.jalmevia.master.ui.events;

import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.style.ForegroundColorSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Collection;

/**
 * Marks the given calendar days with a filled circle in one colour and their numbers in another,
 * e.g. home games in the brand colour and away games in grey.
 */
public class SFCalendarEventDecorator implements DayViewDecorator {

    private int mColor;
    private int mTextColor;
    private Collection<CalendarDay> mDays;

    public SFCalendarEventDecorator(int color, int textColor, Collection<CalendarDay> days) {
        mColor = color;
        mTextColor = textColor;
        mDays = days;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return mDays.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        circle.getPaint().setColor(mColor);
        view.setBackgroundDrawable(circle);
        view.addSpan(new ForegroundColorSpan(mTextColor));
    }
}
