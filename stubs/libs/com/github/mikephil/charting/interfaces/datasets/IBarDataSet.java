// Stand-in for MPAndroidChart 3.0.x (not served here): a set of bars with their look.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

public interface IBarDataSet
{
    List<BarEntry> getEntries();

    String getLabel();

    /** The colour of bar `index` (of stack segment `index` for stacked bars); colours repeat. */
    int getColor(int index);

    boolean isDrawValuesEnabled();

    int getBarBorderColor();

    float getBarBorderWidth();

    int getHighLightColor();

    int getHighLightAlpha();
}
