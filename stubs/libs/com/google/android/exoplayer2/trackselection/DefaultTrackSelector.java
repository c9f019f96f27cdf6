// Stand-in for ExoPlayer 2.x (not served here): a selector that leaves the choice to its selection factory.
package com.google.android.exoplayer2.trackselection;

public final class DefaultTrackSelector extends TrackSelector
{
    private final TrackSelection.Factory trackSelectionFactory;

    public DefaultTrackSelector(TrackSelection.Factory trackSelectionFactory)
    {
        this.trackSelectionFactory = trackSelectionFactory;
    }

    @Override
    public int selectVariant(long[] bitrates)
    {
        return trackSelectionFactory.selectVariant(bitrates);
    }

    @Override
    public void onTransfer(long bytes, long elapsedMs)
    {
        trackSelectionFactory.onTransfer(bytes, elapsedMs);
    }
}
