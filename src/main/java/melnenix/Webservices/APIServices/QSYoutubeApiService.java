package melnenix.Webservices.APIServices;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Direct media URL of a YouTube video at a given quality; the raw JSON body is read by the caller.
 */
public interface QSYoutubeApiService {

    /**
     * Retrofit leaves out null query values, so a null quality sends only video_id.
     */
    @GET("youtube")
    Call<String> getYoutubeDLURL(@Query("quality") String quality, @Query("video_id") String videoId);
}
