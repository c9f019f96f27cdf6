package melnenix.Collector

import java.util.concurrent.Callable

import melnenix.Database.room.Entities.QSIncidentTicket
import melnenix.Webservices.ApiResponse.ApiResponse

/**
 * The nullable return lets a missing ticket come back as null; CycleSendInner applies !! to the
 * result.
 */
internal class CycleTicketByIdLookupTask(private val currentIdTicket : Int ,private val parent: CycleSendInner, private val apiResponse: ApiResponse<*>) : Callable<QSIncidentTicket> {

    @Throws(Exception::class)
    override fun call(): QSIncidentTicket? {
        // Looks up the ticket by the id given to the constructor, not by QOSI's current id.
        return parent.outer.db.qsIncidentTicketDao().getIncidentTicket(currentIdTicket)
    }
}
