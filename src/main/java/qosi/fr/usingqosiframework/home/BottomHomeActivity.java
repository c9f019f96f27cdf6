package qosi.fr.usingqosiframework.home;

import androidx.fragment.app.Fragment;

import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.barometer.HomeTabBarometerFragment;
import qosi.fr.usingqosiframework.history.list.HistoryTabHistoryFragment;
import qosi.fr.usingqosiframework.test.before.HomeTabTestFragment;
import qosi.fr.usingqosiframework.user.HomeTabProfilFragment;

/**
 * The home screen of this app: test, history and barometer tabs.
 */
public class BottomHomeActivity extends BaseBottomHomeActivity {

    @Override
    protected Fragment createTabFragment(int itemId) {
        if (itemId == R.id.id_home_tab_test) return new HomeTabTestFragment();
        if (itemId == R.id.id_home_tab_history) return new HistoryTabHistoryFragment();
        if (itemId == R.id.id_home_tab_barometer) return new HomeTabBarometerFragment();
        if (itemId == R.id.id_home_tab_profil) return new HomeTabProfilFragment();
        return null;
    }
}
