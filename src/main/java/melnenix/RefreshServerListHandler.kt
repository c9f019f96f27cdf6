/*
 * A list result replaces the servers of QOSI.configuration, and both success and error answer
 * onSuccess with the access token read through context. The forced authentication flag is left
 * untouched.
 */
package melnenix

import android.content.Context
import android.util.Log

import melnenix.Database.room.Entities.QSServer
import melnenix.Webservices.APIServices.IApiCompletionHandler
import melnenix.Webservices.AccessToken
import melnenix.Webservices.QSApiError

class RefreshServerListHandler(private val iCompletionHandler:IApiCompletionHandler<Any>, private val context: Context?) :
    IApiCompletionHandler<Any> {
    override fun onSuccess(result: Any) {

        if (result is ArrayList<*>)
        {
            Log.d(QOSI.TAG, "refreshServerList : got available servers")
            QOSI.configuration?.servers = result as ArrayList<QSServer>
        }

        iCompletionHandler.onSuccess(AccessToken.getAccessToken(context!!))
    }

    /**
     * context must not be null here either. The error and its message are dropped.
     */
    override fun onError(e: QSApiError, message: String, o: Any?) {
        iCompletionHandler.onSuccess(AccessToken.getAccessToken(context!!))
    }
}
