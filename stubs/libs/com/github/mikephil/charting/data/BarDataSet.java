// Stand-in for MPAndroidChart 3.0.x (not served here): a list of bars with a label and their look.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

public class BarDataSet implements IBarDataSet
{
    private final List<BarEntry> entries;
    private final String label;
    private final List<Integer> colors = new ArrayList<>();
    private boolean drawValues = true;
    private int barBorderColor = Color.BLACK;
    private float barBorderWidth;
    private int highLightColor = Color.rgb(255, 187, 115);
    private int highLightAlpha = 120;

    public BarDataSet(List<BarEntry> entries, String label)
    {
        this.entries = entries;
        this.label = label;
        colors.add(Color.rgb(140, 234, 255));
    }

    public void setColors(int... colors)
    {
        this.colors.clear();
        for (int color : colors)
            this.colors.add(color);
    }

    public void setColors(List<Integer> colors)
    {
        this.colors.clear();
        // The given list's values are copied here, so later changes to the caller's list don't
        // reach the bars; the library's setColors(List) keeps the given list itself.
        this.colors.addAll(colors);
    }

    public void setDrawValues(boolean enabled)
    {
        drawValues = enabled;
    }

    public void setBarBorderColor(int color)
    {
        barBorderColor = color;
    }

    /** In pixels; 0 draws no border. */
    public void setBarBorderWidth(float width)
    {
        barBorderWidth = width;
    }

    public void setHighLightColor(int color)
    {
        highLightColor = color;
    }

    public void setHighLightAlpha(int alpha)
    {
        highLightAlpha = alpha;
    }

    @Override
    public List<BarEntry> getEntries()
    {
        return entries;
    }

    @Override
    public String getLabel()
    {
        return label;
    }

    @Override
    public int getColor(int index)
    {
        return colors.get(index % colors.size());
    }

    @Override
    public boolean isDrawValuesEnabled()
    {
        return drawValues;
    }

    @Override
    public int getBarBorderColor()
    {
        return barBorderColor;
    }

    @Override
    public float getBarBorderWidth()
    {
        return barBorderWidth;
    }

    @Override
    public int getHighLightColor()
    {
        return highLightColor;
    }

    @Override
    public int getHighLightAlpha()
    {
        return highLightAlpha;
    }
}
