/*
 * Retrofit builds each request from these annotations. The paths have no leading slash, so they
 * are appended to the base URL's path. Form-encoded methods send their arguments as
 * application/x-www-form-urlencoded fields under the @Field names. Only appAuthenticate returns a
 * typed user with token, and the others return GenericApiResponse.
 */
package melnenix.Webservices.APIServices;

import melnenix.Webservices.ApiResponse.GenericApiResponse;
import melnenix.Webservices.ApiResponse.QSResponseBody;
import melnenix.Webservices.QSAppUserWithToken;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Device/app authentication, end-user account and team (portal) access.
 */
public interface QSAuthenticationApiService {

    /**
     * Eight device-description fields, all Strings. Retrofit leaves out any field whose value is
     * null, so the server receives only the non-null ones.
     */
    @FormUrlEncoded
    @POST("authenticate")
    Call<GenericApiResponse> authenticate(@Field("uuid") String uuid,
                                          @Field("os") String os,
                                          @Field("model") String model,
                                          @Field("os_version") String osVersion,
                                          @Field("brand") String brand,
                                          @Field("device") String device,
                                          @Field("user_agent") String userAgent,
                                          @Field("product") String product);

    /**
     * Java parameter names differ from the sent names, for example firstName is sent as first_name
     * and socialId as social_id.
     */
    @FormUrlEncoded
    @POST("appuser")
    Call<GenericApiResponse> appUserCreate(@Field("email") String email,
                                           @Field("password") String password,
                                           @Field("name") String name,
                                           @Field("first_name") String firstName,
                                           @Field("last_name") String lastName,
                                           @Field("social_id") String socialId);

    @FormUrlEncoded
    @POST("appuser/authenticate")
    Call<QSResponseBody<QSAppUserWithToken>> appAuthenticate(@Field("email") String email,
                                                             @Field("password") String password);

    /**
     * Sends the team name and secret as form fields team_name and team_secret.
     */
    @FormUrlEncoded
    @POST("portal/authenticate")
    Call<GenericApiResponse> portalAuthenticate(@Field("team_name") String teamName,
                                                @Field("team_secret") String teamSecret);

    @POST("portal/disconnect")
    Call<GenericApiResponse> disconnectFromPortal();

    /**
     * Like disconnectFromPortal, a parameterless POST with an empty body, sent to the appuser path
     * instead.
     */
    @POST("appuser/disconnect")
    Call<GenericApiResponse> disconnectFromApp();

    /**
     * Sends two form fields, email and url.
     */
    @FormUrlEncoded
    @POST("appuser/reset")
    Call<GenericApiResponse> resetPassword(@Field("email") String email,
                                           @Field("url") String url);
}
