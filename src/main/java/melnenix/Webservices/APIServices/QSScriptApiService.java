/*
 * Retrofit declaration of a parameterless GET whose envelope content is parsed into a list of
 * QSScenario entities.
 */
package melnenix.Webservices.APIServices;

import java.util.List;

import melnenix.Database.room.Entities.QSScenario;
import melnenix.Webservices.ApiResponse.QSResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * Scenarios (scripts) delivered to the application/team.
 */
public interface QSScriptApiService {

    @GET("scenarios")
    Call<QSResponseBody<List<QSScenario>>> getScenarios();
}
