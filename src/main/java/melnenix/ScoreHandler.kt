/*
 * Relays the reply of a score request to the completion handler, calling scoreApiRequest first on
 * every reply and on every failure. Only status 200 counts as success, with the body's content
 * taken as a QSScoreApi. Any other code, for example 201 or 404, goes to onError with
 * QSApiError.fromErrorCode of that code and the HTTP message.
 */
package melnenix

import melnenix.Webservices.APIServices.IApiCompletionHandler
import melnenix.Webservices.ApiResponse.QSResponseBody
import melnenix.Webservices.QSApiError
import melnenix.Webservices.QSScoreApi
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ScoreHandler(private val scoreApiRequest: () -> Unit, private val idCycle: String,
                    private val apiCompletionHandler: IApiCompletionHandler<QSScoreApi>)
    : Callback<QSResponseBody<QSScoreApi>> {

    override fun onResponse(call: Call<QSResponseBody<QSScoreApi>>,
                            response: Response<QSResponseBody<QSScoreApi>>) {
        scoreApiRequest()


        if (response.code() == 200) {
            // A 200 reply without a body throws at !!.
            val value = response.body()!!.content as QSScoreApi
            apiCompletionHandler.onSuccess(value)
        } else {
            apiCompletionHandler.onError(QSApiError.fromErrorCode(response.code()), response.message(), null)
        }
    }

    override fun onFailure(call: Call<QSResponseBody<QSScoreApi>>, t: Throwable) {
        scoreApiRequest()
        apiCompletionHandler.onError(QSApiError.serverError, t.localizedMessage, null)
    }
}
