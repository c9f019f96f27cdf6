package melnenix.Webservices.APIServices;

import melnenix.Webservices.ApiResponse.LiveStreamApiResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * Live stream lookup: the action's resource names the stream, the answer carries its URL.
 */
public interface QSLiveStreamingApi {

    @GET
    Call<LiveStreamApiResponse> getLiveStream(@Url String resource);
}
