// Stand-in for ExoPlayer 2.x (not served here): an HLS stream: the playlist's URI and the HTTP factory its
// playlists and segments are loaded with (the loading itself is in SimpleExoPlayer).
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;

public final class HlsMediaSource
{
    public final Uri uri;
    public final DefaultHttpDataSourceFactory dataSourceFactory;

    private HlsMediaSource(Uri uri, DefaultHttpDataSourceFactory dataSourceFactory)
    {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }

    public static final class Factory
    {
        private final DefaultHttpDataSourceFactory dataSourceFactory;

        public Factory(DefaultHttpDataSourceFactory dataSourceFactory)
        {
            this.dataSourceFactory = dataSourceFactory;
        }

        public HlsMediaSource createMediaSource(Uri uri)
        {
            return new HlsMediaSource(uri, dataSourceFactory);
        }
    }
}
