// Stand-in for ExoPlayer 2.x (not served here): how a stream variant is chosen.
package com.google.android.exoplayer2.trackselection;

public interface TrackSelection
{
    /**
     * ExoPlayer's factory builds track selections; it has no selectVariant.
     */
    interface Factory
    {
        /** Index of the variant to play among the given bitrates (bits per second). */
        int selectVariant(long[] bitrates);

        /** Tells the selection that `bytes` came in over `elapsedMs`. */
        void onTransfer(long bytes, long elapsedMs);
    }
}
