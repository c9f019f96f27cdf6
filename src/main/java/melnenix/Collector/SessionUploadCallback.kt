/*
 * Handles the server reply to an upload sent by SessionUploadTask. Each outcome decrements
 * QSDataCollector.reminingTasksForSessions and closes the executors once it reaches zero or below.
 * Unlike SemaphoreUploadCallback, it neither releases a semaphore nor sets monitoringUploadFailed.
 * A positive server session id is stored in QOSI, and SessionSentUpdater is queued to mark the
 * local session and its logs as sent.
 */
package melnenix.Collector

import android.util.Log

import java.util.concurrent.ExecutionException

import melnenix.QOSI
import melnenix.Webservices.ApiResponse.ApiErrorResponse
import melnenix.Webservices.ApiResponse.ApiResponse
import melnenix.Webservices.ApiResponse.GenericApiResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SessionUploadCallback(val task: SessionUploadTask) :
    Callback<GenericApiResponse> {
    override fun onFailure(call: Call<GenericApiResponse>?, t: Throwable?) {

        Log.e(QSDataCollector.TAG, "onFailure : " + t?.message)

        // Nothing is written for the session here, so it stays unsent in the database.
        QSDataCollector.reminingTasksForSessions--

        if (QSDataCollector.reminingTasksForSessions <= 0) {

            QSDataCollector.closeExecutorsForSessions()
        }
    }

    override fun onResponse(
        call: Call<GenericApiResponse>?,
        response: Response<GenericApiResponse>?
    ) {

        // An ApiErrorResponse body is treated as a failed upload even though it arrived through
        // onResponse.
        if (response?.body() is ApiErrorResponse) {
            val errorResponse = response.body() as ApiErrorResponse?
            Log.e(QSDataCollector.TAG, "onResponse : " + errorResponse?.message)

            QSDataCollector.reminingTasksForSessions--

            if (QSDataCollector.reminingTasksForSessions <= 0) {

                QSDataCollector.closeExecutorsForSessions()
            }

        } else {


            // A null response or null body yields null here and falls through to the last branch.
            val apiResponse = (if (response != null) response.body() else null) as ApiResponse<*>?

            if (apiResponse != null && apiResponse.data != null) {
                // The string form of the payload is parsed as JSON into SessionId, using the
                // task's Gson.
                val sessionId = task.gson.fromJson(apiResponse.data.toString(), QSDataCollector.SessionId::class.java)


                // A zero or negative id stores nothing, but still counts as a finished task.
                if (sessionId != null && sessionId.sessionId > 0) {

                    // Equal ids mean the uploaded session is QOSI's current monitoring session,
                    // whose server id is kept as the stand-alone one; every other session sets
                    // distantMonitoringProSessionId instead.
                    if (task.session.id.toLong() == QOSI.getMonitoringSessionId()) {

                        QOSI.setStandAloneDistantMonitoringSessionId(sessionId.sessionId)

                        Log.d(QSDataCollector.TAG, "stand alone <<<<<<<<<<<< setting distant monitoring session id = " + sessionId.sessionId + " >>>>>>>>>>>>>>>")

                    } else {

                        QOSI.distantMonitoringProSessionId = sessionId.sessionId
                        Log.d(QSDataCollector.TAG, "with scenario <<<<<<<<<<<< setting distant monitoring session id = " + sessionId.sessionId + " >>>>>>>>>>>>>>>")
                    }

                    // Queued before the decrement that may close the executors; if the pool is
                    // null, the session is not marked sent.
                    QSDataCollector.poolForMonitorSessions?.submit(
                        SessionSentUpdater(
                            this
                        )
                    )

                    try {

                        QSDataCollector.reminingTasksForSessions--

                        if (QSDataCollector.reminingTasksForSessions <= 0) {

                            QSDataCollector.closeExecutorsForSessions()
                        }

                    } catch (e1: InterruptedException) {
                        e1.printStackTrace()
                    } catch (e1: ExecutionException) {
                        e1.printStackTrace()
                    }

                } else {

                    QSDataCollector.reminingTasksForSessions--

                    if (QSDataCollector.reminingTasksForSessions <= 0) {

                        QSDataCollector.closeExecutorsForSessions()
                    }
                }

            } else {

                QSDataCollector.reminingTasksForSessions--

                if (QSDataCollector.reminingTasksForSessions <= 0) {

                    QSDataCollector.closeExecutorsForSessions()
                }
            }

        }
    }


}
