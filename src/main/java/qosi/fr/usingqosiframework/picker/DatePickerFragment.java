/*
 * Shows a date-picker dialog seeded from an internal Calendar and forwards the user's choice to a
 * registered DatePickerCallback. setDate and setMinDate can be called before or after the dialog
 * exists. They store the value in fields that onCreateDialog reads, and they also push it into the
 * dialog once it has been built. With no callback set, the chosen date is dropped.
 */
package qosi.fr.usingqosiframework.picker;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

import qosi.fr.usingqosiframework.R;

/**
 * Default QOSI date/time picker
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    /**
     * Source of the initial date, set to the moment the fragment object is constructed until
     * setDate replaces it.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Earliest selectable date in epoch milliseconds; 0 or any negative value leaves the picker
     * without a lower bound.
     */
    private long minDate = 0;
    private DatePickerCallback callback;
    private DatePickerDialog datePickerDialog;

    /**
     * Receives the picked date, with monthOfYear zero-based as DatePickerDialog delivers it, so
     * March arrives as 2.
     */
    public interface DatePickerCallback {
        void onDateSet(int year, int monthOfYear, int dayOfMonth);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the calendar's date as the default date in the picker
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, as DatePickerDialog expects, so no adjustment is needed.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // Create a new instance of DatePickerDialog and return it
        datePickerDialog = new DatePickerDialog(getContext(), this, year, month, day);

        // Only a positive minimum is applied, so the default of 0 adds no limit.
        if (minDate > 0){
            datePickerDialog.getDatePicker().setMinDate(minDate);
        }

        return datePickerDialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set on every start, so the slide animation is applied again after the fragment restarts.
        getDialog().getWindow().setWindowAnimations(R.style.Animation_SlideBottom);
    }


    public void setDate(long dateInMillis){
        calendar.setTimeInMillis(dateInMillis);
        // Before onCreateDialog the dialog is null, and the new date is read from calendar when
        // the dialog is built; afterwards the open picker is updated directly.
        if (datePickerDialog != null){
            datePickerDialog.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        }
    }

    public void setMinDate(long minDateMillis){
        this.minDate = minDateMillis;
        if (datePickerDialog != null){
            datePickerDialog.getDatePicker().setMinDate(minDateMillis);
        }
    }

    public void setCallback(DatePickerCallback callback) {
        this.callback = callback;
    }

    /**
     * The month is passed on unchanged, still zero-based.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // Forward the date chosen by the user to the callback
        if (callback != null) {
            callback.onDateSet(year, month, day);
        }
    }


}
