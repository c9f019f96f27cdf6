/*
 * A transition whose animator sets the view's rotation property between two fixed angles chosen
 * through the setters, whatever the scenes hold.
 */
package qosi.fr.usingqosiframework.ui.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.transitionseverywhere.Transition;
import com.transitionseverywhere.TransitionValues;

/**
 * Turns the targeted view from the start angle to the end angle (degrees) during the transition.
 */
public class Rotate extends Transition {

    private float startAngle;
    private float endAngle;

    public void setStartAngle(float startAngle) {
        this.startAngle = startAngle;
    }

    public void setEndAngle(float endAngle) {
        this.endAngle = endAngle;
    }

    /**
     * Nothing is captured, so the angles come only from the setters; both default to 0, which
     * gives no turn unless they are set.
     */
    @Override
    public void captureStartValues(TransitionValues transitionValues) {
    }

    @Override
    public void captureEndValues(TransitionValues transitionValues) {
    }

    @Override
    public Animator createAnimator(ViewGroup sceneRoot, TransitionValues startValues, TransitionValues endValues) {
        // A view that is absent from the end scene gets no animation.
        if (endValues == null) return null;
        View view = endValues.view;
        return ObjectAnimator.ofFloat(view, View.ROTATION, startAngle, endAngle);
    }
}
