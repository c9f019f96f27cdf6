// Stand-in for Huawei HMS location (not served here): the fused location client. As on a phone without HMS Core,
// every call fails: its task completes with an exception saying the service is not available, and
// no location is ever delivered.
package com.huawei.hms.location;

import android.location.Location;
import android.os.Looper;

import com.huawei.hmf.tasks.Task;

public final class FusedLocationProviderClient
{
    FusedLocationProviderClient()
    {
    }

    public Task<Location> getLastLocation()
    {
        return unavailable();
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper)
    {
        return unavailable();
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback)
    {
        return unavailable();
    }

    private static <T> Task<T> unavailable()
    {
        return new Task<>(null, new IllegalStateException("HMS Core is not available on this device"));
    }
}
