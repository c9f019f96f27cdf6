// Stand-in for ExoPlayer 2.x (not served here): what a load event carries: the load itself (LoadEventInfo) and
// the media it brings (MediaLoadData).
package com.google.android.exoplayer2.source;

import android.net.Uri;

public interface MediaSourceEventListener
{
    final class LoadEventInfo
    {
        public final Uri uri;
        /** Time spent on the load so far, and the bytes it has brought so far. */
        public final long loadDurationMs;
        public final long bytesLoaded;

        public LoadEventInfo(Uri uri, long loadDurationMs, long bytesLoaded)
        {
            this.uri = uri;
            this.loadDurationMs = loadDurationMs;
            this.bytesLoaded = bytesLoaded;
        }
    }

    /**
     * ExoPlayer marks unknown media times with C.TIME_UNSET, not -1 as used here.
     */
    final class MediaLoadData
    {
        /** The media time span a segment covers; both are -1 for a playlist. */
        public final long mediaStartTimeMs;
        public final long mediaEndTimeMs;

        public MediaLoadData(long mediaStartTimeMs, long mediaEndTimeMs)
        {
            this.mediaStartTimeMs = mediaStartTimeMs;
            this.mediaEndTimeMs = mediaEndTimeMs;
        }
    }
}
