package qosi.fr.usingqosiframework.home;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import melnenix.Utils.MyUtils;

import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.data.bus.HideKeyboardEvent;
import qosi.fr.usingqosiframework.data.model.test.LaunchTestActivityEvent;
import qosi.fr.usingqosiframework.dialog.DisclaimerDialog;
import qosi.fr.usingqosiframework.monitoring.BaseMonitoringViewModel;
import qosi.fr.usingqosiframework.util.FragmentUtil;
import qosi.fr.usingqosiframework.util.RateThisApp;
import qosi.fr.usingqosiframework.util.SharedPreferencesUtil;
import qosi.fr.usingqosiframework.util.UiUtil;

/**
 * Home screen: a bottom navigation whose tabs put their screen in id_home_navigation_content. It
 * holds the monitoring view model its monitoring screens share, starts the test the test tab asks
 * for, and runs the start-up steps once (disclaimer, rating, reminder, autolaunch).
 */
public abstract class BaseBottomHomeActivity extends AppCompatActivity
        implements BottomNavigationView.OnNavigationItemSelectedListener {

    /**
     * Obtained through this activity, so every tab screen gets the same instance and it outlives
     * rotation.
     */
    protected BaseMonitoringViewModel monitoringViewModel;
    protected BottomNavigationView mBottomNavigation;

    public BaseMonitoringViewModel getMonitoringViewModel() {
        return monitoringViewModel;
    }

    /** The screen of a tab (a bottom navigation item id), null for an unknown id. */
    protected abstract Fragment createTabFragment(int itemId);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bottom_home);
        monitoringViewModel = ViewModelProviders.of(this).get(BaseMonitoringViewModel.class);
        mBottomNavigation = findViewById(R.id.id_home_bottom_navigation);
        // Must come before showTab: selecting an item only shows its screen through this listener.
        mBottomNavigation.setOnNavigationItemSelectedListener(this);
        // On recreation the fragment manager restores the shown screen, and the start-up steps
        // must not run again.
        if (savedInstanceState == null) {
            // the first tab's screen
            showTab(mBottomNavigation.getMenu().getItem(0).getItemId());
            onFirstStart();
        }
    }

    /** Selects the tab, which shows its screen. */
    public void showTab(int itemId) {
        mBottomNavigation.setSelectedItemId(itemId);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        Fragment fragment = createTabFragment(item.getItemId());
        // Returning false leaves the selected item unchanged.
        if (fragment == null) return false;
        // The tab's screen is tagged with the item id's resource entry name.
        FragmentUtil.replaceNavFragment(getSupportFragmentManager(), fragment,
                getResources().getResourceEntryName(item.getItemId()));
        return true;
    }

    @Override
    public void onBackPressed() {
        // the first tab screen is on the back stack too: leaving it closes the home screen
        if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    protected void onFirstStart() {
        // until accepted, once
        if (!SharedPreferencesUtil.getValueFromPreferences(this, SharedPreferencesUtil.SPREF_DISCLAIMER, false)) {
            new DisclaimerDialog().showDialog(this, DisclaimerDialog.class.getCanonicalName());
        }
        RateThisApp.launchRating(this);
        new qosi.fr.usingqosiframework.util.TestReminder().scheduleIfNeeded();
        // launched with the autolaunch extra (saved by the splash screen): the test starts at once
        if ((Boolean) MyUtils.getPreference(this, "autolaunch", false)) {
            // Called directly rather than posted: the bus registration in onStart has not happened
            // yet.
            onEvent(new LaunchTestActivityEvent((String) MyUtils.getPreference(this, "test_type", ""), null));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so events are handled only while the screen
        // is visible. The pairing keeps register and unregister balanced.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe
    public void onEvent(LaunchTestActivityEvent event) {
        Bundle bundle = new Bundle();
        bundle.putString("param_scenario_type", event.mChoice);
        // The optional extras are put only when set, so the test screen finds them absent rather
        // than null.
        if (event.mTestChoice != null) bundle.putString("param_drive_scenario_type", event.mTestChoice);
        if (event.mDriveTestOptions != null) bundle.putSerializable("param_drive_test", event.mDriveTestOptions);
        Navigator.startTestProcess(this, bundle);
    }

    @Subscribe
    public void onEvent(HideKeyboardEvent event) {
        UiUtil.hideKeyboard(this);
    }
}
