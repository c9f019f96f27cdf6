// Stand-in for MPAndroidChart 3.0.x (not served here): where the chart's content area is on the view and which
// values it shows; turns values into pixels.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler
{
    private final RectF contentRect = new RectF();
    private float xMin, xMax, yMin, yMax;

    /** Called by the chart before each drawing; both ranges are non-empty. */
    public void set(RectF content, float xMin, float xMax, float yMin, float yMax)
    {
        contentRect.set(content);
        this.xMin = xMin;
        this.xMax = xMax;
        this.yMin = yMin;
        this.yMax = yMax;
    }

    public RectF getContentRect()
    {
        return contentRect;
    }

    /**
     * MPAndroidChart's ViewPortHandler has no such mapping; its Transformer turns values into
     * pixels.
     */
    public float pixelX(float x)
    {
        return contentRect.left + (x - xMin) * contentRect.width() / (xMax - xMin);
    }

    public float pixelY(float y)
    {
        return contentRect.bottom - (y - yMin) * contentRect.height() / (yMax - yMin);
    }

    /** Pixels per unit along x. */
    public float scaleX()
    {
        return contentRect.width() / (xMax - xMin);
    }
}
