// Stand-in for MPAndroidChart 3.0.x (not served here): what the x and y axes share: what is drawn, the label
// formatter and step, and the range (from the data unless a minimum or maximum was set).
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

public abstract class AxisBase extends ComponentBase
{
    private static final int LABEL_COUNT = 6;

    private boolean drawAxisLine = true;
    private boolean drawGridLines = true;
    private boolean drawLabels = true;
    /**
     * Granularity starts at 0 in this stub. MPAndroidChart starts it at 1 but applies it only once
     * granularity is enabled.
     */
    private float granularity;
    private boolean centerAxisLabels;
    private float textSize = 10f;
    private float gridLineWidth = 1f;
    private int gridColor = Color.rgb(160, 160, 160);
    private IAxisValueFormatter valueFormatter = new IAxisValueFormatter()
    {
        private final DecimalFormat format = new DecimalFormat("###,###,##0.##");

        @Override
        public String getFormattedValue(float value, AxisBase axis)
        {
            return format.format(value);
        }
    };
    private boolean customAxisMinimum;
    private boolean customAxisMaximum;
    protected float axisMinimum = 0f;
    protected float axisMaximum = 1f;

    public void setDrawAxisLine(boolean enabled)
    {
        drawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled()
    {
        return drawAxisLine;
    }

    public void setDrawGridLines(boolean enabled)
    {
        drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled()
    {
        return drawGridLines;
    }

    public void setDrawLabels(boolean enabled)
    {
        drawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled()
    {
        return drawLabels;
    }

    /** The smallest step between two labels. */
    public float getGranularity()
    {
        return granularity;
    }

    public void setGranularity(float granularity)
    {
        this.granularity = granularity;
    }

    /** Labels in the middle of their step (between two values) rather than at the values. */
    public boolean isCenterAxisLabels()
    {
        return centerAxisLabels;
    }

    public void setCenterAxisLabels(boolean centerAxisLabels)
    {
        this.centerAxisLabels = centerAxisLabels;
    }

    /** In dp. */
    public float getTextSize()
    {
        return textSize;
    }

    public void setTextSize(float textSize)
    {
        this.textSize = textSize;
    }

    /** In dp. */
    public float getGridLineWidth()
    {
        return gridLineWidth;
    }

    public void setGridLineWidth(float gridLineWidth)
    {
        this.gridLineWidth = gridLineWidth;
    }

    public int getGridColor()
    {
        return gridColor;
    }

    public void setGridColor(int gridColor)
    {
        this.gridColor = gridColor;
    }

    public IAxisValueFormatter getValueFormatter()
    {
        return valueFormatter;
    }

    public void setValueFormatter(IAxisValueFormatter valueFormatter)
    {
        this.valueFormatter = valueFormatter;
    }

    public float getAxisMinimum()
    {
        return axisMinimum;
    }

    public void setAxisMinimum(float min)
    {
        customAxisMinimum = true;
        axisMinimum = min;
    }

    public float getAxisMaximum()
    {
        return axisMaximum;
    }

    public void setAxisMaximum(float max)
    {
        customAxisMaximum = true;
        axisMaximum = max;
    }

    /** Sets the range from the data's, keeping a minimum or maximum that was set; never empty. */
    public void calculate(float dataMin, float dataMax)
    {
        float min = customAxisMinimum ? axisMinimum : dataMin;
        float max = customAxisMaximum ? axisMaximum : dataMax;
        // This stub moves only one end of an empty or reversed range. MPAndroidChart widens an
        // empty range by 1 on both sides and leaves a reversed one as it is.
        if (max <= min) {
            if (!customAxisMaximum)
                max = min + 1;
            else
                min = max - 1;
        }
        axisMinimum = min;
        axisMaximum = max;
    }

    protected boolean isCustomAxisMinimum()
    {
        return customAxisMinimum;
    }

    protected boolean isCustomAxisMaximum()
    {
        return customAxisMaximum;
    }

    /** The step between labels over [min, max]: about six labels, on 1, 2 or 5 times a power of ten, at least the granularity. */
    public float getLabelInterval(float min, float max)
    {
        double raw = (max - min) / LABEL_COUNT;
        if (raw <= 0)
            return Math.max(granularity, 1f);
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double residual = raw / magnitude;
        double interval = (residual > 5 ? 10 : residual > 2 ? 5 : residual > 1 ? 2 : 1) * magnitude;
        return (float) Math.max(interval, granularity);
    }
}
