/*
 * Wraps the session's serialized form as {"session": ...} and enqueues its upload with a
 * MonitoringSessionCallback. That callback receives this task to reach the session, Gson, database
 * and currentSessionId. call() returns -1 before any reply arrives.
 */
package melnenix.Collector

import com.google.gson.Gson
import com.google.gson.JsonObject

import java.util.concurrent.Callable

import melnenix.Database.room.Entities.QSMonitoringSession
import melnenix.Database.room.QSDatabase
import melnenix.Webservices.APIServices.QSCollectorApiService

internal class MonitoringSessionTask(val session: QSMonitoringSession, val gson: Gson, val sessionApiRequest : QSCollectorApiService, val currentSessionId : Long, val db : QSDatabase) : Callable<Long> {

    override fun call(): Long {
        var finalObj = JsonObject()
        finalObj.add("session", Gson().toJsonTree(session.serialized))

        val djson = gson.toJson(finalObj)
        sessionApiRequest!!.sendMonitoringSession( djson!!).enqueue(MonitoringSessionCallback(this))
        return -1
    }

}
