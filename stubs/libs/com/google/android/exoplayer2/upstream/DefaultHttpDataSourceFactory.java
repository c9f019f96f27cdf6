// Stand-in for ExoPlayer 2.x (not served here): HTTP loads (okhttp) sent with the given User-Agent, with
// 8 s connect and read timeouts.
package com.google.android.exoplayer2.upstream;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class DefaultHttpDataSourceFactory
{
    private final String userAgent;
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(8, TimeUnit.SECONDS)
            .readTimeout(8, TimeUnit.SECONDS)
            .build();

    public DefaultHttpDataSourceFactory(String userAgent)
    {
        this.userAgent = userAgent;
    }

    /**
     * ExoPlayer's factory has no newCall; it makes DataSources instead.
     */
    public Call newCall(HttpUrl url)
    {
        return client.newCall(new Request.Builder().url(url).header("User-Agent", userAgent).build());
    }
}
