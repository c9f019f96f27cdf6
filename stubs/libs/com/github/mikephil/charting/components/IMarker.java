// Stand-in for MPAndroidChart 3.0.x (not served here): a view drawn over the chart at a highlighted value.
package com.github.mikephil.charting.components;

import android.graphics.Canvas;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public interface IMarker
{
    /** Where the marker is drawn from, relative to the value's point, in pixels. */
    MPPointF getOffset();

    /** Called before each drawing, with the highlighted entry. */
    void refreshContent(Entry e, Highlight highlight);

    void draw(Canvas canvas, float posX, float posY);
}
