/*
 * Connects UsagePlainDialogFragment to its inflated view. The constructor fills the fragment's two
 * text views and its button list, and sends clicks on the four option buttons to getUsageOnClick
 * and clicks on the dunno view to closeDialog. unbind then clears those fields and removes every
 * listener, and it may run only once per binding.
 */
package qosi.fr.usingqosiframework.usage.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import qosi.fr.usingqosiframework.R;

public class UsagePlainDialogFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private UsagePlainDialogFragment target;

  /**
   * Each clicked view is kept so that unbind can remove its listener later.
   */
  private View testBottomSheet1View;

  private View testBottomSheet2View;

  private View testBottomSheet3View;

  private View testBottomSheet4View;

  private View dunnoView;

  public UsagePlainDialogFragment_ViewBinding(final UsagePlainDialogFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups throw when the id is missing from the layout or has the wrong type; the
    // quoted text names the member in the error.
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.id_title_tv, "field 'mTitleTv'", TextView.class);
    target.mTechnoTv = Utils.findRequiredViewAsType(source, R.id.id_techno_tv, "field 'mTechnoTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.test_bottom_sheet_1, "method 'getUsageOnClick'");
    testBottomSheet1View = view;
    // The debouncing listener drops repeated clicks that arrive too close together, so a fast
    // double tap cannot run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view itself is passed, because the fragment reads its LocationType from the
        // view's tag.
        target.getUsageOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.test_bottom_sheet_2, "method 'getUsageOnClick'");
    testBottomSheet2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getUsageOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.test_bottom_sheet_3, "method 'getUsageOnClick'");
    testBottomSheet3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getUsageOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.test_bottom_sheet_4, "method 'getUsageOnClick'");
    testBottomSheet4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getUsageOnClick(p0);
      }
    });
    // The dunno view runs closeDialog, which records unspecified and then dismisses.
    view = Utils.findRequiredView(source, R.id.id_dunno_tv, "method 'closeDialog'");
    dunnoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeDialog();
      }
    });
    // Every lookup is required, so the list holds exactly four buttons in this order, matching the
    // array indexes used in onCreateView.
    target.buttonList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.test_bottom_sheet_1, "field 'buttonList'", Button.class), 
        Utils.findRequiredViewAsType(source, R.id.test_bottom_sheet_2, "field 'buttonList'", Button.class), 
        Utils.findRequiredViewAsType(source, R.id.test_bottom_sheet_3, "field 'buttonList'", Button.class), 
        Utils.findRequiredViewAsType(source, R.id.test_bottom_sheet_4, "field 'buttonList'", Button.class));
  }

  @Override
  public void unbind() {
    UsagePlainDialogFragment target = this.target;
    // A second call fails here, before any listener is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mTechnoTv = null;
    target.buttonList = null;

    // Clearing the listeners leaves the views holding no reference to the fragment.
    testBottomSheet1View.setOnClickListener(null);
    testBottomSheet1View = null;
    testBottomSheet2View.setOnClickListener(null);
    testBottomSheet2View = null;
    testBottomSheet3View.setOnClickListener(null);
    testBottomSheet3View = null;
    testBottomSheet4View.setOnClickListener(null);
    testBottomSheet4View = null;
    dunnoView.setOnClickListener(null);
    dunnoView = null;
  }
}
