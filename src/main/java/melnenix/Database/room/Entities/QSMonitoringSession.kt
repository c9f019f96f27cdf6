/*
 * Stores one monitoring session as a Room row and turns it into a nested map for sending.
 * getSerialized loads the session's monitoring logs on a background pool and waits for them. It
 * then works out traffic deltas between consecutive logs, writes them onto the logs, and
 * serializes each log inside the result. setProperties fills the SIM and APN columns from device
 * and network snapshots. Fields marked @Ignore are not columns.
 */
package melnenix.Database.room.Entities

import android.util.Log
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import melnenix.Collector.QSDataCollectorDefaults
import melnenix.Database.room.QSDatabase
import melnenix.Database.room.QSDatabaseHelper
import melnenix.QOSI
import melnenix.SystemMetrics.Job.QSDeviceData
import melnenix.SystemMetrics.Job.QSNetworkData
import melnenix.TestModule.Interfaces.IQSSerialize
import melnenix.TestModule.Model.Exceptions.QSGenericError
import java.util.Date
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

@Entity
class QSMonitoringSession : IQSSerialize {
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0
    @ColumnInfo(name = "date")
    var date: Date? = null
    @ColumnInfo(name = "duration")
    var duration:Int = 0
    @ColumnInfo(name = "serverId")
    var serverId: Int = 0
    @ColumnInfo(name = "scenarioId")
    var scenarioId: Int = 0
    @ColumnInfo(name = "isSent")
    var isSent: Boolean = false
    @ColumnInfo(name = "isStandAlone")
    var isStandAlone: Boolean = false

    @ColumnInfo(name = "userReference")
    var userReference: String? = null

    @ColumnInfo(name = "userComment")
    var userComment: String? = null

    @ColumnInfo(name = "userIncidentIdTicket")
    var userIncidentIdTicket: Int? = 0

    @ColumnInfo(name = "imsi")
    var imsi: String? = null
    @ColumnInfo(name = "simIsoCountryCode")
    var simIsoCountryCode: String? = null
    @ColumnInfo(name = "simMccmnc")
    var simMccmnc: String? = null
    @ColumnInfo(name = "simServiceProviderName")
    var simServiceProviderName: String? = null
    @ColumnInfo(name = "apn")
    var apn: String? = null
    @ColumnInfo(name = "token")
    var token: String? = null
    @ColumnInfo(name = "voiceMail")
    var voiceMail: String? = null

    /**
     * Each instance makes its own cached pool, used only to run the log query in getSerialized,
     * which then blocks on the result.
     */
    @Ignore
    val pool: ExecutorService = Executors.newCachedThreadPool()
    @Ignore
    var logs: ArrayList<QSMonitoringLog>? = null
    @Ignore
    var db: QSDatabase? = null
    /**
     * Holds one entry per log after getSerialized runs, so deltas[i] belongs to logs[i]; entries
     * come from trafficsData in cellular DL, cellular UL, wifi DL, wifi UL order.
     */
    @Ignore
    internal var deltas = ArrayList<trafficsData>(0)



    @Ignore
    override fun getSerialized(): HashMap<String, Any?>? {
        val res = HashMap<String, Any?>(1)
        date?.let { res["date"] = QSDataCollectorDefaults.formattedDate(it) }
        res["server_id"] = serverId
        res["duration"] = duration
        res["token"] = token

        res["scenario_id"] = scenarioId

        // monitoring logs with deltas
        db = QSDatabaseHelper.getInstance(QOSI.Companion.applicationContext)

        val queryCallable = Callable {
            val results = db!!.qsMonitoringLogDao().getAllMonitoringLogsFromIdMonitoringSession(id.toLong())
                    as ArrayList<QSMonitoringLog>
            return@Callable results
        }
        // Future.get blocks the caller until the query ends and wraps any query exception in an
        // ExecutionException.
        var monitoring: ArrayList<QSMonitoringLog>? = pool.submit(queryCallable).get()
        if (monitoring != null && monitoring!!.isNotEmpty()){
            logs = monitoring!!.clone() as ArrayList<QSMonitoringLog>

            /** compute trafics per Monitoring Log */

            var pairs = logs!!.zip(logs!!.drop(1))

                // Zipping logs with logs.drop(1) gives n-1 adjacent pairs, and each field is later
                // minus earlier, floored at 0, or 0 unless both counters are positive. For
                // cellular DL, 1000 then 1500 gives 500, 1500 then 1200 gives 0, and 0 then 800
                // gives 0. The counters must be non-null, as !! runs before the elvis.
                deltas = pairs.map {
                    return@map trafficsData(
                        if (it.second.cellularDLTraffic!! > 0 && it.first.cellularDLTraffic!! > 0) maxOf(
                            (it.second.cellularDLTraffic
                                ?: 0) - (it.first.cellularDLTraffic ?: 0), 0
                        ) else 0,
                        if (it.second.cellularULTraffic!! > 0 && it.first.cellularULTraffic!! > 0) maxOf(
                            (it.second.cellularULTraffic
                                ?: 0) - (it.first.cellularULTraffic ?: 0), 0
                        ) else 0,
                        if (it.second.wifiDLTraffic!! > 0 && it.first.wifiDLTraffic!! > 0) maxOf(
                            (it.second.wifiDLTraffic
                                ?: 0) - (it.first.wifiDLTraffic ?: 0), 0
                        ) else 0,
                        if (it.second.wifiULTraffic!! > 0 && it.first.wifiULTraffic!! > 0) maxOf(
                            (it.second.wifiULTraffic
                                ?: 0) - (it.first.wifiULTraffic ?: 0), 0
                        ) else 0
                    );
                } as ArrayList<trafficsData>

            var distantMonitoringSessionId:Long
            if (isStandAlone)
                distantMonitoringSessionId = QOSI.getStandAloneDistantMonitoringSessionId()
            else
                distantMonitoringSessionId = QOSI.distantMonitoringProSessionId!!

            // Makes the delta and log counts match. With 4 logs there are 3 deltas. With no
            // positive distant id, a zero delta is put first, giving 4 deltas for 4 logs.
            // Otherwise the last log is dropped, giving 3 logs for 3 deltas.
            if (distantMonitoringSessionId <= 0L){
                deltas.add(0, trafficsData(
                    0,
                    0,
                    0,
                    0
                ))
                Log.d("MSession", "adding first empty element")
            }else{
                Log.d("MSession", "removing last log")
                if (logs!!.size > 0) logs!!.removeAt(logs!!.size - 1)
            }
            Log.d("MSession", "size delta ="+ deltas.size + "  logs size ="+ logs!!.size+ "   deltas = " + deltas.toString())
            // A size mismatch is only logged here; the loop below still reads deltas at each log's
            // index.
            if (logs!!.size > deltas.size) Log.e("Msession", " size are differents !")
            logs?.forEachIndexed{ index, monitoringLog ->
                // don't record for (0,0) 'cause this is the first log (but not the first second/monitoring)
                monitoringLog.deltaDLCellularTraffic = deltas[index].cellDL
                monitoringLog.deltaULCellularTraffic = deltas[index].cellUL
                monitoringLog.deltaDLWifiTraffic = deltas[index].wifiDL
                monitoringLog.deltaULWifiTraffic = deltas[index].wifiUL
            }
        }


        // Serializing happens after the deltas are assigned, so each log's map carries its delta
        // fields.
        logs?.let { res["logs"] = it.map { it.getSerialized() } }

        val sim = HashMap<String, Any?>(3)
        sim["countryCode"] = simIsoCountryCode
        sim["provider"] = simServiceProviderName
        sim["mccmnc"] = simMccmnc
        res["sim"] = sim

        val cellular = HashMap<String, Any?>(1)
        cellular["apn"] = apn
        res["cellular"] = cellular

        // userIncidentIdTicket starts as 0 rather than null, so the user map gets incidentTicketId
        // and is sent unless that field was set to null.
        val user = HashMap<String, Any?>(0)

            userReference?.let { user["reference"] = it }
            userComment?.let { user["comment"] = it }
            userIncidentIdTicket?.let { user["incidentTicketId"] = it }

        if (!user.isEmpty()){
            res["user"] = user
        }

        return res
    }

    @Ignore
    fun setProperties(data: QSDeviceData?, network : QSNetworkData?) {
        simIsoCountryCode = data?.telephonyManagerSimCountryIso as String
        simServiceProviderName = data!!.telephonyManagerSimOperatorName as String
        simMccmnc = if (data.telephonyManagerSimOperator is QSGenericError) null else
            data.telephonyManagerSimOperator.toString()
        imsi = if (data.telephonyManagerSubscriberId is QSGenericError) null else
            data.telephonyManagerSubscriberId.toString()
        apn = if (network?.networkExtraInfo is QSGenericError) null else
            network?.networkExtraInfo.toString()
    }

    /**
     * Lists pool and db but leaves out duration, serverId, scenarioId, token and the user fields.
     */
    override fun toString(): String {
        return "QSMonitoringSession(id=$id, date=$date, imsi=$imsi, " +
                "simIsoCountryCode=$simIsoCountryCode, simMccmnc=$simMccmnc, " +
                "simServiceProviderName=$simServiceProviderName, apn=$apn, " +
                "voiceMail=$voiceMail, userIncidentIdTicket=$userIncidentIdTicket, " +
                "isSent=$isSent, pool=$pool, db=$db)"
    }

    /**
     * Holds one interval's byte deltas per link and direction, built in getSerialized and copied
     * onto the matching monitoring log.
     */
    data class trafficsData(
        var cellDL : Long,
        var cellUL : Long,
        var wifiDL : Long,
        var wifiUL : Long
    )
}
