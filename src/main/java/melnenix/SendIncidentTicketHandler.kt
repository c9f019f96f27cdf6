/*
 * Records the id of a newly sent incident ticket in QOSI before passing it on, so the id is
 * already set when the caller's onSuccess runs; errors are forwarded unchanged.
 */
package melnenix

import melnenix.Webservices.APIServices.IApiCompletionHandler
import melnenix.Webservices.QSApiError

class SendIncidentTicketHandler(private val apiCompletionHandler:IApiCompletionHandler<Int>) : IApiCompletionHandler<Int>{

    override fun onSuccess(ticketId: Int)
    {
        QOSI.setCurrentIncidentTicketDistantId(ticketId)
        apiCompletionHandler.onSuccess(ticketId)
    }

    override fun onError(e: QSApiError, message: String, o: Any?) {
        apiCompletionHandler.onError(e,message,o)
    }
}
