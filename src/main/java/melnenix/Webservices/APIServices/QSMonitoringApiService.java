/*
 * Retrofit declarations that read back a session uploaded earlier; both put the backend's session
 * id in the path and unwrap the envelope's content through QSResponseBody.
 */
package melnenix.Webservices.APIServices;

import java.util.List;

import melnenix.Monitoring.QSMonitoringAggregatedLog;
import melnenix.Monitoring.QSMonitoringStatistics;
import melnenix.Webservices.ApiResponse.QSResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * Results of an uploaded stand-alone monitoring session.
 */
public interface QSMonitoringApiService {

    /**
     * Same path as the log upload in QSCollectorApiService, read here with GET.
     */
    @GET("monitoringsession/{id}/logs")
    Call<QSResponseBody<List<QSMonitoringAggregatedLog>>> getMonitoringLogs(@Path("id") long distantSessionId);

    @GET("monitoringsession/{id}/stats")
    Call<QSResponseBody<QSMonitoringStatistics>> getMonitoringStats(@Path("id") long distantSessionId);
}
