// Stand-in for Huawei HMS location (not served here): the locations of one update; the last is the
// newest.
package com.huawei.hms.location;

import android.location.Location;

import java.util.List;

public final class LocationResult
{
    private final List<Location> locations;

    LocationResult(List<Location> locations)
    {
        this.locations = locations;
    }

    public Location getLastLocation()
    {
        return locations.isEmpty() ? null : locations.get(locations.size() - 1);
    }
}
