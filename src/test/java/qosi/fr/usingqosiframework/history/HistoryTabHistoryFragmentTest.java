/*
 * Robolectric tests of the home screen's history tab. Runs are stored through the StoredRuns
 * helper, and then the home screen is opened on the history tab with the disclaimer marked as
 * accepted. The tests then check the list's row order, its re-sorting by the DL column, and the
 * intent that a tapped row starts. A second test checks that the empty text appears when nothing
 * is stored.
 */
package qosi.fr.usingqosiframework.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.time.Duration;
import java.util.Date;

import melnenix.Database.room.Entities.QSCycle;
import melnenix.TestModule.Model.QSActionType;
import melnenix.TestModule.Model.QSTestStatus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import qosi.fr.qosiui.StoredRuns;
import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.base.QosiApp;
import qosi.fr.usingqosiframework.history.list.HistoryTabHistoryFragment;
import qosi.fr.usingqosiframework.home.BottomHomeActivity;
import qosi.fr.usingqosiframework.test.result.TestResultActivity;
import qosi.fr.usingqosiframework.util.SharedPreferencesUtil;
import testsupport.FrameworkRule;

@RunWith(RobolectricTestRunner.class)
@Config(application = QosiApp.class)
public class HistoryTabHistoryFragmentTest {

    @Rule
    public FrameworkRule framework = new FrameworkRule();

    private View openHistory() {
        // This marks the disclaimer as accepted in the default shared preferences before the home
        // screen is built. commit() writes synchronously, so the value is in place when the
        // activity reads it.
        android.preference.PreferenceManager.getDefaultSharedPreferences(framework.app).edit().putBoolean(SharedPreferencesUtil.SPREF_DISCLAIMER, true).commit();
        BottomHomeActivity home = Robolectric.buildActivity(BottomHomeActivity.class).setup().get();
        ((BottomNavigationView) home.findViewById(R.id.id_home_bottom_navigation)).setSelectedItemId(R.id.id_home_tab_history);
        // Idling runs the tab switch's fragment transaction, so the content container holds the
        // new tab.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment tab = home.getSupportFragmentManager().findFragmentById(R.id.id_home_navigation_content);
        // The tab's fragment must be the history list, or the views looked up later would not
        // exist.
        assertTrue(tab instanceof HistoryTabHistoryFragment);
        return tab.getView();
    }

    private static String dateOfRow(RecyclerView list, int row) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so callers
        // idle the looper before calling this. Row 0 is the top of the list.
        View item = list.findViewHolderForAdapterPosition(row).itemView;
        return ((TextView) item.findViewById(R.id.id_item_history_detail_date_tv)).getText().toString();
    }

    @Test
    public void historyListsTheStoredRunsSortsThemByDownloadAndOpensTheResultOfTheClickedOne() throws Exception {
        // The two dates are given in milliseconds since the epoch. 43,200,000 ms is noon on 1
        // January 1970 UTC. 86,400,000 × 40 + 43,200,000 ms is noon forty days later, on 10
        // February 1970. Noon UTC keeps the displayed day the same in time zones less than twelve
        // hours from UTC.
        StoredRuns.store(framework, StoredRuns.downloaded(framework, "Full test"), new Date(43_200_000L),
                StoredRuns.fullTest(1_250_000, 250_000, "web/index.html"));
        // The speed test's id is kept so it can be compared with the cycle that the tapped row
        // hands on.
        long speedId = StoredRuns.store(framework, StoredRuns.downloaded(framework, "Speed test"), new Date(86_400_000L * 40 + 43_200_000L),
                StoredRuns.test(QSActionType.download, QSTestStatus.ok, 1000, 5_000_000L, "files/5MB.bin"),
                StoredRuns.test(QSActionType.uploadGenerated, QSTestStatus.ok, 1000, 500_000L, "upload"));

        View root = openHistory();
        RecyclerView list = root.findViewById(R.id.id_recycler_history);
        // The list is filled asynchronously, so the test polls until the adapter holds both stored
        // runs.
        FrameworkRule.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2, 10_000);
        // Letting the looper run for 100 ms lays out the rows, so their view holders exist.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // by date, ascending: the full test of 1970-01-01 first
        assertEquals("01/01/1970", dateOfRow(list, 0));

        // the DL column: the faster speed test first
        root.findViewById(R.id.id_history_btn_dl).performClick();
        // After the sort button, the looper runs again so the rows are rebound in the new order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("10/02/1970", dateOfRow(list, 0));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // getNextStartedActivity removes the intent it returns, so a later call returns only an
        // activity started after this one.
        Intent result = shadowOf(framework.app).getNextStartedActivity();
        assertNotNull("a row opens the result screen", result);
        assertEquals(TestResultActivity.class.getName(), result.getComponent().getClassName());
        // The row passes its cycle as a serializable extra. Its id must be the one that StoredRuns
        // returned for the speed test.
        assertEquals(speedId, ((QSCycle) result.getSerializableExtra("extra_qscycle_bundle")).getId());
        assertTrue(result.getBooleanExtra("extra_from_history_bundle", false));
        // a second tap at once opens nothing more
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The started-activity queue was emptied above, so null here proves the second tap started
        // nothing.
        assertEquals(null, shadowOf(framework.app).getNextStartedActivity());
    }

    @Test
    public void withoutStoredRunsHistoryShowsItsEmptyText() {
        View root = openHistory();
        View empty = root.findViewById(R.id.id_empty_history);
        // The empty view becomes visible only after the asynchronous load finds no runs, so the
        // test polls for it.
        FrameworkRule.await(() -> empty.getVisibility() == View.VISIBLE, 10_000);
        // No row views were added to the list.
        assertEquals(0, ((RecyclerView) root.findViewById(R.id.id_recycler_history)).getChildCount());
    }
}
