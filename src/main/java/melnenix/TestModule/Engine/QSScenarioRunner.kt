/*
 * Runs a scenario's actions one after another, optionally over several cycles, and reports state
 * and progress to a delegate. start() either schedules an alarm (auto-launch, or a background
 * session) and returns, or runs the actions now. Running goes startTest → QSTestRunner callbacks →
 * next, which posts the next startTest on the handler, or closes the cycle in the tracer and posts
 * a new cycle after loopDelay. The state, currentTestIndex, loopCount and isFinished fields are
 * shared with a Timer-thread progress task. start() must run on a thread with a Looper unless a
 * Handler was passed in.
 */
package melnenix.TestModule.Engine

import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.util.Log

import java.util.Date
import java.util.Timer
import java.util.TimerTask

import melnenix.Collector.QSDataCollector
import melnenix.Database.room.Entities.QSScenario
import melnenix.Database.room.Entities.QSServer
import melnenix.Database.room.Entities.QSTimeoutGroup
import melnenix.QOSI
import melnenix.Receivers.AlarmReceiverForAutolaunch
import melnenix.Receivers.AlarmReceiverForBackgroundTest
import melnenix.SystemMetrics.Managers.QSLocationManager
import melnenix.SystemMetrics.Managers.QSLocationManagerHuawei
import melnenix.SystemMetrics.QSSystemMetricsManager
import melnenix.TestModule.Engine.Testers.QSGenericTester
import melnenix.TestModule.Engine.Testers.QSYoutubeIframeTester
import melnenix.TestModule.Interfaces.ICompletionHandler
import melnenix.TestModule.Interfaces.QSIActivityContextDelegate
import melnenix.TestModule.Interfaces.QSITesterDelegate
import melnenix.TestModule.Interfaces.QSScenarioRunnerDelegate
import melnenix.TestModule.Interfaces.QSUIITesterDelegate
import melnenix.TestModule.Model.Exceptions.QSActionFactoryException
import melnenix.TestModule.Model.Exceptions.QSGenericException
import melnenix.TestModule.Model.Exceptions.QSTestError
import melnenix.TestModule.Model.QSAction
import melnenix.TestModule.Model.QSActionType
import melnenix.TestModule.Model.QSLaunchMode
import melnenix.TestModule.Model.QSNetworkFamily
import melnenix.TestModule.Model.QSScenarioType
import melnenix.TestModule.Model.QSStreamTracable
import melnenix.TestModule.Model.QSTestInstantMetrics
import melnenix.TestModule.Model.QSTestMetrics
import melnenix.TestModule.Model.QSTestStatus
import melnenix.TestModule.Model.QSTrafficDirection
import melnenix.TestModule.Model.QSUserObservations
import melnenix.Utils.MyUtils

/**
 * The primary constructor takes the loop count, loop delay and servers from the scenario
 * configuration in the init block; the secondary constructors adjust them afterwards.
 */
class QSScenarioRunner(val scenario: QSScenario,var observations: QSUserObservations?,private val delegate: QSScenarioRunnerDelegate) {

    //constructor with loopCount and loopDelay
    constructor(scenario: QSScenario, observations: QSUserObservations?, delegate: QSScenarioRunnerDelegate,loopCount: Int?,loopDelay: Int?): this(scenario,observations,delegate){
        // A secondary constructor body runs after init, so these values replace the ones read from
        // the configuration; a loop count of 0 means endless (Int.MAX_VALUE).
        loopCount?.let {
            println(" 2nd constructor")
            this.totalLoopCount = if (it == 0) Int.MAX_VALUE else it
        }

        loopDelay?.let {
            // The delay is given in seconds and stored in milliseconds, e.g. 5 becomes 5000.
            this.loopDelay = it * 1000
        }
    }

    /**
     * With a Handler supplied, start() keeps this handler instead of creating one, so the caller's
     * thread does not need a Looper.
     */
    constructor(scenario: QSScenario, observations: QSUserObservations?, delegate: QSScenarioRunnerDelegate,handler: Handler): this(scenario,observations,delegate){
        this.isInBackgroundMode = true
        this.handler = handler
    }


    internal var overrideLoop: Int? = null
    internal var overrideLoopDelay: Long? = null
    /**
     * Options given to start(map); start() reads the keys "background_mode", "exactTimeForTest"
     * and "background_test_session_duration", and a non-null map skips the auto-launch branch.
     */
    internal var launchingOptions: HashMap<String,Any>? = null
    private var runner: QSTestRunner? = null
    /**
     * Alias for the runner, used inside the anonymous callback objects where this refers to the
     * object.
     */
    internal val that = this
    /**
     * Number of cycles to run; Int.MAX_VALUE stands for an endless loop.
     */
    private var totalLoopCount = 1
    /**
     * Pause between cycles in milliseconds.
     */
    private var loopDelay = 0

    /**
     * Enum mirror of state, updated next to it at each transition.
     */
    var runningState = QSRunningState.IDLE
    /**
     * In background mode, startTest skips any action whose type is not in this list.
     */
    private val authorizedActionInBackgroundMode = arrayOf(QSActionType.download,QSActionType.request,QSActionType.latency,QSActionType.uploadEmbedded,QSActionType.uploadGenerated)

    enum class QSRunningState {
        IDLE, INITIALIZING, TESTING, WAITING
    }

    /**
     * Drives both next(), which advances only from testing, and the progress timer, which reads it
     * from its own thread.
     */
    internal var state: State = State.idle
    internal var progressTimer: Timer? = null
    internal var _currentAction: QSAction? = null
    internal var currentTestIndex = 0
        private set
    internal var isFinished = false
    private var qsSystemMetricsManager: QSSystemMetricsManager? = null
    internal var tracer: QSTracer? = null
    /**
     * Reset to 1 for each action; index 1 marks the first timed trace with FIRST_TIMER_TRACE.
     */
    private var traceIndex = 1
    /**
     * Written by the tracer's completion handler and polled in a sleep loop in didFinish, so
     * Volatile keeps the write visible across threads.
     */
    @Volatile
    internal var tracerHasRecordedEverything = false
    /**
     * Picked in init and picked again at the start of each new cycle when a global configuration
     * exists.
     */
    lateinit var currentServer: QSServer
        private set
    lateinit var videoServer: QSServer
        private set
    private var isInBackgroundMode = false
    private var handler: Handler? = null

    init {
        println(" init")

        try{
            // If getInstance throws, the field stays null; calls through ?. are then skipped.
            qsSystemMetricsManager = QSSystemMetricsManager.getInstance()
        }catch (e : QSGenericException) {
            e.printStackTrace()
        }

        tracer = QSTracer(scenario.configuration.reverseGeocoding,scenario.configuration.ipGeocoding)
        // A configured loop count of 0 means run without end.
        if (scenario.configuration.loopCount == 0 )
            totalLoopCount = Int.MAX_VALUE
        else
            totalLoopCount = scenario.configuration.loopCount

        // Configured in seconds, converted to milliseconds; no value gives 0.
        loopDelay = scenario.configuration.loopDelay?.times(1000) ?: 0
        // With no global configuration, both servers use the default test server URL; otherwise
        // the configuration chooses them, with the default as a fallback when it returns null.
        if (QOSI.configuration == null)
        {
            currentServer = QSServer(QOSI.defaultTestServer?.url)
            videoServer = QSServer(QOSI.defaultTestServer?.url)
        }
        else{
            currentServer = QOSI.configuration?.chooseServer() ?: QSServer(QOSI.defaultTestServer?.url)
            videoServer = QOSI.configuration?.chooseVideoServer() ?: QSServer(QOSI.defaultTestServer?.url)
        }
    }

    /**
     * Clears the stopped flag and stores the options before the regular start; only this overload
     * clears hasBeenStopped.
     */
    fun start(map: HashMap<String, Any>) {
        hasBeenStopped = false
        this.launchingOptions = map
        this.start()
    }


    fun start() {
        // Handler() binds to the calling thread's Looper, which is where actions and cycles are
        // later posted.
        if (isInBackgroundMode)
            Log.d("scenarioRunner","already got handler")
        else
            handler = Handler()

        //if we are here, we must have a Looper

        if (scenario.configuration.launchMode == QSLaunchMode.auto && launchingOptions == null && scenario.type != QSScenarioType.BACKGROUND){
            // Auto-launch mode with no options schedules an alarm and returns without running any
            // action.
            launchAutolaunchService()
            Log.d(TAG,"===launching autolaunch service =====")
            return
        }
        // A background scenario started without the "background_mode" key only schedules the
        // background session; the session length is read from the options in hours.
        if (scenario.type == QSScenarioType.BACKGROUND && (launchingOptions == null || !launchingOptions!!.containsKey("background_mode") ))
        {
            launchBackgroundTestService(launchingOptions?.get("background_test_session_duration") as Int?)
            Log.d(TAG,"===launching backgroundTest service =====")
            // When the delegate is an Activity, it is closed once the session is scheduled.
            if (delegate is Activity)
                delegate.finish()
            return
        }
        Log.d(TAG,"===launching real scenario =====")
        QOSI.setIsScenarioRunning(true)


        // Resets progress so a reused runner starts from the first action.
        currentTestIndex = 0
        isFinished = false
        qsSystemMetricsManager?.startLocationListener(if(MyUtils.isHuaweiBrand()) QSLocationManagerHuawei.BEST_ACCURACY_LISTENER else QSLocationManager.BEST_ACCURACY_LISTENER)
        // The options can switch background mode on or off, which decides which action types
        // startTest runs.
        if (launchingOptions?.containsKey("background_mode") == true){
            isInBackgroundMode = launchingOptions!!["background_mode"] as Boolean
        }

        // The delegate first collects user observations; the run continues only from onSuccess,
        // which stores them before the first action starts.
        if (scenario.configuration.askUserInput) {
            delegate.beforeTest(this, object : ICompletionHandler<QSUserObservations> {
                override fun onSuccess(data: QSUserObservations?) {
                    observations = data
                    // A target time in the options puts the runner in waiting with that date, so
                    // the progress timer reports a countdown until waitBeforeTest fires.
                    if (launchingOptions?.containsKey("exactTimeForTest") == true){
                        state = State.waiting(Date(launchingOptions!!["exactTimeForTest"] as Long))
                        runningState = QSRunningState.WAITING
                        startProgressTimer()
                        waitBeforeTest(launchingOptions, handler){
                            state = State.testing
                            runningState = QSRunningState.TESTING
                            startTest(0)
                        }
                    }
                    else {
                        state = State.testing
                        runningState = QSRunningState.TESTING
                        startTest(0)
                        startProgressTimer()
                    }
                }

                override fun onError(error: QSTestError?, message: String?, `object`: Any?) {
                    TODO("not implemented")
                }
            })
        }
        else{
            // Same waiting or immediate start as the user-input path, without asking for
            // observations.
            if (launchingOptions?.containsKey("exactTimeForTest") == true)
            {
                state = State.waiting(Date(launchingOptions!!["exactTimeForTest"] as Long))
                runningState = QSRunningState.WAITING
                startProgressTimer()
                waitBeforeTest(launchingOptions, handler){
                    state = State.testing
                    runningState = QSRunningState.TESTING
                    startTest(0)
                }
            }
            else {
                state = State.testing
                runningState = QSRunningState.TESTING
                startTest(0)
                startProgressTimer()
            }
        }
    }

    /**
     * Runs then() at the target time in "exactTimeForTest". For example, a target 10000 ms ahead
     * is posted with a 10000 ms delay. A past target, or no key, runs it at once. A null handler
     * logs an error and also runs it at once.
     */
    internal fun waitBeforeTest(launchingOptions: HashMap<String,Any>?, handler: Handler?, then: () -> Unit){
        if (launchingOptions == null)
            then()
        else if (launchingOptions.containsKey("exactTimeForTest"))
        {
            val delta = launchingOptions["exactTimeForTest"] as Long - System.currentTimeMillis()
            Log.d(TAG,"delta = $delta")
            if (delta <=0)
                then()
            else if (handler != null){
                handler.postDelayed({
                    Log.d(TAG,"OK, finished waiting")
                    then()
                }, delta)
            }
            else{
                Log.e(TAG,"error while waiting for test : Handler is null")
                then()
            }
        }
        else then()
    }

    /**
     * Only the location listener is paused; the running action continues.
     */
    fun pause() {
        qsSystemMetricsManager!!.pauseLocationListener()
    }

    fun resume() {
        qsSystemMetricsManager!!.startLocationListener(if(MyUtils.isHuaweiBrand()) QSLocationManagerHuawei.BEST_ACCURACY_LISTENER else QSLocationManager.BEST_ACCURACY_LISTENER)
    }

    /**
     * isFinished is set before aborting, so any later next() takes the final-completion branch
     * instead of starting another action or cycle. The tracer is told whether the current action
     * was traced, and false when there is none.
     */
    fun stop() {
        QOSI.setIsScenarioRunning(false)
        isFinished = true
        hasBeenStopped = true
        runner?.abortTest()
        tracer?.abort(_currentAction?.let {shouldBeTraced(it) } ?: false,scenario)
        stopProgressTimer()
    }

    /**
     * Prepares and runs the action at index. It first applies cancellation and timeout groups,
     * then builds a tester and a QSTestRunner whose callbacks finish the action and call next().
     */
    internal fun startTest(index: Int) {
        // After cancellation, next() is still called so the run winds down through its completion
        // branch.
        if (isFinished){
            next()
            Log.d(TAG,"skipping tests because script was cancelled")
            return
        }

        // The delegate hears about a new cycle only when its first action starts.
        if (index == 0)
            delegate.cycleWillStart(this)

        that.state = State.initializing
        that.runningState = QSRunningState.INITIALIZING
        // Restarts the tick count that spaces out trace points within this action.
        numberOfTimerTicks = 0
        currentTestIndex = index
        traceIndex = 1
        // Timeout groups that begin at this index start their clock now.
        val newTimeoutGroups = scenario.getTimeoutGroups(index)
        for (timeoutGroup in newTimeoutGroups)
        {
            timeoutGroup.startDate = Date()
        }
        // After merging, only groups covering this index remain, those with from <= index < from +
        // length; e.g. from 2 with length 3 covers indices 2, 3 and 4.
        togs.addAll(newTimeoutGroups)
        //cleaning useless old timeoutgroups from togs
        togs = togs.filter { it.from <= index && it.from + it.length> index } as ArrayList<QSTimeoutGroup>
        //chaque appel à startTest, on test si le TO de chaque TimeoutGroup est dépassé.
        //si oui, en fait on abandonne tout et on appelle next du test en cours -> Pour "faire comme si" tout avait été testé
        for (timeoutGroup in togs) {
            // Once a covering group has run out of time, the action is skipped; state is set to
            // testing first because next() returns early in any other state.
            if (timeoutGroup.didTimeout()) {
                // Cancels the current action if it is in an existing timed out group.
                that.state = State.testing
                that.runningState = QSRunningState.TESTING
                next()
                return
            }
        }

        // Returns null when no action can be built, and the action is then skipped.
        val newAction = createAction(currentTestIndex, currentServer, videoServer)

        // If there is an action
        if (newAction != null) {
            this._currentAction = newAction

            //if isInBackgroundMode we skip action that can't be done in this mode. Any change must be done in authorizedActionInBackgroundMode object.
            if (isInBackgroundMode && !authorizedActionInBackgroundMode.contains(newAction.type)){
                Log.e(TAG,"[ScriptRunner] action ${newAction.type} is not allowed in Background mode, skipping")
                // A skipped action must leave the state at testing so next() moves on.
                that.state = State.testing
                that.runningState = QSRunningState.TESTING
                next()
                return
            }

            // The log shows a 1-based action number against the total, e.g. n°2 / 5.
            Log.d(TAG, "[ScriptRunner] Starting test  ${_currentAction!!.type}  n\u00b0${index + 1} / ${scenario.actions.size}  loop :${that.loopCount}")
            // We init the tester that match to the next action
            val tester = QSGenericTester.buildTester(newAction, QSSystemMetricsManager.context, scenario.configuration)

            // If the tester is a UI needed tester, we provide it with the View to display if the
            // view is available.
            if (tester is QSUIITesterDelegate)
                // UI testers get a layout from the delegate, and testers that need an Activity
                // context get one from the delegate.
                tester.setEmbeddedLayout(delegate.embeddingLayoutFor(_currentAction!!, that))
            if (tester is QSIActivityContextDelegate)
                tester.setActivityContext(delegate.getActivityContext())

            // The callbacks below drive the delegate, the tracer and the move to the next action;
            // the runner also receives the handler.
            runner = QSTestRunner(tester, scenario.configuration.clockMode, object : QSITesterDelegate {
                override fun willInitialize(testRunner: QSTestRunner?) {
                    delegate.testWillInitialize(tester.action, that)
                }

                // On an initialization failure the delegate is told and the tester is aborted.
                override fun didFailInitializing(error: QSTestError, testRunner: QSTestRunner) {
                    Log.d(TAG, "[Script] test failed to initialize. Action type :" + testRunner.action.type + " error :" + error)
                    delegate.testDidFailToStart(tester.action, that)
                    tester.abort()
                }

                override fun willStart(tester: QSTestRunner) {
                    Log.d(TAG, "[Script] test will start. Action type " + tester.action.type)

                    that.state = State.testing
                    that.runningState = QSRunningState.TESTING
                    delegate.testDidStart(tester.action, that)
                }

                // For stream-traceable testers, the event trace also carries the streaming state
                // and quality.
                override fun didTraceEvent(event : String?){
                    Log.d(TAG,">>>>>>>> didTraceEvent:$event")
                    if (tester is QSStreamTracable)
                        tracer?.trace(0,event ?: "",null,(tester as QSYoutubeIframeTester).getStreamingState(),(tester as QSYoutubeIframeTester).streamingQuality)
                    else
                        tracer?.trace(0,event ?: "")
                }

                /**
                 * Called on each metrics update; a trace point is recorded every traceRate / testUpdateRate ticks.
                 */
                override fun didUpdate(metrics: QSTestInstantMetrics?, testRunner: QSTestRunner?) {
                    delegate.testDidUpdate(metrics, testRunner!!.action, that)
                    // The tick is tested before it is incremented, so tick 0 always traces. For
                    // example, a traceRate of 1000 and a testUpdateRate of 250 give a divisor of
                    // 4, and ticks 0, 4, 8 and so on are traced.
                    val shouldTrace =
                        numberOfTimerTicks % ((QOSI.configuration?.traceRate ?: QOSI.DEFAULT_TRACE_RATE) / ((QOSI.configuration?.testUpdateRate ?: QOSI.DEFAULT_TEST_UPDATE_RATE) * 1.0f)).toInt() == 0
                    numberOfTimerTicks++
                    if (shouldTrace && shouldBeTraced(testRunner.action)) {
                        // For global-traffic metrics the trace records 0 bytes; otherwise it
                        // records the bytes transferred by this action.
                        if (metrics!!.isGlobalTraffic) {
                            if (tester is QSStreamTracable)
                                // The first trace of the action carries the FIRST_TIMER_TRACE
                                // label, and traceIndex is incremented after each use.
                                tracer?.trace(0,if (traceIndex == 1)  QSTracer.FIRST_TIMER_TRACE else "", traceIndex++, (tester as QSYoutubeIframeTester).getStreamingState(),(tester as QSYoutubeIframeTester).streamingQuality)
                            else
                                tracer?.trace(0,if (traceIndex == 1)  QSTracer.FIRST_TIMER_TRACE else "", traceIndex++)
                        } else {
                            if (tester is QSStreamTracable)
                                tracer?.trace(metrics.dataTransfered, if (traceIndex == 1)  QSTracer.FIRST_TIMER_TRACE else "", traceIndex++,(tester as QSYoutubeIframeTester).getStreamingState(),(tester as QSYoutubeIframeTester).streamingQuality)
                            else
                                tracer?.trace(metrics.dataTransfered, if (traceIndex == 1)  QSTracer.FIRST_TIMER_TRACE else "", traceIndex++)
                        }
                    }
                }

                override fun didUpdate(mmetrics: QSTestInstantMetrics, progress: Float, testRunner: QSTestRunner) {
                    val totalProgress = (currentTestIndex + progress/100) / scenario.actions.size
                }

                override fun didFinishedMeasuring(testStatus: QSTestStatus, metrics: QSTestMetrics, error: QSTestError?, testRunner: QSTestRunner) {
                    Log.d(TAG, "[Script] test did finish measuring. Action type :" + testRunner.action.type + " Status :" + testStatus)
                    delegate.testDidFinishMeasuring(testRunner.action, that)

                    //this is a special case : we don't finish the tracer because we want to keep its data for the current Trace.
                    tracer?.tracing = false

                    val totalProgress = (currentTestIndex + 1) / scenario.actions.size
                }

                override fun willWait(waitingTime: Long, tester: QSTestRunner?) {
                    Log.d(TAG, "Will wait until :" + Date(Date().time + waitingTime))
                    // The wait end date lets the progress timer report the remaining milliseconds
                    // to the delegate.
                    that.state = State.waiting(Date(Date().time + waitingTime))
                    that.runningState = QSRunningState.WAITING
                }

                // For traced actions, failed and offline outcomes add a final labelled trace.
                // finishTracingTest then completes in the background and sets
                // tracerHasRecordedEverything on both success and error, so the wait below always
                // ends.
                override fun didFinish(testStatus: QSTestStatus, metrics: QSTestMetrics, error: QSTestError?, testRunner: QSTestRunner) {
                    if (shouldBeTraced(testRunner.action)) {
                        if (testStatus == QSTestStatus.failed) {
                            if (tester is QSStreamTracable)
                                tracer?.trace(metrics.dataTransfered, "error", null,(tester as QSYoutubeIframeTester).getStreamingState(),(tester as QSYoutubeIframeTester).streamingQuality)
                            else
                                tracer?.trace(metrics.dataTransfered,"error")
                        } else if (testStatus == QSTestStatus.offline) {
                            if (tester is QSStreamTracable)
                                tracer?.trace(metrics.dataTransfered, "offline", null,(tester as QSYoutubeIframeTester).getStreamingState(),(tester as QSYoutubeIframeTester).streamingQuality)
                            else
                                tracer?.trace(metrics.dataTransfered,"offline")
                        }

                        val currentTracer = tracer
                        if (currentTracer != null) {
                            currentTracer.finishTracingTest(testStatus,_currentAction!!, metrics, error, object : ICompletionHandler<Unit> {
                                override fun onSuccess(data: Unit?) {
                                    Log.d(TAG, "finished recording everything")
                                    tracerHasRecordedEverything = true
                                }

                                override fun onError(error: QSTestError?, message: String?, `object`: Any?) {
                                    tracerHasRecordedEverything = true
                                }
                            })
                        } else {
                            Log.d(TAG, "tracer is null!!")
                            tracerHasRecordedEverything = true
                        }
                    }
                    else {
                        // Untraced actions have nothing to record, so the wait is released at
                        // once.
                        tracerHasRecordedEverything = true
                    }

                    // The state is idle while the delegate handles testDidFinish, then set to
                    // testing again because next() only advances from testing.
                    that.state = State.idle
                    that.runningState = QSRunningState.IDLE

                    delegate.testDidFinish(testStatus, testRunner.action, metrics, that)

                    //this will wait until the tracer has recorded everything.
                    while (!tracerHasRecordedEverything) {
                        Thread.sleep(100)
                        Log.d(TAG, "waiting for end of recording")
                    }
                    // The flag is reset so the next action waits for its own recording.
                    tracerHasRecordedEverything = false
                    that.state = State.testing
                    that.runningState = QSRunningState.TESTING
                    next()
                }
            }, handler)

            // A tracer cycle starts with the first action, using the current observations and
            // server.
            if (index == 0){
                tracer?.startNewCycle(scenario,that.observations, that.currentServer)
            }

            // Only actions with a traffic direction other than stationary are traced.
            if (shouldBeTraced(_currentAction!!))
                tracer?.startTracingTest()
            runner!!.execute()

        } else {
            // A null action is skipped while still letting next() advance.
            that.state = State.testing
            that.runningState = QSRunningState.TESTING
            next()
        }
    }

    /**
     * Moves to the next action, the next cycle, or the end of the run. The guard ignores calls
     * made while the runner is not in testing.
     */
    internal fun next() {
        if (that.state != State.testing){
            Log.d(TAG,"that.state != State.testing, aborting")
            return
        }

        // For example, with 3 actions and currentTestIndex 2, the next index 3 is not below 3, so
        // the cycle is over.
        val _currentTestIndex = currentTestIndex + 1
        if (_currentTestIndex < scenario.actions.size && !isFinished) {
            Log.d(TAG, "[ScriptRunner] Process next test ")
            // Posting rather than calling directly makes startTest run on the handler's thread
            // after the current callback returns.
            handler?.post(object : Runnable {
                override fun run() {
                    startTest(_currentTestIndex)
                }
            })
        } else {
            // loopCount is 0-based, so with totalLoopCount 3 a new cycle follows loopCount 0 and
            // 1, and the run ends after loopCount 2.
            if (that.loopCount < totalLoopCount - 1 && !isFinished) {
                Log.d(TAG, "[ScriptRunner] Process next cycle ")
                // Once the tracer has closed the cycle, finished cycles may be sent, loopCount
                // advances, servers are chosen again and the first action is posted after
                // loopDelay.
                tracer?.finishCycle {
                    if (scenario.configuration.sendCycleOnFinish)
                    QSDataCollector.sendCyclesToServer(scenario.configuration.keepTraces)
                    Log.d(TAG, "[ScriptRunner] finished cycle, waiting next loop... in :" + loopDelay + " ms")

                    that.loopCount++
                    if (QOSI.configuration != null) {
                        that.currentServer = QOSI.configuration!!.chooseServer()
                        that.videoServer = QOSI.configuration!!.chooseVideoServer()
                    }

                    // The waiting date is the end of the inter-cycle pause, used for the
                    // countdown.
                    that.state = State.waiting(Date(Date().time + loopDelay))
                    that.runningState = QSRunningState.WAITING
                    val runnableCode: Runnable = object : Runnable {
                        override fun run() {
                            that.startTest(0)
                        }
                    }
                    handler?.postDelayed(runnableCode, loopDelay.toLong())
                }
            } else {
                // Final completion: the run is marked finished and idle before the delegate is
                // notified and the last tracer cycle is closed.
                isFinished = true
                that.state = State.idle
                that.runningState = QSRunningState.IDLE
                QOSI.setIsScenarioRunning(false)

                delegate.scriptDidFinish(this)
                tracer?.finishCycle (){
                    if (scenario.configuration.sendCycleOnFinish) QSDataCollector.sendCyclesToServer(scenario.configuration.keepTraces)
                    else false
                }

                // The best-accuracy location listener is started again at the end of the run.
                qsSystemMetricsManager!!.startLocationListener(if(MyUtils.isHuaweiBrand()) QSLocationManagerHuawei.BEST_ACCURACY_LISTENER else QSLocationManager.BEST_ACCURACY_LISTENER)

                Log.d(TAG, "[ScriptRunner] finished cycle 5GMark")

            }
        }
    }

    /**
     * Builds the action at index. It returns null when the entry is null, when the network type is
     * a QSGenericException value, when there is no default test server, or when the factory
     * throws.
     */
    private fun createAction(index: Int, currentServer: QSServer, videoServer: QSServer): QSAction? {


        val actionFactory = scenario.actions[index]
        if(actionFactory != null){
            var networkFamily: QSNetworkFamily? = null
            try {
                val networkType = this.qsSystemMetricsManager?.qsNetworkData?.type
                // The metrics manager can hand back an exception as the network type instead of
                // throwing it; no action is built in that case.
                if (networkType is QSGenericException)
                    return null
                else
                    networkFamily = networkType as? QSNetworkFamily
            }catch (genericExc: QSGenericException) {
                Log.w(TAG, "some essential framework components are missing, generally due to missing permissions like READ_PHONE_STATE permission: the measurements will be unusable!")
            }

            try {
                // The factory picks its configuration for the current network family, which may be
                // null when detection failed above.
                val bestConfiguration = actionFactory.bestConfiguration(networkFamily)
                if (QOSI.defaultTestServer != null)
                    return actionFactory.generateAction(bestConfiguration, currentServer, videoServer)
                else
                    return null
            }catch (actionFactoryExc: QSActionFactoryException) {
                actionFactoryExc.printStackTrace()
                return null
            }
        }else{
            return null
        }
    }

    /**
     * Counts didUpdate calls within the current action, for spacing trace points.
     */
    private var numberOfTimerTicks = 0
    /**
     * Index of the current cycle, starting at 0.
     */
    var loopCount = 0
        private set
    /**
     * Starts a fixed-rate Timer that fires right away and then every testUpdateRate ms. On its own
     * thread it reports progress, a countdown or completion to the delegate, depending on state.
     */
    internal fun startProgressTimer() {
        progressTimer = Timer()
        progressTimer!!.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                if (that.state is State.testing) {
                    // Nothing is reported until a runner exists.
                    val progress = that.runner?.progress  ?: return
                    // Overall progress in percent; for example, 4 actions, index 1 and 50% of the
                    // current action give 100 × 1.5 / 4 = 37.5.
                    val totalProgress = (100.0f*(that.currentTestIndex + progress/100.0f)) / that.scenario.actions.size
                    val loopTotalProgress: Float
                    // An endless loop has no overall loop fraction and gets 0.
                    if (that.totalLoopCount == Integer.MAX_VALUE){
                        loopTotalProgress = 0f
                    }
                    else {
                        loopTotalProgress =
                            (that.loopCount + totalProgress) / that.totalLoopCount
                    }
                    // Once the run is finished, the delegate is sent 100% in place of the computed
                    // values.
                    if (!isFinished)
                        delegate.testDidUpdate(progress,totalProgress,  that)
                    else {
                        delegate.testDidUpdate(100f, 100f, that)
                    }
                }
                else if (that.state is State.waiting){
                    // Remaining milliseconds until the wait date; this can be negative once the
                    // date has passed.
                    val date = (that.state as State.waiting).date
                    delegate.runner(that,date.time - Date().time)
                }
                else if (that.state is State.idle){
                    // An idle, finished run stops its own timer from inside the task, which lets
                    // this run finish and prevents further runs, and reports 100%.
                    if (isFinished) {
                        stopProgressTimer()
                        Log.d(TAG,"inside progressTimer => forcing with idle state")
                        Log.d(TAG,"2 - setting progress = 100")
                        delegate.testDidUpdate(100f, 100f, that)
                    }
                }else if (that.state is State.initializing){
                }
            }
        }, 0, (QOSI.configuration?.testUpdateRate ?: QOSI.DEFAULT_TEST_UPDATE_RATE).toLong())
    }

    /**
     * Both stop() and the idle-finished case end here, so the delegate always gets a final 100%
     * update.
     */
    private fun stopProgressTimer() {
        progressTimer?.cancel()
        progressTimer?.purge()
        progressTimer = null
        Log.d(TAG,"3 - setting progress = 100")
        delegate.testDidUpdate(100f, 100f,that)
    }

    /**
     * Schedules the auto-launch receiver 5 s from now. The extras carry the timings in
     * milliseconds; for example, an autoLaunchFirstDelay of 60 gives an exactTimeForTest of now +
     * 60000.
     */
    private fun launchAutolaunchService(){
        val timeInMillis = System.currentTimeMillis()
        Log.d(TAG,"inside launchAutolaunchService")

        val alarmIntent = Intent(QSSystemMetricsManager.context, AlarmReceiverForAutolaunch::class.java)

        alarmIntent.putExtra("initialTime",timeInMillis)
        alarmIntent.putExtra("repeatingInterval",scenario.configuration.autoLaunchNextDelay!! * 1000)
        alarmIntent.putExtra("exactTimeForTest",timeInMillis + scenario.configuration.autoLaunchFirstDelay!! * 1000 )
        alarmIntent.putExtra("withAlongMonitoring",scenario.configuration.monitoringEnabled)
        alarmIntent.putExtra("scenario_id",scenario.objectId)
        observations?.let {
            alarmIntent.putExtra("user_observations",it.serialize())
        }

        // Monitoring extras are added only when monitoring is enabled, and the frequency is
        // converted from seconds to milliseconds.
        if (scenario.configuration.monitoringEnabled)
        {
            alarmIntent.putExtra("monitoringFrequency",scenario.configuration.monitoringFrequency!!*1000)
            alarmIntent.putExtra("monitoringBatchSize",scenario.configuration.monitoringBatchSize!!)
        }

        // FLAG_CANCEL_CURRENT replaces any pending intent already registered under the same
        // request code.
        val sender = PendingIntent.getBroadcast(
            QSSystemMetricsManager.context, MyUtils.AUTOLAUNCH_REQUEST_CODE, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val alarmManager: AlarmManager = QSSystemMetricsManager.context?.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        alarmManager.setExact(AlarmManager.RTC_WAKEUP, timeInMillis + 5000L, sender)
    }

    /**
     * Schedules the background-test receiver 2 s from now. The extras carry the session end, the
     * repeat interval and the first test time, each with a default when the configuration lacks
     * it.
     */
    private fun launchBackgroundTestService(sessionDuration : Int?){
        val timeInMillis = System.currentTimeMillis()
        Log.d(TAG,"inside launchBackgroundTestService")

        val alarmIntent = Intent(QSSystemMetricsManager.context, AlarmReceiverForBackgroundTest::class.java)
        // session duration is given in hours
        sessionDuration?.let {
            // The duration is given in hours; for example, 2 gives an end time of now + 7200000
            // ms.
            alarmIntent.putExtra("background_test_ending_time",timeInMillis + it * 1000L * 3600)
        } ?: run {
            //default to 30 days
            alarmIntent.putExtra("background_test_ending_time",timeInMillis + 2592000000L)
        }
        alarmIntent.putExtra("scenario_id",scenario.objectId)
        observations?.let {
            alarmIntent.putExtra("user_observations",it.serialize())
        }
        // The configured interval is in seconds and is sent in milliseconds.
        scenario.configuration.autoLaunchNextDelay?.let {
            alarmIntent.putExtra("repeatingInterval",it * 1000L) ?: alarmIntent.putExtra("repeatingInterval",1800000L)
        } ?: run {
            //default to 30 mins
            alarmIntent.putExtra("repeatingInterval",1800000L)
        }

        // The first test time is the configured delay in seconds after now, or one minute after
        // now by default.
        scenario.configuration.autoLaunchFirstDelay?.let {
            alarmIntent.putExtra("exactTimeForTest",timeInMillis + it * 1000L) ?: alarmIntent.putExtra("exactTimeForTest",timeInMillis + 60000L)
        } ?: run {
            //default to 1min
            alarmIntent.putExtra("exactTimeForTest",timeInMillis + 60000L)
        }

        val sender = PendingIntent.getBroadcast(
            QSSystemMetricsManager.context, MyUtils.BACKGROUNDTESTING_REQUEST_CODE, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val alarmManager: AlarmManager = QSSystemMetricsManager.context?.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // On API 23 and above the alarm is set with setAlarmClock; otherwise it is set with
        // setExact, at now + 2000 ms.
        if (Build.VERSION.SDK_INT >= 23)
            alarmManager.setAlarmClock(AlarmManager.AlarmClockInfo(timeInMillis + 2000, sender), sender)
        else if (Build.VERSION.SDK_INT >= 23)
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, timeInMillis + 2000, sender)
        else
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, timeInMillis + 2000, sender)
    }

    /**
     * Timeout groups still covering the current action index.
     */
    private var togs : ArrayList<QSTimeoutGroup> = arrayListOf()
    /**
     * Set by stop() and cleared only by start(map).
     */
    private var hasBeenStopped = false

    fun hasBeenStopped(): Boolean {
        return hasBeenStopped
    }

    /**
     * Actions whose type has a stationary traffic direction are not traced; every other direction
     * is.
     */
    internal fun shouldBeTraced(action: QSAction): Boolean {
        return when(action.type.getDirection()){
            QSTrafficDirection.stationary ->false
            else ->true
        }
    }

    /**
     * Runner phases; waiting carries the date the wait ends.
     */
    sealed class State
    {
        object idle : State()
        object initializing : State()
        object testing : State()
        data class waiting(val date: Date): State()
    }

    companion object {
        /**
         * Log tag shared by every log call here.
         */
        @JvmField
        var TAG = "QSScenarioRunner"
    }
}
