/*
 * Answers a server list request with the stored access token. A list result replaces the servers
 * of QOSI.configuration, which does nothing when configuration is null, and sets
 * QOSI.isShouldForceAuthentication to false. Any other result leaves both as they are. Errors are
 * not forwarded, because onError also answers onSuccess with the token.
 */
package melnenix

import android.content.Context
import android.util.Log

import melnenix.Database.room.Entities.QSServer
import melnenix.Webservices.APIServices.IApiCompletionHandler
import melnenix.Webservices.AccessToken
import melnenix.Webservices.QSApiError

class ProcessServerRequestHandler(private val iCompletionHandler:IApiCompletionHandler<String>, private val context: Context?) :
    IApiCompletionHandler<Any> {
    override fun onSuccess(result: Any) {

        if (result is ArrayList<*>)
        {
            Log.d(QOSI.TAG, "processServerRequest : got available servers")
            QOSI.isShouldForceAuthentication=false
            QOSI.configuration?.servers = result as ArrayList<QSServer>
        }

        iCompletionHandler.onSuccess(AccessToken.getAccessToken(context!!))
    }

    override fun onError(e: QSApiError, message: String, o: Any?) {
        iCompletionHandler.onSuccess(AccessToken.getAccessToken(QOSI.applicationContext))
    }
}
