package melnenix.TestModule.Engine

import android.util.Log

import java.util.Date
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import kotlin.jvm.internal.Ref

import melnenix.Database.room.Entities.QSCycle
import melnenix.Database.room.Entities.QSScenario
import melnenix.Database.room.Entities.QSServer
import melnenix.Database.room.Entities.QSTest
import melnenix.Database.room.Entities.QSTrace
import melnenix.Database.room.QSDatabase
import melnenix.Database.room.QSDatabaseHelper
import melnenix.QOSI
import melnenix.SystemMetrics.QSSystemMetricsManager
import melnenix.TestModule.Interfaces.ICompletionHandler
import melnenix.TestModule.Model.Exceptions.QSGenericException
import melnenix.TestModule.Model.Exceptions.QSTestError
import melnenix.TestModule.Model.QSAction
import melnenix.TestModule.Model.QSIPGeoloc
import melnenix.TestModule.Model.QSLocationPlace
import melnenix.TestModule.Model.QSTestMetrics
import melnenix.TestModule.Model.QSTestStatus
import melnenix.TestModule.Model.QSUserObservations

/**
 * Records a scenario run in the local database: one QSCycle per loop of the scenario, one QSTest
 * per traced action and one QSTrace per trace point or event, each trace holding a snapshot of the
 * system metrics. All database work runs in order on one worker thread.
 *
 * @param reverseGeocoding the place of each test is looked up from its location when it finishes
 * @param ipGeocoding      the IP geolocation is applied to the tests of a cycle when it finishes
 */
class QSTracer(reverseGeocoding: Boolean, private val ipGeocoding: Boolean) {

    companion object {
        const val TAG = "QSTracer"
        const val FIRST_TIMER_TRACE = "first_timer_trace"
        const val LAST_TIMER_TRACE = "last_timer_trace"
    }

    /**
     * One thread keeps inserts, updates and the cycle close in submission order, so finishCycle
     * runs after every trace already queued.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    internal val db: QSDatabase = QSDatabaseHelper.getInstance(QOSI.applicationContext)
    internal var qsSystemMetricsManager: QSSystemMetricsManager? = null

    private var currentCycle: QSCycle? = null
    internal var currentTest: QSTest? = null
    internal var lastInsertTestId: Long? = null
    /**
     * While false, timer trace points (those with a tag) are not recorded; event traces of the
     * current test still are.
     */
    internal var tracing = false
    internal var cycleWasAborted = false
    internal var shouldGeocodeLocation = reverseGeocoding
    internal var savedGeolocData: QSLocationPlace? = null
    internal var atLeastOneEmptyGeolocData = false

    init {
        try {
            // If the metrics manager cannot be obtained, it stays null and every metric is left
            // out of cycles and traces.
            qsSystemMetricsManager = QSSystemMetricsManager.getInstance()
        } catch (e: QSGenericException) {
            e.printStackTrace()
        }
    }

    /**
     * Opens and stores a new cycle with the device, network and user properties of the moment.
     */
    fun startNewCycle(scenario: QSScenario, observations: QSUserObservations?, server: QSServer) {
        val cycle = QSCycle()
        cycle.scriptDate = Date()
        cycle.serverId = server.objectId
        cycle.scenarioId = scenario.objectId
        cycle.token = QOSI.authToken
        cycle.scenario = scenario
        cycle.server = server
        cycle.setUserObservationsProperties(observations)
        val manager = qsSystemMetricsManager
        try {
            // A ClassCastException while copying device properties is logged, and the cycle is
            // stored without them.
            metric { manager?.qsDeviceData }?.let { cycle.setDeviceProperties(it) }
        } catch (e: ClassCastException) {
            Log.w(TAG, "[Tracer] SIM properties are unavailable: $e")
        }
        metric { manager?.qsWifiData }?.let { cycle.setWifiProperties(it) }
        // Cellular data is read without metric(), so a QSGenericException from it reaches the
        // caller.
        manager?.qsCellularData?.let { cycle.setCellularProperties(it) }
        metric { manager?.qsNetworkData }?.let { cycle.setNetworkProperties(it) }

        // get() blocks until the insert has run, because tests started next need the generated id.
        cycle.id = executor.submit(Callable { db.qsCycleDao().insert(cycle) }).get().toInt()
        currentCycle = cycle
        cycleWasAborted = false
        // The flags and the saved place belong to one cycle, so they start fresh here.
        atLeastOneEmptyGeolocData = false
        savedGeolocData = null

        if (QOSI.isCycleLinkedWithLastIncidentTicket()) {
            QOSI.addIdCycleToCurrentIncidentTicket(cycle.id)
        }
    }

    /**
     * Stores a new test in the current cycle, located at the current GPS position, and starts
     * recording its traces.
     */
    fun startTracingTest() {
        val cycle = currentCycle
        if (cycle == null) {
            Log.e(TAG, "[Tracer] start test ERROR: no cycle has been started")
            return
        }
        val test = QSTest()
        test.idCycle = cycle.id.toLong()
        test.startDate = Date()
        val gps = qsSystemMetricsManager?.qsgpsData
        val latitude = gps?.latitude
        val longitude = gps?.longitude
        if (latitude != null && longitude != null) {
            test.locationEnabled = true
            test.locationLatitude = latitude
            test.locationLongitude = longitude
        }

        currentTest = test
        // Cleared before the blocking insert so that trace() drops events until the new test has
        // its id.
        lastInsertTestId = null
        val insertId = executor.submit(Callable { db.qsTestDao().insert(test) }).get()
        test.id = insertId
        lastInsertTestId = insertId
        tracing = true
    }

    /**
     * Records one trace of the current test with a snapshot of the system metrics.
     *
     * @param testTraffic bytes the test has transferred so far
     * @param tag         index of the timer trace point, null for an event
     */
    fun trace(testTraffic: Long, eventName: String, tag: Int? = null, streamingState: String? = null, streamingQuality: String? = null) {
        val testId = lastInsertTestId
        if (currentTest == null || testId == null || (tag != null && !tracing)) return

        val manager = qsSystemMetricsManager
        val trace = QSTrace()
        trace.setEntities(
            manager?.qsCellularData,
            manager?.qsgpsData,
            metric { manager?.qsWifiData },
            metric { manager?.qsNetworkData },
            metric { manager?.qsTrafficsData },
            metric { manager?.qsDeviceData }
        )
        trace.date = Date()
        trace.eventName = eventName
        trace.tag = tag
        trace.testTraffic = testTraffic
        trace.streamingState = streamingState
        trace.streamingQuality = streamingQuality
        trace.idTest = testId
        // The insert is not awaited. It is queued behind earlier work, and finishTracingTest
        // relies on that by waiting on the same thread.
        executor.submit(Callable { db.qsTraceDao().insert(trace) })
    }

    /**
     * Writes the results of the current test once all its traces are stored, then calls the
     * handler.
     */
    fun finishTracingTest(status: QSTestStatus, action: QSAction, metrics: QSTestMetrics, error: QSTestError?, handler: ICompletionHandler<Unit>) {
        try {
            val id = executor.submit(FinishTracingTestCallable(this, action, metrics, status, error)).get()
            Log.d(TAG, "[Tracer] test finished, id = $id")
        } catch (e: ExecutionException) {
            Log.e(TAG, "[Tracer] finish trace ERROR: " + e.cause)
            // On failure, tracing stops and the test is dropped, so later traces are ignored until
            // the next startTracingTest.
            tracing = false
            currentTest = null
            handler.onError(QSTestError.unknownError, e.cause.toString(), null)
            return
        }
        handler.onSuccess(Unit)
    }

    /**
     * Closes the current cycle once everything before it is stored: tests whose place could not
     * be found get the last place found, the IP geolocation is applied when asked, and the cycle
     * is marked complete unless it was aborted. `then` runs on the worker thread afterwards.
     */
    fun finishCycle(then: () -> Unit) {
        val cycle = currentCycle
        if (cycle == null) {
            Log.e(TAG, "[Tracer] finish cycle ERROR: no cycle has been started")
            then()
            return
        }
        // Cleared at once so a new cycle can start, while the closing work uses the values
        // captured here.
        currentCycle = null
        val aborted = cycleWasAborted
        val emptyGeolocData = atLeastOneEmptyGeolocData
        val place = savedGeolocData
        val close = Runnable {
            // The fallback runs only when some lookup failed and at least one place was found
            // during the cycle.
            if (emptyGeolocData && place != null) {
                val dbRef = Ref.ObjectRef<QSDatabase>()
                dbRef.element = db
                for (test in db.qsTestDao().getAllTestsFromIdCycle(cycle.id.toLong())) {
                    // A test counts as unplaced when its city is null.
                    if (test.locationCity == null) {
                        test.location = place
                        UpdateTestCallable(test, this, dbRef).call()
                    }
                }
            }
            cycle.isComplete = !aborted
            db.qsCycleDao().update(cycle)
            then()
        }

        if (ipGeocoding) {
            QOSI.requestIpGeoloc(object : ICompletionHandler<QSIPGeoloc> {
                override fun onSuccess(data: QSIPGeoloc?) {
                    // The completion may arrive on another thread, so the update is posted to the
                    // worker to keep the database order.
                    executor.submit(Runnable {
                        data?.let { cycle.setIpGeoloc(it) }
                        close.run()
                    })
                }

                override fun onError(error: QSTestError?, message: String?, extra: Any?) {
                    Log.e(TAG, "[Tracer] IP geolocation ERROR: $message")
                    // A failed IP lookup still closes the cycle, only without IP geolocation.
                    executor.submit(close)
                }
            })
        } else {
            executor.submit(close)
        }
    }

    /**
     * Stops recording. The current test is deleted when asked, and the cycle with it when it
     * holds no other test; otherwise the cycle is closed as aborted.
     */
    fun abort(shouldDeleteCurrentTest: Boolean, scenario: QSScenario) {
        // Set at once so timer traces stop before the queued abort runs.
        tracing = false
        executor.submit(AbortTestTask(this, shouldDeleteCurrentTest, scenario))
    }

    /**
     * Reads one metric and turns a QSGenericException into null, so one unreadable source leaves
     * the others in place. Other exceptions propagate.
     */
    internal fun <T> metric(read: () -> T?): T? {
        return try {
            read()
        } catch (e: QSGenericException) {
            null
        }
    }
}
