/*
 * Binds the views of a test-setup fragment layout to fields of a HomeTabTestFragment, sends their
 * clicks to its handler methods, and undoes all of that in unbind. The constructor lets the base
 * binding run first. It then looks up each view in the given source view, assigns the typed
 * fields, attaches debounced click listeners and loads two drawables. Every view that gets a
 * listener is also kept in a private field so unbind can detach it later. unbind may be called
 * only once after construction, and it clears this class's bindings before calling the base class.
 */
package qosi.fr.usingqosiframework.test.before;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import qosi.fr.usingqosiframework.R;

public class HomeTabTestFragment_ViewBinding extends BaseHomeTabTestFragment_ViewBinding {
  /**
   * Non-null from construction until unbind, which sets it to null to mark the bindings as
   * cleared.
   */
  private HomeTabTestFragment target;

  /**
   * Each of these view fields holds a view that received a click listener, so unbind can remove
   * that listener; a field stays null when its optional view was absent from the layout.
   */
  private View view7f0a01a0;

  private View view7f0a019e;

  private View view7f0a0188;

  private View view7f0a018a;

  private View view7f0a0154;

  private View view7f0a01a5;

  private View view7f0a0180;

  private View view7f0a0181;

  private View view7f0a0185;

  private View view7f0a0186;

  private View view7f0a01a2;

  public HomeTabTestFragment_ViewBinding(HomeTabTestFragment target, View source) {
    // The base binding runs first, so the fields it owns are set before this class binds its own.
    super(target, source);

    this.target = target;

    View view;
    // Optional lookups: if the layout lacks the id, the field is left null and binding continues
    // without failing.
    target.mDriveOptionsGroup = Utils.findOptionalViewAsType(source, R.id.id_drive_options_group, "field 'mDriveOptionsGroup'", Group.class);
    target.mRadioBtnContainer = Utils.findOptionalViewAsType(source, R.id.id_test_buttons_container, "field 'mRadioBtnContainer'", RadioGroup.class);
    // findViewById returns null for an absent id, castView passes that null through, and the
    // listener block below is then skipped for this view.
    view = source.findViewById(R.id.id_test_scenario_full);
    target.mFullScenar = Utils.castView(view, R.id.id_test_scenario_full, "field 'mFullScenar'", RadioButton.class);
    if (view != null) {
      view7f0a01a0 = view;
      // The debouncing listener ignores repeat clicks that come in quick succession, so one tap
      // leads to one handler call.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // The full, drive and speed scenario buttons all share onTestBtnClick and pass the
          // clicked view, which is how the target tells them apart.
          target.onTestBtnClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.id_test_scenario_drive);
    target.mDriveScenar = Utils.castView(view, R.id.id_test_scenario_drive, "field 'mDriveScenar'", RadioButton.class);
    if (view != null) {
      view7f0a019e = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onTestBtnClick(p0);
        }
      });
    }
    target.mCountNb = Utils.findOptionalViewAsType(source, R.id.id_rel_count_number, "field 'mCountNb'", TextView.class);
    target.mIntervalBtwTest = Utils.findOptionalViewAsType(source, R.id.id_rel_interval_number, "field 'mIntervalBtwTest'", TextView.class);
    view = source.findViewById(R.id.id_test_max_duraction_result_tv);
    target.mDurationResultTv = Utils.castView(view, R.id.id_test_max_duraction_result_tv, "field 'mDurationResultTv'", TextView.class);
    if (view != null) {
      view7f0a0188 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // The duration, traffic and test-type text views share onPickerClick, and the view
          // argument tells them apart.
          target.onPickerClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.id_test_max_traffic_result_tv);
    target.mTrafficResultTv = Utils.castView(view, R.id.id_test_max_traffic_result_tv, "field 'mTrafficResultTv'", TextView.class);
    if (view != null) {
      view7f0a018a = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onPickerClick(p0);
        }
      });
    }
    // Unlike the other lookups this one is required: if the layout lacks this id, binding throws,
    // and the quoted field and method names appear in the message.
    view = Utils.findRequiredView(source, R.id.id_launch_test_bg, "field 'mLaunchTestBg' and method 'onLaunchTestBgClick'");
    target.mLaunchTestBg = Utils.castView(view, R.id.id_launch_test_bg, "field 'mLaunchTestBg'", ImageView.class);
    // Stored without a null check because the required lookup above cannot yield null.
    view7f0a0154 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLaunchTestBgClick();
      }
    });
    view = source.findViewById(R.id.id_test_type_tv);
    target.mTestTypeTv = Utils.castView(view, R.id.id_test_type_tv, "field 'mTestTypeTv'", TextView.class);
    if (view != null) {
      view7f0a01a5 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onPickerClick(p0);
        }
      });
    }
    // The four add and remove buttons get listeners but no field on the target, and their handlers
    // take no view argument.
    view = source.findViewById(R.id.id_test_count_btn_add);
    if (view != null) {
      view7f0a0180 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onCountAddClick();
        }
      });
    }
    view = source.findViewById(R.id.id_test_count_btn_remove);
    if (view != null) {
      view7f0a0181 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onCountRemoveClick();
        }
      });
    }
    view = source.findViewById(R.id.id_test_interval_btn_add);
    if (view != null) {
      view7f0a0185 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onIntervalAddClick();
        }
      });
    }
    view = source.findViewById(R.id.id_test_interval_btn_remove);
    if (view != null) {
      view7f0a0186 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onIntervalRemoveClick();
        }
      });
    }
    view = source.findViewById(R.id.id_test_scenario_speed);
    if (view != null) {
      view7f0a01a2 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onTestBtnClick(p0);
        }
      });
    }

    // Both drawables are resolved through the source view's context, so they use that context's
    // theme and resources.
    Context context = source.getContext();
    target.buttonCircleBg = ContextCompat.getDrawable(context, R.drawable.button_circle_bg);
    target.buttonDriveBg = ContextCompat.getDrawable(context, R.drawable.button_drive_bg);
  }

  @Override
  public void unbind() {
    HomeTabTestFragment target = this.target;
    // A second call fails at once, because the first call left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are released, so the check above rejects every later call.
    this.target = null;

    // Nulling these fields keeps the target from holding references to the old view hierarchy.
    target.mDriveOptionsGroup = null;
    target.mRadioBtnContainer = null;
    target.mFullScenar = null;
    target.mDriveScenar = null;
    target.mCountNb = null;
    target.mIntervalBtwTest = null;
    target.mDurationResultTv = null;
    target.mTrafficResultTv = null;
    target.mLaunchTestBg = null;
    target.mTestTypeTv = null;

    // Each optional listener view is checked for null, matching the constructor, which stored it
    // only when the view existed.
    if (view7f0a01a0 != null) {
      view7f0a01a0.setOnClickListener(null);
      view7f0a01a0 = null;
    }
    if (view7f0a019e != null) {
      view7f0a019e.setOnClickListener(null);
      view7f0a019e = null;
    }
    if (view7f0a0188 != null) {
      view7f0a0188.setOnClickListener(null);
      view7f0a0188 = null;
    }
    if (view7f0a018a != null) {
      view7f0a018a.setOnClickListener(null);
      view7f0a018a = null;
    }
    // No null check here: this view came from the required lookup, so it is always set.
    view7f0a0154.setOnClickListener(null);
    view7f0a0154 = null;
    if (view7f0a01a5 != null) {
      view7f0a01a5.setOnClickListener(null);
      view7f0a01a5 = null;
    }
    if (view7f0a0180 != null) {
      view7f0a0180.setOnClickListener(null);
      view7f0a0180 = null;
    }
    if (view7f0a0181 != null) {
      view7f0a0181.setOnClickListener(null);
      view7f0a0181 = null;
    }
    if (view7f0a0185 != null) {
      view7f0a0185.setOnClickListener(null);
      view7f0a0185 = null;
    }
    if (view7f0a0186 != null) {
      view7f0a0186.setOnClickListener(null);
      view7f0a0186 = null;
    }
    if (view7f0a01a2 != null) {
      view7f0a01a2.setOnClickListener(null);
      view7f0a01a2 = null;
    }

    // The base class is unbound last, after this class has released its own bindings.
    super.unbind();
  }
}
