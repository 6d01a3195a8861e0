package com.ralsadex.person.baidu.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date and time picker dialog: date and time wheels seeded with initDateTime; on confirm the
 * chosen value is written into the given TextView as "yyyy-MM-dd HH:mm".
 */
public class DateTimePickDialogUtil {
    private static final String FORMAT = "yyyy-MM-dd HH:mm";

    private final Activity activity;
    private final String initDateTime;
    private final boolean is24HourView;

    /**
     * @param initDateTime starting value, "yyyy-MM-dd HH:mm"; now if null or unparseable
     * @param is24HourView true: hours 0-23, false: 12-hour wheel with AM/PM
     */
    public DateTimePickDialogUtil(Activity activity, String initDateTime, boolean is24HourView) {
        this.activity = activity;
        this.initDateTime = initDateTime;
        this.is24HourView = is24HourView;
    }

    /**
     * Shows the dialog; confirming writes the value into inputDate.
     */
    public AlertDialog dateTimePicKDialogForLeave(final TextView inputDate) {
        Calendar calendar = Calendar.getInstance();
        if (initDateTime != null) {
            try {
                calendar.setTime(new SimpleDateFormat(FORMAT, Locale.US).parse(initDateTime));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // The Holo dialog theme gives both pickers their compact wheel form.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT);
        Context context = builder.getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final DatePicker datePicker = new DatePicker(context);
        datePicker.setCalendarViewShown(false);
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), null);
        final TimePicker timePicker = new TimePicker(context);
        timePicker.setIs24HourView(is24HourView);
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        layout.addView(datePicker);
        layout.addView(timePicker);

        AlertDialog dialog = builder
                .setView(layout)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Commits a value typed into a wheel's text field.
                        datePicker.clearFocus();
                        timePicker.clearFocus();
                        inputDate.setText(String.format(Locale.US, "%04d-%02d-%02d %02d:%02d",
                                datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth(),
                                timePicker.getCurrentHour(), timePicker.getCurrentMinute()));
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }
}
