// Stand-in for ExoPlayer 2.x (not served here): a player for HLS streams that really loads them
// over HTTP (okhttp) but decodes nothing. It loads the playlist (and, for a master playlist, the
// variant its track selector picks), then the segments one after the other, at most 30 s of media
// ahead of the playback position; a live playlist (no #EXT-X-ENDLIST) is loaded again every target
// duration. Playback is a clock that runs while the player is ready and told to play: it starts
// once 2.5 s of media is loaded (5 s after a stall), stalls (buffering) when it catches up with
// what is loaded, and ends when everything is loaded and played. Listener calls are made on the
// main looper; those of a load that stop() or release() ended are dropped.
package com.google.android.exoplayer2;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.MediaSourceEventListener.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaSourceEventListener.MediaLoadData;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.TrackSelector;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSource;

public class SimpleExoPlayer implements Player
{
    private static final long BUFFER_FOR_PLAYBACK_MS = 2500;
    private static final long BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS = 5000;
    private static final long MAX_BUFFER_MS = 30000;
    private static final Pattern BANDWIDTH = Pattern.compile("BANDWIDTH=(\\d+)");
    private static final Pattern RESOLUTION = Pattern.compile("RESOLUTION=(\\d+)x(\\d+)");

    private interface Event
    {
        void send(AnalyticsListener listener, AnalyticsListener.EventTime eventTime);
    }

    private final TrackSelector trackSelector;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AnalyticsListener> listeners = new CopyOnWriteArrayList<>();
    private final Runnable updateState = this::updateState;

    // Changed on the main thread only.
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private boolean released;
    private boolean allLoaded;
    private boolean firstFrameRendered;
    private int videoWidth;
    private int videoHeight;
    private Thread loader;

    // Read by the loading thread too. generation goes up on each stop, so a load can tell that it
    // was stopped and its late events are dropped.
    private volatile int generation;
    private volatile long bufferedMs;
    private volatile long positionBaseMs;
    private volatile long clockBaseRealtimeMs = -1;
    private volatile Call currentCall;

    SimpleExoPlayer(TrackSelector trackSelector)
    {
        this.trackSelector = trackSelector;
    }

    public void addAnalyticsListener(AnalyticsListener listener)
    {
        listeners.add(listener);
    }

    public void removeAnalyticsListener(AnalyticsListener listener)
    {
        listeners.remove(listener);
    }

    public void setPlayWhenReady(boolean playWhenReady)
    {
        if (this.playWhenReady == playWhenReady)
            return;
        positionBaseMs = getCurrentPositionMs();
        this.playWhenReady = playWhenReady;
        restartClock();
        final int currentState = state;
        fire((l, t) -> l.onPlayerStateChanged(t, playWhenReady, currentState));
        updateState();
    }

    public void prepare(HlsMediaSource mediaSource)
    {
        stopLoading();
        bufferedMs = 0;
        positionBaseMs = 0;
        clockBaseRealtimeMs = -1;
        allLoaded = false;
        firstFrameRendered = false;
        videoWidth = 0;
        videoHeight = 0;
        setState(STATE_BUFFERING);
        final int g = generation;
        loader = new Thread(() -> load(mediaSource, g), "HlsMediaSource loader");
        loader.start();
    }

    public void stop()
    {
        stopLoading();
        setState(STATE_IDLE);
    }

    public void release()
    {
        stop();
        released = true;
    }

    private void stopLoading()
    {
        generation++;
        Call call = currentCall;
        if (call != null)
            call.cancel();
        if (loader != null)
            loader.interrupt();
        loader = null;
        handler.removeCallbacks(updateState);
    }

    private void setState(int newState)
    {
        if (state == newState)
            return;
        positionBaseMs = getCurrentPositionMs();
        state = newState;
        restartClock();
        final boolean currentPlayWhenReady = playWhenReady;
        fire((l, t) -> l.onPlayerStateChanged(t, currentPlayWhenReady, newState));
    }

    /** The playback clock runs only while the player is ready and told to play. */
    private void restartClock()
    {
        clockBaseRealtimeMs = state == STATE_READY && playWhenReady ? SystemClock.elapsedRealtime() : -1;
    }

    /** Playback can't go past what is loaded. */
    private long getCurrentPositionMs()
    {
        long base = clockBaseRealtimeMs;
        long position = base < 0 ? positionBaseMs : positionBaseMs + SystemClock.elapsedRealtime() - base;
        return Math.min(position, bufferedMs);
    }

    /** Main thread: moves between buffering, ready and ended as media is loaded and played. */
    private void updateState()
    {
        handler.removeCallbacks(updateState);
        long ahead = bufferedMs - getCurrentPositionMs();
        if (state == STATE_BUFFERING && (allLoaded || ahead >= (firstFrameRendered ? BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS : BUFFER_FOR_PLAYBACK_MS)))
            setState(STATE_READY);
        else if (state == STATE_READY && ahead <= 0)
            setState(allLoaded ? STATE_ENDED : STATE_BUFFERING);

        if (state == STATE_READY && playWhenReady) {
            if (!firstFrameRendered) {
                firstFrameRendered = true;
                final int width = videoWidth, height = videoHeight;
                if (width > 0)
                    fire((l, t) -> l.onVideoSizeChanged(t, width, height, 0, 1f));
                // The surface passed is null here, unlike the library, which passes the surface it
                // renders to; the size sent just before comes from the master playlist's
                // RESOLUTION attribute, not from decoded frames, so a lone media playlist gives no
                // size event.
                fire((l, t) -> l.onRenderedFirstFrame(t, null));
            }
            // Checked again when playback reaches the end of what is loaded.
            handler.postDelayed(updateState, bufferedMs - getCurrentPositionMs());
        }
    }

    /** Main thread: a failed load stops the player. */
    private void onSourceError(IOException e)
    {
        stopLoading();
        fire((l, t) -> l.onPlayerError(t, new ExoPlaybackException(ExoPlaybackException.TYPE_SOURCE, e)));
        setState(STATE_IDLE);
    }

    private void fire(Event event)
    {
        fire(generation, event);
    }

    private void fire(final int g, final Event event)
    {
        final AnalyticsListener.EventTime eventTime = new AnalyticsListener.EventTime(SystemClock.elapsedRealtime(), getCurrentPositionMs());
        post(g, () -> {
            for (AnalyticsListener listener : listeners)
                event.send(listener, eventTime);
        });
    }

    private void post(final int g, final Runnable runnable)
    {
        handler.post(() -> {
            if (g == generation && !released)
                runnable.run();
        });
    }

    /** Loading thread. */
    private void load(HlsMediaSource source, int g)
    {
        try {
            HttpUrl url = HttpUrl.parse(source.uri.toString());
            if (url == null)
                throw new IOException("Unsupported URI: " + source.uri);
            String playlist = load(source, url, new MediaLoadData(-1, -1), true, g);

            if (playlist.contains("#EXT-X-STREAM-INF")) {
                List<Long> bitrates = new ArrayList<>();
                List<int[]> resolutions = new ArrayList<>();
                List<HttpUrl> urls = new ArrayList<>();
                String streamInf = null;
                for (String line : playlist.split("\n")) {
                    line = line.trim();
                    if (line.startsWith("#EXT-X-STREAM-INF:")) {
                        streamInf = line;
                    } else if (streamInf != null && !line.isEmpty() && !line.startsWith("#")) {
                        Matcher bandwidth = BANDWIDTH.matcher(streamInf);
                        Matcher resolution = RESOLUTION.matcher(streamInf);
                        bitrates.add(bandwidth.find() ? Long.parseLong(bandwidth.group(1)) : 0L);
                        resolutions.add(resolution.find() ? new int[]{Integer.parseInt(resolution.group(1)), Integer.parseInt(resolution.group(2))} : new int[]{0, 0});
                        urls.add(resolve(url, line));
                        streamInf = null;
                    }
                }
                long[] variantBitrates = new long[bitrates.size()];
                for (int i = 0; i < variantBitrates.length; i++)
                    variantBitrates[i] = bitrates.get(i);
                // The variant is picked once and kept for the whole stream, where the library's
                // adaptive selection can switch variants between segments as bandwidth changes.
                int selected = trackSelector.selectVariant(variantBitrates);
                final int[] size = resolutions.get(selected);
                post(g, () -> {
                    videoWidth = size[0];
                    videoHeight = size[1];
                });
                url = urls.get(selected);
                playlist = load(source, url, new MediaLoadData(-1, -1), true, g);
            }

            // Loading starts at the first segment listed, even for a live playlist, whereas the
            // library starts a live stream near its live edge.
            long nextSequence = 0;
            long mediaTimeMs = 0;
            boolean readingStarted = false;
            while (true) {
                long sequence = 0;
                long targetDurationMs = 10000;
                long segmentDurationMs = 0;
                boolean endList = false;
                List<HttpUrl> segmentUrls = new ArrayList<>();
                List<Long> segmentDurations = new ArrayList<>();
                try {
                    // Only these tags are read; keys, byte ranges and initialization sections are
                    // ignored here, while the library's HLS source acts on them.
                    for (String line : playlist.split("\n")) {
                        line = line.trim();
                        if (line.startsWith("#EXT-X-MEDIA-SEQUENCE:")) {
                            sequence = Long.parseLong(line.substring(22).trim());
                        } else if (line.startsWith("#EXT-X-TARGETDURATION:")) {
                            targetDurationMs = (long) (Double.parseDouble(line.substring(22).trim()) * 1000);
                        } else if (line.startsWith("#EXTINF:")) {
                            String duration = line.substring(8);
                            int comma = duration.indexOf(',');
                            segmentDurationMs = (long) (Double.parseDouble((comma >= 0 ? duration.substring(0, comma) : duration).trim()) * 1000);
                        } else if (line.equals("#EXT-X-ENDLIST")) {
                            endList = true;
                        } else if (!line.isEmpty() && !line.startsWith("#")) {
                            // Segments already loaded from an earlier copy of a live playlist are skipped.
                            if (sequence >= nextSequence) {
                                segmentUrls.add(resolve(url, line));
                                segmentDurations.add(segmentDurationMs);
                                nextSequence = sequence + 1;
                            }
                            sequence++;
                        }
                    }
                } catch (NumberFormatException e) {
                    throw new IOException("Malformed playlist: " + url, e);
                }

                for (int i = 0; i < segmentUrls.size(); i++) {
                    while (bufferedMs - getCurrentPositionMs() > MAX_BUFFER_MS)
                        Thread.sleep(100);
                    if (!readingStarted) {
                        readingStarted = true;
                        fire(g, (l, t) -> l.onReadingStarted(t));
                    }
                    final long durationMs = segmentDurations.get(i);
                    load(source, segmentUrls.get(i), new MediaLoadData(mediaTimeMs, mediaTimeMs + durationMs), false, g);
                    mediaTimeMs += durationMs;
                    post(g, () -> {
                        bufferedMs += durationMs;
                        updateState();
                    });
                }

                if (endList) {
                    post(g, () -> {
                        allLoaded = true;
                        updateState();
                    });
                    return;
                }
                // A live playlist grows: it is loaded again after a target duration.
                Thread.sleep(targetDurationMs);
                playlist = load(source, url, new MediaLoadData(-1, -1), true, g);
            }
        } catch (IOException e) {
            // A single failed load ends playback with a source error, where the library retries a
            // failed load a few times first.
            post(g, () -> onSourceError(e));
        } catch (InterruptedException e) {
            // stopped
        }
    }

    private static HttpUrl resolve(HttpUrl base, String link) throws IOException
    {
        HttpUrl url = base.resolve(link);
        if (url == null)
            throw new IOException("Unsupported URI: " + link);
        return url;
    }

    /** Loading thread: one HTTP load with its events; returns the body as text when keepBody is set. */
    private String load(HlsMediaSource source, HttpUrl url, MediaLoadData mediaLoadData, boolean keepBody, int g) throws IOException
    {
        final Uri uri = Uri.parse(url.toString());
        fire(g, (l, t) -> l.onLoadStarted(t, new LoadEventInfo(uri, 0, 0), mediaLoadData));
        long startNs = System.nanoTime();
        long bytes = 0;
        Buffer kept = new Buffer();
        try {
            if (g != generation)
                throw new InterruptedIOException("stopped");
            Call call = source.dataSourceFactory.newCall(url);
            currentCall = call;
            try (Response response = call.execute()) {
                if (!response.isSuccessful())
                    throw new IOException("Response code: " + response.code() + " for " + url);
                BufferedSource body = response.body().source();
                Buffer chunk = new Buffer();
                long read;
                while ((read = body.read(chunk, 8192)) != -1) {
                    bytes += read;
                    if (keepBody)
                        kept.write(chunk, read);
                    else
                        chunk.clear();
                }
            }
        } catch (IOException e) {
            final LoadEventInfo info = new LoadEventInfo(uri, (System.nanoTime() - startNs) / 1_000_000, bytes);
            // A call cancelled by stop() or release() also lands here and its error event is
            // dropped, where the library reports such a load through onLoadCanceled.
            fire(g, (l, t) -> l.onLoadError(t, info, mediaLoadData, e, false));
            throw e;
        } finally {
            currentCall = null;
        }
        long elapsedMs = (System.nanoTime() - startNs) / 1_000_000;
        trackSelector.onTransfer(bytes, elapsedMs);
        final LoadEventInfo info = new LoadEventInfo(uri, elapsedMs, bytes);
        fire(g, (l, t) -> l.onLoadCompleted(t, info, mediaLoadData));
        return keepBody ? kept.readUtf8() : "";
    }
}
