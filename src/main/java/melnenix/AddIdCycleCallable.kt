package melnenix

import java.util.concurrent.Callable

import melnenix.Database.room.QSDatabase

/**
 * Runs the ticket-to-cycle link on whatever executor it is submitted to, so the database call
 * stays off the caller's thread.
 */
internal class AddIdCycleCallable(
    private val db: QSDatabase,
    private val ticketId: Int,
    private val cycleId: Int
) : Callable<Int> {

    @Throws(Exception::class)
    override fun call(): Int {
        // The DAO's Int result is returned unchanged, and any exception it throws reaches the
        // caller through the future.
        return db.qsIncidentTicketDao().linkQSIncidentTicketWithQSCycle(
            ticketId,
            cycleId
        )
    }

}
