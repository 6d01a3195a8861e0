package com.ralsadex.person.baidu.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * Time picker dialog: on confirm the chosen time is written into the given TextView as "HH:mm",
 * then the OnAffirmListener (looked up at that moment) is called.
 */
public class TimePickDialogUtil {

    public interface OnAffirmListener {
        /**
         * @param calendar today at the chosen hour and minute
         */
        void onAffirm(Calendar calendar);
    }

    private final Activity activity;
    private final String initDateTime;
    private final boolean is24HourView;
    private final boolean cancelable;
    private OnAffirmListener onAffirmListener;

    /**
     * @param initDateTime starting value; its "HH:mm" after the last space is used (e.g.
     *                     "0000-00-00 22:30"), now if missing or unparseable
     * @param is24HourView true: hours 0-23, false: 12-hour wheel with AM/PM
     * @param cancelable   false: the dialog closes only through its buttons
     */
    public TimePickDialogUtil(Activity activity, String initDateTime, boolean is24HourView, boolean cancelable) {
        this.activity = activity;
        this.initDateTime = initDateTime;
        this.is24HourView = is24HourView;
        this.cancelable = cancelable;
    }

    public void setOnAffirmListener(OnAffirmListener onAffirmListener) {
        this.onAffirmListener = onAffirmListener;
    }

    /**
     * Shows the dialog; confirming writes "HH:mm" into inputTime and then calls the listener.
     */
    public AlertDialog dateTimePicKDialog(final TextView inputTime) {
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);
        if (initDateTime != null) {
            String[] parts = initDateTime.trim().split(" ");
            String[] hourMinute = parts[parts.length - 1].split(":");
            try {
                int h = Integer.parseInt(hourMinute[0]);
                int m = Integer.parseInt(hourMinute[1]);
                if (h >= 0 && h < 24 && m >= 0 && m < 60) {
                    hour = h;
                    minute = m;
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }

        // The Holo dialog theme gives the picker its compact wheel form.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT);
        final TimePicker timePicker = new TimePicker(builder.getContext());
        timePicker.setIs24HourView(is24HourView);
        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(minute);

        AlertDialog dialog = builder
                .setView(timePicker)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Commits a value typed into a wheel's text field.
                        timePicker.clearFocus();
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
                        calendar.set(Calendar.MINUTE, timePicker.getCurrentMinute());
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(Calendar.MILLISECOND, 0);
                        inputTime.setText(String.format(Locale.US, "%02d:%02d",
                                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)));
                        if (onAffirmListener != null) {
                            onAffirmListener.onAffirm(calendar);
                        }
                    }
                })
                .create();
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }
}
