// Stand-in for jackandphantom CircleProgressbar (not served here): a View that keeps its progress
// and draws it as an arc (progress / maxProgress of a full turn, clockwise from the top) over a
// light ring, inside the padding. It takes no XML attributes.
package com.jackandphantom.circularprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a progress arc over a ring that fits inside the padding. Unlike the library, which takes
 * its colours, stroke width, corner style and direction from its settings, this stub fixes them:
 * an 8 dp stroke, light gray under blue, a round cap, clockwise from the top.
 */
public class CircleProgressbar extends View
{
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint foregroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float maxProgress = 100;
    private float progress;

    public CircleProgressbar(Context context)
    {
        this(context, null);
    }

    public CircleProgressbar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        float strokeWidth = 8 * context.getResources().getDisplayMetrics().density;
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setColor(Color.LTGRAY);
        foregroundPaint.setStyle(Paint.Style.STROKE);
        foregroundPaint.setStrokeWidth(strokeWidth);
        foregroundPaint.setStrokeCap(Paint.Cap.ROUND);
        foregroundPaint.setColor(Color.rgb(0x21, 0x96, 0xF3));
    }

    public float getMaxProgress()
    {
        return maxProgress;
    }

    public void setMaxProgress(float maxProgress)
    {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public void setProgress(float progress)
    {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        float inset = foregroundPaint.getStrokeWidth() / 2;
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float diameter = Math.min(width, height) - 2 * inset;
        if (diameter <= 0)
            return;
        float left = getPaddingLeft() + (width - diameter) / 2;
        float top = getPaddingTop() + (height - diameter) / 2;
        oval.set(left, top, left + diameter, top + diameter);
        canvas.drawOval(oval, backgroundPaint);
        float sweep = maxProgress > 0 ? 360 * Math.min(progress, maxProgress) / maxProgress : 0;
        canvas.drawArc(oval, -90, sweep, false, foregroundPaint);
    }
}
