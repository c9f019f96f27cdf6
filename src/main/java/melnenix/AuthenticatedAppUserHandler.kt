package melnenix

import org.json.JSONObject
import melnenix.Webservices.APIServices.IApiCompletionHandler
import melnenix.Webservices.ApiResponse.QSResponseBody
import melnenix.Webservices.QSApiError
import melnenix.Webservices.QSAppUser
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Retrofit callback that fetches the authenticated app user and hands the QSAppUser to the
 * handler.
 */
class AuthenticatedAppUserHandler(private val iCompletionHandler: IApiCompletionHandler<Any>) : Callback<QSResponseBody<QSAppUser?>> {

    override fun onResponse(call: Call<QSResponseBody<QSAppUser?>>, response: Response<QSResponseBody<QSAppUser?>>) {
        // Error bodies are expected as JSON with a "meta" object holding "code" and "message"; any
        // parse failure becomes unknownError.
        if (!response.isSuccessful && response.errorBody() != null) {
            try {
                val body = response.errorBody()?.string()
                val meta = JSONObject(body!!)["meta"] as JSONObject
                iCompletionHandler.onError(QSApiError.fromErrorCode(meta.getInt("code")), meta.getString("message"), null)
            } catch (e: Exception) {
                iCompletionHandler.onError(QSApiError.unknownError, "unknown error", null)
            }
        } else {
            // A successful response with an empty body throws here. A null content is reported as
            // notFound instead of success.
            val result = response.body()!!.content
            if (result == null) iCompletionHandler.onError(QSApiError.notFound, "missing user data", null)
            else iCompletionHandler.onSuccess(result)
        }
    }

    override fun onFailure(call: Call<QSResponseBody<QSAppUser?>>, t: Throwable) {
        // A transport failure has no HTTP code, so it becomes unknownError with the throwable's
        // message, which may be null.
        iCompletionHandler.onError(QSApiError.unknownError, t.message, null)
    }

}
