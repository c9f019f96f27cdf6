// Stand-in for MPAndroidChart 3.0.x (not served here): the base of the chart's renderers.
package com.github.mikephil.charting.renderer;

import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class Renderer
{
    protected ViewPortHandler mViewPortHandler;

    public Renderer(ViewPortHandler viewPortHandler)
    {
        mViewPortHandler = viewPortHandler;
    }
}
