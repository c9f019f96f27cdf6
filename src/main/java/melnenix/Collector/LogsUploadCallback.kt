/*
 * Handles the reply to a log upload started by LogsUploadTask. Every outcome lowers the shared
 * QSDataCollector.reminingTasksForLogs counter by one: network failure, error body, missing data,
 * non-200 code or success. Whichever callback brings that counter to zero or below calls
 * closeExecutorsForLogs. Only a 200 response with non-null data also submits MarkLogsSentCallable
 * to poolForMonitorLogss, which flags the logs in QSDataCollector.logsToSend as sent.
 */
package melnenix.Collector

import android.util.Log

import java.util.concurrent.ExecutionException

import melnenix.Webservices.ApiResponse.ApiErrorResponse
import melnenix.Webservices.ApiResponse.ApiResponse
import melnenix.Webservices.ApiResponse.GenericApiResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The task is kept so that MarkLogsSentCallable can reach its database through this callback.
 */
internal class LogsUploadCallback(val task: LogsUploadTask) : Callback<GenericApiResponse>{

        /**
         * A transport failure counts as one finished task, the same as a reply, so the executors
         * still close when uploads fail.
         */
        override fun onFailure(call: Call<GenericApiResponse>, t: Throwable?) {
            Log.e(QSDataCollector.TAG, "onFailure : ${t?.message}")
            QSDataCollector.reminingTasksForLogs--
            if(QSDataCollector.reminingTasksForLogs <= 0){
                QSDataCollector.closeExecutorsForLogs()
            }
        }

        override fun onResponse(call: Call<GenericApiResponse>, response: Response<GenericApiResponse>) {
            // An error body is logged and counted as finished, and the logs stay unmarked.
            if(response.body() is ApiErrorResponse){
                val errorResponse : ApiErrorResponse? = response.body() as ApiErrorResponse
                Log.e(QSDataCollector.TAG, "onResponse : ${errorResponse?.message}")
                QSDataCollector.reminingTasksForLogs--
                if(QSDataCollector.reminingTasksForLogs <= 0){
                    QSDataCollector.closeExecutorsForLogs()
                }
            }else{
                val apiResponse : ApiResponse<*>? = (response.body() ?: null) as ApiResponse<*>?
                if(apiResponse?.data != null){
                    // Only a 200 code with non-null data marks the logs sent; any other code with
                    // data is counted as finished without marking logs.
                    if(apiResponse.code == 200){
                        // The database work is handed to the logs pool instead of being done in
                        // this callback. It is submitted before the counter is lowered, so it is
                        // already queued when the count can reach zero just below.
                        QSDataCollector.poolForMonitorLogss?.submit(MarkLogsSentCallable(this))
                        try {
                            QSDataCollector.reminingTasksForLogs--
                            if(QSDataCollector.reminingTasksForLogs <= 0){
                                QSDataCollector.closeExecutorsForLogs()
                            }
                        } catch (e :InterruptedException) {
                            e.printStackTrace();
                        } catch (e : ExecutionException) {
                            e.printStackTrace();
                        }
                    }else{
                        QSDataCollector.reminingTasksForLogs--
                        if(QSDataCollector.reminingTasksForLogs <= 0){
                            QSDataCollector.closeExecutorsForLogs()
                        }
                    }
                }else{
                    // A null body or null data is counted as finished and marks nothing.
                    QSDataCollector.reminingTasksForLogs--
                    if(QSDataCollector.reminingTasksForLogs <= 0){
                        QSDataCollector.closeExecutorsForLogs()
                    }
                }
            }
        }


    }
