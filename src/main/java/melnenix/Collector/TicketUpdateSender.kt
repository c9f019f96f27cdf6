/*
 * Sends an edit of a ticket that already has a server id. The ticket is addressed by its objectId,
 * converted to a Long, and the reply goes to UpdateTicketResponseCallback.
 */
package melnenix.Collector

import java.util.concurrent.Callable

import melnenix.Database.room.Entities.QSIncidentTicket
import melnenix.Webservices.APIServices.QSIncidentTicketApiService

internal class TicketUpdateSender(private val ticketApiRequest: QSIncidentTicketApiService, private val ticket: QSIncidentTicket, private val json : String) : Callable<Unit> {

    override fun call() {
        ticketApiRequest.updateTicket(ticket.objectId!!.toLong(), json).enqueue(
            UpdateTicketResponseCallback()
        )
    }

}
