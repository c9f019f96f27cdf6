// Stand-in for the YouTube Android Player API (not served here): the (androidx) fragment that provides a player. As on a
// device without the YouTube service, initialize() always reports SERVICE_MISSING to the listener,
// on the main looper.
package com.google.android.youtube.player;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

public class YouTubePlayerSupportFragmentX extends Fragment implements YouTubePlayer.Provider
{
    @Override
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener)
    {
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onInitializationFailure(this, YouTubeInitializationResult.SERVICE_MISSING));
    }
}
