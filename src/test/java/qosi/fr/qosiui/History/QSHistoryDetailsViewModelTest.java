/*
 * Stores a full-test cycle of seven tests and builds QSHistoryDetailsViewModel from the cycle read
 * back. Its items must match the cycle's tests position by position in action, status and elapsed
 * time. Clearing the cycle's test list and building a new model then yields no items.
 */
package qosi.fr.qosiui.History;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Date;
import melnenix.Collector.QSDataCollector;
import melnenix.Database.room.Entities.QSCycle;
import melnenix.Database.room.Entities.QSTest;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import qosi.fr.qosiui.StoredRuns;
import qosi.fr.qosiui.Test.QSTestResultItem;
import testsupport.FrameworkRule;

/** The details of a history entry: one result item per stored test, in the cycle's order. */
@RunWith(RobolectricTestRunner.class)
public class QSHistoryDetailsViewModelTest {

    @Rule
    public FrameworkRule framework = new FrameworkRule();

    @Test
    public void itemsFollowTheStoredTestsAndACycleWithoutTestsHasNone() throws Exception {
        StoredRuns.store(framework, StoredRuns.downloaded(framework, "Full test"), new Date(),
                StoredRuns.fullTest(1_250_000, 250_000, "web/index.html"));
        QSCycle cycle = QSDataCollector.INSTANCE.getLastCycle();

        ArrayList<QSTestResultItem> items = new QSHistoryDetailsViewModel(cycle).getItemQS();
        // Seven items, one per entry of StoredRuns.fullTest.
        assertEquals(7, items.size());
        for (int i = 0; i < items.size(); i++) {
            QSTest test = cycle.getTests().get(i);
            assertEquals(test.getAction(), items.get(i).getActionType());
            assertEquals(test.getStatus(), items.get(i).getStatus());
            // An item's elapsed time is its test's total duration in ms, for example 1000 for the
            // download.
            assertEquals(test.getTotalDuration().longValue(), items.get(i).getMetrics().getElapsedTime());
        }

        // Only the in-memory cycle changes here; nothing is written back to storage.
        cycle.setTests(new ArrayList<>());
        assertTrue(new QSHistoryDetailsViewModel(cycle).getItemQS().isEmpty());
    }
}
