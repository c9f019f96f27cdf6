// Stand-in for ExoPlayer 2.x (not served here): an estimate of the network's bitrate, fed by the loads.
package com.google.android.exoplayer2.upstream;

/**
 * ExoPlayer's interface has no onTransfer; a TransferListener gets transfers there.
 */
public interface BandwidthMeter
{
    /** Bits per second. */
    long getBitrateEstimate();

    /** Tells the meter that `bytes` came in over `elapsedMs`. */
    void onTransfer(long bytes, long elapsedMs);
}
