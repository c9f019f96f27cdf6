// Stand-in for the YouTube Android Player API (not served here): the player a Provider hands to its OnInitializedListener,
// with its listeners. No implementation exists here: initialisation always fails (see
// YouTubePlayerSupportFragmentX), so no player is ever handed out.
package com.google.android.youtube.player;

public interface YouTubePlayer
{
    int FULLSCREEN_FLAG_CUSTOM_LAYOUT = 1;

    void setPlayerStyle(PlayerStyle style);

    void addFullscreenControlFlag(int controlFlag);

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);

    void setPlaybackEventListener(PlaybackEventListener listener);

    int getCurrentTimeMillis();

    int getDurationMillis();

    void loadVideo(String videoId);

    void release();

    enum PlayerStyle
    {
        CHROMELESS
    }

    /**
     * Empty here, unlike the real enum, which lists error reasons.
     */
    enum ErrorReason
    {
    }

    interface Provider
    {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener
    {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult error);
    }

    interface PlayerStateChangeListener
    {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }

    interface PlaybackEventListener
    {
        void onPlaying();

        void onPaused();

        void onStopped();

        void onBuffering(boolean isBuffering);

        void onSeekTo(int newPositionMillis);
    }
}
