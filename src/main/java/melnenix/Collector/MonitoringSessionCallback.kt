/*
 * Handles the server's reply to a monitoring session upload started by MonitoringSessionTask.
 * Failures, error bodies and replies without data set
 * QSDataCollector.monitoringSessionUploadFailed and call closeExecutorForUniqueSession at once. A
 * reply with data is parsed into a QSDataCollector.SessionId. When that id is positive, it is
 * stored as either the standalone or the scenario distant session id.
 * MonitoringSessionSaveCallable is then queued to persist the sent state and close the executor.
 */
package melnenix.Collector

import android.util.Log

import melnenix.QOSI
import melnenix.Webservices.ApiResponse.ApiErrorResponse
import melnenix.Webservices.ApiResponse.ApiResponse
import melnenix.Webservices.ApiResponse.GenericApiResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class MonitoringSessionCallback(val task: MonitoringSessionTask) : Callback<GenericApiResponse> {

        override fun onFailure(call: Call<GenericApiResponse>, t: Throwable?) {
            Log.e(QSDataCollector.TAG, "onFailure : ${t?.message}")
            // The shared flag records the failure for code that reads it after the executor is
            // closed.
            QSDataCollector.monitoringSessionUploadFailed = true
            QSDataCollector.closeExecutorForUniqueSession()
        }

        override fun onResponse(call: Call<GenericApiResponse>, response: Response<GenericApiResponse>) {
            if(response.body() is ApiErrorResponse){
                val errorResponse : ApiErrorResponse? = response.body() as ApiErrorResponse
                Log.e(QSDataCollector.TAG, "onResponse : ${errorResponse?.message}")
                QSDataCollector.monitoringSessionUploadFailed = true
                QSDataCollector.closeExecutorForUniqueSession()
            }else{
                val apiResponse : ApiResponse<*>? = (response.body() ?: null) as ApiResponse<*>?
                if(apiResponse?.data != null){
                    // The data is turned back into a string and reparsed with the task's Gson, so
                    // its shape has to match SessionId.
                    val session = task.gson.fromJson(apiResponse.data!!.toString(),
                            QSDataCollector.SessionId::class.java)
                    if(session != null && session!!.sessionId!! > 0){
                        Log.d(QSDataCollector.TAG, "<<<<<<<<<<<< setting distant monitoring session id = ${session.sessionId} >>>>>>>>>>>>>>>")
                        // If the task was built for the session that QOSI currently reports, the
                        // id counts as standalone; otherwise it goes to
                        // distantMonitoringProSessionId. For example, a task with currentSessionId
                        // 7 while getMonitoringSessionId() returns 7 takes the standalone branch.
                        if(task!!.currentSessionId == QOSI.getMonitoringSessionId()){
                            QOSI.setStandAloneDistantMonitoringSessionId(session.sessionId)
                            Log.d(QSDataCollector.TAG,"stand alone");
                        }else{
                            QOSI.distantMonitoringProSessionId = session.sessionId
                            Log.d(QSDataCollector.TAG,"with scenario");
                        }
                        // The executor is not closed here; MonitoringSessionSaveCallable closes it
                        // after marking the logs.
                        QSDataCollector.poolForUniqueMonitorSession?.submit(MonitoringSessionSaveCallable(this))
                    }
                }else{
                    Log.e(QSDataCollector.TAG, "error while uploading monitoringsession ")
                    QSDataCollector.monitoringSessionUploadFailed = true
                    QSDataCollector.closeExecutorForUniqueSession()
                }
            }
        }
    }
