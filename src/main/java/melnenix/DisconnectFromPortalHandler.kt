/*
 * Handles the server reply to a portal-user logout. On a reply with data, it stores the returned
 * token, pushes it into QOSI, clears the portal-connected flag and deactivates the stored
 * scenarios through QSScenarioManager before reporting success. Error bodies, empty replies and
 * transport failures each go to onError with a server-given or fixed message, and a failure leaves
 * the stored token in place.
 */
package melnenix

import android.content.Context
import android.util.Log
import com.google.gson.JsonObject
import melnenix.Webservices.APIServices.IApiCompletionHandler
import melnenix.Webservices.AccessToken
import melnenix.Webservices.ApiResponse.ApiErrorResponse
import melnenix.Webservices.ApiResponse.ApiResponse
import melnenix.Webservices.ApiResponse.GenericApiResponse
import melnenix.Webservices.Managers.QSScenarioManager
import melnenix.Webservices.QSApiError
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Description : generic callback when disconnect from portal as user
 */
class DisconnectFromPortalHandler(private val iCompletionHandler: IApiCompletionHandler<Any>, private val appContext: Context) : Callback<GenericApiResponse> {


    override fun onResponse(call: Call<GenericApiResponse>,
                            response: Response<GenericApiResponse>) {
        // A null body fails this test and is caught by the data check below.
        if (response.body() is ApiErrorResponse) {
            val errorResponse = response.body() as ApiErrorResponse
            iCompletionHandler.onError(errorResponse.error, errorResponse.message, null)
            return
        }

        val apiResponse = response.body() as ApiResponse<*>?
        if (response.body() == null || (response.body() as ApiResponse<*>).data == null) {
            iCompletionHandler.onError(QSApiError.unknownError, "Sorry, this user seems to be unregistered, check credentials", null)
            return
        }

        AccessToken.setToken(appContext, ((apiResponse!!.data) as JsonObject).get(QOSI.TOKEN_KEY).asString)
        QOSI.setAuthToken(appContext, AccessToken.getAccessToken(appContext))

        QOSI.setIsConnectedToPortal(false)

        //desactivate all scenarios
        val scenarioManager = QSScenarioManager.newInstance()
        // This call is made before onSuccess, so success is reported only after it returns.
        scenarioManager.desactiveAllScenariosFromDatabase()

        iCompletionHandler.onSuccess(null)

    }

    override fun onFailure(call: Call<GenericApiResponse>, t: Throwable) {

        Log.e(QOSI.TAG, "error while trying to disconnect Portal user :" + t.message)
        iCompletionHandler.onError(QSApiError.unknownError, "Sorry, cannot reach server for logout\n maybe check your internet connexion ", null)
    }

}
