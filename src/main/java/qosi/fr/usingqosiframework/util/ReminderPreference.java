/*
 * Preference row, opened as a dialog, that holds a Reminder and shows it as a summary. getValue
 * loads the reminder lazily from shared preferences through Reminder.Reader and falls back to a
 * monthly default. buildSummary turns its choice code into text, and save stores a new reminder
 * and rebuilds the summary.
 */
package qosi.fr.usingqosiframework.util;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

import java.util.Calendar;

import qosi.fr.usingqosiframework.R;

public class ReminderPreference extends DialogPreference {

    private String summary;
    protected Reminder reminder;

    public ReminderPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Caches into the reminder field; once set, stored changes are not re-read unless save
     * replaces it.
     */
    public Reminder getValue() {
        if (reminder == null) {
            reminder = new Reminder.Reader().read(getSharedPreferences());
            if (reminder == null) {
                reminder = getDefaultValue();
            }
        }

        return reminder;
    }

    private Reminder getDefaultValue() {
        Reminder reminder = new Reminder();
        // monthly
        reminder.setChoice(4);
        reminder.setDay(1);
        Calendar cal = Calendar.getInstance();
        // Only hour and minute are set, so the default time is 08:00 on today's date with the
        // current seconds and milliseconds kept; the day of month comes from setDay(1).
        cal.set(Calendar.HOUR_OF_DAY, 8);
        cal.set(Calendar.MINUTE, 0);
        reminder.setTime(cal.getTimeInMillis());
        return reminder;
    }

    @Override
    public CharSequence getSummary() {
        // An empty or null summary is rebuilt on every call, which is always the case for choice
        // codes outside 1 to 5.
        if (TextUtils.isEmpty(summary)) {
            buildSummary();
        }
        return summary;
    }

    @Override
    public void setSummary(CharSequence summary) {
        // The argument is ignored; the summary always comes from the current reminder.
        buildSummary();
        super.setSummary(this.summary);
    }


    private void buildSummary() {
        if (reminder == null) {
            reminder = getValue();
        }
        int choice = reminder.getChoice();
        summary = null;
        Context context = getContext();
        // 1: never, 2: hourly, 3: daily, 4: monthly, 5: once
        switch (choice) {
            case 1:
                summary = context.getString(R.string.never);
                break;
            case 2:
                summary = context.getString(R.string.hourly);
                break;
            case 3:
                String time = DateUtils.formatDateTime(context, reminder.getTime(),
                        DateUtils.FORMAT_SHOW_TIME);
                summary = context.getString(R.string.daily) + ", " + time;
                break;
            case 4:
                time = DateUtils.formatDateTime(context, reminder.getTime(),
                        DateUtils.FORMAT_SHOW_TIME);
                int day = reminder.getDay();
                // Example: choice 4, day 1, time 08:00 gives the monthly label, then ", 1, ", then
                // the time as formatted for the device locale.
                summary = context.getString(R.string.monthly) + ", " + day + ", " + time;
                break;
            case 5:
                String date = DateUtils.formatDateTime(context, reminder.getTime(),
                        DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_SHOW_TIME);
                summary = context.getString(R.string.once) + ", " + date;
                break;
            default:
                break;
        }
    }

    public void save(Reminder reminder) {
        this.reminder = reminder;
        Preferences.save(getContext(), reminder);
        // Passing null is enough, since setSummary rebuilds from the reminder just stored.
        setSummary(null);
    }

    @Override
    public int getDialogLayoutResource() {
        return R.layout.preference_date_reminder;
    }
}
