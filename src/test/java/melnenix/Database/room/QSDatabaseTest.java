/*
 * Checks that rows written through the Room database come back intact, with their child rows. The
 * database comes from QSDatabaseHelper after the rule has set up the framework. The first test
 * stores a cycle with two tests and three traces, reads them back, then deletes the cycle and
 * checks that its tests and traces are gone. The second test stores a scenario with an action
 * factory, an action configuration carrying a download extra, a timeout group and a scenario
 * configuration, plus a server, and reads each one back. Every DAO call goes through run() on one
 * worker thread, and that thread is shut down after each test.
 */
package melnenix.Database.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.URL;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import melnenix.Database.room.Entities.QSActionConfiguration;
import melnenix.Database.room.Entities.QSActionFactory;
import melnenix.Database.room.Entities.QSCycle;
import melnenix.Database.room.Entities.QSScenario;
import melnenix.Database.room.Entities.QSScenarioConfiguration;
import melnenix.Database.room.Entities.QSServer;
import melnenix.Database.room.Entities.QSTest;
import melnenix.Database.room.Entities.QSTimeoutGroup;
import melnenix.Database.room.Entities.QSTrace;
import melnenix.QOSI;
import melnenix.SystemMetrics.Job.QSCellInfos;
import melnenix.SystemMetrics.Job.QSCellularData;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationDownload;
import melnenix.TestModule.Model.QSActionType;
import melnenix.TestModule.Model.QSLaunchMode;
import melnenix.TestModule.Model.QSNetworkFamily;
import melnenix.TestModule.Model.QSScenarioType;
import melnenix.TestModule.Model.QSTestStatus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.CellIdentityNrBuilder;
import org.robolectric.shadows.CellInfoNrBuilder;
import testsupport.FrameworkRule;

/** The framework's Room storage after QOSI.init: what is stored comes back with its children. */
@RunWith(RobolectricTestRunner.class)
public class QSDatabaseTest {

    /** Runs QOSI.init(application) on a fresh database. */
    @Rule
    public FrameworkRule framework = new FrameworkRule();

    /**
     * A single worker thread runs every DAO call off the main thread, in the order the calls were
     * submitted; each test instance gets its own, and tearDown shuts it down.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private QSDatabase db;

    @Before
    public void setUp() {
        // This is fetched after the rule has run, so the helper works on the application context
        // of this test's fresh database.
        db = QSDatabaseHelper.getInstance(QOSI.getApplicationContext());
    }

    @After
    public void tearDown() {
        worker.shutdown();
    }

    /** Room refuses queries on the main thread. */
    private <T> T run(Callable<T> work) throws Exception {
        // get() blocks the test thread until the work ends and rethrows any failure wrapped in an
        // ExecutionException, so an exception inside a DAO call fails the test.
        return worker.submit(work).get();
    }

    @Test
    public void cycleWithTestsAndTracesIsStoredAndDeletingItRemovesItsTests() throws Exception {
        QSCycle cycle = new QSCycle();
        // The fixed epoch milliseconds let the Date read back be compared with equals.
        cycle.setScriptDate(new Date(1_700_000_000_000L));
        cycle.setServerId(2);
        cycle.setMccmnc("20801");
        // The insert returns the Room row id, which is used as the tests' foreign key and, cast to
        // int, to read the cycle back.
        long cycleId = run(() -> db.qsCycleDao().insert(cycle));
        // Both tests and all traces are inserted in one submitted block; only the latency test's
        // id is returned, so the three traces hang off that test.
        long testId = run(() -> {
            QSTest latency = new QSTest();
            latency.setIdCycle(cycleId);
            latency.setAction(QSActionType.latency);
            latency.setStatus(QSTestStatus.ok);
            long id = db.qsTestDao().insert(latency);
            QSTest download = new QSTest();
            download.setIdCycle(cycleId);
            download.setAction(QSActionType.download);
            download.setStatus(QSTestStatus.timeout);
            db.qsTestDao().insert(download);
            // The trace dates are one millisecond apart and the names run event0 to event2, so the
            // order read back can be checked by index.
            for (int i = 0; i < 3; i++) {
                QSTrace trace = new QSTrace();
                trace.setIdTest(id);
                trace.setDate(new Date(1_700_000_000_000L + i));
                trace.setEventName("event" + i);
                // the serving cell is NR, its 36-bit cell id beyond the int range
                QSCellularData cellular = new QSCellularData();
                // 0x9_0000_0001 is 9 × 2^32 + 1 = 38654705665; only its low 32 bits, 1, would
                // survive a cast to int.
                cellular.setCellInfos(new QSCellInfos(Collections.singletonList(CellInfoNrBuilder.newBuilder()
                        .setRegistered(true).setCellIdentity(CellIdentityNrBuilder.newBuilder().setNci(0x9_0000_0001L).build()).build())));
                // Only the cellular slot is filled; the five other entity arguments are null.
                trace.setEntities(cellular, null, null, null, null, null);
                db.qsTraceDao().insert(trace);
            }
            return id;
        });

        // getCycle takes an int, so the long row id is narrowed; this holds for a small id such as
        // the first row of a fresh database.
        QSCycle read = run(() -> db.qsCycleDao().getCycle((int) cycleId));
        assertEquals(2, read.getServerId());
        assertEquals("20801", read.getMccmnc());
        assertEquals(new Date(1_700_000_000_000L), read.getScriptDate());
        List<QSTest> tests = run(() -> db.qsTestDao().getAllTestsFromIdCycle(cycleId));
        assertEquals(2, tests.size());
        // Index 0 is latency and index 1 is download, so these checks expect the DAO to return the
        // tests in insertion order.
        assertEquals(QSActionType.latency, tests.get(0).getAction());
        assertEquals(QSTestStatus.timeout, tests.get(1).getStatus());
        List<QSTrace> traces = run(() -> db.qsTraceDao().getAllTracesFromIdTest(testId));
        assertEquals(3, traces.size());
        assertEquals("event2", traces.get(2).getEventName());
        // The Long read back equals the full 38654705665, so the stored cell id kept its upper
        // bits.
        assertEquals(Long.valueOf(0x9_0000_0001L), traces.get(2).getCellularCid());

        // Only the cycle is deleted; the two checks that follow expect its tests, and the traces
        // of its latency test, to have gone with it.
        run(() -> db.qsCycleDao().deleteQSCycleWithId(cycleId));
        assertTrue(run(() -> db.qsTestDao().getAllTestsFromIdCycle(cycleId)).isEmpty());
        assertTrue(run(() -> db.qsTraceDao().getAllTracesFromIdTest(testId)).isEmpty());
    }

    @Test
    public void scenarioWithItsPartsAndServerAreStored() throws Exception {
        // The returned scenario row id links the action factory, timeout group and scenario
        // configuration, while the action configuration links to the action factory's row id
        // instead.
        long scenarioId = run(() -> {
            QSScenario scenario = new QSScenario();
            // Object id 7 is the key that getScenario uses later; it is separate from the Room row
            // id that insert returns.
            scenario.setObjectId(7);
            scenario.setName("Speed test");
            scenario.setType(QSScenarioType.SPEEDTEST);
            long id = db.qsScenarioDao().insert(scenario);
            QSActionFactory action = new QSActionFactory();
            action.setObjectId(2);
            action.setType(QSActionType.download);
            action.setResource("files/");
            action.setIdScenario(id);
            long actionId = db.qsActionFactoryDao().insert(action);
            QSActionConfiguration configuration = new QSActionConfiguration();
            configuration.setObjectId(12);
            configuration.setDefault(true);
            // The technology is built with getFamilyFromString, and the later check compares it
            // with the same call rather than with a constant.
            configuration.setTechno(QSNetworkFamily.getFamilyFromString("4G"));
            configuration.setTimeout(15);
            QSExtraConfigurationDownload extra = new QSExtraConfigurationDownload();
            extra.setFilename("1MB");
            extra.setThreadNumber(2);
            // The extra is read back and cast to QSExtraConfigurationDownload, so its concrete
            // type and its filename and thread count must survive storage.
            configuration.setExtra(extra);
            configuration.setIdQSActionFactory(actionId);
            db.qsActionConfigurationDao().insert(configuration);
            QSTimeoutGroup group = new QSTimeoutGroup();
            group.setFrom(0);
            group.setLength(1);
            group.setTimeout(60);
            group.setIdScenario(id);
            db.qsTimeoutGroupDao().insert(group);
            QSScenarioConfiguration scenarioConfiguration = new QSScenarioConfiguration();
            scenarioConfiguration.setName("speed");
            scenarioConfiguration.setLaunchMode(QSLaunchMode.normal);
            scenarioConfiguration.setLoopCount(2);
            scenarioConfiguration.setIdScenario(id);
            db.qsScenarioConfigurationDao().insert(scenarioConfiguration);
            // The server has no link to the scenario; it is read back as element 0 of
            // getAllServers, the only server in the fresh database.
            QSServer server = new QSServer(new URL("http://127.0.0.1:8080/"));
            server.setObjectId(3);
            server.setVideo(true);
            db.qsServerDao().insert(server);
            return id;
        });

        QSScenario scenario = run(() -> db.qsScenarioDao().getScenario(7));
        assertEquals(QSScenarioType.SPEEDTEST, scenario.getType());
        // isActive is never set above, so this checks the value a scenario holds by default once
        // stored.
        assertTrue(scenario.isActive());
        List<QSActionFactory> actions = run(() -> db.qsActionFactoryDao().getAllQSActionFactoriesFromScenarioId(scenarioId));
        assertEquals(1, actions.size());
        assertEquals(QSActionType.download, actions.get(0).getType());
        List<QSActionConfiguration> configurations = run(() ->
                db.qsActionConfigurationDao().getAllQSActionConfigurationFromActionFactoryId(actions.get(0).getId()));
        assertEquals(1, configurations.size());
        assertEquals(QSNetworkFamily.getFamilyFromString("4G"), configurations.get(0).getTechno());
        QSExtraConfigurationDownload extra = (QSExtraConfigurationDownload) configurations.get(0).getExtra();
        assertEquals("1MB", extra.getFilename());
        assertEquals(2, extra.getThreadNumber());
        assertEquals(60, run(() -> db.qsTimeoutGroupDao().getAllQSTimeoutGroupFromScenarioId(scenarioId)).get(0).getTimeout());
        QSScenarioConfiguration configuration = run(() -> db.qsScenarioConfigurationDao().getQSScenarioConfigurationFromScenarioId(scenarioId));
        assertEquals(QSLaunchMode.normal, configuration.getLaunchMode());
        assertEquals(2, configuration.getLoopCount());
        QSServer server = run(() -> db.qsServerDao().getAllServers()).get(0);
        assertEquals(new URL("http://127.0.0.1:8080/"), server.getUrl());
        assertTrue(server.getVideo());
    }
}
