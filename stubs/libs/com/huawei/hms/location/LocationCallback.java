// Stand-in for Huawei HMS location (not served here): receives location results; both methods do nothing unless
// overridden.
package com.huawei.hms.location;

public class LocationCallback
{
    public void onLocationResult(LocationResult locationResult)
    {
    }

    public void onLocationAvailability(LocationAvailability locationAvailability)
    {
    }
}
