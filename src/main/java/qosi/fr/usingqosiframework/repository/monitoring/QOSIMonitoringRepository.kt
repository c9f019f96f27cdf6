package qosi.fr.usingqosiframework.repository.monitoring

import melnenix.Monitoring.QSMonitoringAggregatedLog
import melnenix.Monitoring.QSMonitoringStatistics
import melnenix.QOSI
import melnenix.Webservices.APIServices.IApiCompletionHandler

/**
 * The last stand-alone monitoring session's results as the backend works them out, through the
 * framework.
 */
object QOSIMonitoringRepository : MonitoringRepository {

    /**
     * A single shared instance with no state of its own; the handler goes straight to the
     * framework.
     */
    override fun getMonitoringLogs(handler: IApiCompletionHandler<List<QSMonitoringAggregatedLog>>) {
        QOSI.getMonitoringLogs(handler)
    }

    override fun getMonitoringStatistics(handler: IApiCompletionHandler<QSMonitoringStatistics>) {
        QOSI.getMonitoringStats(handler)
    }
}
