/*
 * Shows where a test cycle's score falls among benchmark levels, as a bar chart with one bar per
 * level plus two explanation texts. The QSCycle arrives through newInstance's argument bundle and
 * is read in onCreate. onCreateView then passes it to QSResultsViewModel queries once ButterKnife
 * has bound the views. The results observer sets scoreValue, and the levels observer derives index
 * from it. It then builds the colored bars with a score marker on bar index and picks texts by
 * whether index is the lowest, highest or a middle level.
 */
package qosi.fr.usingqosiframework.test.result.level;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindArray;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.ArrayList;
import java.util.List;

import qosi.fr.qosiui.Results.QSResultsViewModel;
import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.ui.component.ScoreMarkerView;
import qosi.fr.usingqosiframework.util.ColorUtil;

import melnenix.Benchmark.QSBenchmarkLevel;
import melnenix.Benchmark.RequestScope;
import melnenix.Database.room.Entities.QSCycle;

import timber.log.Timber;

public class TestTabLevelFragment extends BaseTestTabLevelFragment {

    @Nullable
    private QSCycle mQsCycle;
    private QSResultsViewModel qsResultsViewModel;
    private View mView;
    private List<Integer> colors;
    private BarDataSet barDataSet;
    private float completion = 0.0f;
    /**
     * This stays 0 until the results observer supplies a full test's score, and it is read
     * whenever the levels observer fires.
     */
    private int scoreValue = 0;
    private int levelCount = 0;
    private int index = 0;

    @BindView(R.id.barchart)
    BarChart barChart;

    @BindView(R.id.explanation_one_textview)
    TextView explanationOneTextView;

    @BindView(R.id.explanation_two_textview)
    TextView explanationTwoTextView;

    @BindArray(R.array.history_level_color_array)
    String[] historyLevelColorArray;

    @BindString(R.string.history_level_explanation_bad)
    String historyLevelExplanationBad;

    @BindString(R.string.history_level_explanation_medium)
    String historyLevelExplanationMedium;

    @BindString(R.string.history_level_explanation_best_one)
    String historyLevelExplanationBestOne;

    @BindString(R.string.history_level_explanation_best_two)
    String historyLevelExplanationBestTwo;

    @BindString(R.string.history_level_explanation_medium_two)
    String historyLevelExplanationMediumTwo;

    @BindString(R.string.history_level_explanation_error)
    String historyLevelExplanationError;

    public TestTabLevelFragment() {
    }

    /**
     * A null cycle leaves the bundle empty, so onCreate keeps mQsCycle null and the view model is
     * queried with null.
     */
    public static TestTabLevelFragment newInstance(@Nullable QSCycle cycle) {
        TestTabLevelFragment fragment = new TestTabLevelFragment();
        Bundle bundle = new Bundle();

        if (cycle != null) {
            bundle.putSerializable("extra_qscycle_bundle", cycle);
        }

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Timber.tag("TestTabLevelFragment");
        Timber.d("TestTabLevelFragment fragment section 1");

        if (getArguments() != null && !getArguments().isEmpty()) {
            mQsCycle = (QSCycle) getArguments().get("extra_qscycle_bundle");
        }

        // The view model is scoped to this fragment through ViewModelProviders and fetched only
        // once per instance.
        if (qsResultsViewModel == null) qsResultsViewModel = ViewModelProviders.of(this).get(QSResultsViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must come before initDatas, whose observers write to barChart and both
        // explanation TextViews.
        ButterKnife.bind(this, mView);
        initDatas();
        return mView;
    }

    private void initDatas() {
        //get score value from test results
        qsResultsViewModel.getResults(mQsCycle).observe(this, list -> {
            // Only a full test with a non-null score updates scoreValue; otherwise it keeps its
            // last value, 0 at first.
            if (qsResultsViewModel.isFullTest() && qsResultsViewModel.getScore().getValue() != null) {
                scoreValue = qsResultsViewModel.getScore().getValue();
            }
        });

        qsResultsViewModel.getLevels(mQsCycle, RequestScope.country).observe(this, list -> {
            if (list != null && list.size() > 0) {
                //init from score
                levelCount = qsResultsViewModel.getLevelCount();
                // Index into the level list; used directly as the highlighted bar and as the color
                // to look up, so it must be below list.size(). A score below every level (getIndex
                // gives -1; a speed test's 0) is placed in the lowest one, where a 0 score is told.
                index = Math.max(0, qsResultsViewModel.getIndex(scoreValue));
                // The chart is built before the labels, and both rely on the index and levelCount
                // just set.
                initBarChartDatas(list);
                initExplanationLabel(list);
            } else {
                // With no levels the chart is hidden and the explanation texts are left as they
                // are.
                barChart.setVisibility(View.GONE);
            }
        });

        qsResultsViewModel.getPerformances(mQsCycle).observe(this, list -> {

        });
    }

    private void initBarChartDatas(ArrayList<QSBenchmarkLevel> list) {
        colors = new ArrayList<>();
        // Reset so that a repeated emission from the levels observer starts the colors from zero
        // again.
        completion = 0.0f;
        // Each bar adds an equal share to completion, so the colors run across ColorUtil's range.
        // With 4 levels the bars get getColor(0.25), 0.5, 0.75 and 1.0, and colors.get(i) is bar
        // i's color.
        final float size = 1.0f / (float) list.size();
        List<BarEntry> entries = new ArrayList<>();
        for (QSBenchmarkLevel level : list) {
            float scoreLevel = (float) (level.getFrom() / 10);
            // Bar height is the level's score, and a zero or negative score is drawn as 1 so every
            // bar has a positive height.
            float scoreLevelInverse = (float) level.getScore() > 0 ? (float) level.getScore() : 1.0f;
            entries.add(new BarEntry(scoreLevel, scoreLevelInverse));
            completion += size;
            colors.add(ColorUtil.getColor(completion));
        }

        // create a dataset
        barDataSet = new BarDataSet(entries, "");
        // This must run after colors and barDataSet are filled, since it applies those colors and
        // takes the marker color from colors.get(index).
        setBarChartConfig();

        BarData barData = new BarData(barDataSet);
        barChart.setData(barData);
        Highlight highlight = new Highlight(index, 0, 0);
        // This highlight is what makes the chart draw the marker view; the highlight's own color
        // is hidden by the zero color and alpha set in setBarChartConfig.
        barChart.highlightValues(new Highlight[]{highlight});
        barChart.invalidate(); // refresh

        YAxis yAxis = barChart.getAxisLeft();
        // Adds 15% room above the computed top, e.g. 200 becomes 230. It follows setData so that
        // the maximum reflects the bars.
        yAxis.setAxisMaximum(yAxis.getAxisMaximum() * 1.15f);
        barChart.invalidate(); // refresh
    }

    private void initExplanationLabel(ArrayList<QSBenchmarkLevel> list) {

        // At the lowest level, a zero score gets the error text and any other score gets the share
        // still missing to the top level's score.
        if (index == 0) {
            explanationOneTextView.setText(historyLevelExplanationBad);

            if (scoreValue == 0) {
                explanationTwoTextView.setText(historyLevelExplanationError);
            } else {
                double missing = (1 - scoreValue / list.get(list.size() - 1).getScore()) * 100;
                explanationTwoTextView.setText(String.format(historyLevelExplanationMediumTwo, missing));
            }
        } else if (index == levelCount - 1) {
            explanationOneTextView.setText(historyLevelExplanationBestOne);
            explanationTwoTextView.setText(historyLevelExplanationBestTwo);
        } else {
            // Middle levels report index times ten, e.g. index 3 gives 30.
            explanationOneTextView.setText(String.format(historyLevelExplanationMedium, index * 10));
            double missing = (1 - scoreValue / list.get(list.size() - 1).getScore()) * 100;
            explanationTwoTextView.setText(String.format(historyLevelExplanationMediumTwo, missing));
        }
    }

    private void setBarChartConfig() {
        // Touch, drag and zoom are all off, so the highlight set in code stays the only one.
        barChart.setTouchEnabled(false);
        barChart.setDragEnabled(false);
        barChart.setPinchZoom(false);
        barChart.setDoubleTapToZoomEnabled(false);
        barChart.setDrawGridBackground(false);

        barChart.getXAxis().setDrawGridLines(false);
        barChart.getAxisLeft().setDrawGridLines(false);
        barChart.getAxisRight().setDrawGridLines(false);

        barChart.getAxisRight().setDrawLabels(false);
        barChart.getAxisRight().setDrawAxisLine(false);
        barChart.getXAxis().setDrawGridLines(false);

        barChart.getXAxis().setDrawAxisLine(false);
        barChart.getXAxis().setDrawLabels(false);
        barChart.getDescription().setEnabled(false);
        barChart.getLegend().setEnabled(false);

        barDataSet.setColors(colors);
        barDataSet.setDrawValues(false);
        barDataSet.setBarBorderColor(Color.BLACK);
        barDataSet.setBarBorderWidth(1.0f);
        barDataSet.setHighLightColor(0);
        barDataSet.setHighLightAlpha(0);

        // The marker shows scoreValue in the color of the highlighted bar.
        ScoreMarkerView markerView = new ScoreMarkerView(getContext(), R.layout.item_score_marker, scoreValue, colors.get(index));
        barChart.setMarker(markerView);
    }
}
