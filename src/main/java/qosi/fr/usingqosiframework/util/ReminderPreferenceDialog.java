/*
 * Edits a reminder preference in a preference dialog. A single-choice list picks the recurrence (1
 * to 5), and the recurrence decides which of the time, day-of-month and date rows are visible.
 * onBindDialogView loads the Reminder from the preference, snapshots its fields and fills the
 * value labels, and onPrepareDialogBuilder then adds the list. Tapping a label opens a time
 * picker, a 1–31 number picker or a date picker; their callbacks write straight into the shared
 * Reminder and refresh the labels. On close, a positive result saves the Reminder through the
 * preference, and any other result writes the snapshot back.
 */
package qosi.fr.usingqosiframework.util;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceDialogFragmentCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.Calendar;

import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.picker.DatePickerFragment;

public class ReminderPreferenceDialog extends PreferenceDialogFragmentCompat
        implements TimePickerDialog.OnTimeSetListener, DatePickerFragment.DatePickerCallback {

    /**
     * Row containers whose visibility selectRecurrence toggles; the *_value TextViews below are
     * the tappable labels inside them.
     */
    @BindView(R.id.option_day) View optionDay;
    @BindView(R.id.option_time) View optionTime;
    @BindView(R.id.option_date) View optionDate;

    @BindView(R.id.option_day_value) TextView optionDayValue;
    @BindView(R.id.option_time_value) TextView optionTimeValue;
    @BindView(R.id.option_date_value) TextView optionDateValue;

    /**
     * Taken from the preference in onBindDialogView; every picker edits this one object until the
     * dialog closes.
     */
    private Reminder reminder;
    private ReminderPreference preference;
    /**
     * Built on first use by getNumberPicker and reused for later taps.
     */
    private AlertDialog numberPickerDialog;
    /**
     * Snapshot of the reminder fields at bind time, written back in onDialogClosed when the dialog
     * ends without a positive result.
     */
    private int savedChoice;
    private int savedDay;
    private long savedTime;

    public static ReminderPreferenceDialog newInstance(String key) {
        ReminderPreferenceDialog fragment = new ReminderPreferenceDialog();
        // ARG_KEY is the base class's argument key; getPreference() uses it to find the preference
        // this dialog edits.
        Bundle b = new Bundle(1);
        b.putString(ARG_KEY, key);
        fragment.setArguments(b);
        return fragment;
    }

    @OnClick(R.id.option_time_value) void selectTime() {
        Context context = getContext();

        // Seeds the picker with the hour and minute of the stored reminder time; the date part is
        // kept and adjusted later in onTimeSet.
        long reminderTime = reminder.getTime();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(reminderTime);

        TimePickerDialog picker = new TimePickerDialog(context, this,
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
                DateFormat.is24HourFormat(context));

        picker.getWindow().setWindowAnimations(R.style.Animation_SlideBottom);
        picker.show();
    }

    @OnClick(R.id.option_day_value) void selectDay() {
        // Builds the dialog on the first call only, so the field is set before the next line uses
        // it.
        getNumberPicker(getContext());
        numberPickerDialog.getWindow().setWindowAnimations(R.style.Animation_SlideBottom);
        numberPickerDialog.show();
    }

    @OnClick(R.id.option_date_value) void selectDate() {
        DatePickerFragment fragment = new DatePickerFragment();
        fragment.setCallback(this);
        fragment.setDate(reminder.getTime());
        // The current instant is passed as the lower bound for selectable dates.
        fragment.setMinDate(Calendar.getInstance().getTimeInMillis());
        fragment.show(getFragmentManager(), "date-picker");
    }

    private Dialog getNumberPicker(final Context context) {
        // The picker's starting value comes from the reminder only at creation; later openings
        // show whatever value the picker last held.
        if (numberPickerDialog == null) {
            final NumberPicker picker = new NumberPicker(context);
            picker.setMinValue(1);
            picker.setMaxValue(31);
            // Accepts 1 to 31 whatever the month length.
            picker.setValue(reminder.getDay());

            numberPickerDialog = new AlertDialog.Builder(context).setView(picker)
                    .setCancelable(true)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            int day = picker.getValue();
                            reminder.setDay(day);
                            optionDayValue.setText(String.valueOf(day));
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .create();
        }
        return numberPickerDialog;
    }

    @Override protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);

        // The list index is zero-based while reminder choices start at 1, so choice 3 checks row
        // 2, and tapping row 2 calls selectRecurrence(3). This uses reminder and the bound rows,
        // which are already set because the base class binds the dialog view before preparing the
        // builder.
        builder.setSingleChoiceItems(getResources().getStringArray(R.array.pref_reminder_entries),
                reminder.getChoice() - 1, (dialog, which) -> selectRecurrence(which + 1));

        // Applies the initial visibility for the stored choice before the dialog is shown.
        selectRecurrence(reminder.getChoice());
    }

    private void selectRecurrence(int pos) {
        reminder.setChoice(pos);

        // INVISIBLE hides a row but keeps its space, so the layout doesn't shift between choices.
        // Choices 1 and 2 show no row, 3 shows the time only, 4 adds the day of month, and 5 adds
        // the date; any other value leaves visibility as it was.
        switch (pos) {
            case 2:
            case 1:
                optionTime.setVisibility(View.INVISIBLE);
                optionDay.setVisibility(View.INVISIBLE);
                optionDate.setVisibility(View.INVISIBLE);
                break;
            case 5:
                optionTime.setVisibility(View.VISIBLE);
                optionDay.setVisibility(View.INVISIBLE);
                optionDate.setVisibility(View.VISIBLE);
                break;
            case 4:
                optionTime.setVisibility(View.VISIBLE);
                optionDay.setVisibility(View.VISIBLE);
                optionDate.setVisibility(View.INVISIBLE);
                break;
            case 3:
                optionTime.setVisibility(View.VISIBLE);
                optionDay.setVisibility(View.INVISIBLE);
                optionDate.setVisibility(View.INVISIBLE);
                break;
            default:
        }
    }

    @Override protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        // Binding must come before the setText calls below, which use the injected TextViews.
        ButterKnife.bind(this, view);

        preference = (ReminderPreference) getPreference();
        reminder = preference.getValue();
        // The snapshot is taken before any picker can edit the reminder.
        savedChoice = reminder.getChoice();
        savedDay = reminder.getDay();
        savedTime = reminder.getTime();

        optionDayValue.setText(String.valueOf(reminder.getDay()));

        // The time label and the date label both format the same stored timestamp.
        String timeText =
                DateUtils.formatDateTime(getContext(), reminder.getTime(), DateUtils.FORMAT_SHOW_TIME);
        optionTimeValue.setText(timeText);

        String dateText =
                DateUtils.formatDateTime(getContext(), reminder.getTime(), DateUtils.FORMAT_SHOW_DATE);
        optionDateValue.setText(dateText);
    }

    @Override public void onDialogClosed(boolean positiveResult) {
        // Cancel, back press or a tap outside all arrive as false and restore the snapshot; the
        // null check covers a close before onBindDialogView has set reminder.
        if (positiveResult) {
            preference.save(reminder);
        } else if (reminder != null) {
            reminder.setChoice(savedChoice);
            reminder.setDay(savedDay);
            reminder.setTime(savedTime);
        }
    }

    @Override public void onTimeSet(TimePicker view, int h, int m) {
        // Keeps the stored date and replaces only the hour and minute; seconds and milliseconds
        // carry over from the stored time.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(reminder.getTime());
        c.set(Calendar.HOUR_OF_DAY, h);
        c.set(Calendar.MINUTE, m);

        Calendar now = Calendar.getInstance();
        // Example: at 14:00, picking 09:30 on a reminder dated today gives 09:30 today, which is
        // past, so it becomes 09:30 tomorrow and the date label follows.
        if (now.after(c)) {
            // In case user does not change the date (default is today) we need to adjust the time
            // we will assume that the next reminder should be scheduled for tomorrow
            c.add(Calendar.DATE, 1);
            String dateText =
                    DateUtils.formatDateTime(getContext(), c.getTimeInMillis(), DateUtils.FORMAT_SHOW_DATE);
            optionDateValue.setText(dateText);
        }

        long t = c.getTimeInMillis();
        reminder.setTime(t);

        String timeText = DateUtils.formatDateTime(getContext(), t, DateUtils.FORMAT_SHOW_TIME);
        optionTimeValue.setText(timeText);
    }

    @Override public void onDateSet(int y, int m, int d) {
        // Keeps the stored time of day and replaces the year, month and day with the values from
        // the picker callback.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(reminder.getTime());
        c.set(Calendar.YEAR, y);
        c.set(Calendar.MONTH, m);
        c.set(Calendar.DATE, d);

        Calendar now = Calendar.getInstance();
        // Example: at 14:20, picking today with a stored time of 08:00 lands in the past, so the
        // time becomes 14:20 plus one hour, 15:20, and the time label is updated.
        if (now.after(c)) {
            c.set(Calendar.HOUR_OF_DAY, now.get(Calendar.HOUR_OF_DAY));
            c.set(Calendar.MINUTE, now.get(Calendar.MINUTE));
            c.add(Calendar.HOUR_OF_DAY, 1);
            String timeText =
                    DateUtils.formatDateTime(getContext(), c.getTimeInMillis(), DateUtils.FORMAT_SHOW_TIME);
            optionTimeValue.setText(timeText);
        }

        long t = c.getTimeInMillis();
        reminder.setTime(t);

        String dateText = DateUtils.formatDateTime(getContext(), t, DateUtils.FORMAT_SHOW_DATE);
        optionDateValue.setText(dateText);
    }
}
