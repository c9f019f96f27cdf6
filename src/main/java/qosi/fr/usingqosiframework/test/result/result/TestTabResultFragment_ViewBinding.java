/*
 * Connects the result tab's fragment to its view: the score and upload texts with their two
 * circular progress bars, the per-metric icon texts, the cycle's techno, usage, place, date and
 * hour, a share button, the root layout and a map container. It also loads five strings from
 * resources. Tapping share calls the fragment's shareTestResult through a listener that drops
 * rapid repeat taps. Unbind nulls every bound view field and detaches that listener; the strings
 * stay set.
 */
package qosi.fr.usingqosiframework.test.result.result;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jackandphantom.circularprogressbar.CircleProgressbar;

import qosi.fr.usingqosiframework.R;

public class TestTabResultFragment_ViewBinding implements Unbinder {
  private TestTabResultFragment target;

  /**
   * Kept so that unbind can remove the click listener, which holds the fragment.
   */
  private View viewShare;

  @UiThread
  public TestTabResultFragment_ViewBinding(final TestTabResultFragment target, View source) {
    this.target = target;

    View view;
    target.mScoreOrDownloadTv = Utils.findRequiredViewAsType(source, R.id.id_test_result_value_1, "field 'mScoreOrDownloadTv'", TextView.class);
    target.mUploadTv = Utils.findRequiredViewAsType(source, R.id.id_test_result_value_2, "field 'mUploadTv'", TextView.class);
    target.mValue1Pb = Utils.findRequiredViewAsType(source, R.id.id_value_1_progress_bar, "field 'mValue1Pb'", CircleProgressbar.class);
    target.mValue2Pb = Utils.findRequiredViewAsType(source, R.id.id_value_2_progress_bar, "field 'mValue2Pb'", CircleProgressbar.class);
    // The icon text ids are not in field order: tv_1 feeds mLatencyDelayTv, tv_2 mDlBitrateTv,
    // tv_3 mUlBitrateTv, tv_4 mYoutubeDelayTv and tv_5 mWebDelayTv.
    target.mDlBitrateTv = Utils.findRequiredViewAsType(source, R.id.id_test_result_icon_tv_2, "field 'mDlBitrateTv'", TextView.class);
    target.mLatencyDelayTv = Utils.findRequiredViewAsType(source, R.id.id_test_result_icon_tv_1, "field 'mLatencyDelayTv'", TextView.class);
    target.mUlBitrateTv = Utils.findRequiredViewAsType(source, R.id.id_test_result_icon_tv_3, "field 'mUlBitrateTv'", TextView.class);
    target.mWebDelayTv = Utils.findRequiredViewAsType(source, R.id.id_test_result_icon_tv_5, "field 'mWebDelayTv'", TextView.class);
    target.mYoutubeDelayTv = Utils.findRequiredViewAsType(source, R.id.id_test_result_icon_tv_4, "field 'mYoutubeDelayTv'", TextView.class);
    target.mDetailTechno = Utils.findRequiredViewAsType(source, R.id.id_test_result_mini_techno, "field 'mDetailTechno'", ImageView.class);
    target.mDetailUsage = Utils.findRequiredViewAsType(source, R.id.id_test_result_mini_usage, "field 'mDetailUsage'", ImageView.class);
    target.mDetailTechnoTv = Utils.findRequiredViewAsType(source, R.id.id_test_result_mini_techno_tv, "field 'mDetailTechnoTv'", TextView.class);
    target.mDetailLocation = Utils.findRequiredViewAsType(source, R.id.id_test_result_mini_location, "field 'mDetailLocation'", TextView.class);
    target.mDetailDate = Utils.findRequiredViewAsType(source, R.id.id_test_result_mini_date, "field 'mDetailDate'", TextView.class);
    target.mDetailHour = Utils.findRequiredViewAsType(source, R.id.id_test_result_mini_time, "field 'mDetailHour'", TextView.class);
    // The view is found as a plain view first, since the same view is both cast into mShareBtn and
    // given the click listener. The message names both uses for the error raised if the id is
    // missing.
    view = Utils.findRequiredView(source, R.id.id_share_test_result, "field 'mShareBtn' and method 'shareTestResult'");
    target.mShareBtn = Utils.castView(view, R.id.id_share_test_result, "field 'mShareBtn'", ImageView.class);
    viewShare = view;
    // target is final so the listener can reach it; the listener keeps the fragment alive until
    // unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareTestResult();
      }
    });
    target.mRootView = Utils.findRequiredView(source, R.id.constraintLayout_test_result, "field 'mRootView'");
    target.googleMapResultFrameLayout = Utils.findRequiredViewAsType(source, R.id.id_google_map_result_container, "field 'googleMapResultFrameLayout'", FrameLayout.class);
    // The four optional icon texts (all but tv_1) are the same views as the single fields above,
    // gathered into one list. Each lookup is required, so none can be null here and the filter
    // keeps all four.
    target.mOptionalIconViews = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.id_test_result_icon_tv_2, "field 'mOptionalIconViews'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.id_test_result_icon_tv_3, "field 'mOptionalIconViews'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.id_test_result_icon_tv_4, "field 'mOptionalIconViews'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.id_test_result_icon_tv_5, "field 'mOptionalIconViews'", TextView.class));

    // The strings are read once at bind time from the view's context, so they keep those values
    // until the next bind.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.mPoints = res.getString(R.string.test_result_points);
    target.mShareFullStr = res.getString(R.string.test_result_share_msg_full);
    target.mShareSpeedStr = res.getString(R.string.test_result_share_msg_speed);
    target.mAppName = res.getString(R.string.share_app_text);
    target.restartTestMsg = res.getString(R.string.restart_testmsg);
  }

  @Override
  @CallSuper
  public void unbind() {
    TestTabResultFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScoreOrDownloadTv = null;
    target.mUploadTv = null;
    target.mValue1Pb = null;
    target.mValue2Pb = null;
    target.mDlBitrateTv = null;
    target.mLatencyDelayTv = null;
    target.mUlBitrateTv = null;
    target.mWebDelayTv = null;
    target.mYoutubeDelayTv = null;
    target.mDetailTechno = null;
    target.mDetailUsage = null;
    target.mDetailTechnoTv = null;
    target.mDetailLocation = null;
    target.mDetailDate = null;
    target.mDetailHour = null;
    target.mShareBtn = null;
    target.mRootView = null;
    target.googleMapResultFrameLayout = null;
    target.mOptionalIconViews = null;

    // Clearing the listener releases its hold on the fragment. A second unbind never gets this
    // far, because the check above throws first, so viewShare is not used after it is nulled.
    viewShare.setOnClickListener(null);
    viewShare = null;
  }
}
