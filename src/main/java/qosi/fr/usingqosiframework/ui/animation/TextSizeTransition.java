/*
 * Records each TextView's text size in pixels in the start and end scenes. createAnimator compares
 * the two sizes and, when they differ, returns a value animator that sets the size on every frame.
 */
package qosi.fr.usingqosiframework.ui.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.transitionseverywhere.Transition;
import com.transitionseverywhere.TransitionValues;

/**
 * Animates a TextView's text size (in px) from its size before the change to its size after.
 */
public class TextSizeTransition extends Transition {

    private static final String PROPNAME_TEXT_SIZE = "qosi:textsize:size";

    private void capture(TransitionValues values) {
        // Views that are not TextViews get no entry, so createAnimator finds null and skips them.
        if (values.view instanceof TextView) {
            values.values.put(PROPNAME_TEXT_SIZE, ((TextView) values.view).getTextSize());
        }
    }

    @Override
    public void captureStartValues(TransitionValues transitionValues) {
        capture(transitionValues);
    }

    @Override
    public void captureEndValues(TransitionValues transitionValues) {
        capture(transitionValues);
    }

    @Override
    public Animator createAnimator(ViewGroup sceneRoot, TransitionValues startValues, TransitionValues endValues) {
        if (startValues == null || endValues == null) return null;
        Float start = (Float) startValues.values.get(PROPNAME_TEXT_SIZE);
        Float end = (Float) endValues.values.get(PROPNAME_TEXT_SIZE);
        if (start == null || end == null || start.equals(end)) return null;
        final TextView view = (TextView) endValues.view;
        // The view is put back to the start size first, because the end scene already holds the
        // end size. For example, a change from 12px to 20px shows 12px until the animation moves
        // it.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, start);
        ValueAnimator animator = ValueAnimator.ofFloat(start, end);
        // Sizes use COMPLEX_UNIT_PX to match getTextSize, which returns pixels.
        animator.addUpdateListener(a -> view.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Float) a.getAnimatedValue()));
        return animator;
    }
}
