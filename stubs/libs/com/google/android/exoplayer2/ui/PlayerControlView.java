// Stand-in for ExoPlayer 2.x (not served here): the playback controls' visibility listener.
package com.google.android.exoplayer2.ui;

public final class PlayerControlView
{
    private PlayerControlView()
    {
    }

    public interface VisibilityListener
    {
        void onVisibilityChange(int visibility);
    }
}
