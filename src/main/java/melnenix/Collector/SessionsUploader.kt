/*
 * Uploads each session in QSDataCollector.sessionsToSend by submitting a SemaphoreUploadTask to
 * poolForMonitorSessions. After each submission the loop acquires a semaphore permit, which the
 * upload's callback releases once the reply is handled.
 */
package melnenix.Collector

import com.google.gson.Gson

import java.util.concurrent.Semaphore

import melnenix.Database.room.Entities.QSMonitoringSession
import melnenix.Database.room.QSDatabase
import melnenix.SystemMetrics.Interfaces.IProgressResult
import melnenix.Webservices.APIServices.QSCollectorApiService

class SessionsUploader(
    val gson: Gson, val sessionApiRequest: QSCollectorApiService,
    val semaphore: Semaphore, val delegate: IProgressResult<Int>?, val db: QSDatabase
) {

    fun send() {

        // A null list makes send return at once, and an empty list sends nothing.
        for (session in (QSDataCollector.sessionsToSend ?: return) as List<QSMonitoringSession>) {

            if (QSDataCollector.poolForMonitorSessions != null) {


                val f = QSDataCollector.poolForMonitorSessions!!.submit(
                    SemaphoreUploadTask(
                        session, this
                    )
                )

                // get waits only until call has enqueued the request and returned -1, not for the
                // server's reply.
                val lastInstertedId = f?.get() as Long

            }

            // released by SemaphoreUploadCallback once the server has answered
            semaphore.acquire()
        }

    }
}
