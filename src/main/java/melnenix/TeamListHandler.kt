/*
 * Retrofit callback for the team list request. On every outcome it first runs the
 * teamListApiRequest function and then reports to the completion handler. Only HTTP 200 counts as
 * success. Any other status becomes an error chosen from the status code, carrying the response
 * message. A transport or processing failure becomes serverError, carrying the throwable's
 * message.
 */
package melnenix

import java.util.ArrayList
import melnenix.Webservices.APIServices.IApiCompletionHandler
import melnenix.Webservices.ApiResponse.QSResponseBody
import melnenix.Webservices.QSApiError
import melnenix.Webservices.QSTeam
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TeamListHandler(private val teamListApiRequest: () -> Unit,
                       private val apiCompletionHandler: IApiCompletionHandler<List<QSTeam>>)
    : Callback<QSResponseBody<List<QSTeam>>> {

    override fun onResponse(call: Call<QSResponseBody<List<QSTeam>>>, response: Response<QSResponseBody<List<QSTeam>>>) {
        teamListApiRequest()

        if (response.code() == 200) {
            val value = (response.body()!! as QSResponseBody<*>).content
            apiCompletionHandler.onSuccess(value as ArrayList<QSTeam>)
        } else
            apiCompletionHandler.onError(QSApiError.fromErrorCode(response.code()), response.message(), null)
    }

    override fun onFailure(call: Call<QSResponseBody<List<QSTeam>>>, t: Throwable) {
        teamListApiRequest()
        apiCompletionHandler.onError(QSApiError.serverError, t.localizedMessage, null)
    }
}
