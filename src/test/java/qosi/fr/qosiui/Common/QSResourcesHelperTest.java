/*
 * Stores a speed-test cycle of latency, download and generated-upload tests and reads it back as
 * the last cycle. It then checks that QSResourcesHelper maps each action type, the cycle's network
 * family and a result category to the expected drawable. The last two checks cover types without
 * an icon of their own: wait falls back to the latency icon, and latency has no result icon, so it
 * gets the disclosure arrow.
 */
package qosi.fr.qosiui.Common;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.drawable.Drawable;
import melnenix.Database.room.Entities.QSCycle;
import melnenix.Database.room.Entities.QSTest;
import melnenix.TestModule.Model.QSActionType;
import melnenix.TestModule.Model.QSNetworkFamily;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import qosi.fr.qosiui.R;
import qosi.fr.qosiui.Results.QSResultsViewModel;
import qosi.fr.qosiui.StoredRuns;
import java.util.Date;
import melnenix.Collector.QSDataCollector;
import melnenix.TestModule.Model.QSTestStatus;
import testsupport.FrameworkRule;

/** The icons of a stored run: its tests, their details, its network and the result categories. */
@RunWith(RobolectricTestRunner.class)
public class QSResourcesHelperTest {

    @Rule
    public FrameworkRule framework = new FrameworkRule();

    @Test
    public void iconsOfAStoredRunAndTheFallbackOfTypesWithoutOne() throws Exception {
        Context context = framework.app;
        StoredRuns.store(framework, StoredRuns.downloaded(framework, "Speed test"), new Date(),
                StoredRuns.test(QSActionType.latency, QSTestStatus.ok, 15, null, null),
                StoredRuns.test(QSActionType.download, QSTestStatus.ok, 1000, 2_500_000L, "files/1MB.bin"),
                StoredRuns.test(QSActionType.uploadGenerated, QSTestStatus.ok, 1000, 125_000L, "upload"));
        // getLastCycle reads back what store just wrote, so the loop sees the three stored tests
        // with their action types.
        QSCycle cycle = QSDataCollector.INSTANCE.getLastCycle();
        for (QSTest test : cycle.getTests()) {
            // Download and generated upload have their own icons; the only other type in this
            // cycle is latency.
            int expected = test.getAction() == QSActionType.download ? R.drawable.action_dl_icon
                    : test.getAction() == QSActionType.uploadGenerated ? R.drawable.action_ul_icon
                    : R.drawable.action_latency_icon;
            assertSame(expected, QSResourcesHelper.INSTANCE.getTestIcon(context, test.getAction()));
        }
        assertSame(R.drawable.details_dl_icon, QSResourcesHelper.INSTANCE.getResultIcon(context, QSActionType.download));
        // The family follows from the lte techno that StoredRuns.test sets on each test, and the
        // icon check below relies on it being 4G.
        assertEquals(QSNetworkFamily._4GFamily, cycle.getFamily());
        assertSame(R.drawable.techno_4g_icon, QSResourcesHelper.INSTANCE.getTechnoIcon(context, cycle.getFamily()));
        assertSame(R.drawable.results_youtube_icon, QSResourcesHelper.INSTANCE.getCategoryIcon(context, QSResultsViewModel.ResultCategory.streaming));

        // types without an icon of their own
        assertSame(R.drawable.action_latency_icon, QSResourcesHelper.INSTANCE.getTestIcon(context, QSActionType.wait));
        assertSame(R.drawable.disclosure_down, QSResourcesHelper.INSTANCE.getResultIcon(context, QSActionType.latency));
    }

    /** Drawables loaded from the same resource share its constant state. */
    private void assertSame(int resource, Drawable drawable) {
        // Two drawables loaded from one resource share a ConstantState, so this compares resources
        // without relying on getDrawable returning the same object.
        assertEquals(framework.app.getDrawable(resource).getConstantState(), drawable.getConstantState());
    }
}
