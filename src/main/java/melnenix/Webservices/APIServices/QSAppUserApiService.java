package melnenix.Webservices.APIServices;

import melnenix.Webservices.ApiResponse.QSResponseBody;
import melnenix.Webservices.QSAppUser;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * The end user the current token belongs to.
 */
public interface QSAppUserApiService {

    /**
     * The relative path resolves against the Retrofit base URL. A leading '/' would drop any path
     * segment of that base.
     */
    @GET("appuser")
    Call<QSResponseBody<QSAppUser>> getAuthenticatedAppUser();
}
