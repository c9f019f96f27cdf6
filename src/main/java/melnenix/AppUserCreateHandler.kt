package melnenix

import android.content.Context

import com.google.gson.JsonObject

import org.json.JSONObject

import melnenix.Webservices.APIServices.IApiCompletionHandler
import melnenix.Webservices.AccessToken
import melnenix.Webservices.ApiResponse.ApiErrorResponse
import melnenix.Webservices.ApiResponse.ApiResponse
import melnenix.Webservices.ApiResponse.GenericApiResponse
import melnenix.Webservices.QSApiError

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Retrofit callback for app-user creation. On success it stores the token from the data object and
 * marks the app connected.
 */
internal class AppUserCreateHandler(
    private val iCompletionHandler: IApiCompletionHandler<Any>,
    private val context: Context
) : Callback<GenericApiResponse> {

    override fun onResponse(
        call: Call<GenericApiResponse>,
        response: Response<GenericApiResponse>
    ) {
        // An unsuccessful response with an error body is parsed as JSON, and the code and message
        // are read from its "meta" object.
        if (!response.isSuccessful && response.errorBody() != null) {
            try {
                val errors = response.errorBody()
                // An OkHttp error body can be read only once, so it is read into a string before
                // parsing.
                val string = errors!!.string()
                val jObjError = JSONObject(string)
                // A missing meta entry, or one that is not an object, ends in the catch as
                // unknownError.
                val meta = jObjError["meta"] as JSONObject
                iCompletionHandler.onError(
                    QSApiError.fromErrorCode(meta.getInt("code")),
                    meta.getString("message"),
                    null
                )
            } catch (e: Exception) {
                iCompletionHandler.onError(QSApiError.unknownError, "unknown error", null)
            }
        } else {
            // An ApiErrorResponse carries its own error and message, which are passed on
            // unchanged.
            if (response.body() !is ApiErrorResponse) {
                // A null body, or an unsuccessful response with no error body, also reaches this
                // branch and ends in the data-null error below.
                val body = response.body() as ApiResponse<*>?
                if (response.body() != null && (response.body() as ApiResponse<*>).data != null) {
                    // The data is cast to a JsonObject, and its token entry is stored before
                    // success is reported.
                    val data = body!!.data as JsonObject
                    val token = data[QOSI.TOKEN_KEY]
                    // A data object without the token key fails here on the null element before
                    // the handler is called.
                    AccessToken.setToken(context, token.asString)
                    QOSI.setAuthToken(context, token.asString)
                    QOSI.setIsConnectedToApp(true)
                    // The handler gets the whole data object, not just the token.
                    iCompletionHandler.onSuccess(body.data)
                } else
                    iCompletionHandler.onError(
                        QSApiError.unknownError,
                        "error occured : `data` object is null",
                        null
                    )
            } else {
                val error = response.body() as ApiErrorResponse
                iCompletionHandler.onError(error.error, error.message, null)
            }
        }
    }

    override fun onFailure(call: Call<GenericApiResponse>, t: Throwable) {
        // A transport failure carries no HTTP code, so it is reported as unknownError with the
        // throwable's message, which may be null.
        this.iCompletionHandler.onError(QSApiError.unknownError, t.message, null)
    }

}
