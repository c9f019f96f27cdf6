package qosi.fr.usingqosiframework.util;

import android.graphics.Color;

/**
 * Colour ramp from bad (red, 0) through orange to good (green, 1).
 */
public class ColorUtil {

    public static int getColor(float fraction) {
        // NaN counts as 0, and values are clamped to 0..1. For example, 1.5 gives green, -1 gives
        // red, and 0.5 gives hue 60.
        float f = Math.max(0f, Math.min(1f, Float.isNaN(fraction) ? 0f : fraction));
        // hue 0 (red) to 120 (green)
        return Color.HSVToColor(new float[]{120f * f, 0.85f, 0.85f});
    }
}
