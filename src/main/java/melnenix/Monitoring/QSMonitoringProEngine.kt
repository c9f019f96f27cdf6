/*
 * Runs a periodic monitoring loop. A Timer task and traced events both call collect, which copies
 * the six metric groups from QSSystemMetricsManager into a QSMonitoringLog tagged with
 * lastInsertSessionId and inserts it into the Room database. All database writes and uploads go
 * through a single-thread executor, and each public method blocks on the returned Future, so tasks
 * run one at a time in submission order while the caller waits. initialize should run before start
 * so that logs carry the id of the session row it inserts; until then they are tagged 0.
 */
package melnenix.Monitoring

import android.content.Context
import android.util.Log

import java.util.Date
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.RejectedExecutionException

import melnenix.Collector.QSDataCollector
import melnenix.Database.room.Entities.QSMonitoringLog
import melnenix.Database.room.Entities.QSMonitoringSession
import melnenix.Database.room.QSDatabase
import melnenix.Database.room.QSDatabaseHelper
import melnenix.QOSI
import melnenix.SystemMetrics.Interfaces.IProgressResult
import melnenix.SystemMetrics.Job.QSCellularData
import melnenix.SystemMetrics.Job.QSDeviceData
import melnenix.SystemMetrics.Job.QSGPSData
import melnenix.SystemMetrics.Job.QSNetworkData
import melnenix.SystemMetrics.Job.QSTrafficsData
import melnenix.SystemMetrics.Job.QSWifiData
import melnenix.SystemMetrics.QSSystemMetricsManager
import melnenix.TestModule.Interfaces.IQSEventListener
import melnenix.TestModule.Model.Exceptions.QSGenericException
import melnenix.TestModule.Model.QSUserObservations
import melnenix.Webservices.AccessToken

/**
 * Registers itself in init as the metrics manager's event listener, so traceEvent is called from
 * there until stop calls removeEventListener.
 */
class QSMonitoringProEngine(context: Context): IQSEventListener {

    var qsSystemMetricsManager: QSSystemMetricsManager? = null

    /**
     * One thread, so inserts, updates and uploads never overlap and run in the order they were
     * submitted.
     */
    private val pool: ExecutorService
    private val db: QSDatabase
    /**
     * Self-reference read by the timer task and traceEvent; it is set in init before start can
     * schedule the task.
     */
    var that: QSMonitoringProEngine? = null

    var mTimer: Timer?
    var mTimerTask: TimerTask?
    var context: Context? = null

    /**
     * Created by initialize once the manager check passes and reused by updateProperties; null
     * before that.
     */
    internal var session: QSMonitoringSession? = null


    /**
     * Row id of the session inserted by initialize: 0 before it runs, and -1 if its insert task
     * was interrupted or threw.
     */
    var lastInsertSessionId: Long = 0


    /**
     * send uploads only when the stored size for the current session is greater than this value.
     */
    var bddBatchSize = 3

    var idScenario = -1

    init {

        try {
            if (this.context != null)
                this.qsSystemMetricsManager = QSSystemMetricsManager.getInstance(this.context!!)
            else
                this.qsSystemMetricsManager = QSSystemMetricsManager.getInstance()
        } catch (e: QSGenericException) {
            e.printStackTrace()
        }

        this.pool = Executors.newFixedThreadPool(1)
        this.db = QSDatabaseHelper.getInstance(QOSI.applicationContext)
        this.that = this
        this.mTimer = Timer()
        this.qsSystemMetricsManager?.eventListener = this
        // Built once here and scheduled by start; Timer refuses to schedule the same task twice,
        // so each engine runs one monitoring loop.
        this.mTimerTask = object : TimerTask() {
            override fun run() {

                Log.d(TAG, "========== collecting monitoring data =============")
                // Timer-driven samples pass a null event name, which tells them apart from
                // traceEvent entries.
                that?.collect(System.currentTimeMillis(), lastInsertSessionId, null)
            }
        }
        this.context = context
    }


    /**
     * Reads the metrics on the caller's thread, then blocks until the insert on the pool thread
     * finishes. The task returns the new row id, or -1 after a caught exception, but get()
     * discards that value.
     */
    fun collect( timestamp: Long, idMonitoringCycle: Long, event: String? = null) {

        try {
            // Snapshots are taken here rather than inside the task, so the log holds the values at
            // call time; all six are null when the manager is null.
            val networkData: QSNetworkData? = this.qsSystemMetricsManager?.qsNetworkData
            val cellularData: QSCellularData? = this.qsSystemMetricsManager?.qsCellularData
            val wifiData: QSWifiData? = this.qsSystemMetricsManager?.qsWifiData
            val gpsData: QSGPSData? = this.qsSystemMetricsManager?.qsgpsData
            val trafficData: QSTrafficsData? = this.qsSystemMetricsManager?.qsTrafficsData
            val deviceData: QSDeviceData? = this.qsSystemMetricsManager?.qsDeviceData

            val monitoringLog = QSMonitoringLog()
            monitoringLog.setEntities(cellularData, gpsData, wifiData, networkData, trafficData, deviceData)
            // Links the log to its session row; the value is 0 if initialize has not succeeded
            // yet.
            monitoringLog.idMonitoringSession = idMonitoringCycle
            monitoringLog.date = Date(timestamp)
            monitoringLog.eventName = event

            val f = pool.submit(Callable<Long> {
                try {
                    val id = db.qsMonitoringLogDao().insert(monitoringLog)
                    Log.d(TAG, "inserted monitoringData id =$id")
                    return@Callable id

                } catch (e: RejectedExecutionException) {
                    Log.e(TAG, "error : " + e.localizedMessage)

                } catch (e: java.lang.NullPointerException) {
                    Log.e(TAG, "error : " + e.localizedMessage)
                }
                -1L
            })
            // An exception thrown inside the task other than the two caught ones surfaces here as
            // ExecutionException, which is logged by this method.
            f.get()

        } catch (e: ExecutionException) {
            Log.e(TAG, "error : " + e.localizedMessage)
        } catch (e: QSGenericException) {
            Log.w(TAG, "some essential framework components are missing, generally due to missing permissions like READ_PHONE_STATE permission: the measurements will be unusable! (" + (e.message
                    ?: "") + ")")
        }
    }


    /**
     *  setup a Monitoring Session and insert it into the in/db
     *  if the operation is a success, lastInsertSessionId will be the db_rowId of the monitoring cycle
     */
    fun initialize(): Long {
        if (this.qsSystemMetricsManager == null) {
            Log.e(TAG, "unable to initialize Monitoring Manager : SystemMetricsManager is null")
            return -1
        }
        this.session = QSMonitoringSession()
        try {
            this.session?.let { it.setProperties(qsSystemMetricsManager?.qsDeviceData, this.qsSystemMetricsManager!!.qsNetworkData) }
            this.session?.date = Date(System.currentTimeMillis())
            this.session?.token = AccessToken.getAccessToken(QSSystemMetricsManager.context);
            // Starts at -1, so an interrupted or failed task leaves -1, which is stored in
            // lastInsertSessionId and returned. A null result instead returns -1 and keeps the
            // previous lastInsertSessionId.
            var id: Long? = -1L

            try {
                val res = pool.submit(Callable<Long?> {
                    try {

                        this.session?.let {
                            id = db.qsMonitoringSessionDao().insert(it)
                            Log.d(TAG, "inserted monitoringCycle = $id")
                            // The row id is narrowed to Int for the entity; the engine keeps the
                            // Long copy.
                            it.id = id!!.toInt()
                            return@Callable id
                        }
                    } catch (e: RejectedExecutionException) {
                    } catch (e: java.lang.NullPointerException) {
                    }
                    null
                })
                id = res.get()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            } catch (e: ExecutionException) {
                e.printStackTrace()
            }

            // Returns -1 when the insert task returned null, because id is
            // overwritten by that null before this line.
            lastInsertSessionId = id ?: return -1
            // Stored globally so the log uploads in send and sendAll read this session id.
            QOSI.monitoringProSessionId = lastInsertSessionId
            return lastInsertSessionId

        } catch (e: QSGenericException) {
            Log.w(TAG, "some essential framework components are missing, generally due to missing permissions like READ_PHONE_STATE permission: the measurements will be unusable!")
        }
        return -1
    }


    /**
     * period is the time in milliseconds between samples, and the first sample is taken at once.
     * After stop, mTimer is null, so this does nothing. A second call, or a period of zero or
     * less, makes Timer throw; the exception is caught and printed.
     */
    fun start(period: Long) {
        Log.d(TAG, "monitoring period :$period")

        try {
            this.mTimer?.scheduleAtFixedRate(this.mTimerTask, 0, period)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Cancels the timer thread and the task and calls removeEventListener on the manager. The
     * engine cannot be started again afterwards because the timer is not recreated.
     */
    fun stop() {
        if (this.mTimer != null) {
            this.mTimer?.cancel()
            this.mTimer = null

        }
        if (this.mTimerTask != null) {
            this.mTimerTask?.cancel()
            this.mTimerTask = null
        }

        this.qsSystemMetricsManager?.removeEventListener()

    }


    /**
     * will communicate with server
     *   sendOnlyLogs = only send logs WITHOUT monitoring session
     */
    fun send(sendOnlyLogs: Boolean) {
        // Both branches use the same threshold: with bddBatchSize 3, a size of 4 starts the upload
        // and a size of 3 does not. The calling thread waits until the upload finishes.
        if (sendOnlyLogs) {
            Log.d(TAG, ">>>>>>>>>> sending only logs")
            pool.submit(Callable<Unit> {
                try {
                    // some check first
                    if (db.qsMonitoringLogDao().getBddSize(lastInsertSessionId) > bddBatchSize) {
                        // Sends only logs, addressed by the local and the distant session ids held
                        // in QOSI.
                        QSDataCollector.sendMonitoringLogsToServer(QOSI.monitoringProSessionId, QOSI.distantMonitoringProSessionId)
                    }
                } catch (e: RejectedExecutionException) {
                } catch (e: java.lang.NullPointerException) {
                }
            }).get()

        } else {
            Log.d(TAG, ">>>>>>>>>> sending session + logs")
            pool.submit(Callable<Unit> {
                try {
                    // some check first
                    if (db.qsMonitoringLogDao().getBddSize(lastInsertSessionId) > bddBatchSize) {
                        // sends session and logs
                        QSDataCollector.sendMonitoringSessionsToServer()
                    } else
                        Log.d(TAG, " not enough logs to send")

                } catch (e: RejectedExecutionException) {
                } catch (e: java.lang.NullPointerException) {
                }
            }).get()
        }
    }


    /**
     * will send all data in db WITH progress
     * @param sendOnlyLogs : if true it will send only all logs
     * @param delegate : delegate function to get the progress
     */
    fun sendAll(sendOnlyLogs: Boolean, delegate: IProgressResult<Int>?) {
        // Unlike send, no size threshold applies. The progress delegate is passed on only when
        // sessions are sent; the logs-only branch ignores it.
        if (sendOnlyLogs) {
            pool.submit(Callable<Unit> {
                try {
                    QSDataCollector.sendMonitoringLogsToServer(QOSI.monitoringProSessionId, QOSI.distantMonitoringProSessionId)
                } catch (e: RejectedExecutionException) {
                } catch (e: NullPointerException) {
                }
            }).get()
        } else {
            pool.submit(Callable<Unit> {
                try {
                    QSDataCollector.sendMonitoringSessionsToServer(delegate)
                } catch (e: RejectedExecutionException) {
                } catch (e: java.lang.NullPointerException) {
                }
            }).get()
        }
    }


    fun sendAll(sendOnlyLogs: Boolean) {
        sendAll(sendOnlyLogs, null)
    }


    /**
     * this functions will update the propreties of the current session
     */
    fun updateProperties(map: HashMap<String, Any?>) {
        if (map.isEmpty() ) return

        try {
            // If initialize has not created a session, the task returns null and nothing is
            // updated.
            val id = pool.submit(Callable<Int?> {
                try {

                    this.session?.let {
                        // Both keys must be present with these types. A missing key or a value of
                        // another type makes the cast throw. A NullPointerException is swallowed
                        // inside the task; other exceptions reach get() as ExecutionException and
                        // are printed.
                        it.scenarioId = map["scenarioId"] as Int
                        val observations: QSUserObservations = map["user_observations"] as QSUserObservations
                        it.userComment = observations.comment
                        it.userReference = observations.reference
                        val res = db.qsMonitoringSessionDao().update(it)
                        Log.d(TAG, "updated monitoringSession = $res")
                        return@Callable res
                    }

                } catch (e: RejectedExecutionException) {
                } catch (e: java.lang.NullPointerException) {
                }
                null
            })?.get()

        } catch (e: InterruptedException) {
            e.printStackTrace()
        } catch (e: ExecutionException) {
            e.printStackTrace()
        }
    }


    companion object {
        /**
         * The private setter keeps the log tag fixed for all instances.
         */
        var TAG = "MonitoringEngine"
            private set
    }

    /**
     * this function will trace the event (can be anything from radioStation to a Fragment transition for example)
     */
    override fun traceEvent(eventName: String) {
        Log.d(TAG, "tracing event :$eventName")
        // Writes an extra sample outside the timer schedule, tagged with the event name and the
        // current session id, and blocks the caller until the insert finishes.
        that?.collect(System.currentTimeMillis(),lastInsertSessionId, eventName)
    }

}
