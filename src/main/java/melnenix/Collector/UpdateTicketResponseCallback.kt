/*
 * Handles the Retrofit result of updating a ticket. A failure, an error body, or a null or
 * data-less body each report an error to the ticket delegate and close the ticket executors. A
 * numeric data value is reported through onSuccess. Nothing is written to the database here.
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

class UpdateTicketResponseCallback() :
    Callback<GenericApiResponse?> {

    override fun onFailure(call: Call<GenericApiResponse?>, t: Throwable) {
        Log.e(QSDataCollector.TAG, "onFailure : " + t.message)
        QSDataCollector.delegateForTicket?.onError(QSApiError.serverError, "onFailure : " + t.message, null)
        QSDataCollector.closeExecutorsForIncidentTicket()

    }

    override fun onResponse(
        call: Call<GenericApiResponse?>,
        response: Response<GenericApiResponse?>
    ) {
        // A body of the error subtype is reported as serverError, carrying its message.
        if (response.body() is ApiErrorResponse) {
            val error: ApiErrorResponse? = response.body() as ApiErrorResponse?
            Log.e(QSDataCollector.TAG, "onResponse : " + error?.message)
            QSDataCollector.delegateForTicket?.onError(QSApiError.serverError, "onFailure : " + error?.message, null)
            QSDataCollector.closeExecutorsForIncidentTicket()
        } else {
            val apiResponse: ApiResponse<*>? = response.body() as ApiResponse<*>?
            if(apiResponse != null && apiResponse.data != null) {
                // Data that is present but not a Number leads to no delegate call and leaves the
                // executors open.
                if (apiResponse.data is Number) {
                    Log.d(QSDataCollector.TAG, "OK successfully updated ticket")
                    // Here the executors close before the delegate hears of the success, which is
                    // the reverse of the order in the send path.
                    QSDataCollector.closeExecutorsForIncidentTicket()
                    QSDataCollector.delegateForTicket?.onSuccess(apiResponse.data as Int)

                }
            } else {
                Log.e(QSDataCollector.TAG, "apiResponse is null or empty")
                QSDataCollector.delegateForTicket?.onError(QSApiError.notFound, "apiResponse is null or empty" , null)
                QSDataCollector.closeExecutorsForIncidentTicket()
            }
        }
    }
}
