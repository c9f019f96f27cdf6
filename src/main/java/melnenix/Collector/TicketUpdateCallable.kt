/*
 * Runs on the update pool after a successful send. It marks the ticket as sent, stores the
 * response's numeric data as its objectId, writes it through the DAO and returns that id.
 */
package melnenix.Collector

import java.util.concurrent.Callable

import melnenix.Webservices.ApiResponse.ApiResponse

internal class TicketUpdateCallable (private val responseCallback: TicketResponseCallback,
                                     private val apiResponse: ApiResponse<*>
) : Callable<Int?> {

    override fun call(): Int? {
        responseCallback.sendCallable.ticket.isSent = true
        responseCallback.sendCallable.ticket.objectId = apiResponse.data as Int
        responseCallback.sendCallable.db.qsIncidentTicketDao().update(responseCallback.sendCallable.ticket)

        return responseCallback.sendCallable.ticket.objectId
    }

}
