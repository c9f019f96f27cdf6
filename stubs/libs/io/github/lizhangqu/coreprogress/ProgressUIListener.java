// Stand-in for coreprogress (io.github.lizhangqu.coreprogress, not served here): told, on the main
// looper, when a body starts to be written and each time more of it has been written.
package io.github.lizhangqu.coreprogress;

import android.os.Handler;
import android.os.Looper;

/**
 * Lacks coreprogress's onUIProgressFinish, so a body's end is never reported.
 */
public abstract class ProgressUIListener
{
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** totalBytes is -1 when the length is unknown. */
    public void onUIProgressStart(long totalBytes)
    {
    }

    /**
     * percent is numBytes / totalBytes, from 0 to 1 (0 while the length is unknown); speed is in
     * bytes per second since the start.
     */
    public abstract void onUIProgressChanged(long numBytes, long totalBytes, float percent, float speed);

    void start(final long totalBytes)
    {
        handler.post(() -> onUIProgressStart(totalBytes));
    }

    void changed(final long numBytes, final long totalBytes, final float percent, final float speed)
    {
        handler.post(() -> onUIProgressChanged(numBytes, totalBytes, percent, speed));
    }
}
