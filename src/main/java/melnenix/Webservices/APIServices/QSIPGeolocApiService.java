package melnenix.Webservices.APIServices;

import melnenix.Webservices.ApiResponse.GenericApiResponse;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * Geolocation of the device's public IP address.
 */
public interface QSIPGeolocApiService {

    /**
     * There is no parameter: the address located is the one the request comes from.
     */
    @GET("geoip")
    Call<GenericApiResponse> getIpGeoloc();
}
