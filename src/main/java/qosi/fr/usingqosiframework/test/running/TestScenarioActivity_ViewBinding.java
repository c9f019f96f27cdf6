/*
 * Binds the running-test screen's views into the activity's fields: the bitrate gauge and
 * timeline, the current and average rates with their unit, and the elapsed time. It also binds a
 * wait message, a video progress bar, the current action icon, an embedded layout, an instant
 * bitrate view and an optional test name. Unbind clears all twelve fields once; a second call
 * throws.
 */
package qosi.fr.usingqosiframework.test.running;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import qosi.fr.qosiui.Test.View.QSBitrateView;
import qosi.fr.qosiui.Test.View.QSRadialBitrateView;
import qosi.fr.qosiui.Test.View.QSScenarioTimelineView;
import qosi.fr.usingqosiframework.R;

public class TestScenarioActivity_ViewBinding implements Unbinder {
  private TestScenarioActivity target;

  /**
   * Uses the window's decor view as the root, so the content view must be set first or the
   * required lookups below fail.
   */
  public TestScenarioActivity_ViewBinding(TestScenarioActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Takes any root that holds these ids; each lookup throws, naming its field, when the id is
   * absent or the view is of another type.
   */
  public TestScenarioActivity_ViewBinding(TestScenarioActivity target, View source) {
    this.target = target;

    target.mGaugeView = Utils.findRequiredViewAsType(source, R.id.id_bitrate_gauge_view, "field 'mGaugeView'", QSRadialBitrateView.class);
    target.mTimelineView = Utils.findRequiredViewAsType(source, R.id.id_timelineview, "field 'mTimelineView'", QSScenarioTimelineView.class);
    target.mCurrentMbps = Utils.findRequiredViewAsType(source, R.id.id_current_mbps, "field 'mCurrentMbps'", TextView.class);
    target.mAverageMbps = Utils.findRequiredViewAsType(source, R.id.id_average_mbps, "field 'mAverageMbps'", TextView.class);
    target.mAverageBitrateUnit = Utils.findRequiredViewAsType(source, R.id.id_average_bitrate_unit, "field 'mAverageBitrateUnit'", TextView.class);
    target.mElapsedTime = Utils.findRequiredViewAsType(source, R.id.id_elapsed_time, "field 'mElapsedTime'", TextView.class);
    target.mPleaseWait = Utils.findRequiredViewAsType(source, R.id.id_wait_between_test_tv, "field 'mPleaseWait'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.id_video_progressbar, "field 'mProgressBar'", ProgressBar.class);
    target.mCurrentActionIcon = Utils.findRequiredViewAsType(source, R.id.id_current_icon, "field 'mCurrentActionIcon'", ImageView.class);
    target.mEmbeddedLayout = Utils.findRequiredViewAsType(source, R.id.embedded_layout_for_test, "field 'mEmbeddedLayout'", RelativeLayout.class);
    target.mInstantBitrateView = Utils.findRequiredViewAsType(source, R.id.instant_bitrate, "field 'mInstantBitrateView'", QSBitrateView.class);
    // Required despite its name: the layout must hold this id even when no name is shown.
    target.testNameOptional = Utils.findRequiredViewAsType(source, R.id.id_testname_optional, "field 'testNameOptional'", TextView.class);
  }

  @Override
  public void unbind() {
    TestScenarioActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields so that the instance cannot be unbound a second time.
    this.target = null;

    target.mGaugeView = null;
    target.mTimelineView = null;
    target.mCurrentMbps = null;
    target.mAverageMbps = null;
    target.mAverageBitrateUnit = null;
    target.mElapsedTime = null;
    target.mPleaseWait = null;
    target.mProgressBar = null;
    target.mCurrentActionIcon = null;
    target.mEmbeddedLayout = null;
    target.mInstantBitrateView = null;
    target.testNameOptional = null;
  }
}
