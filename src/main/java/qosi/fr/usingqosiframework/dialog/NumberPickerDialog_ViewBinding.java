/*
 * Binds NumberPickerDialog's arrow image and picker fields, and routes both the cancel and valid
 * buttons to its single onClick, which tells them apart by id. unbind clears the fields and
 * detaches both listeners.
 */
package qosi.fr.usingqosiframework.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.NumberPicker;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import qosi.fr.usingqosiframework.R;

public class NumberPickerDialog_ViewBinding implements Unbinder {
  private NumberPickerDialog target;

  private View view2131362073;

  private View view2131362077;

  @UiThread
  public NumberPickerDialog_ViewBinding(NumberPickerDialog target, View source) {
    this.target = target;

    View view;
    target.mFakeDisclusureUp = Utils.findRequiredViewAsType(source, R.id.id_dialogfrg_numberpicker_disclosure_up, "field 'mFakeDisclusureUp'", ImageView.class);
    target.mNumberPicker = Utils.findRequiredViewAsType(source, R.id.id_dialogfrg_numberpicker_np, "field 'mNumberPicker'", NumberPicker.class);
    view = Utils.findRequiredView(source, R.id.id_dialogfrg_numberpicker_cancel_btn, "method 'onClick'");
    view2131362073 = view;
    // The debouncing listener ignores taps that follow too closely on one another.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_dialogfrg_numberpicker_valid_btn, "method 'onClick'");
    view2131362077 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NumberPickerDialog target = this.target;
    // A second unbind throws because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFakeDisclusureUp = null;
    target.mNumberPicker = null;

    // The stored views let the same listeners be removed, leaving nothing pointing back to the
    // dialog.
    view2131362073.setOnClickListener(null);
    view2131362073 = null;
    view2131362077.setOnClickListener(null);
    view2131362077 = null;
  }
}
