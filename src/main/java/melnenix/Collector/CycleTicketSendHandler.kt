package melnenix.Collector

import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService

import melnenix.QOSI
import melnenix.Webservices.APIServices.IApiCompletionHandler
import melnenix.Webservices.ApiResponse.ApiResponse
import melnenix.Webservices.QSApiError

/**
 * Completion handler for sending a ticket known only locally. On success, the local copy is
 * deleted and the stored ids are cleared.
 */
class CycleTicketSendHandler internal constructor(
        private val pool: ExecutorService?,
        private val parent: CycleSendInner,
        private val apiResponse: ApiResponse<*>
) : IApiCompletionHandler<Int> {

    override fun onSuccess(data: Int) {
        // Holds the delete's result and stays 0 when pool is null.
        var res : Int = 0
        if(pool != null) {
            // Waits for the delete to finish before the stored ticket ids are cleared; throws if
            // QOSI has no current ticket id.
            val future = pool.submit(Callable{parent.outer.db.qsIncidentTicketDao().deleteQSIncidentTicketWithId(QOSI.getCurrentIncidentTicketId()!!)})
            if(future != null) {
                res = future.get()
            }
        }
        // Unlike CycleTicketUpdateHandler, this handler does not shut down the pool.
        QOSI.removeCurrentIncidentTicketDistantId()
        // All three ids are cleared together, even when pool is null and no delete ran.
        QOSI.removeCurrentIncidentTicketId()
        QOSI.removeIdCycleLinkedWithIncidentTicketId()
    }

    /**
     * Errors are ignored, so the local ticket and stored ids stay in place.
     */
    override fun onError(e: QSApiError, message: String, data: Any?) {
    }


}
