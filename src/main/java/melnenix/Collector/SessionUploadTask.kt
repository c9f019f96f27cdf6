/*
 * Sends one monitoring session to the server asynchronously. It uses the Gson, API service and
 * database passed in, which SessionUploadCallback and SessionSentUpdater read back through the
 * task.
 */
package melnenix.Collector

import com.google.gson.Gson
import com.google.gson.JsonObject

import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException

import melnenix.Database.room.Entities.QSMonitoringSession
import melnenix.Database.room.QSDatabase
import melnenix.Webservices.APIServices.QSCollectorApiService

class SessionUploadTask(
    val session: QSMonitoringSession,
    val gson: Gson,
    val sessionApiRequest: QSCollectorApiService,
    val db: QSDatabase
) : Callable<Long> {

    @Throws(InterruptedException::class, ExecutionException::class)
    override fun call(): Long {

        val sessionObject = JsonObject()

        // The request body is an object with one member, session, holding the serialized form
        // built by a fresh Gson; the task's gson then turns that object into the string that is
        // sent.
        sessionObject.add("session", Gson().toJsonTree(session.serialized))


        val sessionToSend = gson.toJson(sessionObject)

        sessionApiRequest.sendMonitoringSession(sessionToSend)
            .enqueue(
                SessionUploadCallback(
                    this
                )
            )

        return -1L
    }
}
