package melnenix

import android.content.Context
import android.util.Log

import melnenix.Webservices.APIServices.IApiCompletionHandler
import melnenix.Webservices.AccessToken
import melnenix.Webservices.QSApiError

/**
 * This wrapper always reports success with the stored access token, even when the wrapped call
 * failed, and then the result may be null.
 */
internal class AuthenticateServerListHandler(
    private val iCompletionHandler: IApiCompletionHandler<String>,
    private val context: Context
) : IApiCompletionHandler<Any> {

    /**
     * The result is ignored. The caller gets the stored access token, which may be null.
     */
    override fun onSuccess(result: Any?) {
        Log.d("QOSI", "success")
        iCompletionHandler.onSuccess(AccessToken.getAccessToken(context))
    }

    /**
     * The error is only logged, and the caller still gets onSuccess.
     */
    override fun onError(error: QSApiError, message: String?, data: Any?) {
        // A null message is not logged.
        message?.let { Log.d("QOSI", it) }
        iCompletionHandler.onSuccess(AccessToken.getAccessToken(context))
    }

}
