/*
 * Checks QSScore on hand-built result items, each a 1000 ms test with a byte count, without
 * storage or network. The score is the best ok download plus twice the best ok upload, halved and
 * rounded, in kbps. The timed-out embedded upload is ignored even though it moved more bytes.
 * Other scenario types and a null list give no score, and a list with no ok transfer gives 0.
 */
package qosi.fr.qosiui.Results;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Date;
import melnenix.Database.room.Entities.QSScenario;
import melnenix.TestModule.Model.QSActionType;
import melnenix.TestModule.Model.QSBitrate;
import melnenix.TestModule.Model.QSBitrateUnit;
import melnenix.TestModule.Model.QSScenarioType;
import melnenix.TestModule.Model.QSTestMetrics;
import melnenix.TestModule.Model.QSTestStatus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import qosi.fr.qosiui.Test.QSTestResultItem;

/** The score rules: full tests only, best transfers that ended ok, the upload counting twice. */
@RunWith(RobolectricTestRunner.class)
public class QSScoreTest {

    @Test
    public void bestOkTransfersOfAFullTestMakeTheScore() {
        ArrayList<QSTestResultItem> results = new ArrayList<>();
        // Two ok downloads are given, and only the larger, 1_000_000 bytes, should count.
        results.add(item(QSActionType.download, QSTestStatus.ok, 1_000_000));
        results.add(item(QSActionType.download, QSTestStatus.ok, 500_000));
        results.add(item(QSActionType.uploadGenerated, QSTestStatus.ok, 250_000));
        // This moved more than the ok upload but timed out, so it must not replace it.
        results.add(item(QSActionType.uploadEmbedded, QSTestStatus.timeout, 900_000));
        // Expected values use QSBitrate's own ops-to-kbps conversion, so the test does not depend
        // on the conversion factor.
        double dl = new QSBitrate(1_000_000.0, QSBitrateUnit.ops).intoUnit(QSBitrateUnit.kbps);
        double ul = new QSBitrate(250_000.0, QSBitrateUnit.ops).intoUnit(QSBitrateUnit.kbps);

        // Integer.valueOf matches getValue's boxed Integer, which is null where no score applies.
        assertEquals(Integer.valueOf((int) Math.round((dl + 2 * ul) / 2)), new QSScore(results, scenario(QSScenarioType.FULLTEST)).getValue());
        // no score for another kind of scenario, nor without results
        assertNull(new QSScore(results, scenario(QSScenarioType.SPEEDTEST)).getValue());
        assertNull(new QSScore(null, scenario(QSScenarioType.FULLTEST)).getValue());
        // nothing transferred ok: 0 points
        ArrayList<QSTestResultItem> failed = new ArrayList<>();
        failed.add(item(QSActionType.download, QSTestStatus.failed, 1_000_000));
        assertEquals(Integer.valueOf(0), new QSScore(failed, scenario(QSScenarioType.FULLTEST)).getValue());
    }

    /** A one-second test that moved the given bytes. */
    private static QSTestResultItem item(QSActionType type, QSTestStatus status, long bytes) {
        QSTestMetrics metrics = new QSTestMetrics(new Date());
        // One second, so the bytes moved are also the bytes per second.
        metrics.setElapsedTime(1000);
        metrics.setDataTransfered(bytes);
        return new QSTestResultItem(type, status, metrics);
    }

    private static QSScenario scenario(QSScenarioType type) {
        QSScenario scenario = new QSScenario();
        scenario.setType(type);
        return scenario;
    }
}
