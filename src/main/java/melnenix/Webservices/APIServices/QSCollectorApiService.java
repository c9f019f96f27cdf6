package melnenix.Webservices.APIServices;

import melnenix.Webservices.ApiResponse.GenericApiResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

/**
 * Upload of results: cycles, screenshots, monitoring sessions and their logs. The JSON payloads
 * are built by the collector and sent as they are.
 */
public interface QSCollectorApiService {

    /**
     * The body is the collector's JSON text as built; this header marks it as JSON.
     */
    @Headers("Content-Type: application/json")
    @POST("cycle")
    Call<GenericApiResponse> sendCycles(@Body String json);

    /**
     * One screenshot file per call, with its name sent as a separate part.
     */
    @Multipart
    @POST("cycle/screenshots")
    Call<GenericApiResponse> sendScreenshots(@Part MultipartBody.Part screenshot,
                                             @Part("name") RequestBody name);

    @Headers("Content-Type: application/json")
    @POST("monitoringsession")
    Call<GenericApiResponse> sendMonitoringSession(@Body String json);

    /**
     * distantSessionId is the session's id on the backend, and goes into the path.
     */
    @Headers("Content-Type: application/json")
    @POST("monitoringsession/{id}/logs")
    Call<GenericApiResponse> sendMonitoringLogs(@Path("id") long distantSessionId, @Body String json);
}
