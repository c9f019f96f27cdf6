// Stand-in for ExoPlayer 2.x (not served here): a type that listener methods take; no member is used.
package com.google.android.exoplayer2.decoder;

public final class DecoderCounters
{
    private DecoderCounters()
    {
    }
}
