/*
 * Draws a horizontal progress timeline of evenly spaced step markers joined by line segments, with
 * optional per-step icons and text labels under the markers. Size changes and setStepCount derive
 * the spacing between markers from the view width, the margins and the step count. setStep and
 * setStepProgress move a progress point, and onDraw colours each segment and marker as completed,
 * current or remaining relative to that point. Paints are built once by init at the end of each
 * constructor, and the colour setters then update those paints in place. Icons come either from
 * the built-in action-type mapping or from caller-supplied drawables, kept in a list parallel to
 * the action types by index.
 */
package qosi.fr.qosiui.Test.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Map;

import kotlin.Pair;

import qosi.fr.qosiui.R;

import melnenix.TestModule.Model.QSActionType;

public class QSScenarioTimelineView extends View {

    //region Defaults
    private static final int STEP_COUNT_DEFAULT = 2;
    private static final float STEP_WIDTH_DEFAULT = 150;
    private static final float STEP_CIRCLE_RADIUS_DEFAULT = 15f;
    private static final float STEP_LINE_WIDTH_DEFAULT = 2f;
    private static final int COMPLETE_COLOR_DEFAULT = Color.RED;
    private static final int PREVIOUS_COMPLETE_COLOR_DEFAULT = Color.RED;
    private static final int REMAINING_COLOR_DEFAULT = 0x99cccccc;
    /**
     * Multiplier for the outer disc of a completed step when icons are hidden; e.g. radius 15
     * gives an outer disc of 19.5 and an inner disc of 12 (0.8 × radius).
     */
    private static final float completeCircleFactor = 1.3f;
    private static final int TEXT_COLOR_DEFAULT = Color.RED;
    private static final int ICON_COLOR_DEFAULT = Color.WHITE;
    //endregion

    //region Class variables
    //region UI customization
    private int textSize = 40;
    private TextPaint textPaint;
    private int stepCount = 3;            // User choice
    /**
     * Distance in pixels between neighbouring step centres; recomputed from the view width
     * whenever the size or step count changes and there is more than one step.
     */
    private float stepWidth = 50;         // Dynamically set
    private float stepCircleRadius = 5f;  // User choice
    private float iconRadius = 50f;  // User choice
    private float stepLineWidth = 0.2f;   // User choice
    private int completeColor = Color.RED;
    private int previousCompleteColor = Color.RED;
    private int remainingColor = Color.GRAY;
    private Paint remainingLinePaint = null;  // Paint to draw the remaining steps
    private Paint completeLinePaint = null;   // Paint to draw the previous steps
    private Paint completeCirclePaint = null;
    private Paint completeCircleInnerPaint = null;
    private Paint completeCircleOuterPaint = null;
    private Paint remainingCirclePaint = null;
    private Paint currentCirclePaint = null;
    private int textColor = Color.RED;
    private int iconColor = Color.WHITE;
    private PorterDuffColorFilter textColorFilter = null;
    private PorterDuffColorFilter iconColorFilter = null;
    //endregion

    //region Step attributes
    private int step = 0;            // Currently showing step
    /**
     * Fraction from 0 to 1 of the way from the current step to the next, set by setStepProgress
     * from a percentage.
     */
    private float stepProgress = 0f; // Percentage to show animation between two steps
    private int totalHeight = 0;
    private int totalWidth = 0;
    /**
     * Inset of the first and last step centres from the left and right edges; the XML constructor
     * widens it by half the icon radius.
     */
    private int horizontalMargin = 80;
    //endregion

    private ArrayList<Map.Entry<String, Integer>> labels = new ArrayList<>(0);
    /**
     * actionTypes and actionIcons are read as parallel lists: the icon at index i is drawn at step
     * i.
     */
    private ArrayList<QSActionType> actionTypes = new ArrayList<>(0);
    private ArrayList<Drawable> actionIcons = new ArrayList<>(0);
    private boolean withIcon = true;
    //endregion

    public QSScenarioTimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // All attribute lookups must happen before recycle, and init runs last so the paints pick
        // up the colours and widths read here.
        TypedArray scenarioView = getContext().obtainStyledAttributes(attrs, R.styleable.QSScenarioTimelineView);

        stepCount = scenarioView.getInt(R.styleable.QSScenarioTimelineView_stepCount, STEP_COUNT_DEFAULT);
        stepWidth = scenarioView.getFloat(R.styleable.QSScenarioTimelineView_stepWidth, STEP_WIDTH_DEFAULT);
        stepLineWidth = scenarioView.getFloat(R.styleable.QSScenarioTimelineView_stepLineWidth, STEP_LINE_WIDTH_DEFAULT);
        stepCircleRadius = scenarioView.getFloat(R.styleable.QSScenarioTimelineView_stepCircleRadius, STEP_CIRCLE_RADIUS_DEFAULT);
        completeColor = scenarioView.getInt(R.styleable.QSScenarioTimelineView_completeColor, COMPLETE_COLOR_DEFAULT);
        previousCompleteColor = scenarioView.getInt(R.styleable.QSScenarioTimelineView_previousCompleteColor, PREVIOUS_COMPLETE_COLOR_DEFAULT);
        remainingColor = scenarioView.getInt(R.styleable.QSScenarioTimelineView_remainingColor, REMAINING_COLOR_DEFAULT);

        textSize = (int) getResources().getDimensionPixelSize(R.dimen.timeline_label_size);
        textSize = scenarioView.getDimensionPixelSize(R.styleable.QSScenarioTimelineView_timelineLabelTextSize, getResources().getDimensionPixelSize(R.dimen.timeline_label_size));
        iconRadius = scenarioView.getDimensionPixelSize(R.styleable.QSScenarioTimelineView_iconRadius, getResources().getDimensionPixelSize(R.dimen.timeline_icon_radius));
        iconColor = scenarioView.getInt(R.styleable.QSScenarioTimelineView_iconColor, ICON_COLOR_DEFAULT);
        textColor = scenarioView.getInt(R.styleable.QSScenarioTimelineView_textColor, TEXT_COLOR_DEFAULT);

        scenarioView.recycle();
        // E.g. an icon radius of 48 px turns the 80 px margin into 104 px; only this constructor
        // adds it.
        horizontalMargin += Math.round(iconRadius / 2);

        init();
    }

    public QSScenarioTimelineView(Context context) {
        super(context);
        // The completed colour is resolved from a theme attribute, following references, and its
        // data field is used directly as an ARGB colour; the previous-complete colour shares it.
        TypedValue primary = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.mPrimaryColorDark, primary, true);
        completeColor = primary.data;
        previousCompleteColor = completeColor;
        remainingColor = ContextCompat.getColor(context, R.color.dark_grey);

        textSize = (int) getResources().getDimensionPixelSize(R.dimen.timeline_label_size);
        iconRadius = (float) getResources().getDimensionPixelSize(R.dimen.timeline_icon_radius);

        init();
    }

    /**
     * Resolves one built-in drawable per action type, in order; types without a mapping yield
     * null, which onDraw replaces with the ping icon.
     */
    private void setActionIcons(ArrayList<QSActionType> actionTypes) {
        actionIcons.clear();

        for (QSActionType action : actionTypes) {
            actionIcons.add(getDrawable(action));
        }
    }

    /**
     * Replaces both lists from the pairs so they stay aligned by index. Because setActionTypes
     * stores the caller's list rather than a copy, clearing actionTypes here also empties that
     * caller's list.
     */
    public void setCustomActionIcons(ArrayList<Pair<QSActionType, Drawable>> iconSet) {
        actionIcons.clear();
        actionTypes.clear();

        for (Pair<QSActionType, Drawable> item : iconSet) {
            actionIcons.add(item.getSecond());
            actionTypes.add(item.getFirst());
        }
    }

    public void setActionTypes(ArrayList<QSActionType> actionTypes) {
        this.actionTypes = actionTypes;
        setActionIcons(actionTypes);
    }

    /**
     * Each icon goes to the first occurrence of its type via indexOf: later duplicates of that
     * type keep a null slot and fall back to the ping icon when drawn. Pairs whose type is absent
     * are ignored, and a later pair for the same type overwrites an earlier one.
     */
    public void setActionTypes(ArrayList<QSActionType> actionTypes, ArrayList<Pair<QSActionType, Drawable>> iconSet) {
        this.actionTypes = actionTypes;
        actionIcons.clear();

        // Pre-filling with nulls makes actionIcons as long as actionTypes, so set(index) below
        // stays in range.
        for (int i = 0; i < actionTypes.size(); i++) {
            actionIcons.add(null);
        }

        for (Pair<QSActionType, Drawable> item : iconSet) {
            int actionIndex = actionTypes.indexOf(item.getFirst());
            if (actionIndex >= 0) {
                actionIcons.set(actionIndex, item.getSecond());
            }
        }
    }

    public void showIcons(boolean showIcons) {
        withIcon = showIcons;
    }

    public boolean isWithIcons() {
        return withIcon;
    }

    @Override
    public void addChildrenForAccessibility(ArrayList<View> childrenForAccessibility) {
        super.addChildrenForAccessibility(childrenForAccessibility);
    }

    /**
     * Uses integer division, e.g. width 1000, margin 80 and 4 steps give (1000 − 160) / 3 = 280
     * px. With one step or fewer, the previous stepWidth is kept.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        totalHeight = h;
        totalWidth = w;
        if (stepCount > 1) {
            stepWidth = (totalWidth - horizontalMargin * 2) / (stepCount - 1);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (stepCount < 1) {
            return;
        }
        // Progress point: the margin plus (step + fraction) step widths. E.g. margin 80, width
        // 280, step 1 at 50 % gives 80 + 1.5 × 280 = 500.
        float xProgress = horizontalMargin + ((step * 1f + stepProgress) * stepWidth);
        float y = totalHeight / 2;

        // Without icons, the completed line runs continuously from the first step to the progress
        // point, and the remaining line runs from there to the right margin.
        if (!isWithIcons()) {
            canvas.drawLine(horizontalMargin, y, xProgress, y, completeLinePaint);
        } else {
            // With icons, only whole segments are drawn, one per gap before the current step. Each
            // is trimmed by iconRadius at both ends so it stops at the icon circles, and
            // stepProgress has no effect on them.
            for (int i = 0; i < step; i++) {
                float startX = horizontalMargin + (i * stepWidth) + iconRadius;
                float endX = horizontalMargin + (i * stepWidth) + stepWidth - iconRadius;
                canvas.drawLine(startX, y, endX, y, completeLinePaint);
            }
        }

        if (!isWithIcons()) {
            canvas.drawLine(xProgress, y, totalWidth - horizontalMargin, y, remainingLinePaint);
        } else {
            // Remaining segments cover the gaps from the current step up to the last step,
            // stepCount − 1 gaps in all.
            for (int i = step; i < stepCount - 1; i++) {
                float startX = horizontalMargin + (i * stepWidth) + iconRadius;
                float endX = horizontalMargin + (i * stepWidth) + stepWidth - iconRadius;
                canvas.drawLine(startX, y, endX, y, remainingLinePaint);
            }
        }

        // The current step gets a plain disc. A step whose centre is at or before the progress
        // point, within a quarter-radius tolerance, gets an outer disc with a smaller inner disc
        // in the previous-complete colour. The others get a remaining-colour disc.
        if (!isWithIcons()) {
            for (int i = 0; i < stepCount + 1; i++) {
                float x = horizontalMargin + (i * stepWidth);
                if (i == step) {
                    canvas.drawCircle(x, y, stepCircleRadius, currentCirclePaint);
                } else if (x <= xProgress + stepCircleRadius / 4) {
                    canvas.drawCircle(x, y, stepCircleRadius * completeCircleFactor, completeCirclePaint);
                    canvas.drawCircle(x, y, stepCircleRadius * 0.8f, completeCircleInnerPaint);
                } else {
                    canvas.drawCircle(x, y, stepCircleRadius, remainingCirclePaint);
                }
            }
        } else {
            for (int i = 0; i < stepCount + 1; i++) {
                float x = horizontalMargin + (i * stepWidth);
                // Steps past the end of the icon list get no marker at all.
                if (i < actionIcons.size()) {
                    Drawable icon = actionIcons.get(i);
                    // A null slot, from an unmatched type or an unmapped action, falls back to the
                    // ping drawable.
                    if (icon == null) {
                        icon = getDrawable(QSActionType.ping);
                    }
                    if (i == step) {
                        canvas.drawCircle(x, y, iconRadius, currentCirclePaint);
                        // The icon fills a square of side iconRadius centred on the step, half the
                        // circle's diameter. The SRC_IN filter tints it with the icon colour.
                        icon.setBounds(Math.round(x - iconRadius / 2), Math.round(y - iconRadius / 2), Math.round(x + iconRadius / 2), Math.round(y + iconRadius / 2));
                        icon.setColorFilter(iconColorFilter);
                        icon.draw(canvas);
                    } else if (x <= xProgress + stepCircleRadius / 4) {
                        // Completed steps are filled with the previous-complete colour, then
                        // outlined with a stroke in the complete colour.
                        canvas.drawCircle(x, y, iconRadius, completeCircleInnerPaint);
                        canvas.drawCircle(x, y, iconRadius, completeCircleOuterPaint);
                        icon.setBounds(Math.round(x - iconRadius / 2), Math.round(y - iconRadius / 2), Math.round(x + iconRadius / 2), Math.round(y + iconRadius / 2));
                        icon.setColorFilter(iconColorFilter);
                        icon.draw(canvas);
                    } else {
                        canvas.drawCircle(x, y, iconRadius, remainingCirclePaint);
                        icon.setBounds(Math.round(x - iconRadius / 2), Math.round(y - iconRadius / 2), Math.round(x + iconRadius / 2), Math.round(y + iconRadius / 2));
                        icon.setColorFilter(iconColorFilter);
                        icon.draw(canvas);
                    }

                }
            }
        }

        // Bold marks the label whose list position equals the current step; this compares the list
        // index, not the step stored in the entry.
        for (int i = 0; i < labels.size(); i++) {
            if (i == step) {
                textPaint.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                textPaint.setTypeface(Typeface.DEFAULT);
            }
            // Without icons, the first label is left-aligned and the one at position stepCount − 1
            // is right-aligned, so their text starts or ends at the step centre; the others are
            // centred. The baseline sits iconRadius + textSize below the line with icons, or three
            // circle radii below without.
            if (i == 0 && !withIcon) {
                textPaint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(labels.get(i).getKey(), horizontalMargin + labels.get(i).getValue() * stepWidth, y + (withIcon ? iconRadius + textSize : stepCircleRadius * 3), textPaint);
            } else if (i == stepCount - 1 && !withIcon) {
                textPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(labels.get(i).getKey(), horizontalMargin + labels.get(i).getValue() * stepWidth, y + (withIcon ? iconRadius + textSize : stepCircleRadius * 3), textPaint);

            } else {
                textPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(labels.get(i).getKey(), horizontalMargin + labels.get(i).getValue() * stepWidth, y + (withIcon ? iconRadius + textSize : stepCircleRadius * 3), textPaint);
            }
        }
    }

    /**
     * Builds every paint from the current field values. Line paints use stepLineWidth as the
     * stroke width, and the text gets its colour through an SRC_IN filter rather than setColor.
     */
    private void init() {
        textColorFilter = new PorterDuffColorFilter(textColor, PorterDuff.Mode.SRC_IN);
        iconColorFilter = new PorterDuffColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
        completeLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        completeLinePaint.setStyle(Paint.Style.FILL);
        completeLinePaint.setColor(completeColor);
        completeLinePaint.setStrokeWidth(stepLineWidth);

        remainingLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        remainingLinePaint.setStyle(Paint.Style.FILL);
        remainingLinePaint.setColor(remainingColor);
        remainingLinePaint.setStrokeWidth(stepLineWidth);

        currentCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        currentCirclePaint.setStyle(Paint.Style.FILL);
        currentCirclePaint.setColor(completeColor);

        completeCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        completeCirclePaint.setStyle(Paint.Style.FILL);
        completeCirclePaint.setColor(completeColor);

        completeCircleInnerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        completeCircleInnerPaint.setStyle(Paint.Style.FILL);
        completeCircleInnerPaint.setColor(previousCompleteColor);

        completeCircleOuterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        completeCircleOuterPaint.setStyle(Paint.Style.STROKE);
        completeCircleOuterPaint.setStrokeWidth(stepLineWidth);
        completeCircleOuterPaint.setColor(completeColor);

        remainingCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        remainingCirclePaint.setStyle(Paint.Style.FILL);
        remainingCirclePaint.setColor(remainingColor);

        textPaint = new TextPaint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColorFilter(textColorFilter);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * stepWidth is recomputed from the last width seen by onSizeChanged. Before the first layout
     * that width is 0, and the next onSizeChanged recomputes it.
     */
    public void setStepCount(int stepCount) {
        this.stepCount = stepCount;
        if (stepCount > 1) {
            stepWidth = (totalWidth - horizontalMargin * 2) / (stepCount - 1);
        }
        invalidate();
        requestLayout();
    }

    /**
     * Moving to a step restarts the in-between progress at 0.
     */
    public void setStep(int step) {
        this.step = step;
        this.stepProgress = 0f;
        invalidate();
    }

    /**
     * Takes a percentage: 50 becomes 0.5, half-way to the next step.
     */
    public void setStepProgress(float percent) {
        this.stepProgress = percent / 100f;
        invalidate();
    }

    /**
     * Labels the current step.
     */
    public void addLabel(String label) {
        addLabel(label, step);
    }

    /**
     * A label already stored for the same step is replaced in place; otherwise a new one is
     * appended.
     */
    public void addLabel(String label, int step) {
        int pos = getLabelPosition(step);
        if (pos >= 0) {
            labels.set(pos, new AbstractMap.SimpleEntry<>(label, step));
            requestLayout();
        } else {
            labels.add(new AbstractMap.SimpleEntry<>(label, step));
        }
    }

    private void removeAllLabels()
    {
        labels.clear();
        requestLayout();
    }

    /**
     * Linear search that returns the list index of the first label for the step, or −1 if there is
     * none.
     */
    private int getLabelPosition(int step) {
        for (int i = 0; i < labels.size(); i++) {
            if (labels.get(i).getValue() == step) {
                return i;
            }
        }

        return -1;
    }


    /**
     * Several action types share one icon, and any type not listed returns null.
     * Context.getDrawable is used from Lollipop on, and ContextCompat before it.
     */
    private Drawable getDrawable(QSActionType actionType) {
        switch (actionType) {
            case ping:
            case pingTCP:
            case latency:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    return getContext().getDrawable(R.drawable.action_latency_icon);
                } else {
                    return ContextCompat.getDrawable(getContext(), R.drawable.action_latency_icon);
                }
            case sms:
            case twitterPost:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    return getContext().getDrawable(R.drawable.action_msg_icon);
                } else {
                    return ContextCompat.getDrawable(getContext(), R.drawable.action_msg_icon);
                }
            case youtube:
            case stream:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    return getContext().getDrawable(R.drawable.action_youtube_icon);
                } else {
                    return ContextCompat.getDrawable(getContext(), R.drawable.action_youtube_icon);
                }
            case streaming:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    return getContext().getDrawable(R.drawable.action_streaming_icon);
                } else {
                    return ContextCompat.getDrawable(getContext(), R.drawable.action_streaming_icon);
                }
            case download:
            case request:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    return getContext().getDrawable(R.drawable.action_dl_icon);
                } else {
                    return ContextCompat.getDrawable(getContext(), R.drawable.action_dl_icon);
                }
            case web:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    return getContext().getDrawable(R.drawable.action_web_icon);
                } else {
                    return ContextCompat.getDrawable(getContext(), R.drawable.action_web_icon);
                }
            case uploadEmbedded:
            case uploadGenerated:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    return getContext().getDrawable(R.drawable.action_ul_icon);
                } else {
                    return ContextCompat.getDrawable(getContext(), R.drawable.action_ul_icon);
                }
            default:
                return null;
        }
    }

    /**
     * Clears the labels and returns progress to the first step with no in-between fraction.
     */
    public void reset() {
        removeAllLabels();
        stepProgress = 0f;
        step = 0;
    }

    //region Getters and setters
    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public float getIconRadius() {
        return iconRadius;
    }

    public void setIconRadius(float iconRadius) {
        this.iconRadius = iconRadius;
    }

    public float getStepLineWidth() {
        return stepLineWidth;
    }

    public void setStepLineWidth(float stepLineWidth) {
        this.stepLineWidth = stepLineWidth;
    }

    public int getCompleteColor() {
        return completeColor;
    }

    /**
     * Pushes the colour into every paint that draws with it, so the next draw shows it without
     * rebuilding the paints through init.
     */
    public void setCompleteColor(int completeColor) {
        this.completeColor = completeColor;
        completeLinePaint.setColor(completeColor);
        currentCirclePaint.setColor(completeColor);
        completeCirclePaint.setColor(completeColor);
        completeCircleOuterPaint.setColor(completeColor);
        invalidate();
    }

    public int getRemainingColor() {
        return remainingColor;
    }

    /**
     * Updates both remaining-colour paints, the circle and the line.
     */
    public void setRemainingColor(int remainingColor) {
        this.remainingColor = remainingColor;
        remainingCirclePaint.setColor(remainingColor);
        remainingLinePaint.setColor(remainingColor);
        invalidate();
    }

    public int getPreviousCompleteColor() {
        return previousCompleteColor;
    }

    public void setPreviousCompleteColor(int previousCompleteColor) {
        this.previousCompleteColor = previousCompleteColor;
        completeCircleInnerPaint.setColor(previousCompleteColor);
        invalidate();
    }

    public int getTextColor() {
        return textColor;
    }

    /**
     * Text colour is applied through a new SRC_IN filter set on the text paint.
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        textColorFilter = new PorterDuffColorFilter(textColor, PorterDuff.Mode.SRC_IN);
        textPaint.setColorFilter(textColorFilter);
        invalidate();
    }

    public int getIconColor() {
        return iconColor;
    }

    /**
     * The new filter is only stored here; onDraw applies it to each icon as it is drawn.
     */
    public void setIconColor(int iconColor) {
        this.iconColor = iconColor;
        iconColorFilter = new PorterDuffColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
        invalidate();
    }

    //endregion
}
