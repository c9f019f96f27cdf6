/*
 * Handles the server reply to an app-user disconnect made through Retrofit. A reply with data
 * carries a new token: it is stored through AccessToken, read back into QOSI as the auth token,
 * and the app-connected flag is cleared before the caller's handler succeeds. An error body, a
 * missing data object or a transport failure each end in the handler's onError, and only a
 * transport failure also removes the stored token.
 */
package melnenix

import android.content.Context
import android.util.Log

import com.google.gson.JsonObject

import melnenix.TestModule.Model.Exceptions.QSApiException
import melnenix.Webservices.APIServices.IApiCompletionHandler
import melnenix.Webservices.AccessToken
import melnenix.Webservices.ApiResponse.ApiErrorResponse
import melnenix.Webservices.ApiResponse.ApiResponse
import melnenix.Webservices.ApiResponse.GenericApiResponse
import melnenix.Webservices.QSApiError

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class DisconnectFromAppHandler(
    private val iCompletionHandler: IApiCompletionHandler<*>,
    private val context: Context
) : Callback<GenericApiResponse> {

    override fun onResponse(
        call: Call<GenericApiResponse>,
        response: Response<GenericApiResponse>
    ) {
        // A null body also passes this test, and the data check below catches it.
        if (response.body() !is ApiErrorResponse) {
            val body = response.body() as ApiResponse<*>?
            if (response.body() != null && (response.body() as ApiResponse<*>).data != null) {
                val data = body!!.data as JsonObject
                val token = data[QOSI.TOKEN_KEY]
                // If the data object has no TOKEN_KEY entry, data[...] returns null and asString
                // throws.
                AccessToken.setToken(context, token.asString)
                // QOSI gets the token as read back from AccessToken after setToken, not the parsed
                // value itself.
                val tkn = AccessToken.getAccessToken(context)
                QOSI.setAuthToken(context, tkn)
                QOSI.setIsConnectedToApp(false)
                iCompletionHandler.onSuccess(null)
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

    /**
     * On failure the stored token is removed and the handler is told of the error.
     */
    override fun onFailure(call: Call<GenericApiResponse>, t: Throwable) {
        Log.e(QOSI.TAG, "error while trying to disconnect App user :" + t.message)
        AccessToken.removeToken(context)
        try {
            // The exception is thrown and caught at once only to print its stack trace; it never
            // leaves this method.
            throw QSApiException(QSApiError.serverError, t.message)
        } catch (e1: QSApiException) {
            e1.printStackTrace()
        }
        iCompletionHandler.onError(
            QSApiError.serverError,
            t.message ?: "error while trying to disconnect App user",
            null
        )

    }

}
