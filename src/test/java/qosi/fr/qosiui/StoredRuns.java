package qosi.fr.qosiui;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Executors;
import melnenix.Collector.CycleUploadTest;
import melnenix.Collector.QSDataCollector;
import melnenix.Database.room.Entities.QSCycle;
import melnenix.Database.room.Entities.QSScenario;
import melnenix.Database.room.Entities.QSServer;
import melnenix.Database.room.Entities.QSTest;
import melnenix.Database.room.QSDatabase;
import melnenix.Database.room.QSDatabaseHelper;
import melnenix.QOSI;
import melnenix.TestModule.Engine.QSScenarioRunner;
import melnenix.TestModule.Model.LocationType;
import melnenix.TestModule.Model.QSActionType;
import melnenix.TestModule.Model.QSNetworkTechno;
import melnenix.TestModule.Model.QSTestStatus;
import testsupport.FrameworkRule;
import testsupport.FrameworkRule.Result;

/**
 * Cycles of scenario runs: from a real run against the stand-ins, or stored through the framework's
 * DAOs as its tracer stores a run: a complete cycle of a downloaded scenario, one test row per
 * traced action (status, duration, traffic, URL), on a 4G network in Paris.
 */
public final class StoredRuns {

    private StoredRuns() { }

    /** Authenticates and downloads the backend's scenarios; returns the one of that name. */
    public static QSScenario downloaded(FrameworkRule framework, String name) throws Exception {
        framework.authenticate();
        Result<ArrayList<QSScenario>> scenarios = new Result<>();
        QOSI.downloadScenarios(scenarios);
        scenarios.await();
        for (QSScenario scenario : scenarios.value) {
            if (name.equals(scenario.getName())) return scenario;
        }
        throw new AssertionError("no scenario " + name + " in " + scenarios.value);
    }

    /**
     * Runs the downloaded scenario of that name as a screen runs it, against the stand-ins, until its
     * cycle is stored complete (the screen hears the end before the tracer closes the cycle on its
     * own thread); returns that cycle.
     */
    public static QSCycle run(FrameworkRule framework, String name) throws Exception {
        QSScenario scenario = downloaded(framework, name);
        // The stored count is taken first, so the wait below needs a cycle added by this run.
        int stored = QOSI.getHistoryDatabaseSize();
        CycleUploadTest.Runs runs = new CycleUploadTest.Runs();
        new QSScenarioRunner(scenario, null, runs).start();
        // Both conditions are needed: finished alone can be true before the cycle is stored.
        FrameworkRule.awaitInRealTime(() -> runs.finished && QOSI.getHistoryDatabaseSize() > stored, 60_000);
        return QSDataCollector.INSTANCE.getLastCycle();
    }

    /** One traced action: its type, status, duration (ms), bytes moved and URL. */
    public static QSTest test(QSActionType action, QSTestStatus status, long durationMs, Long bytes, String url) {
        QSTest test = new QSTest();
        test.setAction(action);
        test.setStatus(status);
        test.setStartDate(new Date());
        test.setTotalDuration(durationMs);
        // Bytes may be null for actions that move no traffic, such as latency and ping.
        test.setTestTraffic(bytes);
        test.setUrl(url);
        test.setAllTechnos(QSNetworkTechno.lte.getValue());
        test.setLocationLatitude(48.8566);
        test.setLocationLongitude(2.3522);
        return test;
    }

    /** Stores a complete cycle of the scenario with its tests; returns the cycle's id. */
    public static long store(FrameworkRule framework, QSScenario scenario, Date date, QSTest... tests) throws Exception {
        QSDatabase db = QSDatabaseHelper.getInstance(framework.app);
        // The DAO calls run off the calling thread, because Room rejects main-thread queries by
        // default; get() blocks and rethrows failures wrapped in an ExecutionException.
        return Executors.newSingleThreadExecutor().submit(() -> {
            // the test server of the run: one the framework stored from the server list
            java.util.List<QSServer> servers = db.qsServerDao().getAllServers();
            // This needs the server list stored first, for example by downloaded().
            if (servers.isEmpty()) throw new AssertionError("no test server stored");
            QSCycle cycle = new QSCycle();
            cycle.setServerId(servers.get(0).getObjectId());
            cycle.setScriptDate(date);
            cycle.setScenarioId(scenario.getObjectId());
            cycle.setSimIsoCountryCode("FR");
            cycle.setMccmnc("20801");
            cycle.setUserLocationType(LocationType.car);
            // The cycle is inserted first, since each test row needs its id.
            long id = db.qsCycleDao().insert(cycle);
            for (QSTest test : tests) {
                test.setIdCycle(id);
                db.qsTestDao().insert(test);
            }
            // The id is set so that update hits the inserted row; complete is set only after every
            // test is stored.
            cycle.setId((int) id);
            cycle.setComplete(true);
            db.qsCycleDao().update(cycle);
            return id;
        }).get();
    }

    /** The tests of a full test run against the stand-ins: 1 s transfers of the given bytes. */
    public static QSTest[] fullTest(long downloaded, long uploaded, String page) {
        // Durations feed the labels and details: 12 ms latency gives "12ms" and a 1500 ms web test
        // gives 1.50 s.
        return new QSTest[] {
            test(QSActionType.latency, QSTestStatus.ok, 12, null, null),
            test(QSActionType.download, QSTestStatus.ok, 1000, downloaded, "files/1MB.bin"),
            test(QSActionType.uploadGenerated, QSTestStatus.ok, 1000, uploaded, "upload"),
            test(QSActionType.web, QSTestStatus.ok, 1500, 20_000L, page),
            test(QSActionType.ping, QSTestStatus.ok, 30, null, "127.0.0.1"),
            test(QSActionType.pingTCP, QSTestStatus.ok, 40, null, "127.0.0.1"),
            test(QSActionType.request, QSTestStatus.ok, 200, 20_000L, page),
        };
    }
}
