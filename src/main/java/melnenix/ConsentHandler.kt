package melnenix

import android.util.Log

import org.json.JSONObject

import melnenix.Webservices.APIServices.IApiCompletionHandler
import melnenix.Webservices.QSApiError

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Consent callback. qsTermsService runs first on every response and failure. "meta.code" then
 * decides between onSuccess(true) and onError.
 */
internal class ConsentHandler(
    private val qsTermsService: () -> Unit,
    private val apiCompletionHandler: IApiCompletionHandler<Boolean>
) : Callback<String> {

    override fun onResponse(
        call: Call<String>,
        response: Response<String>
    ) {
        // Runs before parsing, so it is called even when the body turns out to be unusable.
        qsTermsService()
        Log.d("Terms", "response " + response.body())
        // A null body makes the JSONObject constructor throw; a body that is not JSON carrying
        // a "meta" object is reported as serverError.
        val responseCode = try {
            val responseBody = JSONObject(response.body())
            // The "as Int" cast throws if code is not an integer, and that is also reported as
            // serverError.
            val meta = JSONObject(responseBody.get("meta").toString())
            // The code read from "meta" decides success and is the error reported.
            meta.get("code") as Int
        } catch (e: Exception) {
            apiCompletionHandler.onError(QSApiError.serverError, response.message(), null)
            return
        }

        if (responseCode == 200) {
            apiCompletionHandler.onSuccess(true)
        } else {
            apiCompletionHandler.onError(
                QSApiError.fromErrorCode(responseCode),
                response.message(), null
            )
        }
    }

    override fun onFailure(call: Call<String>, t: Throwable) {
        qsTermsService()
        // Any transport failure is reported as serverError.
        apiCompletionHandler.onError(QSApiError.serverError, t.localizedMessage, null)

    }

}
