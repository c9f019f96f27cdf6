/*
 * Each call reads the ticket whose id QOSI holds as current, and if there is no id, the !! throws
 * NullPointerException.
 */
package melnenix

import java.util.concurrent.Callable

import melnenix.Database.room.Entities.QSIncidentTicket
import melnenix.Database.room.QSDatabase

internal class TicketToUpdateCallable(private val db : QSDatabase) : Callable<QSIncidentTicket> {
    override fun call(): QSIncidentTicket? {
        return (db.qsIncidentTicketDao().getIncidentTicket(QOSI.getCurrentIncidentTicketId()!!))
    }
}
