package qosi.fr.qosiui.Results.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Locale;

/**
 * Relative performance gauge: how far a result is from the community's, in percent (negative when
 * below). A bar grows from the middle of the view, to the right in the positive colour for a gap
 * above 0 and to the left in the negative colour below 0, a full half at 100 % or more; the gap is
 * written on the bar ("+12 %", "-30 %") in the matching text colour. The view's background colour
 * shows the track.
 */
public class QSRelativePerfJauge extends View {

    private float percent = 0f;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int positiveColor = Color.GREEN;
    private int negativeColor = Color.RED;
    private int positiveTextColor = Color.WHITE;
    private int negativeTextColor = Color.WHITE;

    public QSRelativePerfJauge(Context context) {
        super(context);
        init();
    }

    public QSRelativePerfJauge(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        barPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Text size in scaled pixels, so it follows the user's font size setting.
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setPercent(float percent) {
        this.percent = percent;
        invalidate();
    }

    public float getPercent() {
        return percent;
    }

    public void setPositiveColor(int color) {
        positiveColor = color;
        invalidate();
    }

    public void setNegativeColor(int color) {
        negativeColor = color;
        invalidate();
    }

    public void setPositiveTextColor(int color) {
        positiveTextColor = color;
        invalidate();
    }

    public void setNegativeTextColor(int color) {
        negativeTextColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        float middle = width / 2f;
        // The clamp keeps the bar inside the view. The text still shows the real value, e.g. "+150
        // %".
        float clamped = Math.max(-100f, Math.min(100f, percent));
        // For example, with width 200 and percent -50, end = 100 - 50 = 50, and the bar runs from
        // 50 to 100.
        float end = middle + clamped / 100f * middle;
        // 0 counts as positive. The bar is then empty and only "+0 %" is drawn.
        boolean positive = percent >= 0;

        barPaint.setColor(positive ? positiveColor : negativeColor);
        // min and max keep left at or below right, whichever way the bar grows.
        canvas.drawRect(Math.min(middle, end), 0f, Math.max(middle, end), height, barPaint);

        textPaint.setColor(positive ? positiveTextColor : negativeTextColor);
        // Centres the text vertically. Ascent is negative, so the baseline drops by about half the
        // text height.
        float baseline = height / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(String.format(Locale.getDefault(), "%+.0f %%", percent), middle, baseline, textPaint);
    }
}
