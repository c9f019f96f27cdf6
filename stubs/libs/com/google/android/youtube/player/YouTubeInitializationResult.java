// Stand-in for the YouTube Android Player API (not served here): why a player could not be initialised. Without the YouTube
// service on the device it is always SERVICE_MISSING.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult
{
    /**
     * The real enum has more values, SUCCESS among them.
     */
    SERVICE_MISSING
}
