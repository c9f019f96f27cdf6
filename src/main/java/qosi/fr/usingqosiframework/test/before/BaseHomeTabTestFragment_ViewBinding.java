/*
 * Wires a BaseHomeTabTestFragment to its view: the constructor finds the launch button, casts it
 * to ImageButton, attaches a click listener and fills the fragment's arrays and strings from the
 * view's resources, and unbind later detaches the button. The constructor must run before unbind,
 * and unbind may succeed only once.
 */
package qosi.fr.usingqosiframework.test.before;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import qosi.fr.usingqosiframework.R;

public class BaseHomeTabTestFragment_ViewBinding implements Unbinder {

    private BaseHomeTabTestFragment target;

    /**
     * Kept so unbind can remove the listener even after the fragment's field has been cleared.
     */
    private View mLaunchTestBtnView;

    public BaseHomeTabTestFragment_ViewBinding( final BaseHomeTabTestFragment target, View source ) {
        this.target = target;

        View view = Utils.findRequiredView( source, R.id.id_launch_test_btn, "field 'mLaunchTestBtn' and method 'onLaunchTestBtnClick'" );
        target.mLaunchTestBtn = Utils.castView( view, R.id.id_launch_test_btn, "field 'mLaunchTestBtn'", ImageButton.class );
        mLaunchTestBtnView = view;
        // DebouncingOnClickListener drops clicks that arrive right after one already handled,
        // which gives the launch button its double-click protection.
        view.setOnClickListener( new DebouncingOnClickListener() {
            @Override
            public void doClick( View view ) {
                target.onLaunchTestBtnClick();
            }
        });

        // Resources come from the view's context, so the arrays and strings match the view's
        // configuration.
        Context context = source.getContext();
        Resources res = context.getResources();
        target.mCountTestArr = res.getStringArray( R.array.test_count );
        target.mIntervalTestArr = res.getStringArray( R.array.test_interval );
        target.mDurationArray = res.getStringArray( R.array.max_duration_str );
        target.mTrafficArray = res.getStringArray( R.array.max_traffic_str );
        target.fullTestTitle = res.getString( R.string.button_test_full );
        target.speedTestTitle = res.getString( R.string.button_test_speed );
    }

    @Override
    public void unbind() {
        BaseHomeTabTestFragment target = this.target;
        if ( target == null ) {
            throw new IllegalStateException( "Bindings already cleared." );

        } else {
            // The target is cleared first, so a second unbind call finds null and throws.
            this.target = null;

            target.mLaunchTestBtn = null;

            // Removing the listener drops the anonymous listener's reference to the fragment; the
            // arrays and strings stay set on it.
            mLaunchTestBtnView.setOnClickListener( null );
            mLaunchTestBtnView = null;
        }
    }
}
