/*
 * Retrofit turns these declarations into calls on the backend's incident resource; each returns an
 * unsent Call whose reply is parsed as a GenericApiResponse.
 */
package melnenix.Webservices.APIServices;

import melnenix.Webservices.ApiResponse.GenericApiResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

/**
 * Incident tickets: creation and update of an already sent ticket.
 */
public interface QSIncidentTicketApiService {

    @Headers("Content-Type: application/json")
    @POST("incident")
    Call<GenericApiResponse> sendTicket(@Body String json);

    /**
     * objectId fills the path, e.g. 42 gives incident/42.
     */
    @Headers("Content-Type: application/json")
    @PUT("incident/{id}")
    Call<GenericApiResponse> updateTicket(@Path("id") long objectId, @Body String json);
}
