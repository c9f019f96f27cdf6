/*
 * Fetches the results of an uploaded monitoring session from the server, namely its aggregated
 * logs and its statistics, each looked up by the distant session id. Each call builds a Retrofit
 * service for its own path with the shared authenticator and the stats deserialiser, then enqueues
 * the request. Instances come only from newInstance, which refuses to create one until
 * QSSystemMetricsManager has a context.
 */
package melnenix.Monitoring

import android.util.Log
import melnenix.SystemMetrics.QSSystemMetricsManager
import melnenix.Webservices.APIServices.IApiCompletionHandler
import melnenix.Webservices.APIServices.QSMonitoringApiService
import melnenix.Webservices.ApiResponse.MonitoringStatsApiResponseDeserialiser
import melnenix.Webservices.ApiResponse.QSResponseBody
import melnenix.Webservices.QSApiError
import melnenix.Webservices.ServiceGenerator
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Issues asynchronous requests for the results of an uploaded monitoring session (aggregated logs
 * and statistics). Results reach callers only through IApiCompletionHandler.
 */
class QSMonitoringManager private constructor() {

    companion object {
        private const val TAG = "QSMonitoringManager"

        /**
         * JvmStatic lets Java call QSMonitoringManager.newInstance() without going through
         * Companion.
         */
        @JvmStatic
        fun newInstance(): QSMonitoringManager? {
            // This returns null instead of throwing, so callers must check the result before use.
            if (QSSystemMetricsManager.context == null) {
                Log.e(TAG, "QSSystemMetricsManager is null, you need to instantiate with application context first :  QSSystemMetricsManager.getInstance(Context)")
                return null
            }
            return QSMonitoringManager()
        }
    }

    /**
     * Aggregated logs (weighted points) of the distant session.
     */
    fun getMonitoringLogs(distantSessionId: Long, iCompletionHandler: IApiCompletionHandler<in List<QSMonitoringAggregatedLog>>) {
        // A new service is created on every call, with the session path and the same deserialiser
        // that the stats request uses.
        val service = ServiceGenerator.createService(QSMonitoringApiService::class.java, "monitoringsession/$distantSessionId/logs",
                ServiceGenerator.authenticator, MonitoringStatsApiResponseDeserialiser::class.java)
        service.getMonitoringLogs(distantSessionId).enqueue(object : Callback<QSResponseBody<List<QSMonitoringAggregatedLog>>> {
            override fun onResponse(call: Call<QSResponseBody<List<QSMonitoringAggregatedLog>>>, response: Response<QSResponseBody<List<QSMonitoringAggregatedLog>>>) {
                // Only 200 counts as success; any other code, including other 2xx codes, is mapped
                // through fromErrorCode along with the HTTP reason phrase.
                if (response.code() != 200) {
                    iCompletionHandler.onError(QSApiError.fromErrorCode(response.code()), response.message(), null)
                } else {
                    // A 200 reply with no body throws here, because body() is asserted non-null.
                    iCompletionHandler.onSuccess(response.body()!!.content)
                }
            }

            override fun onFailure(call: Call<QSResponseBody<List<QSMonitoringAggregatedLog>>>, t: Throwable) {
                // Transport and response-conversion failures are all reported as serverError.
                iCompletionHandler.onError(QSApiError.serverError, t.localizedMessage, null)
            }
        })
    }

    /**
     * Statistics of the distant session, parsed by MonitoringStatsApiResponseDeserialiser.
     */
    fun getMonitoringStats(distantSessionId: Long, iCompletionHandler: IApiCompletionHandler<QSMonitoringStatistics>) {
        val service = ServiceGenerator.createService(QSMonitoringApiService::class.java, "monitoringsession/$distantSessionId/stats",
                ServiceGenerator.authenticator, MonitoringStatsApiResponseDeserialiser::class.java)
        service.getMonitoringStats(distantSessionId).enqueue(object : Callback<QSResponseBody<QSMonitoringStatistics>> {
            override fun onResponse(call: Call<QSResponseBody<QSMonitoringStatistics>>, response: Response<QSResponseBody<QSMonitoringStatistics>>) {
                // The same rule as for logs applies: only 200 succeeds.
                if (response.code() != 200) {
                    iCompletionHandler.onError(QSApiError.fromErrorCode(response.code()), response.message(), null)
                } else {
                    iCompletionHandler.onSuccess(response.body()!!.content)
                }
            }

            override fun onFailure(call: Call<QSResponseBody<QSMonitoringStatistics>>, t: Throwable) {
                iCompletionHandler.onError(QSApiError.serverError, t.localizedMessage, null)
            }
        })
    }
}
