// Stand-in for MPAndroidChart 3.0.x (not served here): what a bar renderer draws from.
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.data.BarData;

public interface BarDataProvider
{
    BarData getBarData();

    /** Whether the value text goes above the bar (true) or inside its top (false). */
    boolean isDrawValueAboveBarEnabled();

    boolean isDrawBarShadowEnabled();
}
