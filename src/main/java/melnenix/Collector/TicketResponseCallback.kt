/*
 * Handles the Retrofit result of sending a new ticket. A transport failure, an error body or an
 * empty body each report an error to the ticket delegate. A numeric data value is saved as the
 * ticket's server id by TicketUpdateCallable on the update pool and then passed to onSuccess. Each
 * of these branches closes the ticket executors after notifying the delegate.
 */
package melnenix.Collector

import android.util.Log

import melnenix.Webservices.ApiResponse.ApiErrorResponse
import melnenix.Webservices.ApiResponse.ApiResponse
import melnenix.Webservices.ApiResponse.GenericApiResponse
import melnenix.Webservices.QSApiError

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class TicketResponseCallback(val sendCallable: TicketSendCallable) :
    Callback<GenericApiResponse?> {

    override fun onFailure(call: Call<GenericApiResponse?>?, t: Throwable?) {
        Log.e(QSDataCollector.TAG, "onFailure : " + t?.message)
        QSDataCollector.delegateForTicket?.onError(QSApiError.serverError, "onFailure : " + t?.message, null)
        QSDataCollector.closeExecutorsForIncidentTicket()

    }

    override fun onResponse(
        call: Call<GenericApiResponse?>?,
        response: Response<GenericApiResponse?>?
    ) {
        // A body of the error subtype is reported as serverError, with its message.
        if (response?.body() is ApiErrorResponse) {
            val error: ApiErrorResponse? = response.body() as ApiErrorResponse?
            Log.e(QSDataCollector.TAG, "onResponse : " + error?.message)
            QSDataCollector.delegateForTicket?.onError(QSApiError.serverError, "onFailure : " + error?.message, null)
            QSDataCollector.closeExecutorsForIncidentTicket()
        } else {
            // Any other body is cast to ApiResponse. A null body casts to null and falls through
            // to the empty-response branch.
            val apiResponse: ApiResponse<*>? = response?.body() as ApiResponse<*>?
            if(apiResponse != null && apiResponse.data != null){
                // If data is present but is not a Number, no delegate method runs.
                if(apiResponse.data is Number){
                    Log.d(QSDataCollector.TAG, "OK successfully sent ticket")
                    // get() blocks this callback until the database update finishes. i is
                    // therefore the stored objectId, or null when the pool is null.
                    val i: Int? = QSDataCollector.poolForUpdatingIncidentTicket?.submit(TicketUpdateCallable(this, apiResponse))?.get()
                    val tickets = QSDataCollector.poolForUpdatingIncidentTicket?.submit(TicketListCallable(this))?.get()
                    // A null id is reported as a notFound error instead of a success.
                    i?.let { QSDataCollector.delegateForTicket?.onSuccess(it) } ?: QSDataCollector.delegateForTicket?.onError(QSApiError.notFound, "no value for idQSIncidentTicket",null)
                    QSDataCollector.closeExecutorsForIncidentTicket()
                }
            } else {
                Log.e(QSDataCollector.TAG, "apiResponse is null or empty")
                QSDataCollector.delegateForTicket?.onError(QSApiError.notFound, "apiResponse is null or empty" , null)
                QSDataCollector.closeExecutorsForIncidentTicket()
            }
        }
    }
}
