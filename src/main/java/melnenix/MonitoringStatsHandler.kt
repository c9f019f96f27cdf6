/*
 * Passes monitoring statistics results and errors straight through to the wrapped completion
 * handler, unchanged.
 */
package melnenix

import melnenix.Monitoring.QSMonitoringStatistics
import melnenix.Webservices.APIServices.IApiCompletionHandler
import melnenix.Webservices.QSApiError

class MonitoringStatsHandler(private val iApiCompletionHandler: IApiCompletionHandler<QSMonitoringStatistics>) : IApiCompletionHandler<QSMonitoringStatistics> {

    override fun onSuccess(stats: QSMonitoringStatistics) {
        iApiCompletionHandler.onSuccess(stats)
    }

    /**
     * The error type, message and extra object reach the wrapped handler exactly as received.
     */
    override fun onError(e: QSApiError, message: String, o: Any?) {
        iApiCompletionHandler.onError(e, message, o)
    }
}
