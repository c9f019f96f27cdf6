// Stand-in for ExoPlayer 2.x (not served here): picks the highest bitrate that fits in 3/4 of the bandwidth
// meter's estimate, or the lowest one when none fits.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

public final class AdaptiveTrackSelection
{
    private AdaptiveTrackSelection()
    {
    }

    public static final class Factory implements TrackSelection.Factory
    {
        private final BandwidthMeter bandwidthMeter;

        public Factory(BandwidthMeter bandwidthMeter)
        {
            this.bandwidthMeter = bandwidthMeter;
        }

        @Override
        public int selectVariant(long[] bitrates)
        {
            long allowed = bandwidthMeter.getBitrateEstimate() * 3 / 4;
            int best = -1;
            int lowest = 0;
            for (int i = 0; i < bitrates.length; i++) {
                if (bitrates[i] <= allowed && (best < 0 || bitrates[i] > bitrates[best]))
                    best = i;
                if (bitrates[i] < bitrates[lowest])
                    lowest = i;
            }
            return best >= 0 ? best : lowest;
        }

        @Override
        public void onTransfer(long bytes, long elapsedMs)
        {
            bandwidthMeter.onTransfer(bytes, elapsedMs);
        }
    }
}
