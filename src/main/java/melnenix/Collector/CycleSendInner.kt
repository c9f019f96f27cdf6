package melnenix.Collector

import android.util.Log
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import melnenix.Collector.QSDataCollector.TAG
import melnenix.Collector.QSDataCollector.closeExecutorsForCycles
import melnenix.Collector.QSDataCollector.poolForUpdatingCycles
import melnenix.Collector.QSDataCollector.reminingTasksForCycles
import melnenix.Database.room.Entities.QSIncidentTicket
import melnenix.QOSI
import melnenix.Webservices.ApiResponse.ApiErrorResponse
import melnenix.Webservices.ApiResponse.ApiResponse
import melnenix.Webservices.ApiResponse.GenericApiResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Retrofit callback for one cycle sent by CycleSendTask; every path that ends the cycle's work
 * decrements reminingTasksForCycles, and whichever path brings it to zero or below closes the
 * cycle executors.
 */
class CycleSendInner(val outer: CycleSendTask): Callback<GenericApiResponse> {
    override fun onFailure(call: Call<GenericApiResponse>?, t: Throwable?) {
        Log.e(TAG, "onFailure : ${t?.message}")
        // A transport failure counts as a finished cycle so the shared counter can still reach
        // zero.
        reminingTasksForCycles--
        if(reminingTasksForCycles<=0) {
            closeExecutorsForCycles()
        }
        Log.d(TAG,"[cycles] failure sending cycle")
    }

    /**
     * Every branch below ends with one decrement, so each response counts exactly once towards
     * reminingTasksForCycles.
     */
    override fun onResponse(call: Call<GenericApiResponse>?, response: Response<GenericApiResponse>?) {
        // An error body is a finished cycle too; without this decrement the executors would never
        // be closed.
        if (response?.body() is ApiErrorResponse) {
            // This shadows the Retrofit response with the error body; only its message is used.
            val response = response?.body() as ApiErrorResponse?
            Log.e(TAG, "on not response : ${response?.message}")
            reminingTasksForCycles--
            if(reminingTasksForCycles<=0) {
                closeExecutorsForCycles()
            }
            Log.d(TAG,"[cycles] error when sending cycles ${response?.message}")
        } else {
            val apiResponse = response?.body() as ApiResponse<*>?
            if (apiResponse != null && apiResponse?.data != null) {
                // Only numeric data leads to the sync and the ticket linking. Any other non-null
                // data is just counted down.
                if (apiResponse.data is Number) {
                    // The .get() blocks this callback until the sync task finishes, so the ticket
                    // update below sees the synced cycle.
                    poolForUpdatingCycles?.submit(CycleSendSyncTask(this))?.get()
                    if(QOSI.isCycleLinkedWithLastIncidentTicket()) {
                        // The local id of the cycle just sent is compared with the id linked to
                        // the last incident ticket.
                        val idCycle = outer.cycle.id
                        //if this cycle correspond to idcycle linked with the last ticket, update this ticket with new qsCycle
                        if(QOSI.getIdCycleLinkedWithIncidentTicket() != null && idCycle == QOSI.getIdCycleLinkedWithIncidentTicket()){
                            // With a distant ticket id the ticket is updated; with only a local id
                            // it is sent instead.
                            if(QOSI.getCurrentIncidentTicketDistantId()!=null) {
                                val idticket = QOSI.getCurrentIncidentTicketDistantId()!!
                                // A new single-thread pool is made for this ticket and handed to
                                // CycleTicketUpdateHandler; it is not shut down here.
                                val poolTicketForUpdatingCycle = Executors.newFixedThreadPool(1)
                                val ticketToUpdateWithCycle: QSIncidentTicket? =
                                    poolTicketForUpdatingCycle.submit(CycleTicketLookupTask(this, apiResponse)).get()
                                // The number returned by the server for the cycle becomes the
                                // ticket's cycle id; the !! throws if the lookup found no ticket.
                                ticketToUpdateWithCycle!!.idQSCycle = (apiResponse.data as Number).toInt()
                                QSDataCollector.updateTicket(
                                    ticketToUpdateWithCycle!!,
                                    CycleTicketUpdateHandler(
                                        poolTicketForUpdatingCycle,
                                        this,
                                        apiResponse
                                    )
                                )
                            }else {
                                if(QOSI.getCurrentIncidentTicketId()!=null) {
                                    val idCurrentTicket:Int = QOSI.getCurrentIncidentTicketId()!!
                                    // As in the distant-id branch, a fresh pool does the lookup
                                    // and the database update, then goes to
                                    // CycleTicketSendHandler.
                                    val poolTicketForUpdatingCycle = Executors.newFixedThreadPool(1)
                                    val ticketToUpdateWithCycle: QSIncidentTicket? =
                                        poolTicketForUpdatingCycle.submit(CycleTicketByIdLookupTask(idCurrentTicket, this, apiResponse)).get()
                                    // The !! throws if no ticket has idCurrentTicket.
                                    ticketToUpdateWithCycle!!.idQSCycle = (apiResponse.data as Number).toInt()
                                    // sendTicket reads the ticket back from the database: the
                                    // server's cycle id is stored first
                                    poolTicketForUpdatingCycle.submit(Callable { outer.db.qsIncidentTicketDao().update(ticketToUpdateWithCycle) }).get()
                                    QSDataCollector.sendTicket(ticketToUpdateWithCycle!!.id,
                                        CycleTicketSendHandler(
                                            poolTicketForUpdatingCycle,
                                            this,
                                            apiResponse
                                        ))
                                }
                            }
                        }
                    }
                    Log.d(TAG,"[cycles] success sending cycles")
                    reminingTasksForCycles--
                    if(reminingTasksForCycles<=0) {
                        closeExecutorsForCycles()
                    }
                } else {
                    // Non-numeric data still ends this cycle's work.
                    reminingTasksForCycles--
                    if(reminingTasksForCycles<=0) {
                        closeExecutorsForCycles()
                    }
                }
            }else{
                // A null body or null data is also a finished cycle and is counted down.
                Log.e(TAG, "apiResponse is null or empty")
                reminingTasksForCycles--
                if(reminingTasksForCycles<=0){
                    closeExecutorsForCycles()
                }
            }
        }
    }

}
