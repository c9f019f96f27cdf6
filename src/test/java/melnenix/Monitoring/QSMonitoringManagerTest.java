/*
 * Checks the monitoring results the backend works out from an uploaded stand-alone session. The
 * first test opens a session with QSMonitoringEngine and writes seven logs straight into the Room
 * table. It then stops monitoring so the session is uploaded, waits for the backend session id,
 * and reads the map points and statistics through QOSI. These are compared with values worked out
 * by hand from the logs. The second test asks for statistics when no session has been uploaded and
 * expects notFound.
 */
package melnenix.Monitoring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import kotlin.Pair;
import melnenix.Database.room.Entities.QSMonitoringLog;
import melnenix.Database.room.QSDatabaseHelper;
import melnenix.QOSI;
import melnenix.TestModule.Model.QSNetworkFamily;
import melnenix.TestModule.Model.QSNetworkTechno;
import melnenix.Webservices.QSApiError;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standins.MonitoringEndpoints;
import testsupport.FrameworkRule;
import testsupport.FrameworkRule.ApiResult;

/**
 * Results of the last stand-alone monitoring session (QOSI.getMonitoringLogs, getMonitoringStats
 * through QSMonitoringManager), worked out by the backend from the logs the session uploaded.
 */
@RunWith(RobolectricTestRunner.class)
public class QSMonitoringManagerTest {

    /**
     * Usage figures come back in megabytes of 1024 × 1024 bytes, so expected byte counts are
     * divided by this.
     */
    private static final double MEGABYTE = 1024 * 1024;

    @Rule
    public FrameworkRule framework = new FrameworkRule();

    /**
     * A single thread is reused for every insert, since Room refuses main-thread queries by
     * default, and waiting on each insert keeps the logs in order.
     */
    private final ExecutorService dbThread = Executors.newSingleThreadExecutor();

    @Test
    public void statisticsAndPointsOfTheUploadedSessionAreReadBack() throws Exception {
        framework.authenticate();
        long session = new QSMonitoringEngine(framework.app).initialize();
        // counters (cell down/up, wifi down/up) grow by 5000/700 on cellular and 2000/300 on wifi
        log(session, "2026-12-07 10:00:00", QSNetworkTechno.wifi, 48.85661, 2.35221, 100, 10, 1000, 100, QSMonitoringLogType.timer, null);
        log(session, "2026-12-07 10:15:00", QSNetworkTechno.wifi, 48.85664, 2.35218, 100, 10, 3000, 400, QSMonitoringLogType.timer, null);
        // From the first log to the last, the cellular counters rise from 100 to 5100 and from 10
        // to 710, and the wifi counters from 1000 to 3000 and from 100 to 400, which gives the
        // 5000, 700, 2000 and 300 checked below.
        log(session, "2026-12-08 09:00:00", QSNetworkTechno.lte, 48.87, 2.30, 5100, 710, 3000, 400, QSMonitoringLogType.timer, null);
        // Only the first three logs have coordinates; the call logs leave the counters unchanged,
        // and their extra string is stored as the event name.
        log(session, "2026-12-08 09:05:00", QSNetworkTechno.lte, null, null, 5100, 710, 3000, 400, QSMonitoringLogType.call_endcause, "REMOTE");
        log(session, "2026-12-08 09:06:00", QSNetworkTechno.lte, null, null, 5100, 710, 3000, 400, QSMonitoringLogType.call_mos, "3.0");
        log(session, "2026-12-08 09:10:00", QSNetworkTechno.lte, null, null, 5100, 710, 3000, 400, QSMonitoringLogType.call_endcause, "ERROR");
        log(session, "2026-12-08 09:11:00", QSNetworkTechno.lte, null, null, 5100, 710, 3000, 400, QSMonitoringLogType.call_mos, "4.0");

        // Stopping triggers the upload; the backend session id stays at zero or below until the
        // session has been sent.
        QOSI.stopMonitoring(framework.app);
        FrameworkRule.await(() -> QOSI.getStandAloneDistantMonitoringSessionId() > 0, 20_000);
        // All seven logs must reach the backend, including the four without a location.
        assertEquals(7, framework.backend.area(MonitoringEndpoints.class).sessions()
                .get(QOSI.getStandAloneDistantMonitoringSessionId()).logs.size());

        ApiResult<List<QSMonitoringAggregatedLog>> points = new ApiResult<>();
        QOSI.getMonitoringLogs(points);
        points.await();
        // Only logs with coordinates give points; both wifi logs round to 48.857, 2.352 at three
        // decimals and share one point worth 2 of the 3, while the lte log makes the second point
        // worth 1/3.
        assertEquals(2, points.value.size());
        assertEquals(new QSMonitoringAggregatedLog(48.857, 2.352, 2 / 3.0), points.value.get(0));
        assertEquals(new QSMonitoringAggregatedLog(48.87, 2.3, 1 / 3.0), points.value.get(1));

        ApiResult<QSMonitoringStatistics> stats = new ApiResult<>();
        QOSI.getMonitoringStats(stats);
        stats.await();
        QSMonitoringStatistics statistics = stats.value;
        // Every log falls in one week, so each evolution list has a single entry that starts at
        // midnight of the first log's day, in week 50.
        assertEquals(1, statistics.getNetworkEvolutionDistribution().size());
        QSNetworkDistribution week = statistics.getNetworkEvolutionDistribution().get(0);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2026-12-07 00:00:00"), week.getPeriod().getFrom());
        assertEquals(Integer.valueOf(50), week.getPeriod().getWeek());
        Map<Object, Double> network = values(week.getData());
        // Five lte logs and two wifi logs give counts of 5 and 2 per family, and all five lte logs
        // count as 4G.
        assertEquals(5.0, network.get(QSNetworkFamily.cellularFamily), 0);
        assertEquals(2.0, network.get(QSNetworkFamily.wifiFamily), 0);
        assertEquals(5.0, values(statistics.getCellularEvolutionDistribution().get(0).getData()).get(QSNetworkFamily._4GFamily), 0);
        // in megabytes
        Map<Object, Double> usage = values(statistics.getDataConsumptionEvolutionDistribution().get(0).getData());
        assertEquals(5000.0 / MEGABYTE, usage.get(QSDataUsage.cellDown), 1e-12);
        assertEquals(700.0 / MEGABYTE, usage.get(QSDataUsage.cellUp), 1e-12);
        assertEquals(2000.0 / MEGABYTE, usage.get(QSDataUsage.wifiDown), 1e-12);
        assertEquals(300.0 / MEGABYTE, usage.get(QSDataUsage.wifiUp), 1e-12);
        Map<Object, Double> endCauses = values(statistics.getVoiceEndCauseDistribution().getData());
        // REMOTE counts as normal and ERROR as error, and unknown is reported as zero rather than
        // left out.
        assertEquals(1.0, endCauses.get(QSEndCause.normal), 0);
        assertEquals(1.0, endCauses.get(QSEndCause.error), 0);
        assertEquals(0.0, endCauses.get(QSEndCause.unknown), 0);
        assertEquals(1, statistics.getMosScoreEvolution().size());
        // The score is the average of the two calls: (3.0 + 4.0) / 2 = 3.5.
        assertEquals(3.5, statistics.getMosScoreEvolution().get(0).getScore(), 1e-9);
    }

    @Test
    public void withoutAnUploadedSessionTheResultsAreAnError() throws Exception {
        framework.authenticate();
        ApiResult<QSMonitoringStatistics> stats = new ApiResult<>();
        QOSI.getMonitoringStats(stats);
        stats.await();
        assertNull(stats.value);
        // Without an uploaded session the callback gets notFound and no value.
        assertEquals(QSApiError.notFound, stats.error);
    }

    /**
     * Turns the list of kotlin Pairs into a map keyed by each first element, so results can be
     * checked without depending on their order; if a key repeats, the last value wins.
     */
    private static <K> Map<Object, Double> values(List<? extends Pair<K, Double>> data) {
        Map<Object, Double> map = new HashMap<>();
        for (Pair<K, Double> pair : data) map.put(pair.getFirst(), pair.getSecond());
        return map;
    }

    /** One log of the session, stored as the engine stores them. */
    private void log(long session, String date, QSNetworkTechno techno, Double latitude, Double longitude,
                     long cellDown, long cellUp, long wifiDown, long wifiUp, QSMonitoringLogType type, String extra) throws Exception {
        QSMonitoringLog log = new QSMonitoringLog();
        log.setIdMonitoringSession(session);
        log.setDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date));
        log.setType(type);
        log.setEventName(extra);
        log.setNetworkTechno(techno);
        // GPS is marked as enabled only when a latitude is given.
        log.setLocationGpsEnabled(latitude != null);
        log.setLocationLatitude(latitude);
        log.setLocationLongitude(longitude);
        log.setCellularDLTraffic(cellDown);
        log.setCellularULTraffic(cellUp);
        log.setWifiDLTraffic(wifiDown);
        log.setWifiULTraffic(wifiUp);
        db(() -> QSDatabaseHelper.getInstance(framework.app).qsMonitoringLogDao().insert(log));
    }

    /**
     * Runs the query on dbThread and blocks for its result; a failure in the query comes back
     * wrapped in an ExecutionException.
     */
    private <T> T db(Callable<T> query) throws Exception {
        return dbThread.submit(query).get();
    }
}
