/*
 * Builds and sends one upload of the pending logs held in QSDataCollector.logsToSend. It walks
 * consecutive log pairs to turn cumulative cellular and Wi-Fi traffic counters into per-interval
 * deltas. It then drops the last log, writes each delta onto the log that opens its interval, and
 * serializes the logs into a {"logs": [...]} body. The request is enqueued with a
 * LogsUploadCallback, so the result arrives later and call() itself always returns -1.
 * MarkLogsSentCallable later marks whatever the shared list holds at that time.
 */
package melnenix.Collector

import android.util.Log

import com.google.gson.Gson
import com.google.gson.JsonObject

import java.util.concurrent.Callable

import melnenix.Database.room.Entities.QSMonitoringSession
import melnenix.Database.room.QSDatabase
import melnenix.Webservices.APIServices.QSCollectorApiService

internal class LogsUploadTask(val gson: Gson, val logsApiRequest : QSCollectorApiService, val distantMonitoringSessionId : Long, val db : QSDatabase) : Callable<Long> {

    override fun call(): Long {
        var logsList : ArrayList<Map<String,Any?>> = ArrayList()
        var trafficDeltas : ArrayList<QSMonitoringSession.trafficsData> = ArrayList()
        // Traffic deltas between each pair of consecutive logs
        val myList = QSDataCollector.logsToSend!!.zip(QSDataCollector.logsToSend!!.drop(1))
        for (pair in myList){
            // A delta is taken only when both readings are positive, and it is clamped at 0. For
            // example, 1500 then 2000 gives 500, 2000 then 300 gives 0, and 0 then 800 gives 0. A
            // null reading throws because of !!. The other three directions below follow the same
            // rule.
            val cellularDLDelta = if(pair.second.cellularDLTraffic!! > 0){
                if(pair.first.cellularDLTraffic!! > 0){
                    Math.max(pair.second.cellularDLTraffic!! - pair.first.cellularDLTraffic!!, 0L)
                }else{
                    0L
                }
            }else{
                0L
            }
            val cellularULDelta = if(pair.second.cellularULTraffic!! > 0){
                if(pair.first.cellularULTraffic!! > 0){
                    Math.max(pair.second.cellularULTraffic!! - pair.first.cellularULTraffic!!, 0L)
                }else{
                    0L
                }
            }else{
                0L
            }
            val wifiDLDelta = if(pair.second.wifiDLTraffic!! > 0){
                if(pair.first.wifiDLTraffic!! > 0){
                    Math.max(pair.second.wifiDLTraffic!! - pair.first.wifiDLTraffic!!, 0L)
                }else{
                    0L
                }
            }else{
                0L
            }
            val wifiULDelta = if(pair.second.wifiULTraffic!! > 0){
                if(pair.first.wifiULTraffic!! > 0){
                    Math.max(pair.second.wifiULTraffic!! - pair.first.wifiULTraffic!!, 0L)
                }else{
                    0L
                }
            }else{
                0L
            }

            // Deltas are stored in pair order, so trafficDeltas[i] covers the interval that starts
            // at log i.
            trafficDeltas.add(QSMonitoringSession.trafficsData(cellularDLDelta, cellularULDelta, wifiDLDelta, wifiULDelta))
        }
        var index = 0
        Log.d("MSession", "removing last log")
        // The last log has no later reading, so it has no delta. Removing it makes the list as
        // long as trafficDeltas, and leaves that log neither uploaded nor marked sent by this
        // batch.
        if(QSDataCollector.logsToSend!!.size> 0) {
            QSDataCollector.logsToSend!!.removeAt(QSDataCollector.logsToSend!!!!.size - 1)
        }
        if(QSDataCollector.logsToSend!!.size > trafficDeltas.size){
            Log.e("Msession", " size are differents !")
        }
        // Each log takes the delta at its own position, so the first log carries the traffic
        // between it and the second.
        QSDataCollector.logsToSend?.forEach {

            it.deltaDLCellularTraffic = trafficDeltas[index].cellDL
            it.deltaULCellularTraffic = trafficDeltas[index].cellUL
            it.deltaDLWifiTraffic = trafficDeltas[index].wifiDL
            it.deltaULWifiTraffic = trafficDeltas[index].wifiUL
            index++
            logsList.add(it.serialized)
        }
        var finalObj = JsonObject()
        finalObj.add("logs", Gson().toJsonTree(logsList))

        val djson = gson.toJson(finalObj)
        // The reply is handled by LogsUploadCallback, which keeps this task to reach the database.
        logsApiRequest!!.sendMonitoringLogs(distantMonitoringSessionId, djson!!).enqueue(LogsUploadCallback(this))
        return -1
    }
}
