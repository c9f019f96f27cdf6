package melnenix

import android.util.Log
import org.json.JSONObject
import melnenix.Webservices.APIServices.IApiCompletionHandler
import melnenix.Webservices.QSApiError
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Terms-consent query callback. qsTermsService runs on every outcome, and "meta.code" decides
 * success. On success, the "content" value is passed on as the consent flag.
 */
class IsConsentedHandler(private val qsTermsService: () -> Unit,
                        private val apiCompletionHandler: IApiCompletionHandler<Boolean>)
    : Callback<String> {

    override fun onResponse(call: Call<String>, response: Response<String>) {
        // Called before parsing, so it runs even when the body cannot be parsed.
        qsTermsService()

        Log.d("Terms", "response " + response.body())
        // The body is parsed as raw JSON; a null or non-JSON body is reported as serverError.
        val jsonObject: JSONObject
        // jsonObject is assigned only inside try. The catch returns, so the reads below always see
        // it assigned.
        val code = try {
            jsonObject = JSONObject(response.body())
            // Success is decided by "meta.code" in the body, which is also the error reported.
            JSONObject(jsonObject["meta"].toString()).get("code") as Int
        } catch (e: Exception) {
            apiCompletionHandler.onError(QSApiError.serverError, response.message(), null)
            return
        }
        // Consent is true unless "content" is literally false, so a missing or odd value counts as
        // consented.
        val content: Boolean = jsonObject["content"]?.toString() != "false"

        if (code == 200) {
            apiCompletionHandler.onSuccess(content)
        } else {
            apiCompletionHandler.onError(QSApiError.fromErrorCode(code), response.message(), null)
        }
    }

    override fun onFailure(call: Call<String>, t: Throwable) {
        qsTermsService()
        apiCompletionHandler.onError(QSApiError.serverError, t.localizedMessage, null)
    }
}
