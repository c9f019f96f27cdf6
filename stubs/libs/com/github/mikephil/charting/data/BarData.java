// Stand-in for MPAndroidChart 3.0.x (not served here): the bar sets a chart shows, with the bar width (in x
// units), the value text, and the grouping of sets side by side.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.Arrays;
import java.util.List;

public class BarData
{
    private final List<IBarDataSet> dataSets;
    private float barWidth = 0.85f;
    private float valueTextSize = 9f;
    private int valueTextColor = Color.BLACK;
    private boolean highlightEnabled = true;
    private float groupsFromX = Float.NaN;
    private float groupsToX = Float.NaN;

    public BarData(IBarDataSet... dataSets)
    {
        this.dataSets = Arrays.asList(dataSets);
    }

    public List<IBarDataSet> getDataSets()
    {
        return dataSets;
    }

    public float getBarWidth()
    {
        return barWidth;
    }

    public void setBarWidth(float barWidth)
    {
        this.barWidth = barWidth;
    }

    public float getValueTextSize()
    {
        return valueTextSize;
    }

    /** In dp. */
    public void setValueTextSize(float size)
    {
        valueTextSize = size;
    }

    public int getValueTextColor()
    {
        return valueTextColor;
    }

    public void setValueTextColor(int color)
    {
        valueTextColor = color;
    }

    public boolean isHighlightEnabled()
    {
        return highlightEnabled;
    }

    public void setHighlightEnabled(boolean enabled)
    {
        highlightEnabled = enabled;
    }

    /** The x width of one group: each set's bar and the space beside it, plus the space between groups. */
    public float getGroupWidth(float groupSpace, float barSpace)
    {
        return dataSets.size() * (barWidth + barSpace) + groupSpace;
    }

    /**
     * Puts the i-th bar of every set side by side in group i, the groups one after the other from
     * fromX; the chart's x range is then the groups' span.
     */
    public void groupBars(float fromX, float groupSpace, float barSpace)
    {
        float groupWidth = getGroupWidth(groupSpace, barSpace);
        int groups = 0;
        for (IBarDataSet set : dataSets)
            groups = Math.max(groups, set.getEntries().size());
        for (int i = 0; i < groups; i++) {
            float x = fromX + i * groupWidth + groupSpace / 2 + barSpace / 2 + barWidth / 2;
            for (IBarDataSet set : dataSets) {
                if (i < set.getEntries().size())
                    set.getEntries().get(i).setX(x);
                x += barWidth + barSpace;
            }
        }
        // Here the x range then spans the groups. MPAndroidChart keeps it on the entries' x
        // values.
        groupsFromX = fromX;
        groupsToX = fromX + groups * groupWidth;
    }

    /** The x span of the bars (centres), or of the groups once grouped; padByHalfBar widens it to whole bars. */
    public float getXMin(boolean padByHalfBar)
    {
        if (!Float.isNaN(groupsFromX))
            return groupsFromX;
        float min = Float.MAX_VALUE;
        for (IBarDataSet set : dataSets)
            for (BarEntry e : set.getEntries())
                min = Math.min(min, e.getX());
        return padByHalfBar ? min - barWidth / 2 : min;
    }

    public float getXMax(boolean padByHalfBar)
    {
        if (!Float.isNaN(groupsToX))
            return groupsToX;
        float max = -Float.MAX_VALUE;
        for (IBarDataSet set : dataSets)
            for (BarEntry e : set.getEntries())
                max = Math.max(max, e.getX());
        return padByHalfBar ? max + barWidth / 2 : max;
    }

    /** The y span of the bars, which always stand on 0. */
    public float getYMin()
    {
        // Starting at 0 keeps 0 in the span. MPAndroidChart uses only the entries' values.
        float min = 0;
        for (IBarDataSet set : dataSets)
            for (BarEntry e : set.getEntries())
                min = Math.min(min, e.getY());
        return min;
    }

    public float getYMax()
    {
        float max = 0;
        for (IBarDataSet set : dataSets)
            for (BarEntry e : set.getEntries())
                max = Math.max(max, e.getY());
        return max;
    }

    public boolean isEmpty()
    {
        for (IBarDataSet set : dataSets)
            if (!set.getEntries().isEmpty())
                return false;
        return true;
    }
}
