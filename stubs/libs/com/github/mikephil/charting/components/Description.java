// Stand-in for MPAndroidChart 3.0.x (not served here): the chart's description; it has no text here, so nothing
// is drawn for it.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase
{
}
