package melnenix

import com.google.gson.JsonObject

import melnenix.TestModule.Interfaces.ICompletionHandler
import melnenix.TestModule.Model.Exceptions.QSTestError
import melnenix.TestModule.Model.QSIPGeoloc
import melnenix.Webservices.ApiResponse.ApiResponse
import melnenix.Webservices.ApiResponse.GenericApiResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Turns the geolocation response into a QSIPGeoloc, or reports unknownError when the body or its
 * data is missing.
 */
class IpGeolocHandler(private val completionHandler : ICompletionHandler<QSIPGeoloc>) : Callback<GenericApiResponse>{
    /**
     * Only the body is read, not the status code. A non-2xx response has a null body and gets the
     * null-response error.
     */
    override fun onResponse(call: Call<GenericApiResponse>, response: Response<GenericApiResponse>) {

        // A null body, or the error object the parser gives when data is missing, yields a null
        // apiResponse, which falls through to the error branch.
        val apiResponse = response.body() as? ApiResponse<*>

        // Exactly one of onSuccess and onError is called per response.
        if (apiResponse?.data != null) {
            // The cast throws if data is present but not a JsonObject.
            val jso = apiResponse.data as JsonObject
            val geoloc = QSIPGeoloc(jsonObject = jso)

            completionHandler.onSuccess(geoloc)
        }
        else
            completionHandler.onError(QSTestError.unknownError,"request Ip geoloc response is null",null)
    }

    override fun onFailure(call: Call<GenericApiResponse>, t: Throwable) {
        // The throwable's message may be null and is passed as is.
        completionHandler.onError(QSTestError.unknownError,t.message,null)
    }

}
