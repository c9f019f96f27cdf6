/*
 * Handles the reply of the portal authentication request. A body that is an ApiErrorResponse is
 * passed on with its own error and message, and a missing body or missing data becomes
 * unknownError. Otherwise the token read from data is stored through AccessToken and copied into
 * QOSI, the team preferences are saved, and QOSI is marked as connected to the portal before
 * onSuccess(null) is called. Transport failures become unknownError with the exception message.
 */
package melnenix

import android.content.Context
import com.google.gson.JsonObject
import melnenix.Utils.MyUtils
import melnenix.Webservices.APIServices.IApiCompletionHandler
import melnenix.Webservices.AccessToken
import melnenix.Webservices.ApiResponse.ApiErrorResponse
import melnenix.Webservices.ApiResponse.ApiResponse
import melnenix.Webservices.ApiResponse.GenericApiResponse
import melnenix.Webservices.QSApiError
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PortalAuthenticateHandler(private val iCompletionHandler: IApiCompletionHandler<Any>,
                                 private val appContext: Context, private val teamName: String) : Callback<GenericApiResponse> {

    override fun onResponse(call: Call<GenericApiResponse>,
                            response: Response<GenericApiResponse>) {
        if (response.body() is ApiErrorResponse) {
            val errorResponse = response.body() as ApiErrorResponse
            iCompletionHandler.onError(errorResponse.error, errorResponse.message, null)
            return
        }

        // Any body that is not an ApiErrorResponse is cast to ApiResponse, so a body of another
        // type would throw here.
        val apiResponse = response.body() as ApiResponse<*>?
        if (response.body() == null || (response.body() as ApiResponse<*>).data == null) {
            iCompletionHandler.onError(QSApiError.unknownError, "error : this user seems to be unregistered, please check your credentials", null)
            return
        }

        // data must be a JsonObject holding QOSI.TOKEN_KEY as a string, or the cast or asString
        // throws.
        AccessToken.setToken(appContext, (apiResponse?.data as JsonObject).get(QOSI.TOKEN_KEY).asString)
        // Runs after setToken because it reads the token back from AccessToken.
        QOSI.setAuthToken(appContext, AccessToken.getAccessToken(appContext))
        MyUtils.savePreference(QOSI.applicationContext, "fr.qosi.team_name", teamName)
        MyUtils.savePreference(QOSI.applicationContext, "fr.qosi.team_secret", teamName)
        QOSI.setIsConnectedToPortal(true)

        iCompletionHandler.onSuccess(null)
    }

    override fun onFailure(call: Call<GenericApiResponse>, t: Throwable) {
        iCompletionHandler.onError(QSApiError.unknownError, t.message, null)
    }

}
