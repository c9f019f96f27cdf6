/*
 * Handles the reply to one cycle upload started by CycleUploadTask. Every branch, failure or
 * response, releases the task's semaphore once so uploadCycles can move to the next cycle. Every
 * branch also lowers the shared remaining-cycles counter once, closing the executors when it drops
 * to zero or below. Only a response whose data is a Number counts as success: it reports one
 * uploaded result to the delegate and queues CycleSentFlagTask to mark the cycle sent. Every other
 * outcome sets cycleUploadFailed.
 */
package melnenix.Collector

import android.util.Log
import melnenix.Collector.QSDataCollector.TAG
import melnenix.Collector.QSDataCollector.closeExecutorsForCycles
import melnenix.Collector.QSDataCollector.cycleUploadFailed
import melnenix.Collector.QSDataCollector.poolForCycles
import melnenix.Collector.QSDataCollector.reminingTasksForCycles
import melnenix.Webservices.ApiResponse.ApiErrorResponse
import melnenix.Webservices.ApiResponse.ApiResponse
import melnenix.Webservices.ApiResponse.GenericApiResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.concurrent.ExecutionException

class CycleUploadCallback(val task: CycleUploadTask): Callback<GenericApiResponse> {
    override fun onFailure(call: Call<GenericApiResponse>?, t: Throwable?) {
        Log.e(TAG, "onFailure : ${t?.message}")
        task.semaphore.release()
        reminingTasksForCycles--
        cycleUploadFailed = true
        if(reminingTasksForCycles<=0) {
            closeExecutorsForCycles()
        }
    }

    override fun onResponse(call: Call<GenericApiResponse>?, response: Response<GenericApiResponse>?) {
        // An error body is checked first, before the generic ApiResponse cast below.
        if (response?.body() is ApiErrorResponse) {
            val response = response?.body() as ApiErrorResponse?
            Log.e(TAG, "onResponse : ${if (response != null) response?.message else null}")
            task.semaphore.release()
            reminingTasksForCycles--
            cycleUploadFailed = true
            if(reminingTasksForCycles<=0) {
                closeExecutorsForCycles()
            }
        } else {
            val apiResponse = response?.body() as ApiResponse<*>?
            if (apiResponse != null && apiResponse?.data != null) {
                // Success is judged by the data's type, not its value, so any Number, even 0,
                // counts.
                if (apiResponse.data is Number) {
                    task.delegate.didUploadResults(1)
                    // The flag task is queued only while the pool still accepts work; when the
                    // pool is shut down, no flag update is made for this cycle.
                    if(poolForCycles?.isShutdown!! == false) {
                        poolForCycles?.submit(CycleSentFlagTask(this))
                    }
                    try {
                        task.semaphore.release()
                        reminingTasksForCycles--
                        if(reminingTasksForCycles<=0) {
                            closeExecutorsForCycles()
                        }
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    } catch (e: ExecutionException) {
                        e.printStackTrace()
                    }
                } else {
                    task.semaphore.release()
                    reminingTasksForCycles--
                    cycleUploadFailed = true
                    if(reminingTasksForCycles<=0) {
                        closeExecutorsForCycles()
                    }
                }
            }else{
                // A null body or null data also counts as a failed upload.
                task.semaphore.release()
                reminingTasksForCycles--
                if(reminingTasksForCycles<=0){
                    closeExecutorsForCycles()
                }
                cycleUploadFailed = true
            }
        }
    }
}
