// Stand-in for MPAndroidChart 3.0.x (not served here): the legend: one row of entries (the custom ones if set,
// otherwise one per data set), drawn below the chart or, with drawInside, at the bottom of its
// content area.
package com.github.mikephil.charting.components;

import java.util.List;

public class Legend extends ComponentBase
{
    public enum LegendForm
    {
        SQUARE, CIRCLE
    }

    public enum LegendOrientation
    {
        HORIZONTAL
    }

    public enum LegendVerticalAlignment
    {
        BOTTOM
    }

    public enum LegendHorizontalAlignment
    {
        LEFT, CENTER
    }

    private LegendForm form = LegendForm.SQUARE;
    private LegendOrientation orientation = LegendOrientation.HORIZONTAL;
    private LegendVerticalAlignment verticalAlignment = LegendVerticalAlignment.BOTTOM;
    private LegendHorizontalAlignment horizontalAlignment = LegendHorizontalAlignment.LEFT;
    private boolean drawInside;
    private List<LegendEntry> custom;

    public LegendForm getForm()
    {
        return form;
    }

    public void setForm(LegendForm form)
    {
        this.form = form;
    }

    public LegendOrientation getOrientation()
    {
        return orientation;
    }

    public void setOrientation(LegendOrientation orientation)
    {
        this.orientation = orientation;
    }

    public LegendVerticalAlignment getVerticalAlignment()
    {
        return verticalAlignment;
    }

    public void setVerticalAlignment(LegendVerticalAlignment verticalAlignment)
    {
        this.verticalAlignment = verticalAlignment;
    }

    public LegendHorizontalAlignment getHorizontalAlignment()
    {
        return horizontalAlignment;
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment horizontalAlignment)
    {
        this.horizontalAlignment = horizontalAlignment;
    }

    public boolean isDrawInsideEnabled()
    {
        return drawInside;
    }

    public void setDrawInside(boolean drawInside)
    {
        this.drawInside = drawInside;
    }

    /** The custom entries, or null to list the data sets. */
    public List<LegendEntry> getCustom()
    {
        return custom;
    }

    public void setCustom(List<LegendEntry> entries)
    {
        this.custom = entries;
    }
}
