/*
 * Fetches the last monitoring session's statistics and aggregated logs through a repository, and
 * hands each answer to the caller's callback as Result.Success or Result.Error. The handler helper
 * adapts a callback to the framework's completion handler, so both requests share one wrapping.
 * dataAvailable is only a flag for the screen, and nothing in this class writes it.
 */
package qosi.fr.usingqosiframework.monitoring.results

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import melnenix.Monitoring.QSMonitoringAggregatedLog
import melnenix.Monitoring.QSMonitoringStatistics
import melnenix.Webservices.APIServices.IApiCompletionHandler
import melnenix.Webservices.QSApiError

import qosi.fr.usingqosiframework.core.Result
import qosi.fr.usingqosiframework.repository.monitoring.MonitoringRepository
import qosi.fr.usingqosiframework.repository.monitoring.QOSIMonitoringRepository

/**
 * The last monitoring session's statistics and points for the results screen, as Results.
 */
open class BaseMonitoringResultsViewModel : ViewModel() {

    /**
     * open and protected so a subclass can substitute another MonitoringRepository.
     */
    protected open val repository: MonitoringRepository = QOSIMonitoringRepository

    private val dataAvailable = MutableLiveData<Boolean>()

    /** Set by the results screen once statistics have come. */
    fun isDataAvailable(): MutableLiveData<Boolean> = dataAvailable

    fun getStatistics(callback: (Result<QSMonitoringStatistics>) -> Unit) {
        repository.getMonitoringStatistics(handler(callback))
    }

    fun getLogs(callback: (Result<List<QSMonitoringAggregatedLog>>) -> Unit) {
        repository.getMonitoringLogs(handler(callback))
    }

    private fun <T> handler(callback: (Result<T>) -> Unit) = object : IApiCompletionHandler<T> {
        override fun onSuccess(result: T) = callback(Result.Success(result))
        // The error and message are joined into the exception text, and the data argument is
        // dropped.
        override fun onError(error: QSApiError?, message: String?, data: Any?) =
            callback(Result.Error(Exception("$error: $message")))
    }
}
