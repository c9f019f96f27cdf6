/*
 * Reads all incident ticket rows through the database held by the send step, so it can run on the
 * ticket-update pool.
 */
package melnenix.Collector

import java.util.concurrent.Callable

import melnenix.Database.room.Entities.QSIncidentTicket

internal class TicketListCallable(private val responseCallback: TicketResponseCallback) : Callable<List<QSIncidentTicket>> {

    override fun call(): List<QSIncidentTicket> {
        return responseCallback.sendCallable.db.qsIncidentTicketDao().allIncidentTickets
    }
}
