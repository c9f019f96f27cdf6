/*
 * Handles the server reply to one upload sent by SemaphoreUploadTask. Every outcome releases one
 * permit on the uploader's semaphore, so SessionsUploader.send can go on to the next session.
 * Every outcome also decrements QSDataCollector.reminingTasksForSessions and closes the executors
 * once it reaches zero or below. Every outcome except a positive server session id sets
 * monitoringUploadFailed. A positive id is stored in QOSI, and SemaphoreSentUpdater then marks the
 * local session as sent.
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

class SemaphoreUploadCallback(val task: SemaphoreUploadTask) :
    Callback<GenericApiResponse> {
    override fun onFailure(call: Call<GenericApiResponse>?, t: Throwable?) {

        Log.e(QSDataCollector.TAG, "onFailure : " + t?.message)


        task.uploader.semaphore.release()
        // The permit is released before the counter check, so the sender loop is unblocked even
        // when this is the last task.
        QSDataCollector.reminingTasksForSessions--


        QSDataCollector.monitoringUploadFailed = true


        if (QSDataCollector.reminingTasksForSessions <= 0) {

            QSDataCollector.closeExecutorsForSessions()
        }
    }

    override fun onResponse(
        call: Call<GenericApiResponse>?,
        response: Response<GenericApiResponse>?
    ) {

        // An ApiErrorResponse body counts as a failed upload even though Retrofit delivered it to
        // onResponse, so it is handled like onFailure.
        if (response?.body() is ApiErrorResponse) {
            val errorResponse = response.body() as ApiErrorResponse?
            Log.e(QSDataCollector.TAG, "onResponse : " + errorResponse?.message)


            task.uploader.semaphore.release()
            QSDataCollector.reminingTasksForSessions--


            QSDataCollector.monitoringUploadFailed = true


            if (QSDataCollector.reminingTasksForSessions <= 0) {

                QSDataCollector.closeExecutorsForSessions()
            }

        } else {


            // A null response or null body gives a null apiResponse, which falls through to the
            // last failure branch.
            val apiResponse = (if (response != null) response.body() else null) as ApiResponse<*>?

            if (apiResponse != null && apiResponse.data != null) {
                // The data is turned into a string and parsed as JSON into SessionId; a parsed
                // sessionId of 0, for example, goes to the failure branch below.
                val sessionId = task.uploader.gson.fromJson(
                    apiResponse.data.toString(),
                    QSDataCollector.SessionId::class.java
                )


                if (sessionId != null && sessionId.sessionId > 0) {

                    // Equal ids mean the uploaded session is QOSI's current monitoring session, so
                    // the server id is stored as the stand-alone one; any other session fills
                    // distantMonitoringProSessionId instead.
                    if (task.session.id.toLong() == QOSI.getMonitoringSessionId()) {

                        QOSI.setStandAloneDistantMonitoringSessionId(sessionId.sessionId)

                        Log.d(QSDataCollector.TAG, "stand alone")

                    } else {

                        QOSI.distantMonitoringProSessionId = sessionId.sessionId

                        Log.d(QSDataCollector.TAG, "with scenario")

                    }

                    // Queued before the counter decrement that may call closeExecutorsForSessions;
                    // if the pool is null, nothing is marked sent.
                    QSDataCollector.poolForMonitorSessions?.submit(
                        SemaphoreSentUpdater(
                            this
                        )
                    )

                    try {

                        task.uploader.semaphore.release()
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

                    // without a usable session id the sender loop still has to be unblocked
                    task.uploader.semaphore.release()
                    QSDataCollector.reminingTasksForSessions--
                    QSDataCollector.monitoringUploadFailed = true

                    if (QSDataCollector.reminingTasksForSessions <= 0) {

                        QSDataCollector.closeExecutorsForSessions()
                    }
                }

            } else {


                task.uploader.semaphore.release()
                QSDataCollector.reminingTasksForSessions--
                QSDataCollector.monitoringUploadFailed = true

                if (QSDataCollector.reminingTasksForSessions <= 0) {

                    QSDataCollector.closeExecutorsForSessions()
                }
            }

        }
    }


}
