// Stand-in for MPAndroidChart 3.0.x (not served here): a bar chart view that keeps the data it is
// given and draws it with Canvas: bars through its renderer, the left and right y axes, the x axis,
// grid lines, the legend, the highlighted values with their marker, or the no-data text. At most
// setVisibleXRangeMaximum x units are shown at once; a horizontal drag (when touch and drag are
// enabled) or moveViewToX moves the window. No zoom or animation.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends View directly, unlike the library's BarChart, which is a ViewGroup through
 * BarLineChartBase and Chart. The renderer it creates draws the bars and their values, while the
 * axes, grid lines, legend and markers are painted by this class's own private methods in onDraw.
 */
public class BarChart extends View implements BarDataProvider
{
    private final float density = getResources().getDisplayMetrics().density;
    /**
     * The description is kept but onDraw never draws it, unlike the library, which draws the
     * description text in the chart's bottom-right corner while it is enabled.
     */
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final ChartAnimator animator = new ChartAnimator();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private DataRenderer renderer = new BarChartRenderer(this, animator, viewPortHandler);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final RectF content = new RectF();

    private BarData data;
    private String noDataText = "No chart data available.";
    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    /**
     * pinchZoom, doubleTapToZoom and scaleYEnabled are only stored and are read nowhere in this
     * stub, whereas in the library they turn pinch zoom, double-tap zoom and y-axis scaling by
     * gesture on and off.
     */
    private boolean pinchZoom;
    private boolean doubleTapToZoom = true;
    private boolean scaleYEnabled = true;
    private boolean drawValueAboveBar = true;
    private boolean fitBars;
    private boolean drawBarShadow;
    private boolean drawGridBackground;
    private float visibleXRangeMaximum = Float.MAX_VALUE;
    /** The x at the left edge as asked; it is kept within the data's range when drawn. */
    private float viewLeftX = -Float.MAX_VALUE;
    private float lastTouchX;
    private Highlight[] highlights = new Highlight[0];
    private IMarker marker;

    public BarChart(Context context)
    {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setNoDataText(String text)
    {
        noDataText = text;
        invalidate();
    }

    public void setTouchEnabled(boolean enabled)
    {
        touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled)
    {
        dragEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled)
    {
        pinchZoom = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled)
    {
        doubleTapToZoom = enabled;
    }

    public void setScaleYEnabled(boolean enabled)
    {
        scaleYEnabled = enabled;
    }

    public Description getDescription()
    {
        return description;
    }

    public Legend getLegend()
    {
        return legend;
    }

    public XAxis getXAxis()
    {
        return xAxis;
    }

    public YAxis getAxisLeft()
    {
        return axisLeft;
    }

    public YAxis getAxisRight()
    {
        return axisRight;
    }

    public void setDrawValueAboveBar(boolean enabled)
    {
        drawValueAboveBar = enabled;
    }

    @Override
    public boolean isDrawValueAboveBarEnabled()
    {
        return drawValueAboveBar;
    }

    /** Widens the x range by half a bar on each side, so the outer bars are whole. */
    public void setFitBars(boolean enabled)
    {
        fitBars = enabled;
        calcMinMax();
    }

    public void setDrawBarShadow(boolean enabled)
    {
        drawBarShadow = enabled;
    }

    @Override
    public boolean isDrawBarShadowEnabled()
    {
        return drawBarShadow;
    }

    public void setDrawGridBackground(boolean enabled)
    {
        drawGridBackground = enabled;
    }

    public void setRenderer(DataRenderer renderer)
    {
        this.renderer = renderer;
    }

    public ChartAnimator getAnimator()
    {
        return animator;
    }

    public ViewPortHandler getViewPortHandler()
    {
        return viewPortHandler;
    }

    public BarData getData()
    {
        return data;
    }

    @Override
    public BarData getBarData()
    {
        return data;
    }

    /** Keeps the data and sets the axes' ranges from it. */
    public void setData(BarData data)
    {
        this.data = data;
        highlights = new Highlight[0];
        calcMinMax();
        invalidate();
    }

    public void setVisibleXRangeMaximum(float maxXRange)
    {
        visibleXRangeMaximum = maxXRange;
        invalidate();
    }

    /** Shows x at the left edge (or as near as the data's range allows). */
    public void moveViewToX(float xValue)
    {
        viewLeftX = xValue;
        invalidate();
    }

    public float getXChartMax()
    {
        return xAxis.getAxisMaximum();
    }

    /** See BarData.groupBars; the x range then spans the groups. */
    public void groupBars(float fromX, float groupSpace, float barSpace)
    {
        // With no data set, this throws a NullPointerException from data.groupBars, while the
        // library checks first and throws a RuntimeException saying the data must be set before
        // grouping bars.
        data.groupBars(fromX, groupSpace, barSpace);
        calcMinMax();
        invalidate();
    }

    public void highlightValues(Highlight[] highlights)
    {
        this.highlights = highlights == null ? new Highlight[0] : highlights;
        invalidate();
    }

    public void setMarker(IMarker marker)
    {
        this.marker = marker;
    }

    public IMarker getMarker()
    {
        return marker;
    }

    private void calcMinMax()
    {
        if (data == null || data.isEmpty())
            return;
        xAxis.calculate(data.getXMin(fitBars), data.getXMax(fitBars));
        axisLeft.calculate(data.getYMin(), data.getYMax());
        axisRight.calculate(data.getYMin(), data.getYMax());
    }

    private float visibleXRange()
    {
        return Math.min(xAxis.getAxisMaximum() - xAxis.getAxisMinimum(), visibleXRangeMaximum);
    }

    private float visibleXMin()
    {
        float min = xAxis.getAxisMinimum();
        return Math.max(min, Math.min(viewLeftX, xAxis.getAxisMaximum() - visibleXRange()));
    }

    /**
     * Only horizontal drags are handled: a tap selects nothing here, while the library's touch
     * listener highlights the tapped bar (highlight per tap is on by default) and lets a drag keep
     * moving with fling deceleration.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (!touchEnabled || !dragEnabled || data == null || data.isEmpty())
            return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                viewLeftX = visibleXMin() + (lastTouchX - event.getX()) / viewPortHandler.scaleX();
                lastTouchX = event.getX();
                invalidate();
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if (data == null || data.isEmpty()) {
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSize(12 * density);
            textPaint.setColor(Color.rgb(247, 189, 51));
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }

        float xMin = visibleXMin();
        float xMax = xMin + visibleXRange();
        float padding = 5 * density;
        List<LegendEntry> legendEntries = legendEntries();
        float legendHeight = legend.isEnabled() && !legend.isDrawInsideEnabled() && !legendEntries.isEmpty() ? 10 * density + padding : 0;
        float xLabelsHeight = xAxis.isEnabled() && xAxis.isDrawLabelsEnabled() ? xLabelsHeight(xMin, xMax) + padding : 0;
        boolean xAtBottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        content.set(padding + yLabelsWidth(axisLeft),
                padding + (xAtBottom ? 0 : xLabelsHeight),
                getWidth() - padding - yLabelsWidth(axisRight),
                getHeight() - padding - legendHeight - (xAtBottom ? xLabelsHeight : 0));
        if (content.width() <= 0 || content.height() <= 0)
            return;
        viewPortHandler.set(content, xMin, xMax, axisLeft.getAxisMinimum(), axisLeft.getAxisMaximum());

        if (drawGridBackground) {
            linePaint.setStyle(Paint.Style.FILL);
            linePaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, linePaint);
        }
        linePaint.setStyle(Paint.Style.STROKE);
        drawGridLines(canvas, xMin, xMax);

        int saveId = canvas.save();
        canvas.clipRect(content);
        renderer.drawData(canvas);
        if (data.isHighlightEnabled())
            renderer.drawHighlighted(canvas, highlights);
        canvas.restoreToCount(saveId);

        saveId = canvas.save();
        canvas.clipRect(content.left, 0, content.right, getHeight());
        renderer.drawValues(canvas);
        canvas.restoreToCount(saveId);

        drawAxes(canvas, xMin, xMax, xAtBottom, padding);
        if (legend.isEnabled() && !legendEntries.isEmpty())
            drawLegend(canvas, legendEntries, legend.isDrawInsideEnabled() ? content.bottom - padding : getHeight() - padding);
        drawMarkers(canvas);
    }

    private void drawGridLines(Canvas canvas, float xMin, float xMax)
    {
        if (xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled()) {
            setLinePaint(xAxis.getGridColor(), xAxis.getGridLineWidth());
            for (float x : labelPositions(xAxis, xMin, xMax, null))
                canvas.drawLine(viewPortHandler.pixelX(x), content.top, viewPortHandler.pixelX(x), content.bottom, linePaint);
        }
        if (axisLeft.isEnabled() && axisLeft.isDrawGridLinesEnabled()) {
            setLinePaint(axisLeft.getGridColor(), axisLeft.getGridLineWidth());
            for (float y : labelPositions(axisLeft, axisLeft.getAxisMinimum(), axisLeft.getAxisMaximum(), null))
                canvas.drawLine(content.left, viewPortHandler.pixelY(y), content.right, viewPortHandler.pixelY(y), linePaint);
        }
        if (axisLeft.isEnabled() && axisLeft.isDrawZeroLineEnabled() && axisLeft.getAxisMinimum() <= 0 && axisLeft.getAxisMaximum() >= 0) {
            setLinePaint(Color.GRAY, 1);
            canvas.drawLine(content.left, viewPortHandler.pixelY(0), content.right, viewPortHandler.pixelY(0), linePaint);
        }
    }

    private void drawAxes(Canvas canvas, float xMin, float xMax, boolean xAtBottom, float padding)
    {
        if (xAxis.isEnabled()) {
            float lineY = xAtBottom ? content.bottom : content.top;
            if (xAxis.isDrawAxisLineEnabled()) {
                setLinePaint(Color.GRAY, 1);
                canvas.drawLine(content.left, lineY, content.right, lineY, linePaint);
            }
            if (xAxis.isDrawLabelsEnabled()) {
                setTextPaint(xAxis, Paint.Align.CENTER);
                float height = xLabelsHeight(xMin, xMax);
                float centreY = xAtBottom ? lineY + padding + height / 2 : lineY - padding - height / 2;
                List<String> labels = new ArrayList<>();
                List<Float> positions = labelPositions(xAxis, xMin, xMax, labels);
                for (int i = 0; i < positions.size(); i++) {
                    float x = viewPortHandler.pixelX(positions.get(i));
                    int saveId = canvas.save();
                    canvas.rotate(xAxis.getLabelRotationAngle(), x, centreY);
                    canvas.drawText(labels.get(i), x, centreY + textPaint.getTextSize() / 3, textPaint);
                    canvas.restoreToCount(saveId);
                }
            }
        }
        drawYAxis(canvas, axisLeft, content.left, Paint.Align.RIGHT, -padding);
        drawYAxis(canvas, axisRight, content.right, Paint.Align.LEFT, padding);
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float lineX, Paint.Align align, float labelOffset)
    {
        if (!axis.isEnabled())
            return;
        if (axis.isDrawAxisLineEnabled()) {
            setLinePaint(Color.GRAY, 1);
            canvas.drawLine(lineX, content.top, lineX, content.bottom, linePaint);
        }
        if (axis.isDrawLabelsEnabled()) {
            setTextPaint(axis, align);
            List<String> labels = new ArrayList<>();
            List<Float> positions = labelPositions(axis, axis.getAxisMinimum(), axis.getAxisMaximum(), labels);
            float range = axis.getAxisMaximum() - axis.getAxisMinimum();
            for (int i = 0; i < positions.size(); i++) {
                float y = content.bottom - (positions.get(i) - axis.getAxisMinimum()) / range * content.height();
                canvas.drawText(labels.get(i), lineX + labelOffset, y + textPaint.getTextSize() / 3, textPaint);
            }
        }
    }

    /** Where the axis's labels go over [min, max]; their texts are added to labels when given. */
    private List<Float> labelPositions(AxisBase axis, float min, float max, List<String> labels)
    {
        List<Float> positions = new ArrayList<>();
        float interval = axis.getLabelInterval(min, max);
        float shift = axis.isCenterAxisLabels() ? interval / 2 : 0;
        float first = (float) Math.floor((min - shift) / interval) * interval;
        float tolerance = interval * 1e-3f;
        for (int k = 0; first + k * interval + shift <= max + tolerance; k++) {
            float value = first + k * interval;
            if (value + shift < min - tolerance)
                continue;
            positions.add(value + shift);
            if (labels != null)
                labels.add(axis.getValueFormatter().getFormattedValue(value, axis));
        }
        return positions;
    }

    private float yLabelsWidth(YAxis axis)
    {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled())
            return 0;
        setTextPaint(axis, Paint.Align.LEFT);
        List<String> labels = new ArrayList<>();
        labelPositions(axis, axis.getAxisMinimum(), axis.getAxisMaximum(), labels);
        float width = 0;
        for (String label : labels)
            width = Math.max(width, textPaint.measureText(label));
        return width + 5 * density;
    }

    /** The height the (rotated) x labels take. */
    private float xLabelsHeight(float xMin, float xMax)
    {
        setTextPaint(xAxis, Paint.Align.CENTER);
        List<String> labels = new ArrayList<>();
        labelPositions(xAxis, xMin, xMax, labels);
        float width = 0;
        for (String label : labels)
            width = Math.max(width, textPaint.measureText(label));
        double angle = Math.toRadians(xAxis.getLabelRotationAngle());
        return (float) (Math.abs(width * Math.sin(angle)) + Math.abs(textPaint.getTextSize() * Math.cos(angle)));
    }

    private List<LegendEntry> legendEntries()
    {
        if (legend.getCustom() != null)
            return legend.getCustom();
        List<LegendEntry> entries = new ArrayList<>();
        for (IBarDataSet set : data.getDataSets())
            entries.add(new LegendEntry(set.getLabel(), legend.getForm(), Float.NaN, Float.NaN, null, set.getColor(0)));
        return entries;
    }

    /** One row of forms and labels, its baseline at bottomY, left-aligned or centred. */
    private void drawLegend(Canvas canvas, List<LegendEntry> entries, float bottomY)
    {
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextSize(10 * density);
        textPaint.setColor(Color.BLACK);
        float gap = 6 * density;
        float rowWidth = 0;
        for (LegendEntry entry : entries)
            rowWidth += formSize(entry) + gap / 2 + (entry.label == null ? 0 : textPaint.measureText(entry.label)) + gap;
        float x = legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.CENTER ? (getWidth() - rowWidth + gap) / 2 : 5 * density;
        linePaint.setStyle(Paint.Style.FILL);
        for (LegendEntry entry : entries) {
            float size = formSize(entry);
            float centreY = bottomY - textPaint.getTextSize() / 3;
            linePaint.setColor(entry.formColor);
            if ((entry.form == null ? legend.getForm() : entry.form) == Legend.LegendForm.CIRCLE)
                canvas.drawCircle(x + size / 2, centreY, size / 2, linePaint);
            else
                canvas.drawRect(x, centreY - size / 2, x + size, centreY + size / 2, linePaint);
            x += size + gap / 2;
            if (entry.label != null) {
                canvas.drawText(entry.label, x, bottomY, textPaint);
                x += textPaint.measureText(entry.label);
            }
            x += gap;
        }
        linePaint.setStyle(Paint.Style.STROKE);
    }

    private float formSize(LegendEntry entry)
    {
        return Float.isNaN(entry.formSize) ? 8 * density : entry.formSize * density;
    }

    /** The marker over each highlighted bar's top. */
    private void drawMarkers(Canvas canvas)
    {
        if (marker == null)
            return;
        for (Highlight h : highlights) {
            if (h.getDataSetIndex() < 0 || h.getDataSetIndex() >= data.getDataSets().size())
                continue;
            for (BarEntry e : data.getDataSets().get(h.getDataSetIndex()).getEntries()) {
                if (e.getX() != h.getX())
                    continue;
                marker.refreshContent(e, h);
                marker.draw(canvas, viewPortHandler.pixelX(e.getX()), viewPortHandler.pixelY(e.getY()));
            }
        }
    }

    private void setLinePaint(int color, float widthDp)
    {
        linePaint.setColor(color);
        linePaint.setStrokeWidth(widthDp * density);
    }

    private void setTextPaint(AxisBase axis, Paint.Align align)
    {
        textPaint.setTextAlign(align);
        textPaint.setTextSize(axis.getTextSize() * density);
        textPaint.setColor(Color.BLACK);
    }
}
