// Stand-in for MPAndroidChart 3.0.x (not served here): draws bars (stacked bars segment by segment, one colour
// per segment), their borders and shadows, the values (above the bar or inside its top; a stacked
// bar shows each segment's value inside it) and the highlighted bars.
package com.github.mikephil.charting.renderer;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

public class BarChartRenderer extends DataRenderer
{
    protected BarDataProvider mChart;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadowPaint = new Paint();
    private final RectF bar = new RectF();
    /**
     * Every value is formatted with this one fixed pattern, where the library asks each data set
     * for its own value formatter.
     */
    private final IValueFormatter valueFormatter = new IValueFormatter()
    {
        private final DecimalFormat format = new DecimalFormat("###,###,##0.#");

        @Override
        public String getFormattedValue(float value, com.github.mikephil.charting.data.Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler)
        {
            return format.format(value);
        }
    };

    public BarChartRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler)
    {
        super(animator, viewPortHandler);
        mChart = chart;
        borderPaint.setStyle(Paint.Style.STROKE);
        shadowPaint.setColor(Color.argb(40, 0, 0, 0));
    }

    @Override
    public void drawData(Canvas c)
    {
        BarData data = mChart.getBarData();
        RectF content = mViewPortHandler.getContentRect();
        for (IBarDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntries().size(); i++) {
                BarEntry e = set.getEntries().get(i);
                // The animator is never read, so bars are drawn at full height at once, where the
                // library scales them by the animation's phase.
                float left = mViewPortHandler.pixelX(e.getX() - data.getBarWidth() / 2);
                float right = mViewPortHandler.pixelX(e.getX() + data.getBarWidth() / 2);
                if (mChart.isDrawBarShadowEnabled())
                    c.drawRect(left, content.top, right, content.bottom, shadowPaint);
                float[] stack = e.getYVals();
                if (stack == null) {
                    drawBar(c, set, left, right, 0, e.getY(), set.getColor(i));
                } else {
                    float base = 0;
                    for (int k = 0; k < stack.length; k++) {
                        drawBar(c, set, left, right, base, base + stack[k], set.getColor(k));
                        base += stack[k];
                    }
                }
            }
        }
    }

    private void drawBar(Canvas c, IBarDataSet set, float left, float right, float from, float to, int color)
    {
        bar.set(left, mViewPortHandler.pixelY(Math.max(from, to)), right, mViewPortHandler.pixelY(Math.min(from, to)));
        barPaint.setColor(color);
        c.drawRect(bar, barPaint);
        if (set.getBarBorderWidth() > 0) {
            borderPaint.setColor(set.getBarBorderColor());
            borderPaint.setStrokeWidth(set.getBarBorderWidth());
            c.drawRect(bar, borderPaint);
        }
    }

    @Override
    public void drawValues(Canvas c)
    {
        BarData data = mChart.getBarData();
        float density = Resources.getSystem().getDisplayMetrics().density;
        mValuePaint.setTextSize(data.getValueTextSize() * density);
        float offset = 4.5f * density;
        float textHeight = mValuePaint.getTextSize();
        for (int j = 0; j < data.getDataSets().size(); j++) {
            IBarDataSet set = data.getDataSets().get(j);
            if (!set.isDrawValuesEnabled())
                continue;
            for (BarEntry e : set.getEntries()) {
                float x = mViewPortHandler.pixelX(e.getX());
                float[] stack = e.getYVals();
                if (stack == null) {
                    float top = mViewPortHandler.pixelY(e.getY());
                    float y = mChart.isDrawValueAboveBarEnabled() ? top - offset : top + textHeight + offset;
                    drawValue(c, valueFormatter, e.getY(), e, j, x, y, data.getValueTextColor());
                } else {
                    float base = 0;
                    for (float value : stack) {
                        base += value;
                        drawValue(c, valueFormatter, value, e, j, x, mViewPortHandler.pixelY(base) + textHeight + offset, data.getValueTextColor());
                    }
                }
            }
        }
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] highlights)
    {
        BarData data = mChart.getBarData();
        for (Highlight h : highlights) {
            if (h.getDataSetIndex() < 0 || h.getDataSetIndex() >= data.getDataSets().size())
                continue;
            IBarDataSet set = data.getDataSets().get(h.getDataSetIndex());
            barPaint.setColor(set.getHighLightColor());
            barPaint.setAlpha(set.getHighLightAlpha());
            for (BarEntry e : set.getEntries()) {
                if (e.getX() != h.getX())
                    continue;
                // The highlight's stack index is ignored and the whole bar from 0 to its total is
                // covered, where the library highlights only the selected segment of a stacked
                // bar.
                bar.set(mViewPortHandler.pixelX(e.getX() - data.getBarWidth() / 2), mViewPortHandler.pixelY(Math.max(0, e.getY())),
                        mViewPortHandler.pixelX(e.getX() + data.getBarWidth() / 2), mViewPortHandler.pixelY(Math.min(0, e.getY())));
                c.drawRect(bar, barPaint);
            }
        }
    }
}
