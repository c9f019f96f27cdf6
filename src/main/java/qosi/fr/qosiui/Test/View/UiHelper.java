/*
 * Fades a view out or in over 260 ms and sets its visibility to GONE or VISIBLE once the animation
 * ends.
 */
package qosi.fr.qosiui.Test.View;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

public class UiHelper {
    public static void fadeOutAndHideImage(final View view) {
        // Fades alpha from 1 to 0 on an accelerating curve. Since fillAfter is not set, the view
        // returns to full alpha at the end, and setting it GONE then keeps it hidden.
        Animation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setDuration(260);

        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        });

        view.startAnimation(fadeOut);
    }

    public static void fadeInAndShowImage(final View view) {
        // Fades alpha from 0 to 1 on a decelerating curve; the view is marked VISIBLE only when
        // the animation ends.
        Animation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration((260));

        fadeIn.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        });

        view.startAnimation(fadeIn);
    }
}
