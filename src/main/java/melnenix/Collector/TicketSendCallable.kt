/*
 * Starts sending a new ticket. call enqueues the JSON request and hands itself to
 * TicketResponseCallback, which later reads ticket and db back from it.
 */
package melnenix.Collector

import java.util.concurrent.Callable

import melnenix.Database.room.Entities.QSIncidentTicket
import melnenix.Database.room.QSDatabase
import melnenix.Webservices.APIServices.QSIncidentTicketApiService

internal class TicketSendCallable(private val ticketApiRequest: QSIncidentTicketApiService, private val json : String, val ticket : QSIncidentTicket, val db : QSDatabase) : Callable<Unit> {
    override fun call() {
        ticketApiRequest.sendTicket(json).enqueue(
            TicketResponseCallback(
                this
            )
        )
    }


}
