/*
 * Serializable holder of four int drive test settings (count, interval, and the max duration and
 * max traffic values). They are fixed in the constructor and read back only through getters, with
 * no range checks.
 */
package qosi.fr.usingqosiframework.data.model.test;

import java.io.Serializable;

public class DriveTestOptions implements Serializable {

    private int mTestCount;
    private int mTestInterval;
    private int mMaxDurationPos;
    private int mMaxTrafficPos;

    public DriveTestOptions(int mTestCount, int mTestInterval, int mMaxDurationPos, int mMaxTrafficPos) {
        this.mTestCount = mTestCount;
        this.mTestInterval = mTestInterval;
        this.mMaxDurationPos = mMaxDurationPos;
        this.mMaxTrafficPos = mMaxTrafficPos;
    }

    public int getmTestCount() {
        return mTestCount;
    }

    public int getmTestInterval() {
        return mTestInterval;
    }

    public int getmMaxDurationPos() {
        return mMaxDurationPos;
    }

    public int getmMaxTrafficPos() {
        return mMaxTrafficPos;
    }
}
