/*
 * Connects a ReminderPreferenceDialog to views found in a layout. The constructor looks up the
 * three rows and three value labels by id, assigns them to the dialog's fields and routes clicks
 * on each label to selectDay, selectTime or selectDate. unbind reverses this by nulling the fields
 * and listeners, and it may run only once per binding.
 */
package qosi.fr.usingqosiframework.util;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import qosi.fr.usingqosiframework.R;

public class ReminderPreferenceDialog_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a second call.
   */
  private ReminderPreferenceDialog target;

  /**
   * The label views are kept so unbind can detach their click listeners.
   */
  private View optionDayValueView;
  private View optionTimeValueView;
  private View optionDateValueView;

  public ReminderPreferenceDialog_ViewBinding(final ReminderPreferenceDialog target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source; the description string names the
    // field in that error.
    target.optionDay = Utils.findRequiredView(source, R.id.option_day, "field 'optionDay'");
    target.optionTime = Utils.findRequiredView(source, R.id.option_time, "field 'optionTime'");
    target.optionDate = Utils.findRequiredView(source, R.id.option_date, "field 'optionDate'");
    view = Utils.findRequiredView(source, R.id.option_day_value, "field 'optionDayValue' and method 'selectDay'");
    // castView throws if the found view is not a TextView.
    target.optionDayValue = Utils.castView(view, R.id.option_day_value, "field 'optionDayValue'", TextView.class);
    optionDayValueView = view;
    // The debouncing listener ignores repeat clicks until its reset runs on the main thread, so a
    // quick double tap opens only one picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectDay();
      }
    });
    view = Utils.findRequiredView(source, R.id.option_time_value, "field 'optionTimeValue' and method 'selectTime'");
    target.optionTimeValue = Utils.castView(view, R.id.option_time_value, "field 'optionTimeValue'", TextView.class);
    optionTimeValueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.option_date_value, "field 'optionDateValue' and method 'selectDate'");
    target.optionDateValue = Utils.castView(view, R.id.option_date_value, "field 'optionDateValue'", TextView.class);
    optionDateValueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectDate();
      }
    });
  }

  @Override
  public void unbind() {
    ReminderPreferenceDialog target = this.target;
    // A second call fails here instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.optionDay = null;
    target.optionTime = null;
    target.optionDate = null;
    target.optionDayValue = null;
    target.optionTimeValue = null;
    target.optionDateValue = null;

    // Removing the listeners drops their references to the dialog, along with the cleared target
    // fields.
    optionDayValueView.setOnClickListener(null);
    optionDayValueView = null;
    optionTimeValueView.setOnClickListener(null);
    optionTimeValueView = null;
    optionDateValueView.setOnClickListener(null);
    optionDateValueView = null;
  }
}
