// Stand-in for MPAndroidChart 3.0.x (not served here): a y axis (left or right of the chart); unless a maximum was
// set, 10 % of the range is added above the data (and below it when the data goes below 0).
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase
{
    private boolean drawZeroLine;

    public void setDrawZeroLine(boolean enabled)
    {
        drawZeroLine = enabled;
    }

    public boolean isDrawZeroLineEnabled()
    {
        return drawZeroLine;
    }

    @Override
    public void calculate(float dataMin, float dataMax)
    {
        float space = (dataMax - dataMin) * 0.1f;
        // This stub adds space below only when the data goes under 0. MPAndroidChart always adds
        // it.
        super.calculate(dataMin < 0 && !isCustomAxisMinimum() ? dataMin - space : dataMin,
                isCustomAxisMaximum() ? dataMax : dataMax + space);
    }
}
