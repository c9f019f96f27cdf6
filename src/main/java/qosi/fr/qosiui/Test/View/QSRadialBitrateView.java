package qosi.fr.qosiui.Test.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Radial speed gauge: an open ring of 270 degrees, starting bottom left (135 degrees, clockwise),
 * filled up to the bitrate given. Without labels the fill grows linearly up to the maximum
 * bitrate. With graduations (addLabels), 0 and each graduation are spread evenly along the ring
 * and written beside it, and the fill goes linearly between the two graduations around the
 * bitrate, so that low values stay readable on a wide scale. Bitrates beyond the scale fill the
 * whole ring.
 */
public class QSRadialBitrateView extends View {

    /**
     * Canvas angles run clockwise from 3 o'clock, so 135 is bottom left. Adding 270 ends at bottom
     * right.
     */
    public static final float START_ANGLE = 135f;
    public static final float SWEEP_ANGLE = 270f;

    private double bitrate = 0;
    private double maximumBitrate = 300;
    private int[] labels = new int[0];

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public QSRadialBitrateView(Context context) {
        super(context);
        init();
    }

    public QSRadialBitrateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(12 * density);
        trackPaint.setColor(0x33FFFFFF);
        valuePaint.setStyle(Paint.Style.STROKE);
        valuePaint.setStrokeWidth(12 * density);
        valuePaint.setColor(Color.WHITE);
        labelPaint.setColor(Color.WHITE);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setBitrate(double bitrate) {
        this.bitrate = bitrate;
        invalidate();
    }

    public double getBitrate() {
        return bitrate;
    }

    public void setMaximumBitrate(double maximumBitrate) {
        this.maximumBitrate = maximumBitrate;
        invalidate();
    }

    /**
     * @param graduations increasing bitrates to mark on the ring, in the unit shown
     */
    public void addLabels(int[] graduations) {
        // Cloned, so later changes to the caller's array leave the scale alone. Null removes all
        // labels.
        labels = graduations == null ? new int[0] : graduations.clone();
        invalidate();
    }

    /** Brings the needle back to 0; the scale is kept. */
    public void clear() {
        bitrate = 0;
        invalidate();
    }

    /** Share of the ring, 0 to 1, that the bitrate fills. */
    float fraction(double value) {
        // Zero and negative bitrates leave the ring empty.
        if (value <= 0) {
            return 0f;
        }
        if (labels.length == 0) {
            // Without a positive maximum nothing is filled; from the maximum up, the ring is full.
            return maximumBitrate > 0 ? (float) Math.min(1.0, value / maximumBitrate) : 0f;
        }
        double previous = 0;
        for (int i = 0; i < labels.length; i++) {
            if (value <= labels[i]) {
                // For example, with labels {10, 50, 100} and value 30: it falls between 10 and 50,
                // within = 0.5, and the fraction is (1 + 0.5) / 3 = 0.5. A label not above the
                // previous one counts as reached.
                double within = labels[i] > previous ? (value - previous) / (labels[i] - previous) : 1.0;
                return (float) ((i + within) / labels.length);
            }
            previous = labels[i];
        }
        // Above the last graduation the ring is full.
        return 1f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The inset leaves room for the stroke and for the labels written outside the ring.
        float inset = trackPaint.getStrokeWidth() + labelPaint.getTextSize() * 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2f + inset;
        float top = (getHeight() - size) / 2f + inset;
        oval.set(left, top, left + size - 2 * inset, top + size - 2 * inset);

        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE, false, trackPaint);
        float sweep = SWEEP_ANGLE * fraction(bitrate);
        if (sweep > 0f) {
            canvas.drawArc(oval, START_ANGLE, sweep, false, valuePaint);
        }

        if (labels.length == 0) {
            return;
        }
        // Labels sit one text size beyond the ring's outer edge.
        float radius = oval.width() / 2f + trackPaint.getStrokeWidth() / 2f + labelPaint.getTextSize();
        // There are labels.length + 1 marks: 0 at the start, then one per graduation, the last at
        // the ring's end.
        for (int i = 0; i <= labels.length; i++) {
            String text = i == 0 ? "0" : String.valueOf(labels[i - 1]);
            double angle = Math.toRadians(START_ANGLE + SWEEP_ANGLE * i / labels.length);
            float x = oval.centerX() + (float) (radius * Math.cos(angle));
            // Adding a third of the text size brings the text near vertical centre on its point.
            float y = oval.centerY() + (float) (radius * Math.sin(angle)) + labelPaint.getTextSize() / 3f;
            canvas.drawText(text, x, y, labelPaint);
        }
    }
}
