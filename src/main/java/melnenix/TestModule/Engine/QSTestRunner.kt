/*
 * Drives one network test from start to end: it calls the wrapped tester's initialize, doTest and
 * doAfterTest in that order and reports each stage to the delegate. A self-reposting runnable on
 * the handler sends live throughput snapshots, and a timeout runnable ends the test if the tester
 * never reports back. Three paths can finish a test: doTest success, doTest error and timeout.
 * They share the isFinished flag so only the first one reaches finish, which then waits out the
 * configured pause. The last step holds delegate.didFinish until at least minimumDuration ms have
 * passed since execute began.
 */
package melnenix.TestModule.Engine

import android.os.Handler
import android.util.Log

import java.util.Date
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.atomic.AtomicBoolean

import melnenix.QOSI
import melnenix.SystemMetrics.QSSystemMetricsManager
import melnenix.TestModule.Engine.Testers.QSGenericTester
import melnenix.TestModule.Engine.Testers.QSTimeCalculation
import melnenix.TestModule.Interfaces.ICompletionHandler
import melnenix.TestModule.Interfaces.IQSEventListener
import melnenix.TestModule.Interfaces.QSITesterDelegate
import melnenix.TestModule.Model.Exceptions.QSGenericError
import melnenix.TestModule.Model.Exceptions.QSGenericException
import melnenix.TestModule.Model.Exceptions.QSTestError
import melnenix.TestModule.Model.Exceptions.QSTestException
import melnenix.TestModule.Model.QSAction
import melnenix.TestModule.Model.QSActionType
import melnenix.TestModule.Model.QSBitrate
import melnenix.TestModule.Model.QSBitrateUnit
import melnenix.TestModule.Model.QSLaggable
import melnenix.TestModule.Model.QSNetworkFamily
import melnenix.TestModule.Model.QSTestInstantMetrics
import melnenix.TestModule.Model.QSTestMetrics
import melnenix.TestModule.Model.QSTestStatus
import melnenix.Utils.MyUtils

/**
 * Registers itself as the tester's event listener so trace events from the tester reach the
 * delegate through traceEvent.
 */
class QSTestRunner: IQSEventListener {
    companion object {
        var TAG = QSTestRunner::class.java.simpleName
        /**
         * Read once when the companion is initialised: the configured update rate in ms, or 100
         * when no configuration or rate is set.
         */
        var DEFAULT_TIMER_VALUE: Int = QOSI.configuration?.testUpdateRate ?: 100
    }


    private var _globalDataTransfered: Long = 0
    private var timer: Timer? = null
    private var mTimerTask: TimerTask? = null
    /**
     * Alias for the runner, needed inside the anonymous Runnable and ICompletionHandler objects
     * below, where this refers to the anonymous object.
     */
    internal val that: QSTestRunner = this
    /**
     * Set to true by the first finishing path (success, test error or timeout). Later paths see
     * true and only log.
     */
    internal val isFinished: AtomicBoolean

    /**
     * Created fresh by execute, so it is null until execute runs; instantMetrics and traceEvent
     * rely on that to do nothing beforehand.
     */
    var metrics: QSTestMetrics? = null
        private set
    // dataTransfered total
    internal var globalTraffic: Long = 0
    /**
     * The previous timer snapshot; instantMetrics uses it for the rate over the last tick, and
     * progress uses its elapsed time.
     */
    var lastMetrics: QSTestInstantMetrics? = null
        private set

    /**
     * Device-wide bytes moved in the action's direction since execute, taken as the current
     * counter minus the baseline. Without a baseline, on a negative difference or when the metrics
     * manager throws QSGenericException, it is 0.
     */
    val globalDataTransfered: Long
        get () {
            if (globalTraffic == 0L) {
                return 0
            }

            try {
                val globalDataTransfered = QSSystemMetricsManager.getInstance().qsTrafficsData!!.getTraffic(tester.action.type.direction) - globalTraffic
                if (globalDataTransfered < 0) {
                    return 0
                }

                return globalDataTransfered
            } catch (ex: QSGenericException) {
                ex.printStackTrace()
            }

            return 0
        }

    val currentFamily: QSNetworkFamily?
        get () = _currentFamily

    private var _currentFamily: QSNetworkFamily? = null

    internal var progress: Float = 0f
        @Synchronized get() {
            // Fraction of the timeout window already used, e.g. elapsedTime 3000 ms with a 10 s
            // timeout gives 0.3.
            val progress = if (lastMetrics != null && tester.action.timeout > 0) lastMetrics!!.elapsedTime * 1f / (tester.action.timeout * 1000f).toFloat() else 0f
            // Takes the larger of the time-based percent and the tester's own progress, capped at
            // 100; e.g. 30 versus 45 gives 45.
            return Math.min(100f, Math.max(progress * 100, tester.progress))
        }

    /**
     * Every lifecycle call and every derived value in this class goes through this tester,
     * including the action, timeout and traffic direction.
     */
    internal lateinit var tester: QSGenericTester
    internal lateinit var delegate: QSITesterDelegate

    private var actionValue: QSAction? = null

    internal var action: QSAction
        get() = tester.action
        set(value) {
            actionValue = value
        }

    private var qsSystemMetricsManager: QSSystemMetricsManager? = null
    private var timerRunnable: Runnable? = null
    internal var timeoutRunnable: Runnable? = null

    /**
     * All timer, timeout, doAfterTest and temporisation runnables run on this handler's looper.
     */
    private var handler: Handler? = null

    /**
     * When true, finish also waits out whatever is left of the timeout window before the
     * after-test step.
     */
    private var _synchronized: Boolean = false

    /**
     * Minimum ms between execute and delegate.didFinish, enforced by temporisation.
     */
    internal var minimumDuration = 500
    internal var testNanoStart: Long = 0
    internal var testNanoEnd: Long = 0

    /**
     * Runs with _synchronized false, and the no-argument Handler binds to the calling thread's
     * Looper, so that thread must have one.
     */
    constructor(tester: QSGenericTester, delegate: QSITesterDelegate) {
        this.isFinished = AtomicBoolean(false)

        this.tester = tester
        this.delegate = delegate
        var q = tester.action
        action = q

        try {
            qsSystemMetricsManager = QSSystemMetricsManager.getInstance()
        } catch (ex: QSGenericException) {
            ex.printStackTrace()
        }

        this.handler = Handler()
        this.tester.eventListener = this
        this._synchronized = false
    }

    /**
     * Same as the first constructor, but the caller chooses whether finish waits out the rest of
     * the timeout window.
     */
    constructor(tester: QSGenericTester, _synchronized: Boolean, delegate: QSITesterDelegate) {
        this.isFinished = AtomicBoolean(false)
        this.tester = tester
        this.delegate = delegate
        var q = tester.action
        action = q

        try {
            qsSystemMetricsManager = QSSystemMetricsManager.getInstance()
        } catch (ex: QSGenericException) {
            ex.printStackTrace()
        }

        this.handler = android.os.Handler()
        this.tester.eventListener = this
        this._synchronized = _synchronized
    }

    /**
     * Lets the caller supply the handler that runs all callbacks; a null handler falls back to one
     * on the calling thread's Looper.
     */
    constructor(tester: QSGenericTester, _synchronized: Boolean, delegate: QSITesterDelegate, handlerWithLooper: Handler?) {
        this.isFinished = AtomicBoolean(false)
        this.tester = tester
        this.delegate = delegate
        var q = tester.action
        action = q

        try {
            qsSystemMetricsManager = QSSystemMetricsManager.getInstance()
        } catch (ex: QSGenericException) {
            ex.printStackTrace()
        }

        if (handlerWithLooper != null) this.handler = handlerWithLooper
        else this.handler = android.os.Handler()
        this.tester.eventListener = this
        this._synchronized = _synchronized
    }

    /**
     * getAndSet makes the check and the marking one step, so only the first caller runs the block
     * even if two paths race.
     */
    @Synchronized private fun ensureNotFinished(ifNotFinished: () -> Unit): Unit {
        val finished = isFinished.getAndSet(true)
        if (!finished) {
            ifNotFinished.invoke()
        } else {
            Log.d(TAG, "========ALREADY FINISHED========")
        }
    }

    fun execute() {
        try {
            // A QSGenericError in place of a network type maps to unknownFamily; otherwise the
            // type is taken as the family.
            _currentFamily = if (qsSystemMetricsManager!!.qsNetworkData?.type is QSGenericError) QSNetworkFamily.unknownFamily else (qsSystemMetricsManager!!.qsNetworkData?.type as QSNetworkFamily?)
        } catch (ex: QSGenericException) {
            ex.printStackTrace()
        }

        // Start stamp for temporisation; it must be set before any path can reach didFinish.
        testNanoStart = System.nanoTime()
        metrics = QSTestMetrics(MyUtils.getCurrentDate())
        try {
            // Captures the traffic baseline that globalDataTransfered subtracts; if this throws,
            // globalTraffic stays 0 and device traffic reads as 0.
            globalTraffic = QSSystemMetricsManager.getInstance().qsTrafficsData!!.getTraffic(tester.action.type.direction)
        }catch (ex: QSGenericException) {
            ex.printStackTrace()
        }

        // Posts itself again before doing any work, so it keeps ticking every DEFAULT_TIMER_VALUE
        // ms until stopTimers or abortTest removes it.
        timerRunnable = object : Runnable {
            override fun run() {
                handler?.postDelayed(this, DEFAULT_TIMER_VALUE.toLong())
                val instantMetrics = that.instantMetrics()
                if (instantMetrics != null) {
                    // The delegate gets the new snapshot before lastMetrics is replaced, so the
                    // delta computed in instantMetrics is relative to the previous tick.
                    delegate.didUpdate(instantMetrics, that)
                    that.lastMetrics = instantMetrics
                }
            }
        }

        this.delegate.willInitialize(that)

        // Only the success branch starts the update timer and the timeout, so the initialize error
        // branch has nothing to stop.
        this.tester.initialize(object : ICompletionHandler<Any> {
            override fun onSuccess(data: Any?) {
                metrics!!.initializedDate = Date()
                delegate.willStart(that)

                // Ticking starts only after initialization, matching instantMetrics, which
                // measures from initializedDate once it is set.
                timerRunnable?.let { handler?.post(it) }
                try {
                    // doTest may call back before it returns; the timeout is posted only after it
                    // returns, and isFinished then turns that timeout into a logged no-op.
                    tester.doTest(object : ICompletionHandler<Any> {
                        override fun onSuccess(data: Any?) {
                            // Only a HashMap payload finishes the test here; any other payload
                            // leaves it running until the timeout runnable ends it.
                            if (data is HashMap<*, *>) {
                                var testabilityTimer: Long = -1
                                // Only used under specificTime; stays -1 when the tester sends no
                                // time.
                                if (data.containsKey("time")) testabilityTimer = data["time"] as Long

                                // The map must carry a QSTestStatus under status, or this cast
                                // throws.
                                var status = data["status"] as QSTestStatus
                                // A failure with no device traffic since the baseline is reported
                                // as offline rather than failed.
                                if (status === QSTestStatus.failed) {
                                    val background = that.globalDataTransfered
                                    if (background <= 0) {
                                        status = QSTestStatus.offline
                                    }
                                }

                                var t = QSTimeCalculation.defaultTime
                                if (data.containsKey("calculationType")) t = data["calculationType"] as QSTimeCalculation

                                if (data.containsKey("nanoLaunchTime")) metrics!!.nanoLaunchTime = data["nanoLaunchTime"] as Long
                                if (data.containsKey("launchDate")) metrics!!.launchDate = data["launchDate"] as Date


                                if (data.containsKey("nanoEndTime")) {
                                    metrics!!.nanoEndTime = data["nanoEndTime"] as Long
                                } else {
                                    metrics!!.nanoEndTime = System.nanoTime()
                                }

                                if (data.containsKey("endTimeInMillis")) {
                                    metrics!!.endTimeInMillis = data["endTimeInMillis"] as Long
                                } else {
                                    metrics!!.endTimeInMillis = System.currentTimeMillis()
                                }

                                // defaultTime gives ms between initialization and end, e.g.
                                // 1,000,000,000 ns to 3,500,000,000 ns gives 2500 ms, and a
                                // non-positive span gives 0. specificTime keeps the tester's time;
                                // any other kind gives 0.
                                when (t) {
                                    QSTimeCalculation.defaultTime -> if (metrics!!.nanoEndTime - metrics!!.nanoInitializedTime > 0) {
                                        testabilityTimer = (metrics!!.nanoEndTime - metrics!!.nanoInitializedTime) / 1000000
                                    } else testabilityTimer = 0
                                    QSTimeCalculation.specificTime -> testabilityTimer = testabilityTimer
                                    else -> testabilityTimer = 0
                                }
                                metrics!!.testComment = tester.comment

                                // Most numeric fields below are copied only when positive, and
                                // percentOfPacketLost, sigma, median and percentDropped only when
                                // non-negative. A zero or negative value leaves the metric as it
                                // was, while minTime is copied as given.
                                if (data.containsKey("firstPingDelay")) {
                                    if (data["firstPingDelay"] as Float > 0) metrics!!.firstPingDelay = data["firstPingDelay"] as Float
                                }
                                if (data.containsKey("packetLoss")) {
                                    if (data["packetLoss"] as Float > 0) metrics!!.packetLoss = data["packetLoss"] as Float
                                }

                                if (data.containsKey("lagDuration")) metrics!!.lagDuration = data["lagDuration"] as Long
                                // updateMetrics runs afterwards and overwrites elapsedTime with
                                // the computed test duration.
                                if (data.containsKey("elapsedTime")) metrics!!.elapsedTime = data["elapsedTime"] as Long
                                if (data.containsKey("launchDuration")) metrics!!.launchDuration = data["launchDuration"] as Long
                                if (data.containsKey("errorMsg")) metrics!!.errorMsg = data["errorMsg"] as String?

                                if (data.containsKey("maxDelay")) {
                                    if (data["maxDelay"] as Float > 0) metrics!!.maxDelay = data["maxDelay"] as Float
                                }

                                if (data.containsKey("minDelay")) {
                                    if (data["minDelay"] as Float > 0) metrics!!.minDelay = data["minDelay"] as Float
                                }

                                if (data.containsKey("numberOfPacketSent")) {
                                    if (data["numberOfPacketSent"] as Int > 0) metrics!!.numberOfPacketSent = data["numberOfPacketSent"] as Int
                                }

                                if (data.containsKey("packetSize")) {
                                    if (data["packetSize"] as Int > 0) metrics!!.packetSize = data["packetSize"] as Int
                                }

                                if (data.containsKey("percentOfPacketLost")) {
                                    if (data["percentOfPacketLost"] as Int >= 0) metrics!!.percentOfPacketLost = data["percentOfPacketLost"] as Int
                                }

                                if (data.containsKey("sigma")) {
                                    if (data["sigma"] as Float >= 0) metrics!!.sigma = data["sigma"] as Float
                                }

                                if (data.containsKey("totalTime")) {
                                    if (data["totalTime"] as Float > 0) metrics!!.totalTime = data["totalTime"] as Float
                                }

                                if (data.containsKey("avgTime")) {
                                    if (data["avgTime"] as Float > 0) metrics!!.avgTime = data["avgTime"] as Float
                                }

                                if (data.containsKey("jitter")) {
                                    if (data["jitter"] as Float > 0) metrics!!.jitter = data["jitter"] as Float
                                }

                                if (data.containsKey("maxTime")) {
                                    if (data["maxTime"] as Float > 0) metrics!!.maxTime = data["maxTime"] as Float
                                }

                                if (data.containsKey("median")) {
                                    if (data["median"] as Float >= 0) metrics!!.median = data["median"] as Float
                                }

                                if (data.containsKey("minTime")) {
                                    metrics!!.minTime = data["minTime"] as Float
                                }

                                if (data.containsKey("percentDropped")) {
                                    if (data["percentDropped"] as Float >= 0) metrics!!.percentDropped = data["percentDropped"] as Float
                                }
                                val launchForTimer = testabilityTimer
                                val statusForTimer = status
                                // Stops the update and timeout runnables before finish, so no
                                // further didUpdate or timeout fires for this test.
                                that.ensureNotFinished {
                                    that.updateMetrics(launchForTimer)
                                    that.stopTimers()
                                    that.finish(statusForTimer)
                                }

                            }
                        }

                        override fun onError(error: QSTestError, errorMessage: String?, data: Any?) {
                            // Like the success and timeout paths, an error finishes the test only
                            // once.
                            if (that.isFinished.getAndSet(true)) {
                                Log.d(TAG, "========ALREADY FINISHED========")
                                return
                            }
                            // Timers stop and the tester is aborted before the payload is read, so
                            // no tick or timeout overlaps error handling.
                            that.stopTimers()
                            tester.abort()
                            var status = QSTestStatus.failed
                            var testabilityTimer: Long = 0
                            if (data is HashMap<*, *>) {

                                // The map must carry a Long under time and a QSTestStatus under
                                // status; a missing one makes the cast throw.
                                val time = data["time"] as Long


                                status = data["status"] as QSTestStatus
                                if (status === QSTestStatus.failed) {
                                    val background = that.globalDataTransfered
                                    if (background <= 0) {
                                        status = QSTestStatus.offline
                                    }
                                }

                                if (data.containsKey("nanoLaunchTime")) metrics!!.nanoLaunchTime = data["nanoLaunchTime"] as Long;
                                if (data.containsKey("launchDate")) metrics!!.launchDate = data["launchDate"] as Date;

                                if (data.containsKey("nanoEndTime")) {
                                    metrics!!.nanoEndTime = data["nanoEndTime"] as Long
                                } else {
                                    metrics!!.nanoEndTime = System.nanoTime()
                                }

                                if (data.containsKey("endTimeInMillis")) {
                                    metrics!!.endTimeInMillis = data["endTimeInMillis"] as Long
                                } else {
                                    metrics!!.endTimeInMillis = System.currentTimeMillis()
                                }

                                if (data.containsKey("endTimeInMillis")) {
                                    metrics!!.endTimeInMillis = data["endTimeInMillis"] as Long
                                }

                                var t = QSTimeCalculation.defaultTime
                                if (data.containsKey("calculationType")) t = data["calculationType"] as QSTimeCalculation;

                                // Unlike the success path, defaultTime here is not clamped at
                                // zero, and any other kind leaves the duration at 0.
                                when (t) {
                                    QSTimeCalculation.defaultTime -> testabilityTimer = (metrics!!.nanoEndTime - metrics!!.nanoInitializedTime) / 1000000
                                    QSTimeCalculation.specificTime -> testabilityTimer = time
                                    else -> {}
                                }

                                // The error message stands in when the tester gives no comment.
                                metrics!!.testComment = tester.comment ?: errorMessage;

                            }

                            // The error path sets isFinished itself above, so it calls
                            // updateMetrics and finish directly.
                            that.updateMetrics(testabilityTimer)
                            that.finish(status)
                        }
                    })
                } catch (ex: QSTestException) {
                    // A thrown QSTestException is only logged; the timeout scheduled next then
                    // finishes the test.
                    ex.printStackTrace()
                }

                that.timeoutRunnable = object : Runnable {
                    override fun run() {
                        Log.d(TAG,  " ----- timeout ------ finished ?" + that.isFinished)
                        that.ensureNotFinished {
                            that.stopTimers()
                            // handleTimeout must return a map with a QSTestStatus under status;
                            // the other keys are optional.
                            val data = tester.handleTimeout()

                            var t = tester.action

                            if(data.containsKey("nanoLaunchTime")) metrics!!.nanoLaunchTime = data["nanoLaunchTime"] as Long;
                            if(data.containsKey("launchDate")) metrics!!.launchDate = data["launchDate"] as Date;

                            if(data.containsKey("nanoEndTime")) {
                                metrics!!.nanoEndTime = data["nanoEndTime"] as Long
                            } else { metrics!!.nanoEndTime = System.nanoTime() }

                            if(data.containsKey("endTimeInMillis")) {
                                metrics!!.endTimeInMillis = data["endTimeInMillis"] as Long
                            } else { metrics!!.endTimeInMillis = System.currentTimeMillis() }


                            if(data.containsKey("startTimeInMillis")) { metrics!!.startTimeInMillis = data["startTimeInMillis"] as Long
                            }

                            var timeOut : Long

                            // A latency action records a duration only when the tester reports
                            // time, so without it updateMetrics is never called and the metrics
                            // keep no traffic or elapsed value.
                            if(t.type == QSActionType.latency) {
                                metrics!!.testComment = tester.comment
                                if(data.containsKey("time")) {
                                    timeOut = data["time"] as Long
                                    that.updateMetrics(timeOut)
                                }
                            } else {
                                // Other actions time out with the ms between initialization and
                                // the end stamp just taken or reported.
                                timeOut = ((metrics!!.nanoEndTime - metrics!!.nanoInitializedTime) / 1000000)
                                that.updateMetrics(timeOut)
                            }

                            val status = data["status"] as QSTestStatus
                            that.finish(status)
                        }
                    }
                }

                that.timeoutRunnable?.let {
                    // The action timeout is in seconds, e.g. 10 becomes a 10,000 ms delay.
                    handler?.postDelayed(it, tester.action.timeout * 1000)
                }
            }


            // This path does not touch isFinished, and the update timer and timeout have not been
            // posted yet.
            override fun onError(error: QSTestError, errorMessage: String?, data: Any?) {
                var status = QSTestStatus.failed
                var testabilityTimer: Long = 0
                if (data is HashMap<*, *>) {

                    // The map must carry a Long under time and a QSTestStatus under status, or
                    // these casts throw.
                    testabilityTimer = data["time"] as Long

                    status = data["status"] as QSTestStatus
                    if (status === QSTestStatus.failed) {
                        val background = that.globalDataTransfered
                        if (background <= 0) {
                            status = QSTestStatus.offline
                        }
                    }

                    if(data.containsKey("nanoLaunchTime")) metrics!!.nanoLaunchTime = data["nanoLaunchTime"] as Long
                    if(data.containsKey("launchDate")) metrics!!.launchDate = data["launchDate"] as Date

                    if(data.containsKey("nanoEndTime")) {
                        metrics!!.nanoEndTime = data["nanoEndTime"] as Long
                    } else { metrics!!.nanoEndTime = System.nanoTime() }

                    if(data.containsKey("endTimeInMillis")) {
                        metrics!!.endTimeInMillis = data["endTimeInMillis"] as Long
                    } else { metrics!!.endTimeInMillis = System.currentTimeMillis() }

                    var t = QSTimeCalculation.defaultTime
                    if(data.containsKey("calculationType")) t = data["calculationType"] as QSTimeCalculation

                    if (t == QSTimeCalculation.defaultTime) {
                        // Under defaultTime the reported time is read as a nanosecond stamp and
                        // turned into ms since nanoStartTime.
                        testabilityTimer = (testabilityTimer - metrics!!.nanoStartTime) / 1000000
                    }


                    metrics!!.testComment = tester.comment ?: errorMessage

                }

                Log.d(TAG, "$error  $errorMessage")
                // The delegate hears of the initialization failure before the metrics are filled
                // in and the normal finish path runs.
                delegate.didFailInitializing(error, that)

                that.updateMetrics(testabilityTimer)
                that.finish(status)
            }
        })
    }

    private fun updateMetrics(testabilityTimer: Long) {
        if (tester is QSLaggable) {
            metrics!!.lagCount = (tester as QSLaggable).lagCount
            // Lag duration is divided by 1,000,000, the same factor that turns nanoTime spans into
            // ms elsewhere in this class.
            metrics!!.lagDuration = (tester as QSLaggable).lagDuration / 1000000
        }

        // A tester that reports no traffic keeps the previous dataTransfered, while the
        // device-wide figure below is always written.
        if (tester.dataTransfered > 0) metrics!!.dataTransfered = tester.dataTransfered
        metrics!!.deviceDataTransfered = that.globalDataTransfered
        metrics!!.elapsedTime = testabilityTimer
    }

    private fun finish(status: QSTestStatus) {
        testNanoEnd = System.nanoTime()
        val metricsForDelegate = metrics
        delegate.didFinishedMeasuring(status, metricsForDelegate, null, that)

        // Ms left in the timeout window, counted from startDate; e.g. a 10 s timeout with 4 s
        // elapsed leaves 6000, and an overrun gives a negative value.
        val diffTime = (tester.action.timeout * 1000) - (System.currentTimeMillis() - (metricsForDelegate?.startDate!!.time))

        // With _synchronized, 6000 left plus a 2 s waitDuration gives 8000 ms; without it, only
        // 2000 ms.
        val timeToWait = (if(_synchronized) diffTime + (tester.action.waitDuration * 1000) else tester.action.waitDuration * 1000)

        // Call and youtube actions always run their after-test step, even with no time to wait.
        // Other actions with nothing to wait skip it and finish right away.
        if((tester.action.type == QSActionType.call || tester.action.type == QSActionType.youtube) && timeToWait <= 0L) {
            launchDoAfterTest(status, timeToWait)
        } else if (timeToWait > 0)  {
            delegate.willWait(timeToWait, that)
            launchDoAfterTest(status, timeToWait)
        } else {
            tester.abort()
            temporisation {
                delegate.didFinish(status, metricsForDelegate, null, that)
            }
        }
    }

    private fun launchDoAfterTest(status: QSTestStatus, toWait: Long) {
        // The wait given to launchDoAfterTest counts from here, so time spent inside doAfterTest
        // is taken off the later delay.
        val beforeDoAfter = System.currentTimeMillis()

        // The runner's current metrics go to doAfterTest, which may send back replacement metrics
        // and status in a map.
        tester.doAfterTest(status, metrics, object: ICompletionHandler<Any?> {
            override fun onSuccess(data: Any?) {
                val after = System.currentTimeMillis()
                // E.g. toWait 8000 and doAfterTest taking 300 ms gives a 7700 ms delay; Handler
                // treats a negative delay as zero.
                handler?.postDelayed(object: Runnable {
                    override fun run() {
                        tester.abort()
                        // With null data the runner's own status and metrics are delivered. A
                        // HashMap overrides both, and any other payload sends no didFinish.
                        if (data == null) {
                            temporisation {
                                delegate.didFinish(status, metrics, null, that)
                            }
                        } else if (data is HashMap<*, *>) {
                            // The map must carry a QSTestStatus under status and a QSTestMetrics
                            // under metrics, or these casts throw.
                            val finalStatus = data["status"] as QSTestStatus
                            val metrics = data["metrics"] as QSTestMetrics
                            // The per-action launch duration, when present, replaces
                            // launchDuration in the metrics returned by doAfterTest, not in the
                            // runner's own metrics.
                            if (tester.action.type == QSActionType.call) {
                                if(data.containsKey("callLaunchDuration")) { Log.d("didTrace", (data["callLaunchDuration"] as Long).toString())
                                    metrics.launchDuration = data["callLaunchDuration"] as Long }
                            } else if (tester.action.type == QSActionType.youtube) {
                                if(data.containsKey("youtubeLaunchDuration")) { Log.d("didTrace",("" + this@QSTestRunner.metrics?.initialisationDelay + " ---- " + (data["youtubeLaunchDuration"] as Long)))
                                    metrics.launchDuration = data["youtubeLaunchDuration"] as Long }

                            }
                            temporisation {
                                delegate.didFinish(finalStatus, metrics, null, that)
                            }
                        }
                    }
                }, toWait - (after - beforeDoAfter));
                // One more snapshot goes out right away, since the update timer was stopped when
                // the test finished.
                val instantMetricsForDelegate = instantMetrics()
                if (instantMetricsForDelegate != null) {
                    delegate.didUpdate(instantMetricsForDelegate, that)
                    lastMetrics = instantMetricsForDelegate
                }

            }

            override fun onError(error: QSTestError, errorMessage: String?, data: Any?) {
                TODO("not implemented")
            }

        })
    }

    /**
     * Removes both runnables; calling it again or before they were posted has no effect.
     */
    private fun stopTimers() {

        timerRunnable?.let { handler?.removeCallbacks(it) }

        timeoutRunnable?.let { handler?.removeCallbacks(it) }

    }

    /**
     * Returns null only before execute has created metrics.
     */
    private fun instantMetrics(): QSTestInstantMetrics? {

        val sMetrics = metrics ?: return null

        // Ms since initialization, or since startDate when initialization has not finished yet.
        val interval = System.currentTimeMillis() - ((if (sMetrics.initializedDate != null) sMetrics.initializedDate else sMetrics.startDate) as Date).time
        // The tester's own byte count is preferred over device-wide traffic.
        var data = tester.dataTransfered


        var errorCount = false

        if (data > 0 ) {
            errorCount = false
        } else {
            // Falls back to device traffic since the baseline and flags the snapshot with
            // errorCount true.
            data = globalDataTransfered
            errorCount = true
        }


        // Average rate since the interval start, e.g. 500,000 bytes over 2000 ms gives 250,000 per
        // second; with a zero interval the float division gives Infinity or NaN.
        var download = QSBitrate(data * 1.0f / (interval / 1000.0f), QSBitrateUnit.ops)
        var upload = QSBitrate(0.0)


        // With no earlier snapshot the rate over the last tick stays 0.
        if (lastMetrics != null) {
            val timerDiff = interval - lastMetrics!!.elapsedTime
            val bytesDiff = data - lastMetrics!!.dataTransfered
            // Rate over the last tick, e.g. 20,000 more bytes in 100 ms gives 200,000 per second;
            // a zero or negative time step gives 0.
            upload = if (timerDiff > 0) QSBitrate((bytesDiff * 1.0f / (timerDiff / 1000.0f)), QSBitrateUnit.ops
            ) else QSBitrate( 0.0)
        }

        // The rate over the last tick goes in the first argument and the average since start in
        // the second.
        return QSTestInstantMetrics(upload, download, interval, data, errorCount)
    }

    override fun traceEvent(eventName: String) {
        // The snapshot is only a check that execute has run; events arriving earlier are dropped.
        val instantMetricsForDelegate = instantMetrics()
        if (instantMetricsForDelegate != null) {
            delegate.didTraceEvent(eventName)
        }
    }

    //    ABORT TEST

    fun abortTest() {
        // Unlike the finishing paths, abort leaves isFinished as it is and sends nothing to the
        // delegate.
        tester.abort()

        timerRunnable?.let { handler?.removeCallbacks(it) }

        timeoutRunnable?.let { handler?.removeCallbacks(it) }
    }

    //    TEMPORISATION: runs then once at least minimumDuration ms have passed since the test start

    private fun temporisation(then: () -> Unit) {
        var now = System.nanoTime()
        val diff = (now - testNanoStart)/1000000
        if(diff >= minimumDuration) {
            then.invoke()
            return
        }

        // E.g. 200 ms since execute with minimumDuration 500 defers the block by 300 ms on the
        // handler.
        val entryDuration = minimumDuration - (now - testNanoStart)/1000000
        handler?.postDelayed(java.lang.Runnable { then.invoke() }, entryDuration)
    }
}
