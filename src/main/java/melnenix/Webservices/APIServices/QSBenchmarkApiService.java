/*
 * Three GET calls to community endpoints whose arguments travel only as URL query parameters. The
 * replies are typed as QSResponseBody holding a list of levels, a list of performances, or a
 * single relative score.
 */
package melnenix.Webservices.APIServices;

import java.util.List;

import melnenix.Benchmark.QSBenchmarkLevel;
import melnenix.Benchmark.QSBenchmarkPerformance;
import melnenix.Benchmark.QSBenchmarkRelativePerfScore;
import melnenix.Webservices.ApiResponse.QSResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Community benchmark: levels, performances and relative score. Null query values are not sent.
 */
public interface QSBenchmarkApiService {

    /**
     * latitude and longitude are primitive doubles, so they can never be null and are always sent.
     * For example, a missing position passed as 0.0 still goes out as latitude=0.0, while the
     * String parameters may be left out with null.
     */
    @GET("community/levels")
    Call<QSResponseBody<List<QSBenchmarkLevel>>> getLevels(@Query("country") String country,
                                                           @Query("family") String family,
                                                           @Query("latitude") double latitude,
                                                           @Query("longitude") double longitude,
                                                           @Query("scope") String scope);

    /**
     * Takes mccmnc where getLevels takes scope. Latitude and longitude are again primitive and
     * always sent.
     */
    @GET("community/benchmarks")
    Call<QSResponseBody<List<QSBenchmarkPerformance>>> getBenchmark(@Query("country") String country,
                                                                    @Query("family") String family,
                                                                    @Query("mccmnc") String mccmnc,
                                                                    @Query("latitude") double latitude,
                                                                    @Query("longitude") double longitude);

    /**
     * Here latitude, longitude and every measure are boxed, so each one can be omitted by passing
     * null. Some names change on the wire: downloadThroughPut is sent as dl, uploadThroughPut as
     * ul, frameDelay as frame_delay. The measures are Long, so fractional values must be rounded
     * before the call.
     */
    @GET("community/explanationsscore")
    Call<QSResponseBody<QSBenchmarkRelativePerfScore>> getRelativePerfsScore(@Query("country") String country,
                                                                             @Query("family") String family,
                                                                             @Query("mccmnc") String mccmnc,
                                                                             @Query("latitude") Double latitude,
                                                                             @Query("longitude") Double longitude,
                                                                             @Query("dl") Long downloadThroughPut,
                                                                             @Query("ul") Long uploadThroughPut,
                                                                             @Query("latency") Long latency,
                                                                             @Query("frame_delay") Long frameDelay,
                                                                             @Query("latency_grading") Long latencyGrading,
                                                                             @Query("rebuffering_ratio") Long rebufferingRatio);
}
