package melnenix

import melnenix.Webservices.APIServices.IApiCompletionHandler
import melnenix.Webservices.QSApiError

/**
 * Records the returned ticket id in QOSI before passing it on; errors pass through unchanged.
 */
class QOSISendIncidentTicketHandler(private val apiCompletionHandler:IApiCompletionHandler<Any?>) : IApiCompletionHandler<Any?>{

    override fun onSuccess(o: Any?) {
        // The result must be an Int, or the cast throws before the id is stored.
        onSuccess((o) as Int)
    }

    fun onSuccess(ticketId: Int)
    {
        QOSI.currentIncidentTicketDistantId = ticketId
        apiCompletionHandler.onSuccess(ticketId)
    }

    override fun onError(e: QSApiError, message: String, o: Any?) {
        apiCompletionHandler.onError(e,message,o)
    }
}
