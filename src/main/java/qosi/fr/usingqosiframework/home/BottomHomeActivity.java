/*
 * Supplies the base home screen's tabs and keeps the monitoring tab's screen in step with the
 * shared view model's monitoring state. createTabFragment builds a new screen per tab id, picking
 * the monitoring start or results screen from the state at that moment. The observer added in
 * onCreate swaps one for the other when the state changes while that tab is showing.
 */
package qosi.fr.usingqosiframework.home;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.barometer.HomeTabBarometerFragment;
import qosi.fr.usingqosiframework.history.list.HistoryTabHistoryFragment;
import qosi.fr.usingqosiframework.monitoring.MonitoringState;
import qosi.fr.usingqosiframework.monitoring.results.BaseMonitoringResultsFragment;
import qosi.fr.usingqosiframework.monitoring.start.MonitoringStartFragment;
import qosi.fr.usingqosiframework.test.before.HomeTabTestFragment;
import qosi.fr.usingqosiframework.user.HomeTabProfilFragment;
import qosi.fr.usingqosiframework.util.FragmentUtil;

/**
 * The home screen of this app: test, history, monitoring, barometer and profile tabs.
 */
public class BottomHomeActivity extends BaseBottomHomeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate assigns monitoringViewModel, so the observer can only be attached after
        // this call.
        super.onCreate(savedInstanceState);
        // the monitoring tab shows the start screen until monitoring starts, then its results
        // until it is reset
        monitoringViewModel.getMonitoringState().observe(this, state -> {
            // Only a monitoring screen already in the content container gets replaced. While
            // another tab is shown nothing happens, and the monitoring tab chooses its screen when
            // next selected.
            Fragment shown = getSupportFragmentManager().findFragmentById(R.id.id_home_navigation_content);
            // For example, a reset from MONITORING_STATE_THREE to MONITORING_STATE_ONE while
            // results show brings back the start screen. A start from ONE to TWO while the start
            // screen shows puts results in its place. A state that already matches the screen
            // changes nothing.
            if (state == MonitoringState.MONITORING_STATE_ONE && shown instanceof BaseMonitoringResultsFragment) {
                Navigator.displayMonitoringStartFragment(this);
            } else if (state != MonitoringState.MONITORING_STATE_ONE && shown instanceof MonitoringStartFragment) {
                FragmentUtil.replaceNavFragment(getSupportFragmentManager(), new BaseMonitoringResultsFragment(),
                        "BaseMonitoringResultsFragment");
            }
        });
    }

    @Override
    protected Fragment createTabFragment(int itemId) {
        if (itemId == R.id.id_home_tab_test) return new HomeTabTestFragment();
        if (itemId == R.id.id_home_tab_history) return new HistoryTabHistoryFragment();
        if (itemId == R.id.id_home_tab_monitoring) {
            return monitoringViewModel.getMonitoringState().getValue() == MonitoringState.MONITORING_STATE_ONE
                    ? new MonitoringStartFragment() : new BaseMonitoringResultsFragment();
        }
        if (itemId == R.id.id_home_tab_barometer) return new HomeTabBarometerFragment();
        if (itemId == R.id.id_home_tab_profil) return new HomeTabProfilFragment();
        // An unknown id gives null, and onNavigationItemSelected then returns false so the
        // selection is refused.
        return null;
    }
}
