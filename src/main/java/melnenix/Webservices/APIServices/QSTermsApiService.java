package melnenix.Webservices.APIServices;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Terms of use consent; the raw JSON body is returned and read by the caller.
 */
public interface QSTermsApiService {

    @GET("terms/consented")
    Call<String> isConsented();

    /**
     * Sends a POST with no body. The reply is raw text, read like the reply of isConsented.
     */
    @POST("terms/consent")
    Call<String> consent();
}
