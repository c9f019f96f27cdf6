/*
 * Drives the home test tab: a map that shows the last known location once fine location permission
 * is granted, scenario radio buttons, count and interval steppers, and pickers for maximum
 * duration, maximum traffic and test type, all updating the inherited selection state read when a
 * test is launched. Picker choices travel through the EventBus in a loop: a click posts
 * ShowNumberPickerDialogEvent, this fragment opens NumberPickerDialog with itself as listener,
 * onValueChange records the position, the valid button posts UpdateNumberPickerUserChoiceEvent,
 * and the subscriber stores the index and shows its label. Codes 2, 3 and 4 tag duration, traffic
 * and test type throughout that loop, and events arrive only between onStart and onStop.
 */
package qosi.fr.usingqosiframework.test.before;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.data.bus.ShowNumberPickerDialogEvent;
import qosi.fr.usingqosiframework.data.manager.DataManager;
import qosi.fr.usingqosiframework.data.model.test.UpdateNumberPickerUserChoiceEvent;
import qosi.fr.usingqosiframework.dialog.NumberPickerDialog;
import qosi.fr.usingqosiframework.dialog.PermissionDeniedDialog;
import qosi.fr.usingqosiframework.dialog.iinterface.TwoButtonDialogListener;
import qosi.fr.usingqosiframework.util.GMapUtil;
import qosi.fr.usingqosiframework.util.PermissionUtil;

public class HomeTabTestFragment extends BaseHomeTabTestFragment implements OnMapReadyCallback,
        ActivityCompat.OnRequestPermissionsResultCallback, TwoButtonDialogListener,
        NumberPicker.OnValueChangeListener {

    /**
     * Null until onMapReady delivers the map; initMap and onResume use it to decide whether the
     * map still has to be loaded.
     */
    private GoogleMap mMap;
    /**
     * Set by the permission callback and consumed in onResume, so each denial shows its dialog
     * once.
     */
    private boolean mPermissionDenied = false;

    @BindView(R.id.id_launch_test_bg)
    ImageView mLaunchTestBg;
    @BindDrawable(R.drawable.button_circle_bg) Drawable buttonCircleBg;
    @BindDrawable(R.drawable.button_drive_bg) Drawable buttonDriveBg;

    @BindView(R.id.id_rel_count_number) TextView mCountNb;
    @BindView(R.id.id_rel_interval_number) TextView mIntervalBtwTest;
    @BindView(R.id.id_drive_options_group) Group mDriveOptionsGroup;
    @BindView(R.id.id_test_buttons_container) RadioGroup mRadioBtnContainer;
    @BindView(R.id.id_test_scenario_full) RadioButton mFullScenar;
    @BindView(R.id.id_test_scenario_drive) RadioButton mDriveScenar;

    @BindView(R.id.id_test_max_duraction_result_tv) TextView mDurationResultTv;
    @BindView(R.id.id_test_max_traffic_result_tv) TextView mTrafficResultTv;
    @BindView(R.id.id_test_type_tv) TextView mTestTypeTv;
    /**
     * Picker position recorded by onValueChange and reset to -1 after each valid click is posted.
     */
    private int mPickerResultPos;


    @Override
    protected void initDatas() {
        // Map first, then the drive options, both after the base class has bound the views.
        initMap();
        setDriveTestOptions();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Register to the EventBus
        EventBus.getDefault().register( this );
    }

    @Override
    public void onStop() {
        super.onStop();

        // Unregister from the EventBus
        EventBus.getDefault().unregister( this );
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mPermissionDenied) {
            // Permission was not granted, display error dialog.
            PermissionDeniedDialog permissionDeniedDialog = PermissionDeniedDialog.newInstance(true);

            // Throws if the fragment has no activity, before the dialog needs the activity's
            // fragment manager.
            Objects.requireNonNull( getActivity() );
            permissionDeniedDialog.show(((FragmentActivity) getActivity()).getSupportFragmentManager(), "dialog");
            // Cleared so the dialog is not shown again on the next resume.
            mPermissionDenied = false;

        } else if ( mMap != null ) {
            // Re-checks the permission on every resume once the map exists, so a later grant is
            // picked up here.
            enableMyLocation();
        }
    }

    protected void initMap() {
        if ( mMap == null ) {
            // The map fragment is added to the container and loads asynchronously; onMapReady
            // continues the setup.
            SupportMapFragment mapFragment = GMapUtil.addSupportMapFragment( this, R.id.id_google_map_container );
            mapFragment.getMapAsync( this );

        } else {
            enableMyLocation();
        }
    }

    @Override
    public void onMapReady( GoogleMap googleMap ) {
        mMap = googleMap;
        enableMyLocation();
    }

    /**
     * Shows the last known location on the map if the fine location permission has been granted,
     * requests the permission otherwise.
     */
    private void enableMyLocation() {

        // Check if permission is already granted
        Objects.requireNonNull( getActivity() );
        // Request code 5 is the one onRequestPermissionsResult matches to handle the answer.
        if ( ContextCompat.checkSelfPermission(getActivity(), ACCESS_FINE_LOCATION ) != PERMISSION_GRANTED ) {

            // Permission to access the location is missing.
            PermissionUtil.requestPermission(getActivity(), 5,
                    ACCESS_FINE_LOCATION, true);

        } else if (mMap != null) {

            // Reached only with the permission granted and a map present; without a map nothing is
            // drawn until onMapReady calls this again.
            GMapUtil.setMyLastKnownLocationOnMap( getActivity(), mMap, false, 13, false );
        }
    }

    @Override
    public void onRequestPermissionsResult( int requestCode, String[] permissions, int[] grantResults ) {

        switch (requestCode) {
            case 5:
                // A grant re-enters enableMyLocation, which now passes the permission check and
                // shows the location.
                if ( PermissionUtil.isPermissionGranted( permissions, grantResults, ACCESS_FINE_LOCATION ) ) {
                    enableMyLocation();

                } else {
                    // Permission denied, the error dialog is shown on resume.
                    mPermissionDenied = true;
                }
                break;
        }
    }

    protected void setDriveTestOptions() {

        // Any unbound view stops the setup entirely, leaving the texts and indices unchanged.
        if ( mRadioBtnContainer == null ) return;

        if ( mDriveOptionsGroup == null ) return;

        if ( mDriveScenar == null ) return;

        if ( mFullScenar == null ) return;

        if ( mCountNb == null ) return;

        if ( mIntervalBtwTest == null ) return;

        if ( mDurationResultTv == null ) return;

        if ( mTrafficResultTv == null ) return;

        if ( mTestTypeTv == null ) return;

        // Duration and traffic default to the second entry of their arrays, overriding the base
        // class's 0.
        mCurrentDuration = 1;
        mCurrentTaffic = 1;
        mFullScenar.setChecked( true );
        // The drive button is read after the full scenario is checked, so the options group is
        // visible only if the drive button still reports checked.
        if ( mDriveScenar.isChecked() ) {
            mDriveOptionsGroup.setVisibility( View.VISIBLE );

        } else {
            mDriveOptionsGroup.setVisibility( View.GONE );
        }

        // Each label is taken from its array at the current index; for example mCurrentCount 1
        // shows the second count entry.
        mCountNb.setText( String.valueOf( mCountTestArr[mCurrentCount]) );
        mIntervalBtwTest.setText( String.valueOf( mIntervalTestArr[mCurrentInterval] ) );
        mDurationResultTv.setText( mDurationArray[mCurrentDuration] );
        mTrafficResultTv.setText( mTrafficArray[mCurrentTaffic] );
        mTestTypeTv.setText( mTestTypeArray[mCurrentTestType] );
    }

    protected void setCount( boolean add ) {

        if ( mCountNb != null && mCountTestArr != null && mCountTestArr.length > 0 ) {
            // DataManager returns the new index from the direction and current index; the label is
            // updated before the index is stored.
            int newCount = DataManager.getInstance().addOrRemoveCount( add, mCountTestArr, mCurrentCount );
            mCountNb.setText( String.valueOf( mCountTestArr[newCount] ) );
            mCurrentCount = newCount;
        }
    }

    protected void setInterval( boolean add ) {

        if ( mIntervalBtwTest != null && mIntervalTestArr != null && mIntervalTestArr.length > 0 ) {
            // Same pattern as setCount, applied to the interval array and index.
            int newInterval = DataManager.getInstance().addOrRemoveInterval( add, mIntervalTestArr, mCurrentInterval );
            mIntervalBtwTest.setText( String.valueOf( mIntervalTestArr[newInterval] ) );
            mCurrentInterval = newInterval;
        }
    }

    @OnClick(R.id.id_launch_test_bg)
    public void onLaunchTestBgClick() {
        // Clicking the background also launches, which is how the drive scenario launches since it
        // hides the launch button.
        onLaunchTestClick();
    }

    /**
     * Optional lets these click bindings skip any of these views that the layout does not contain.
     */
    @OnClick(R.id.count_incrementer_btn)
    @Optional
    public void onCountAddClick() {
        setCount( true );
    }

    @OnClick(R.id.count_decrementer_btn)
    @Optional
    public void onCountRemoveClick() {
        setCount(false);
    }

    @OnClick(R.id.interval_incrementer_btn)
    @Optional
    public void onIntervalAddClick() {
        setInterval( true );
    }

    @OnClick(R.id.interval_decrementer_btn)
    @Optional
    public void onIntervalRemoveClick() {
        setInterval( false );
    }

    @OnClick({R.id.id_test_scenario_full, R.id.id_test_scenario_speed, R.id.id_test_scenario_drive})
    @Optional
    public void onTestBtnClick( View view ) {
        onTestClick( view );
    }

    protected void onTestClick( View view ) {

        if ( mDriveOptionsGroup == null ) return;
        // The group is hidden first and only the drive case shows it again, so switching away from
        // drive hides the options.
        mDriveOptionsGroup.setVisibility(View.GONE);

        switch ( view.getId() ) {
            case R.id.id_test_scenario_full:
                mChoice = "extra_full_test";
                mLaunchTestBtn.setVisibility( View.VISIBLE );
                mLaunchTestBg.setImageDrawable( buttonCircleBg );
                break;

            case R.id.id_test_scenario_speed:
                mChoice = "extra_speed_test";
                mLaunchTestBtn.setVisibility( View.VISIBLE );
                mLaunchTestBg.setImageDrawable( buttonCircleBg );
                break;

            case R.id.id_test_scenario_drive:
                // Drive mode makes the launch button invisible while keeping its space, and swaps
                // the background image that then serves as the launch target.
                mDriveOptionsGroup.setVisibility(View.VISIBLE);
                mLaunchTestBtn.setVisibility( View.INVISIBLE );
                mLaunchTestBg.setImageDrawable( buttonDriveBg );
                mChoice = "extra_drive_test";
                break;
        }
    }

    @OnClick({R.id.id_test_max_duraction_result_tv, R.id.id_test_max_traffic_result_tv, R.id.id_test_type_tv} )
    @Optional
    public void onPickerClick( View view ) {

        // Any view other than the duration and traffic texts, that is the test type text, opens
        // the test type picker with code 4.
        if ( view.getId() == R.id.id_test_max_duraction_result_tv ) {
            EventBus.getDefault().post(new ShowNumberPickerDialogEvent( mDurationArray, 2 ));

        } else if ( view.getId() == R.id.id_test_max_traffic_result_tv ) {
            EventBus.getDefault().post(new ShowNumberPickerDialogEvent( mTrafficArray, 3 ));

        } else {
            EventBus.getDefault().post( new ShowNumberPickerDialogEvent( mTestTypeArray, 4 ) );
        }
    }

    @Subscribe
    public void onEventMainThread(UpdateNumberPickerUserChoiceEvent event ) {

        // The code selects which index and label to update; each case first checks its view and
        // array and returns with no change if either is missing.
        switch ( event.mIntDef ) {
            case 2:
                if ( mDurationResultTv == null ) return;
                if ( mDurationArray == null || mDurationArray.length <= 0 ) return;
                // The chosen position becomes the index onLaunchTestClick reads; for example
                // position 0 selects the first duration entry.
                mCurrentDuration = event.mPickerChoice;
                mDurationResultTv.setText( mDurationArray[event.mPickerChoice] );
                break;
            case 3:
                if ( mTrafficResultTv == null ) return;
                if ( mTrafficArray == null || mTrafficArray.length <= 0 ) return;
                mCurrentTaffic = event.mPickerChoice;
                mTrafficResultTv.setText( mTrafficArray[event.mPickerChoice] );
                break;
            case 4:
                if ( mTestTypeTv == null ) return;
                if ( mTestTypeArray == null || mTestTypeArray.length <= 0 ) return;
                mCurrentTestType = event.mPickerChoice;
                mTestTypeTv.setText( mTestTypeArray[event.mPickerChoice] );
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(ShowNumberPickerDialogEvent event ) {
        // The fragment is passed twice, as listener for the dialog buttons and for picker value
        // changes.
        NumberPickerDialog.newInstance( event.mArray, this, this, event.mIntDef ).showDialog(getActivity(), NumberPickerDialog.class.getCanonicalName() );
    }

    @Override
    public void onValidButtonClick( int intDef ) {

        // Each case posts the recorded position back on the bus with the same code, where
        // onEventMainThread applies it.
        switch ( intDef ) {
            case 2:
                // Let's post the result
                EventBus.getDefault().post(new UpdateNumberPickerUserChoiceEvent( mPickerResultPos, 2 ));

                // Reset after posting, so the next validation only carries a position recorded
                // after it.
                mPickerResultPos = -1;
                break;
            case 3:
                // Let's post the result
                EventBus.getDefault().post(new UpdateNumberPickerUserChoiceEvent( mPickerResultPos, 3 ));

                mPickerResultPos = -1;
                break;
            case 4:
                // Let's post the result
                EventBus.getDefault().post(new UpdateNumberPickerUserChoiceEvent( mPickerResultPos, 4 ));

                mPickerResultPos = -1;
                break;
        }
    }

    @Override
    public void onCancelButtonClick( int intDef ) {}

    @Override
    public void onValueChange( NumberPicker picker, int oldVal, int newVal ) {
        // The picker value is shifted down by one, so a picker value of 3 becomes array position
        // 2.
        mPickerResultPos = picker.getValue() - 1;
    }
}
