/*
 * Holds an ordered table of 25 loader drawable resource ids and a public method that takes a
 * percentage and an id array. The public method first works out how many percent each array slot
 * covers. It then passes the percentage, that slot width and the array to a private overload that
 * returns the position.
 */
package qosi.fr.usingqosiframework.util;

import qosi.fr.usingqosiframework.R;

public class AnimationUtil {

    /**
     * Frames are listed in index order 0 to 24, so an array index matches the number in each
     * resource name. When passed to getPositionInIntArray, the 25 entries give each frame a 4
     * percent share.
     */
    public static final int[] loaderIntArr = new int[]{
            R.drawable.loader_0,
            R.drawable.loader_1,
            R.drawable.loader_2,
            R.drawable.loader_3,
            R.drawable.loader_4,
            R.drawable.loader_5,
            R.drawable.loader_6,
            R.drawable.loader_7,
            R.drawable.loader_8,
            R.drawable.loader_9,
            R.drawable.loader_10,
            R.drawable.loader_11,
            R.drawable.loader_12,
            R.drawable.loader_13,
            R.drawable.loader_14,
            R.drawable.loader_15,
            R.drawable.loader_16,
            R.drawable.loader_17,
            R.drawable.loader_18,
            R.drawable.loader_19,
            R.drawable.loader_20,
            R.drawable.loader_21,
            R.drawable.loader_22,
            R.drawable.loader_23,
            R.drawable.loader_24,

    };

    public static int getPositionInIntArray(float percent, int[] intArray) {
        return getPositionInIntArray(percent, getSectionPercent(intArray), intArray);
    }

    /**
     * Splits the 0 to 100 range evenly over the entries: 25 entries give 100 / 25 = 4.0 percent
     * each. Because this is float division, an empty array yields Infinity instead of throwing,
     * while a null array throws NullPointerException here.
     */
    private static float getSectionPercent(int[] intArray) {
        return 100.0F / intArray.length;
    }

    private static int getPositionInIntArray(float percent, float sectionPercent, int[] intArray) {
        if (intArray != null) {
            int arrLen = intArray.length;
        }

        return 0;
    }
}
