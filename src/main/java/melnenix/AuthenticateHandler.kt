package melnenix

import android.content.Context
import android.util.Log

import com.google.gson.JsonObject

import melnenix.SystemMetrics.Job.QSDeviceData
import melnenix.TestModule.Interfaces.ICompletionHandler
import melnenix.TestModule.Model.Exceptions.QSGenericException
import melnenix.TestModule.Model.Exceptions.QSTestError
import melnenix.TestModule.Model.QSIPGeoloc
import melnenix.TestModule.Model.QSServerChoicePolicy
import melnenix.Webservices.APIServices.IApiCompletionHandler
import melnenix.Webservices.AccessToken
import melnenix.Webservices.ApiResponse.ApiErrorResponse
import melnenix.Webservices.ApiResponse.ApiResponse
import melnenix.Webservices.ApiResponse.GenericApiResponse
import melnenix.Webservices.QSApiError
import melnenix.Webservices.QSTestConfiguration

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Retrofit callback for authentication. On a body with data it stores the token, sets the OS
 * version, auth token and app flag, and rebuilds the configuration. It then asks for the IP
 * geolocation, and processServerRequest reports to iCompletionHandler.
 */
internal class AuthenticateHandler(
    private val iCompletionHandler: IApiCompletionHandler<String>,
    private val context: Context,
    private val qsDeviceData: QSDeviceData
) : Callback<GenericApiResponse> {

    override fun onResponse(
        call: Call<GenericApiResponse>,
        response: Response<GenericApiResponse>
    ) {
        // The token is stored and the test configuration is rebuilt, and only then does the
        // geolocation request continue the flow.
        if (response.body() !is ApiErrorResponse) {
            val body = response.body() as ApiResponse<*>?
            if (response.body() != null && (response.body() as ApiResponse<*>).data != null) {

                // The cast throws if data is not a JsonObject. A missing TOKEN_KEY entry makes get
                // return null, and asString then throws.
                val token = body!!.data as JsonObject
                AccessToken.setToken(context, token.get(QOSI.TOKEN_KEY).asString)
                QOSI.setOsVersion(qsDeviceData.buildOSVERSION)
                QOSI.setAuthToken(context, token.get(QOSI.TOKEN_KEY).asString)

                // A missing authenticated flag in data throws here, so every successful response
                // must carry it.
                QOSI.setIsConnectedToApp(token.get(QOSI.IS_APP_AUTHENTICATED_KEY).asBoolean)
                try {
                    // A QSGenericException from building the configuration is only printed, so
                    // authentication still goes on, possibly with QOSI.configuration left as it
                    // was before.
                    QOSI.configuration = QSTestConfiguration(QOSI.applicationContext)
                    // The update rate, trace rate and video quality are reset to their defaults on
                    // every authentication.
                    QOSI.configuration?.testUpdateRate = QOSI.DEFAULT_TEST_UPDATE_RATE
                    QOSI.configuration?.traceRate = QOSI.DEFAULT_TRACE_RATE
                    QOSI.configuration?.youtubeDefaultQuality = QOSI.DEFAULT_YOUTUBE_QUALITY
                    // Without a server choice policy in data, the policy is set to none rather
                    // than left unset.
                    if (token.get(QOSI.SERVER_CHOICE_POLICY) != null)
                        QOSI.configuration?.serverChoicePolicy = QSServerChoicePolicy
                            .enumFromString(token.get(QOSI.SERVER_CHOICE_POLICY).asString)
                    else
                        QOSI.configuration?.serverChoicePolicy = QSServerChoicePolicy.none
                } catch (e: QSGenericException) {
                    e.printStackTrace()
                }

                Log.d(QOSI.TAG, "got token")
                // Both branches go on to processServerRequest, so a geolocation failure only skips
                // the country update.
                QOSI.requestIpGeoloc(object : ICompletionHandler<QSIPGeoloc> {
                    override fun onSuccess(data: QSIPGeoloc) {
                        val countryCode = data.countryCode
                        // An empty or null country code leaves QOSI.currentCountry unchanged.
                        if (countryCode != null && countryCode.isNotEmpty())
                            QOSI.currentCountry = countryCode

                        // The label is needed because, inside the anonymous handler, plain this is
                        // the ICompletionHandler and not this class.
                        QOSI.processServerRequest(this@AuthenticateHandler.iCompletionHandler, this@AuthenticateHandler.context)
                    }

                    override fun onError(e: QSTestError, message: String, data: Any?) {
                        QOSI.processServerRequest(this@AuthenticateHandler.iCompletionHandler, this@AuthenticateHandler.context)
                    }
                })
            } else
                iCompletionHandler.onError(
                    QSApiError.unknownError,
                    "error occured : `data` object is null",
                    null
                )
        } else {
            // The is-check above guarantees a non-null ApiErrorResponse, so this cast cannot fail.
            val error = response.body() as ApiErrorResponse
            iCompletionHandler.onError(error.error, error.message, null)
        }
    }

    override fun onFailure(call: Call<GenericApiResponse>, t: Throwable) {
        // On a network failure with a token already stored, the stored token is returned as
        // success instead of an error.
        if (AccessToken.getAccessToken(context) == null)
            // t.message may be null and is passed on as it is.
            iCompletionHandler.onError(QSApiError.unknownError, t.message, null)
        else
            iCompletionHandler.onSuccess(AccessToken.getAccessToken(context))
    }

}
