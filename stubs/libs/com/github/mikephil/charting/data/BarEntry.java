// Stand-in for MPAndroidChart 3.0.x (not served here): one bar; a stacked bar has several values (yVals) and its
// y is their sum.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry
{
    private final float[] yVals;

    public BarEntry(float x, float y)
    {
        super(x, y);
        this.yVals = null;
    }

    public BarEntry(float x, float[] yVals)
    {
        super(x, sum(yVals));
        this.yVals = yVals;
    }

    private static float sum(float[] values)
    {
        float sum = 0;
        for (float value : values)
            sum += value;
        return sum;
    }

    /** The stacked values, or null for a plain bar. */
    public float[] getYVals()
    {
        return yVals;
    }
}
