/*
 * Records snapshots of device, network, cellular, Wi-Fi, GPS and traffic metrics into a local
 * database and hands them to QSDataCollector for upload. An instance registers itself as the event
 * listener of the shared QSSystemMetricsManager, so traced events become log rows alongside the
 * timer rows that callers write through collect. initialize is meant to run first: it inserts a
 * stand-alone session row and stores its id in currentSessionId and QOSI, which send and
 * traceEvent later read. Every database insert and upload goes through the same single-thread
 * pool, and the calling thread blocks until that task finishes.
 */
package melnenix.Monitoring

import android.content.Context
import android.util.Log
import java.util.Date
import java.util.Timer
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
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
import melnenix.Webservices.AccessToken

class QSMonitoringEngine(context: Context) : IQSEventListener {
    var qsSystemMetricsManager: QSSystemMetricsManager? = null
    var currentSessionId: Long = 0
    var mTimer: Timer
    /**
     * Set to this in init; traceEvent writes its rows by calling collect through this reference.
     */
    var that: QSMonitoringEngine? = null
    var context: Context
    /**
     * Read once at construction; send uploads only when the stored row count is strictly greater,
     * so with a batch size of 50 it needs 51 rows.
     */
    var bddBatchSize: Int = QOSI.monitoringBatchSize.toInt()

    // single worker so database inserts and uploads run one after another
    private val pool = Executors.newFixedThreadPool(1)
    private val db: QSDatabase

    init {
        // If getInstance throws, qsSystemMetricsManager stays null, initialize then returns -1,
        // and collect writes rows with null metric data.
        try {
            this.qsSystemMetricsManager = QSSystemMetricsManager.getInstance(QOSI.applicationContext!!)
            this.qsSystemMetricsManager?.init()
        } catch (e: QSGenericException) {
            e.printStackTrace()
        }
        db = QSDatabaseHelper.getInstance(QOSI.applicationContext)

        that = this
        mTimer = Timer()
        // Lets the manager call traceEvent on this instance.
        this.qsSystemMetricsManager?.eventListener = this
        this.context = context
    }

    companion object {
        var TAG = "MonitoringEngine"
            private set
    }

    /**
     * Reads the manager's current metric objects, each null when the manager is null, and fills
     * one log row tagged with idMonitoringCycle, the timestamp, the event name and the type. It
     * blocks until the insert finishes, discards the returned id, and only logs failures.
     */
    fun collect(timestamp: Long, idMonitoringCycle: Long, event: String? = null, type: QSMonitoringLogType = QSMonitoringLogType.timer) {
        try {
            val qsNetworkData: QSNetworkData? = qsSystemMetricsManager?.qsNetworkData
            val qsCellularData: QSCellularData? = qsSystemMetricsManager?.qsCellularData
            val qsWifiData: QSWifiData? = qsSystemMetricsManager?.qsWifiData
            val qsgpsData: QSGPSData? = qsSystemMetricsManager?.qsgpsData
            val qsTrafficsData: QSTrafficsData? = qsSystemMetricsManager?.qsTrafficsData
            val qsDeviceData: QSDeviceData? = qsSystemMetricsManager?.qsDeviceData
            val monitoringLog = QSMonitoringLog()

            monitoringLog.setEntities(qsCellularData, qsgpsData, qsWifiData, qsNetworkData, qsTrafficsData, qsDeviceData)
            monitoringLog.idMonitoringSession = idMonitoringCycle
            monitoringLog.date = Date(timestamp)
            monitoringLog.eventName = event
            monitoringLog.type = type
            // insert on the worker thread and wait for it to finish
            val future: Future<Long> = pool.submit(Callable<Long> {
                try {
                    val id = db.qsMonitoringLogDao().insert(monitoringLog)
                    Log.d(TAG, "inserted monitoringData id =" + id)
                    return@Callable id
                } catch (e1: RejectedExecutionException) {
                    Log.e(TAG, "error : " + e1.localizedMessage)
                    return@Callable -1
                } catch (e1: java.lang.NullPointerException) {
                    Log.e(TAG, "error : " + e1.localizedMessage)
                    return@Callable -1
                }
            })
            // Waiting here also propagates task exceptions other than the two caught inside as
            // ExecutionException, which is logged below.
            future.get()

        } catch (e: ExecutionException) {
            Log.e(TAG, "error : " + e.localizedMessage)
        } catch (e: QSGenericException) {
            e.printStackTrace()
            Log.w(
                TAG,
                "some essential framework components are missing, generally due to missing permissions like READ_PHONE_STATE permission: the measurements will be unusable!"
            )
        }
    }

    /**
     * Returns the new session id, or -1 when the manager is null, when the metrics raise
     * QSGenericException, or when the insert fails.
     */
    fun initialize(): Long {
        if (qsSystemMetricsManager == null) {
            Log.e(
                TAG,
                "unable to initialize Stand Alone Monitoring Manager : SystemMetricsManager is null"
            )
            return -1
        }
        val session = QSMonitoringSession()
        try {
            val deviceData = qsSystemMetricsManager!!.qsDeviceData
            val networkData = qsSystemMetricsManager!!.qsNetworkData
            session.setProperties(deviceData, networkData)
            session.date = Date(System.currentTimeMillis())
            session.token = AccessToken.getAccessToken(QSSystemMetricsManager.context)
            // Marks the session as stand-alone rather than a pro session.
            session.isStandAlone = true
            var monitoringSessionId: Long = -1
            try {
                monitoringSessionId = pool.submit<Long> {
                    try {
                        val id = db.qsMonitoringSessionDao().insert(session)
                        Log.d(TAG, "inserted monitoringCycle = " + id)
                        return@submit id
                    } catch (e1: RejectedExecutionException) {
                        // A failed insert yields -1, the same value a failed wait leaves.
                        return@submit -1
                    } catch (e1: java.lang.NullPointerException) {
                        return@submit -1
                    }
                }
                    .get()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            } catch (e: ExecutionException) {
                e.printStackTrace()
            }
            // The id is stored even when it is -1, so later collect and send calls use -1 while
            // QOSI still reports that monitoring is on.
            currentSessionId = monitoringSessionId
            QOSI.setMonitoringSessionId(monitoringSessionId)
            QOSI.setIsMonitoring(true)

            return monitoringSessionId
        } catch (e: QSGenericException) {
            Log.w(
                TAG,
                "some essential framework components are missing, generally due to missing permissions like READ_PHONE_STATE permission: the measurements will be unusable!"
            )
        }
        return -1
    }

    /**
     * Detaches only the listener; the pool, currentSessionId and the QOSI monitoring flag stay as
     * they are.
     */
    fun stop() {
        qsSystemMetricsManager?.removeEventListener()
    }

    /**
     * Both branches first count the stored logs for currentSessionId. When sendOnlyLogs is true,
     * only the logs are uploaded, keyed by the QOSI session ids, which match currentSessionId
     * after initialize. When it is false, the whole session is uploaded.
     */
    fun send(sendOnlyLogs: Boolean) {
        if (sendOnlyLogs) {
            Log.d(TAG, ">>>>>>>>>> will try to send  only logs")
            pool.submit {
                try {
                    if (db.qsMonitoringLogDao() .getBddSize(currentSessionId) > bddBatchSize) {
                        QSDataCollector.sendMonitoringLogsToServer(
                                QOSI.getMonitoringSessionId(),
                                QOSI.getStandAloneDistantMonitoringSessionId()
                        )
                    }
                } catch (e1: RejectedExecutionException) {
                } catch (e1: java.lang.NullPointerException) {
                }
            }.get()
        } else {
            Log.d(TAG, ">>>>>>>>>> will try to send standalone session + logs")
            pool.submit {
                try {
                    if (db.qsMonitoringLogDao().getBddSize(currentSessionId) > bddBatchSize) QSDataCollector.sendMonitoringSessionToServer(
                            currentSessionId
                    )
                } catch (e1: RejectedExecutionException) {
                } catch (e1: java.lang.NullPointerException) {
                }
            }.get()
        }
    }

    /**
     * Uploads regardless of how many rows are stored. The delegate reaches QSDataCollector only
     * when the whole session is sent and is ignored when only logs are sent.
     */
    fun sendAll(sendOnlyLogs: Boolean, delegate: IProgressResult<Int>?) {
        if (sendOnlyLogs) {
            pool.submit {

                try {
                    QSDataCollector.sendMonitoringLogsToServer(
                            QOSI.getMonitoringSessionId(),
                            QOSI.getStandAloneDistantMonitoringSessionId()
                    )
                } catch (e: RejectedExecutionException) {
                } catch (e: java.lang.NullPointerException) {
                }
            }.get()
        } else {
            pool.submit {

                try {
                    QSDataCollector.sendMonitoringSessionsToServer(delegate)
                } catch (e: RejectedExecutionException) {
                } catch (e: java.lang.NullPointerException) {
                }
            }.get()
        }
    }

    /**
     * Same as the two-argument form with no progress delegate.
     */
    fun sendAll(sendOnlyLogs: Boolean) {
        sendAll(sendOnlyLogs, null)
    }

    /**
     * A stand-alone session takes priority over a pro session. If QOSI reports neither kind as
     * active, the event is dropped and nothing is written.
     */
    override fun traceEvent(eventName: String?) {
        Log.d(TAG, "tracing event :"+eventName)
        val monitoringCycleId: Long = if (QOSI.isMonitoring()) {
            QOSI.getMonitoringSessionId()
        } else if (QOSI.isMonitoringPro) {
            QOSI.monitoringProSessionId
        }else return

        that?.collect(
                timestamp = java.lang.System.currentTimeMillis(),
                idMonitoringCycle =monitoringCycleId,
                event = eventName,
                type  = QSMonitoringLogType.event
        )
    }

}
