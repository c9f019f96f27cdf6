// Stand-in for MPAndroidChart 3.0.x (not served here): the x axis: labels above or below the chart, rotated by
// labelRotationAngle degrees.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase
{
    public enum XAxisPosition
    {
        TOP, BOTTOM
    }

    private float labelRotationAngle;
    private XAxisPosition position = XAxisPosition.TOP;

    public float getLabelRotationAngle()
    {
        return labelRotationAngle;
    }

    public void setLabelRotationAngle(float angle)
    {
        labelRotationAngle = angle;
    }

    public XAxisPosition getPosition()
    {
        return position;
    }

    public void setPosition(XAxisPosition position)
    {
        this.position = position;
    }
}
