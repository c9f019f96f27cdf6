// Stand-in for MPAndroidChart 3.0.x (not served here): a value to highlight: the x of the entry, the data set it
// is in and the index in its stack.
package com.github.mikephil.charting.highlight;

public class Highlight
{
    private final float x;
    private final int dataSetIndex;
    private final int stackIndex;

    public Highlight(float x, int dataSetIndex, int stackIndex)
    {
        this.x = x;
        this.dataSetIndex = dataSetIndex;
        this.stackIndex = stackIndex;
    }

    public float getX()
    {
        return x;
    }

    public int getDataSetIndex()
    {
        return dataSetIndex;
    }

    public int getStackIndex()
    {
        return stackIndex;
    }
}
