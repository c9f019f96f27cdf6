/*
 * Looks up one incident ticket by id; the nullable return type lets a null from the DAO reach the
 * caller unchanged.
 */
package melnenix.Collector

import java.util.concurrent.Callable

import melnenix.Database.room.Entities.QSIncidentTicket
import melnenix.Database.room.QSDatabase

internal class TicketCallable(private val db: QSDatabase, private val idTicketToSend : Int) : Callable<QSIncidentTicket> {

    override fun call(): QSIncidentTicket? {
        return db.qsIncidentTicketDao().getIncidentTicket(idTicketToSend )

    }


}
