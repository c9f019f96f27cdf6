/*
 * ButterKnife binding for TestTabLevelFragment. The constructor fills the fragment's three view
 * fields from the inflated layout and its strings and color array from resources, and unbind
 * clears the view fields. findRequiredViewAsType throws if a view is missing or has another type,
 * so the layout must hold barchart and both explanation TextViews.
 */
package qosi.fr.usingqosiframework.test.result.level;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;

import qosi.fr.usingqosiframework.R;

public class TestTabLevelFragment_ViewBinding implements Unbinder {
  private TestTabLevelFragment target;

  @UiThread
  public TestTabLevelFragment_ViewBinding(TestTabLevelFragment target, View source) {
    this.target = target;

    target.barChart = Utils.findRequiredViewAsType(source, R.id.barchart, "field 'barChart'", BarChart.class);
    target.explanationOneTextView = Utils.findRequiredViewAsType(source, R.id.explanation_one_textview, "field 'explanationOneTextView'", TextView.class);
    target.explanationTwoTextView = Utils.findRequiredViewAsType(source, R.id.explanation_two_textview, "field 'explanationTwoTextView'", TextView.class);
    // Resources come from the source view's context, so the strings follow that context's
    // configuration.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.historyLevelColorArray = res.getStringArray(R.array.history_level_color_array);
    target.historyLevelExplanationBad = res.getString(R.string.history_level_explanation_bad);
    target.historyLevelExplanationMedium = res.getString(R.string.history_level_explanation_medium);
    target.historyLevelExplanationBestOne = res.getString(R.string.history_level_explanation_best_one);
    target.historyLevelExplanationBestTwo = res.getString(R.string.history_level_explanation_best_two);
    target.historyLevelExplanationMediumTwo = res.getString(R.string.history_level_explanation_medium_two);
    target.historyLevelExplanationError = res.getString(R.string.history_level_explanation_error);
  }

  @Override
  @CallSuper
  public void unbind() {
    TestTabLevelFragment target = this.target;
    // A second call finds target already null and throws, so unbind runs at most once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view fields are cleared; the resource strings and the color array stay on the
    // fragment.
    target.barChart = null;
    target.explanationOneTextView = null;
    target.explanationTwoTextView = null;
  }
}
