/*
 * Adapts an untyped API completion callback to one that expects a list of aggregated monitoring
 * logs. Results are cast and forwarded, and errors are passed through unchanged.
 */
package melnenix

import melnenix.Monitoring.QSMonitoringAggregatedLog
import melnenix.Webservices.APIServices.IApiCompletionHandler
import melnenix.Webservices.QSApiError

class MonitoringLogsHandler(private val iApiCompletionHandler: IApiCompletionHandler<List<QSMonitoringAggregatedLog>>) : IApiCompletionHandler<Any> {

    override fun onSuccess(logs: Any?) {
        // Precondition: logs must be a non-null List, or the cast throws.
        onSuccess(logs as List<QSMonitoringAggregatedLog>)
    }

    fun onSuccess(logs: List<QSMonitoringAggregatedLog>) {
        iApiCompletionHandler.onSuccess(logs)
    }

    override fun onError(e: QSApiError, message: String, o: Any?) {
        iApiCompletionHandler.onError(e, message, o)
    }

}
