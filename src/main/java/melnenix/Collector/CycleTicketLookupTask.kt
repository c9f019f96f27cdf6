package melnenix.Collector

import java.util.concurrent.Callable

import melnenix.Database.room.Entities.QSIncidentTicket
import melnenix.QOSI
import melnenix.Webservices.ApiResponse.ApiResponse

/**
 * Used on the distant-id path, but the lookup uses QOSI's local current ticket id.
 */
internal class CycleTicketLookupTask(private val parent: CycleSendInner, private val apiResponse: ApiResponse<*>) : Callable<QSIncidentTicket> {

    @Throws(Exception::class)
    override fun call(): QSIncidentTicket? {
       // Throws NullPointerException when QOSI has no current ticket id; apiResponse is not used.
       return parent.outer.db.qsIncidentTicketDao().getIncidentTicket(QOSI.getCurrentIncidentTicketId()!!)
    }
}
