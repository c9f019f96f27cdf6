package qosi.fr.usingqosiframework.repository.monitoring

import melnenix.Monitoring.QSMonitoringAggregatedLog
import melnenix.Monitoring.QSMonitoringStatistics
import melnenix.Webservices.APIServices.IApiCompletionHandler

/**
 * Where the monitoring results screen gets the last session's points and statistics.
 */
interface MonitoringRepository {

    /**
     * The answer comes through the handler's onSuccess or onError.
     */
    fun getMonitoringLogs(handler: IApiCompletionHandler<List<QSMonitoringAggregatedLog>>)

    /**
     * The answer comes through the handler's onSuccess or onError.
     */
    fun getMonitoringStatistics(handler: IApiCompletionHandler<QSMonitoringStatistics>)
}
