/*
 * Retrofit declaration fetching the backend's score of one cycle, read from the envelope's
 * content.
 */
package melnenix.Webservices.APIServices;

import melnenix.Webservices.ApiResponse.QSResponseBody;
import melnenix.Webservices.QSScoreApi;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * Score of an uploaded cycle.
 */
public interface QSScoreApiService {

    @GET("cycle/{id}/score")
    Call<QSResponseBody<QSScoreApi>> getScore(@Path("id") String idCycle);
}
