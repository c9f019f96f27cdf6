// Stand-in for MPAndroidChart 3.0.x (not served here): what every part of a chart has: whether it is drawn.
package com.github.mikephil.charting.components;

public abstract class ComponentBase
{
    private boolean enabled = true;

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }
}
