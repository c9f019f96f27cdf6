// Stand-in for ExoPlayer 2.x (not served here): what the player asks which variant to play, and tells of each load.
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector
{
    public abstract int selectVariant(long[] bitrates);

    public abstract void onTransfer(long bytes, long elapsedMs);
}
