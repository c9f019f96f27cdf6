/*
 * Retrofit declaration of the server list; the country goes in the query, e.g. "FR" gives
 * servers?country=FR, and the content becomes QSServer entities.
 */
package melnenix.Webservices.APIServices;

import java.util.List;

import melnenix.Database.room.Entities.QSServer;
import melnenix.Webservices.ApiResponse.QSResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Test servers available for the given country.
 */
public interface QSServerApiService {

    @GET("servers")
    Call<QSResponseBody<List<QSServer>>> getServers(@Query("country") String country);
}
