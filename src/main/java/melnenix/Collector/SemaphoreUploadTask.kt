/*
 * Sends one monitoring session to the server without waiting for the reply, which goes to
 * SemaphoreUploadCallback. The callback keeps this task so it can reach the session and the
 * uploader.
 */
package melnenix.Collector

import com.google.gson.Gson
import com.google.gson.JsonObject

import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException

import melnenix.Database.room.Entities.QSMonitoringSession

class SemaphoreUploadTask(
    val session: QSMonitoringSession,
    val uploader: SessionsUploader
) : Callable<Long> {

    @Throws(InterruptedException::class, ExecutionException::class)
    override fun call(): Long {

        val sessionObject = JsonObject()

        sessionObject.add("session", Gson().toJsonTree(session.serialized))

        val sessionToSend = uploader.gson.toJson(sessionObject)


        uploader.sessionApiRequest.sendMonitoringSession(sessionToSend)
            .enqueue(
                SemaphoreUploadCallback(
                    this
                )
            )

        // Returns -1 at once, so the Future in SessionsUploader.send completes before the server
        // answers.
        return -1L
    }
}
