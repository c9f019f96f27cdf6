package melnenix

import android.util.Log

import melnenix.Webservices.APIServices.IApiCompletionHandler
import melnenix.Webservices.QSApiError

/**
 * Result of the update that marks the current incident ticket with the cycle-link flag; nothing
 * waits for it, so the outcome is only logged.
 */
internal class UpdateTicketHandler : IApiCompletionHandler<Int> {

    /**
     * result is nullable and is logged as "null" when absent.
     */
    override fun onSuccess(result: Int?) {
        Log.d(QOSI.TAG, "incident ticket $result updated with the cycle link flag")
    }

    /**
     * A null error or message is printed as "null" by the string template. data is not logged.
     */
    override fun onError(error: QSApiError?, message: String?, data: Any?) {
        Log.e(QOSI.TAG, "error while updating incident ticket with the cycle link flag : $error $message")
    }
}
