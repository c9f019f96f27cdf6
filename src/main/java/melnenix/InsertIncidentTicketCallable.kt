/*
 * Inserts one incident ticket on call(), which lets the write run on an executor thread, and
 * returns the new row id as an Int.
 */
package melnenix

import java.util.concurrent.Callable

import melnenix.Database.room.Entities.QSIncidentTicket
import melnenix.Database.room.QSDatabase

internal class InsertIncidentTicketCallable(private val db : QSDatabase,private val ticket: QSIncidentTicket) : Callable<Int> {
    override fun call(): Int {
        val rowid = db.qsIncidentTicketDao().insert(ticket)
        return rowid.toInt()
    }
}
