package qosi.fr.qosiui.Test.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * Instant bitrate graph of the running test: one point per measure, the time elapsed since the
 * test began across and the bitrate up, both scaled so that the latest time reaches the right edge
 * and the highest bitrate the top. Points are joined by lines. add() may be called from any
 * thread; reset() empties the graph for the next test.
 */
public class QSBitrateView extends View {

    private final ArrayList<float[]> points = new ArrayList<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public QSBitrateView(Context context) {
        super(context);
        init();
    }

    public QSBitrateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setLineColor(int color) {
        linePaint.setColor(color);
        postInvalidate();
    }

    /**
     * @param bitrate   the bitrate measured, in the unit shown
     * @param elapsedMs time since the test began, in milliseconds
     */
    public void add(double bitrate, int elapsedMs) {
        // Locked because add() may run on any thread while onDraw reads the list on the UI thread.
        synchronized (points) {
            points.add(new float[]{elapsedMs, (float) bitrate});
        }
        // postInvalidate, not invalidate, because this may be called off the UI thread.
        postInvalidate();
    }

    public void reset() {
        synchronized (points) {
            points.clear();
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float[][] copy;
        synchronized (points) {
            // The list is copied under the lock, so drawing neither holds the lock nor sees the
            // list change.
            copy = points.toArray(new float[0][]);
        }
        // A line needs two points; with fewer, nothing is drawn.
        if (copy.length < 2) {
            return;
        }
        float maxTime = 0f;
        float maxBitrate = 0f;
        for (float[] point : copy) {
            maxTime = Math.max(maxTime, point[0]);
            maxBitrate = Math.max(maxBitrate, point[1]);
        }
        // When every point is at time 0, x would divide by zero below.
        if (maxTime <= 0f) {
            return;
        }
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float bottom = getPaddingTop() + height;
        float previousX = 0f;
        float previousY = 0f;
        for (int i = 0; i < copy.length; i++) {
            // For example, 2000 ms out of a 4000 ms maximum over a 300 px width gives x = left
            // padding + 150.
            float x = getPaddingLeft() + copy[i][0] / maxTime * width;
            // When every bitrate is 0, the line runs along the bottom instead of dividing by zero.
            float y = bottom - (maxBitrate > 0f ? copy[i][1] / maxBitrate * height : 0f);
            if (i > 0) {
                canvas.drawLine(previousX, previousY, x, y, linePaint);
            }
            previousX = x;
            previousY = y;
        }
    }
}
