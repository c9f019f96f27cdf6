package melnenix

import java.util.ArrayList
import kotlin.jvm.internal.Ref
import melnenix.Webservices.APIServices.IApiCompletionHandler
import melnenix.Webservices.ApiResponse.QSResponseBody
import melnenix.Webservices.QSApiError
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TeamListCallback(private val teamListApiRequest: Ref.ObjectRef<*>,
                       private val apiCompletionHandler: IApiCompletionHandler<Any?>)
    : Callback<Any?> {

    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {

        // Only status 200 is a success; other codes go through fromErrorCode.
        if (response.code() == 200) {
            // The body is cast to QSResponseBody and its content to ArrayList, so any other shape
            // throws ClassCastException.
            val value = (response.body()!! as QSResponseBody<*>).content
            apiCompletionHandler.onSuccess(value as ArrayList<*>)
        } else
            apiCompletionHandler.onError(QSApiError.fromErrorCode(response.code()), response.message(), null)
    }

    override fun onFailure(call: Call<Any?>, t: Throwable) {
        apiCompletionHandler.onError(QSApiError.serverError, t.localizedMessage, null)
    }
}
