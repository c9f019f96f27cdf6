package melnenix

import android.util.Log

import kotlin.jvm.internal.Ref

import org.json.JSONObject

import melnenix.Webservices.APIServices.IApiCompletionHandler
import melnenix.Webservices.QSApiError

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class ConsentCallback(
    private val qsTermsService: Ref.ObjectRef<*>,
    private val apiCompletionHandler: IApiCompletionHandler<Boolean>
) : Callback<String> {

    override fun onResponse(
        call: Call<String>,
        response: Response<String>
    ) {
        Log.d("Terms", "response " + response.body())
        // A null body makes the JSONObject constructor throw, so this callback needs a JSON body
        // carrying a "meta" object.
        val responseBody = JSONObject(response.body())
        val meta = JSONObject(responseBody.get("meta").toString())
        // The code read from "meta" decides success, but the error path reports the HTTP status
        // code and message instead.
        val responseCode = meta.get("code") as Int

        if (responseCode == 200) {
            apiCompletionHandler.onSuccess(true)
        } else {
            apiCompletionHandler.onError(
                QSApiError.fromErrorCode(response.code()),
                response.message(), null
            )
        }
    }

    override fun onFailure(call: Call<String>, t: Throwable) {
        // Any transport failure is reported as serverError.
        apiCompletionHandler.onError(QSApiError.serverError, t.localizedMessage, null)

    }

}
