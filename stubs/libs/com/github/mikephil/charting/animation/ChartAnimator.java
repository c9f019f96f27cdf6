// Stand-in for MPAndroidChart 3.0.x (not served here): the chart's animator, handed to a renderer; no
// animation is played here (a type only).
package com.github.mikephil.charting.animation;

/**
 * Empty here, unlike MPAndroidChart's, which holds animation phases.
 */
public class ChartAnimator
{
}
