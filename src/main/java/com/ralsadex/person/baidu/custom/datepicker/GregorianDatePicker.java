package com.ralsadex.person.baidu.custom.datepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A dialog of number wheels (year, month, day and, with showSpecificTime(true), hour and
 * minute) that hands the picked value to the ResultHandler as "yyyy-MM-dd HH:mm". The dates
 * offered run from the day of begin to the day of end; hour and minute are free.
 */
public class GregorianDatePicker {
    private static final String FORMAT = "yyyy-MM-dd HH:mm";

    public interface ResultHandler {
        void handle(String time);
    }

    private final Context mContext;
    private final ResultHandler mHandler;
    private final Calendar mBegin;
    private final Calendar mEnd;
    private boolean mShowSpecificTime = false;
    private boolean mIsLoop = true;

    private NumberPicker mYearPicker;
    private NumberPicker mMonthPicker;
    private NumberPicker mDayPicker;
    private NumberPicker mHourPicker;
    private NumberPicker mMinutePicker;

    /**
     * @param begin earliest date, "yyyy-MM-dd HH:mm"; now if it does not parse
     * @param end   latest date, "yyyy-MM-dd HH:mm"; now if it does not parse, begin if before it
     */
    public GregorianDatePicker(Context context, ResultHandler resultHandler, String begin, String end) {
        mContext = context;
        mHandler = resultHandler;
        mBegin = parse(begin);
        Calendar endCalendar = parse(end);
        if (endCalendar.before(mBegin)) {
            endCalendar = (Calendar) mBegin.clone();
        }
        mEnd = endCalendar;
    }

    /**
     * true: the hour and minute wheels are shown as well.
     */
    public void showSpecificTime(boolean show) {
        mShowSpecificTime = show;
    }

    /**
     * true: the wheels wrap around from their last value to their first.
     */
    public void setIsLoop(boolean isLoop) {
        mIsLoop = isLoop;
    }

    /**
     * Opens the dialog at preset ("yyyy-MM-dd HH:mm"; null or unparseable means now). A date
     * outside the range is moved to the nearest day in range, keeping its time.
     */
    public void show(String preset) {
        Calendar selected = parse(preset);
        if (dayOf(selected) < dayOf(mBegin)) {
            selected.set(mBegin.get(Calendar.YEAR), mBegin.get(Calendar.MONTH), mBegin.get(Calendar.DAY_OF_MONTH));
        } else if (dayOf(selected) > dayOf(mEnd)) {
            selected.set(mEnd.get(Calendar.YEAR), mEnd.get(Calendar.MONTH), mEnd.get(Calendar.DAY_OF_MONTH));
        }

        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);

        mYearPicker = addPicker(layout, "%04d");
        addSeparator(layout, "-");
        mMonthPicker = addPicker(layout, "%02d");
        addSeparator(layout, "-");
        mDayPicker = addPicker(layout, "%02d");
        View timeSpace = addSeparator(layout, " ");
        mHourPicker = addPicker(layout, "%02d");
        View timeSeparator = addSeparator(layout, ":");
        mMinutePicker = addPicker(layout, "%02d");

        setRange(mYearPicker, mBegin.get(Calendar.YEAR), mEnd.get(Calendar.YEAR));
        mYearPicker.setValue(selected.get(Calendar.YEAR));
        updateMonthRange();
        mMonthPicker.setValue(selected.get(Calendar.MONTH) + 1);
        updateDayRange();
        mDayPicker.setValue(selected.get(Calendar.DAY_OF_MONTH));
        setRange(mHourPicker, 0, 23);
        mHourPicker.setValue(selected.get(Calendar.HOUR_OF_DAY));
        setRange(mMinutePicker, 0, 59);
        mMinutePicker.setValue(selected.get(Calendar.MINUTE));

        int timeVisibility = mShowSpecificTime ? View.VISIBLE : View.GONE;
        timeSpace.setVisibility(timeVisibility);
        mHourPicker.setVisibility(timeVisibility);
        timeSeparator.setVisibility(timeVisibility);
        mMinutePicker.setVisibility(timeVisibility);

        mYearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateMonthRange();
                updateDayRange();
            }
        });
        mMonthPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDayRange();
            }
        });

        new AlertDialog.Builder(mContext)
                .setView(layout)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mHandler != null) {
                            mHandler.handle(String.format(Locale.US, "%04d-%02d-%02d %02d:%02d",
                                    mYearPicker.getValue(), mMonthPicker.getValue(), mDayPicker.getValue(),
                                    mHourPicker.getValue(), mMinutePicker.getValue()));
                        }
                    }
                })
                .show();
    }

    /**
     * Months allowed in the selected year: from begin's month in begin's year, up to end's month
     * in end's year.
     */
    private void updateMonthRange() {
        int year = mYearPicker.getValue();
        int min = year == mBegin.get(Calendar.YEAR) ? mBegin.get(Calendar.MONTH) + 1 : 1;
        int max = year == mEnd.get(Calendar.YEAR) ? mEnd.get(Calendar.MONTH) + 1 : 12;
        setRange(mMonthPicker, min, max);
    }

    /**
     * Days allowed in the selected month, limited by begin and end in their own months.
     */
    private void updateDayRange() {
        int year = mYearPicker.getValue();
        int month = mMonthPicker.getValue();
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        int min = 1;
        int max = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (year == mBegin.get(Calendar.YEAR) && month == mBegin.get(Calendar.MONTH) + 1) {
            min = mBegin.get(Calendar.DAY_OF_MONTH);
        }
        if (year == mEnd.get(Calendar.YEAR) && month == mEnd.get(Calendar.MONTH) + 1) {
            max = mEnd.get(Calendar.DAY_OF_MONTH);
        }
        setRange(mDayPicker, min, max);
    }

    /**
     * Sets the picker's range (its value is clamped into it) and then the wrap mode, which a
     * range change resets.
     */
    private void setRange(NumberPicker picker, int min, int max) {
        if (min > picker.getMaxValue()) {
            picker.setMaxValue(max);
            picker.setMinValue(min);
        } else {
            picker.setMinValue(min);
            picker.setMaxValue(max);
        }
        picker.setWrapSelectorWheel(mIsLoop);
    }

    private NumberPicker addPicker(LinearLayout layout, final String format) {
        NumberPicker picker = new NumberPicker(mContext);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, format, value);
            }
        });
        layout.addView(picker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return picker;
    }

    private View addSeparator(LinearLayout layout, String text) {
        TextView textView = new TextView(mContext);
        textView.setText(text);
        layout.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return textView;
    }

    /**
     * The day as a sortable number yyyyMMdd.
     */
    private static int dayOf(Calendar calendar) {
        return calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100
                + calendar.get(Calendar.DAY_OF_MONTH);
    }

    private static Calendar parse(String time) {
        Calendar calendar = Calendar.getInstance();
        if (time != null) {
            SimpleDateFormat format = new SimpleDateFormat(FORMAT, Locale.US);
            format.setLenient(false);
            try {
                Date date = format.parse(time);
                calendar.setTime(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
