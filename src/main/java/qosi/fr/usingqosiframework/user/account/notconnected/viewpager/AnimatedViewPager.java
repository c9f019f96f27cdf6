/*
 * Makes each smooth page change of this ViewPager take a fixed duration. init swaps the
 * ViewPager's private mScroller for a DurationScroller by reflection. Both startScroll forms then
 * pass that scroller's duration, 250 ms until setDuration changes it, instead of the duration
 * asked for.
 */
package qosi.fr.usingqosiframework.user.account.notconnected.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * A ViewPager whose smooth scroll to another page lasts the duration given by setDuration.
 */
public class AnimatedViewPager extends ViewPager {

    private DurationScroller scroller;

    public AnimatedViewPager(Context context) {
        super(context);
        init(context);
    }

    public AnimatedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        scroller = new DurationScroller(context);
        try {
            // If the field is missing or inaccessible, the pager keeps its own scroller, and
            // setDuration then changes a scroller that is never used.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(this, scroller);
        } catch (NoSuchFieldException | IllegalAccessException ignored) {
            // The default scroller stays in use.
        }
    }

    public void setDuration(int duration) {
        scroller.duration = duration;
    }

    private static class DurationScroller extends Scroller {
        /**
         * Milliseconds, read at each startScroll, so a change applies from the next page change.
         */
        int duration = 250;

        DurationScroller(Context context) {
            super(context, new DecelerateInterpolator());
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
            super.startScroll(startX, startY, dx, dy, duration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, duration);
        }
    }
}
