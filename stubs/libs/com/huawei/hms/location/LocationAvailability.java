// Stand-in for Huawei HMS location (not served here): whether locations can be had at the moment;
// a type only, as no update is ever delivered here.
package com.huawei.hms.location;

public final class LocationAvailability
{
    private LocationAvailability()
    {
    }
}
