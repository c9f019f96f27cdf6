package melnenix

import android.content.Context

import melnenix.Webservices.APIServices.IApiCompletionHandler
import melnenix.Webservices.AccessToken
import melnenix.Webservices.ApiResponse.QSResponseBody
import melnenix.Webservices.QSApiError
import melnenix.Webservices.QSAppUserWithToken

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Retrofit callback for the app-user authentication request. On success it stores the token and
 * marks the app connected before the handler is told.
 */
internal class AppAuthenticateHandler(
    private val context: Context,
    private val iCompletionHandler: IApiCompletionHandler<Any>
) : Callback<QSResponseBody<QSAppUserWithToken>> {

    override fun onResponse(
        call: Call<QSResponseBody<QSAppUserWithToken>>,
        response: Response<QSResponseBody<QSAppUserWithToken>>
    ) {
        // Any status other than 200, or a 200 with no body, goes to onError with the HTTP code
        // mapped through QSApiError.
        if (response.code() == 200 && response.body() != null) {
            // The content is cast to a non-null type, so a 200 body whose content is null throws
            // here.
            val appUserWithToken = response.body()!!.content as QSAppUserWithToken
            // The token is stored in AccessToken and also passed to QOSI.setAuthToken, and the
            // connected flag is set before the handler hears of success.
            AccessToken.setToken(context, appUserWithToken.token)
            QOSI.setIsConnectedToApp(true)
            QOSI.setAuthToken(context, appUserWithToken.token)
            iCompletionHandler.onSuccess(appUserWithToken)
        } else {
            // response.message() is the HTTP reason phrase, not a message read from the body.
            iCompletionHandler.onError(
                QSApiError.fromErrorCode(
                    response.code()
                ), response.message(), null
            )
        }
    }

    override fun onFailure(
        call: Call<QSResponseBody<QSAppUserWithToken>>,
        t: Throwable
    ) {
        // A transport failure has no HTTP code, so it is reported as unknownError with the
        // throwable's message.
        iCompletionHandler.onError(QSApiError.unknownError, t.message, null)
    }

}
