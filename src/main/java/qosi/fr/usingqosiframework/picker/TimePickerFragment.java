/*
 * Shows a 24-hour time-picker dialog seeded from an internal Calendar and forwards the chosen hour
 * and minute to a registered TimePickerCallback. setDate can be called before the dialog is built,
 * in which case onCreateDialog reads the stored calendar. It can also be called afterwards, when
 * it updates the open dialog too. Only the hour and minute are used.
 */
package qosi.fr.usingqosiframework.picker;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

import qosi.fr.usingqosiframework.R;

/**
 * Default QOSI date/time picker
 */
public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {


    public interface TimePickerCallback {
        void onTimeSet(int hourOfDay, int minute);
    }

    private Calendar calendar = Calendar.getInstance();

    private TimePickerCallback callback;

    private TimePickerDialog timePickerDialog;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the calendar's time as the default time in the picker
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        // Create a new instance of TimePickerDialog and return it
        timePickerDialog = new TimePickerDialog(getContext(), this, hour, minute, true);
        return timePickerDialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().setWindowAnimations(R.style.Animation_SlideBottom);
    }

    /**
     * Takes full epoch millis, but only HOUR_OF_DAY and MINUTE reach the picker; a value at 14:05
     * on any day shows 14:05.
     */
    public void setDate(long dateInMillis){
        calendar.setTimeInMillis(dateInMillis);
        if (timePickerDialog != null){
            timePickerDialog.updateTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        }
    }

    public void setCallback(TimePickerCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Forward the time chosen by the user to the callback
        if (callback != null) {
            // With no callback set, the chosen time is dropped.
            callback.onTimeSet(hourOfDay, minute);
        }
    }


}
