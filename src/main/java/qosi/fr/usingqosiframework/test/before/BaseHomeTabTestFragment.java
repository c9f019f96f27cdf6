/*
 * Holds the launch-test screen's shared state and turns the user's current selections into a
 * LaunchTestActivityEvent posted on the default EventBus. onCreateView builds or reuses the view,
 * binds the resource arrays, strings and launch button through ButterKnife, assembles the test
 * type titles, then calls the initDatas hook that subclasses override. The selected scenario in
 * mChoice and the indices mCurrentCount, mCurrentInterval, mCurrentDuration, mCurrentTaffic and
 * mCurrentTestType are written by subclasses and read only when a launch is requested. Only the
 * drive scenario converts those indices into DriveTestOptions; the other scenarios post with no
 * options.
 */
package qosi.fr.usingqosiframework.test.before;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;

import butterknife.BindArray;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import org.greenrobot.eventbus.EventBus;

import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.data.manager.DataManager;
import qosi.fr.usingqosiframework.data.model.test.DriveTestOptions;
import qosi.fr.usingqosiframework.data.model.test.LaunchTestActivityEvent;

public class BaseHomeTabTestFragment extends Fragment {

    @BindView(R.id.id_launch_test_btn)
    public ImageButton mLaunchTestBtn;

    // Strings
    @BindArray(R.array.test_count) public String[] mCountTestArr;
    @BindArray(R.array.test_interval) public String[] mIntervalTestArr;
    @BindArray(R.array.max_duration_str) public String[] mDurationArray;
    @BindArray(R.array.max_traffic_str) public String[] mTrafficArray;
    /**
     * Built in onCreateView rather than bound, in the order full then speed, so index 0 maps to
     * the full test in onLaunchTestClick.
     */
    public String [] mTestTypeArray;

    @BindString(R.string.button_test_full) public String fullTestTitle;
    @BindString(R.string.button_test_speed) public String speedTestTitle;

    // Datas
    protected String mChoice = "extra_full_test";
    /**
     * These are indices into the matching arrays above, not values; count and interval start at
     * the second entry, while duration, traffic and test type start at the first.
     */
    protected int mCurrentCount = 1;
    protected int mCurrentInterval = 1;
    protected int mCurrentDuration = 0;
    protected int mCurrentTaffic = 0;
    protected int mCurrentTestType = 0;

    // Context
    protected Context mContext;

    public BaseHomeTabTestFragment() {

    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        // Retain Fragment on Activity Recreate (Rotation)
        setRetainInstance( true );

        // Init Context
        mContext = getContext();
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        PreTestViewHandler preTestViewHandler = new PreTestViewHandlerImpl();
        // Reuses the fragment's current view when one exists, otherwise PreTestViewHandlerImpl
        // builds a new one for the container.
        View view = getView() != null ? getView() : preTestViewHandler.createView( getContext(), container );
        ButterKnife.bind( this, view );

        // Set here to avoid null pointer exception
        mTestTypeArray = new String[]{fullTestTitle, speedTestTitle};

        // Runs after bind and after mTestTypeArray is built, so overrides can read the bound
        // views, arrays and titles.
        initDatas();

        return view;
    }

    /**
     * Hook with no behaviour here; subclasses put their initial view setup in it.
     */
    protected void initDatas() {

    }

    // Prevent double click
    @OnClick(R.id.id_launch_test_btn)
    public void onLaunchTestBtnClick() {
        onLaunchTestClick();
    }

    // Publish the event that launches the test activity
    protected void onLaunchTestClick() {
        if ( mChoice.equalsIgnoreCase( "extra_drive_test" ) ) {
            // If any of the four arrays is missing or empty, nothing is posted at all.
            if ( mCountTestArr != null && mCountTestArr.length > 0 &&
                    mIntervalTestArr != null && mIntervalTestArr.length > 0 && mDurationArray != null && mDurationArray.length > 0 &&
                    mTrafficArray != null && mTrafficArray.length > 0) {

                // The selected count entry is parsed as an int, except the infinity sign, which
                // becomes Integer.MAX_VALUE; for example an entry of 10 gives 10.
                int countNumber = Integer.parseInt( mCountTestArr[mCurrentCount].equals("\u221E") ? String.valueOf( Integer.MAX_VALUE ) : mCountTestArr[mCurrentCount] );
                // Interval, duration and traffic labels are each converted to numbers by
                // DataManager from the entry at their current index.
                int interval = DataManager.getInstance().getValueInSec( mIntervalTestArr[mCurrentInterval] );
                int maxDuration = DataManager.getInstance().getTimeFromValue( mDurationArray[mCurrentDuration] );
                int maxTraffic = DataManager.getInstance().getMoFromValue( mTrafficArray[mCurrentTaffic] );
                DriveTestOptions driveTestOptions = new DriveTestOptions( countNumber, interval, maxDuration, maxTraffic );

                // Test type index 0 selects the full test and any other index the speed test,
                // matching the order of mTestTypeArray.
                String testChoice = mCurrentTestType != 0 ? "extra_speed_test" : "extra_full_test" ;

                // Publish the event to launch the activity
                EventBus.getDefault().post( new LaunchTestActivityEvent( mChoice, testChoice, driveTestOptions ) );
            }

        } else if ( mChoice.equalsIgnoreCase( "extra_full_test" ) ) {
            // Publish the event to launch the activity
            EventBus.getDefault().post( new LaunchTestActivityEvent( mChoice, null ) );

        } else {
            // Publish the event to launch the activity
            EventBus.getDefault().post( new LaunchTestActivityEvent( mChoice, null ) );
        }
    }
}
