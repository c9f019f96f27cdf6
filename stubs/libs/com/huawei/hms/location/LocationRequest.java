// Stand-in for Huawei HMS location (not served here): how often and how precisely locations are asked for.
package com.huawei.hms.location;

public class LocationRequest
{
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private long interval;
    private long fastestInterval;
    private int priority = 102;

    public LocationRequest setInterval(long interval)
    {
        this.interval = interval;
        return this;
    }

    public LocationRequest setFastestInterval(long fastestInterval)
    {
        this.fastestInterval = fastestInterval;
        return this;
    }

    public LocationRequest setPriority(int priority)
    {
        this.priority = priority;
        return this;
    }
}
