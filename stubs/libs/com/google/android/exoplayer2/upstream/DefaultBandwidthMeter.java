// Stand-in for ExoPlayer 2.x (not served here): the bitrate estimate is the bytes loaded over the time spent
// loading them; before any load it is 1 Mbit/s.
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter implements BandwidthMeter
{
    private static final long INITIAL_BITRATE_ESTIMATE = 1_000_000;

    private long totalBytes;
    private long totalMs;

    public DefaultBandwidthMeter()
    {
    }

    @Override
    public synchronized long getBitrateEstimate()
    {
        // Running mean of all loads; ExoPlayer's uses a sliding weighted median.
        return totalMs > 0 ? totalBytes * 8000 / totalMs : INITIAL_BITRATE_ESTIMATE;
    }

    @Override
    public synchronized void onTransfer(long bytes, long elapsedMs)
    {
        totalBytes += bytes;
        totalMs += elapsedMs;
    }
}
