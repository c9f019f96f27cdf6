/*
 * Checks QSHistoryViewModel, which loads stored complete cycles into the LiveData of getEntries2
 * and can re-sort them on demand. The first test stores a full test and reads its single entry:
 * id, date, score, bitrates and network. It then runs a real speed test, sets the sort to score
 * descending and calls update to reload both. awaitEntries polls the LiveData until it holds
 * exactly the wanted count, because the list is filled after construction. The second test checks
 * that an empty store gives an empty list and an empty sort.
 */
package qosi.fr.qosiui.History;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Date;
import java.util.List;
import melnenix.Collector.QSDataCollector;
import melnenix.Collector.QSDataCollector.QSCycleOrder;
import melnenix.Database.room.Entities.QSCycle;
import melnenix.Database.room.Entities.QSTest;
import melnenix.TestModule.Model.QSNetworkFamily;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import qosi.fr.qosiui.Results.QSScore;
import qosi.fr.qosiui.StoredRuns;
import testsupport.FrameworkRule;

/** The history list: one entry per stored complete cycle, sorted, reloaded when a run is stored. */
@RunWith(RobolectricTestRunner.class)
public class QSHistoryViewModelTest {

    @Rule
    public FrameworkRule framework = new FrameworkRule();

    @Test
    public void entriesOfStoredRunsAreSortedAndReloadedWithTheirSort() throws Exception {
        // Date(1_000_000) lies well before the real run below, which the date-ascending check at
        // the end relies on.
        long fullId = StoredRuns.store(framework, StoredRuns.downloaded(framework, "Full test"), new Date(1_000_000),
                StoredRuns.fullTest(125_000, 25_000, "web/index.html"));
        QSCycle full = QSDataCollector.INSTANCE.getLastCycle();

        QSHistoryViewModel history = new QSHistoryViewModel();
        List<QSHistoryEntry> entries = awaitEntries(history.getEntries2(), 1);
        QSHistoryEntry entry = entries.get(0);
        assertEquals(fullId, entry.getCycle().getId());
        assertEquals(new Date(1_000_000), entry.getDate());
        // The entry's score must equal a QSScore computed straight from the same cycle; a full
        // test with ok transfers scores above 0.
        int score = new QSScore(full).getValue();
        assertTrue(score > 0);
        assertEquals(score, entry.getScore());
        // The entry's bitrate values equal the stored byte counts, because each transfer lasted
        // 1000 ms.
        assertEquals(125_000, entry.getDl().getValue(), 1e-6);
        assertEquals(25_000, entry.getUl().getValue(), 1e-6);
        assertEquals(QSNetworkFamily._4GFamily, entry.getTechno());

        // a later speed test, run against the stand-ins, has no score: by score, descending, it comes
        // after the full test; update() reloads the stored cycles and keeps the chosen sort
        long speedId = StoredRuns.run(framework, "Speed test").getId();
        // The sort settings are set before update so that the reload applies them.
        history.setSortedBy(QSHistorySort.score);
        history.setOrderBy(QSCycleOrder.descending);
        history.update();
        entries = awaitEntries(history.getEntries2(), 2);
        assertEquals(fullId, entries.get(0).getCycle().getId());
        assertEquals(speedId, entries.get(1).getCycle().getId());
        // A speed test has no score, so its entry shows 0 and sorts after the full test in
        // descending order.
        assertEquals(0, entries.get(1).getScore());

        // sort reorders the loaded entries without waiting; the real run's download beats the
        // stored 125_000, so it comes first.
        List<QSHistoryEntry> byDownload = history.sort(QSHistorySort.dlBitrate, QSCycleOrder.descending);
        assertEquals(speedId, byDownload.get(0).getCycle().getId());
        assertEquals(fullId, byDownload.get(1).getCycle().getId());
        List<QSHistoryEntry> byDate = history.sort(QSHistorySort.date, QSCycleOrder.ascending);
        assertEquals(fullId, byDate.get(0).getCycle().getId());
    }

    @Test
    public void withNothingStoredTheHistoryIsEmpty() {
        QSHistoryViewModel history = new QSHistoryViewModel();
        assertTrue(awaitEntries(history.getEntries2(), 0).isEmpty());
        assertTrue(history.sort(QSHistorySort.dlBitrate, QSCycleOrder.descending).isEmpty());
    }

    private static List<QSHistoryEntry> awaitEntries(androidx.lifecycle.LiveData<List<QSHistoryEntry>> entries, int size) {
        // A null value means nothing is loaded yet, and matching the size also waits out the
        // earlier one-entry list after update.
        FrameworkRule.await(() -> entries.getValue() != null && entries.getValue().size() == size, 20_000);
        return entries.getValue();
    }
}
