package melnenix.Collector

import android.util.Log

import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService

import melnenix.Collector.QSDataCollector.TAG
import melnenix.QOSI
import melnenix.Webservices.APIServices.IApiCompletionHandler
import melnenix.Webservices.ApiResponse.ApiResponse
import melnenix.Webservices.QSApiError

/**
 * Completion handler for updating a ticket that already has a distant id. On success, the local
 * copy is deleted, the ids are cleared and the pool is shut down.
 */
class CycleTicketUpdateHandler internal constructor(
        private val pool: ExecutorService?,
        private val parent: CycleSendInner,
        private val apiResponse: ApiResponse<*>
) : IApiCompletionHandler<Int> {

    /**
     * data is not read; only the fact of success matters.
     */
    override fun onSuccess(data: Int?) {
        // Holds the delete's result and stays 0 when pool is null.
        var res : Int = 0
        if(pool != null) {
            // Blocks on the pool task until the local ticket is deleted, so the row is gone before
            // the QOSI ids are cleared below.
            val future = pool.submit(Callable{parent.outer.db.qsIncidentTicketDao().deleteQSIncidentTicketWithId(QOSI.getCurrentIncidentTicketId()!!)})
            if(future != null) {
                res = future.get()
            }
        }
        // The stored ids are cleared even when pool is null and no local delete ran.
        QOSI.removeCurrentIncidentTicketDistantId()
        QOSI.removeCurrentIncidentTicketId()
        QOSI.removeIdCycleLinkedWithIncidentTicketId()

        if(pool != null) {
            // The pool is shut down here, so this handler must not be reused with the same pool.
            pool.shutdown()
        }
    }

    override fun onError(e: QSApiError?, message: String?, data: Any?) {
        // The error is only logged; the ticket and stored ids stay as they were.
        Log.e(TAG,"onError :$e , $message")
    }


}
