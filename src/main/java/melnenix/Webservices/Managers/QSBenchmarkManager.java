/*
 * Requests community benchmark data (levels, performances and relative performance scores) for a
 * measurement cycle over Retrofit. Each request method builds a service for its endpoint path,
 * fills the query from the cycle, enqueues the call and returns null at once, so results reach the
 * caller only through the IApiCompletionHandler. A 200 response passes the envelope's content to
 * onSuccess, any other code is mapped through QSApiError.fromErrorCode, and a transport failure is
 * reported as serverError. newInstance must be called after QSSystemMetricsManager has a context,
 * and it sets the static database and pool shared by all instances.
 */
package melnenix.Webservices.Managers;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import melnenix.Benchmark.QSBenchmarkLevel;
import melnenix.Benchmark.QSBenchmarkPerformance;
import melnenix.Benchmark.QSBenchmarkRelativePerfScore;
import melnenix.Benchmark.RequestScope;
import melnenix.Database.room.Entities.QSCycle;
import melnenix.Database.room.QSDatabase;
import melnenix.Database.room.QSDatabaseHelper;
import melnenix.QOSI;
import melnenix.SystemMetrics.QSSystemMetricsManager;
import melnenix.TestModule.Model.QSNetworkFamily;
import melnenix.Webservices.APIServices.IApiCompletionHandler;
import melnenix.Webservices.APIServices.QSBenchmarkApiService;
import melnenix.Webservices.ApiResponse.BenchmarkRelativePerfApiResponseDeserialiser;
import melnenix.Webservices.ApiResponse.QSResponseBody;
import melnenix.Webservices.QSApiError;
import melnenix.Webservices.ServiceGenerator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QSBenchmarkManager {
    private static final String TAG = "QSBenchmarkManager";
    QSBenchmarkApiService benchmarkApiRequest ;
    /**
     * Static, so every call to newInstance replaces the pool and database seen by all existing
     * instances.
     */
    static ExecutorService pool ;
    static QSDatabase db ;

    public static QSBenchmarkManager newInstance(){
        // Without a metrics context no manager is built and callers receive null, so they must
        // check the result.
        if (QSSystemMetricsManager.Companion.getContext() == null) {
            Log.e(TAG, "QSSystemMetricsManager is null, you need to instantiate with application context first :  QSSystemMetricsManager.getInstance(Context)" );
            return null;
        }
        // The database comes from QOSI's application context, not from the metrics manager context
        // checked above.
        db = QSDatabaseHelper.getInstance(QOSI.getApplicationContext());
        // A new single-thread pool replaces any pool set by an earlier call.
        pool = Executors.newFixedThreadPool(1);
        return new QSBenchmarkManager() ;
    }

    public ArrayList<QSBenchmarkLevel> getLevels(QSCycle cycle, RequestScope requestScope, final IApiCompletionHandler iCompletionHandler){

        // A null scope falls back to region.
        if ( requestScope == null ) requestScope = RequestScope.region ;
        // The service field is overwritten on every request, here bound to the levels endpoint.
        benchmarkApiRequest = ServiceGenerator.createService( QSBenchmarkApiService.class, "community/levels", ServiceGenerator.authenticator );
        // The cycle and its location must be non-null, since latitude and longitude are read from
        // them directly.
        Call<QSResponseBody<List<QSBenchmarkLevel>>> call = benchmarkApiRequest.getLevels( cycle.getSimIsoCountryCode(), QSNetworkFamily.getStringFromFamily(cycle.getFamily()), cycle.getLocation().getLatitude(), cycle.getLocation().getLongitude(), requestScope.getStringValue() );
        call.enqueue(new Callback<QSResponseBody<List<QSBenchmarkLevel>>>() {
            @Override
            public void onResponse(Call<QSResponseBody<List<QSBenchmarkLevel>>> call, Response<QSResponseBody<List<QSBenchmarkLevel>>> response) {
                // Only exactly 200 counts as success; a 201 or 204 goes to onError with
                // fromErrorCode applied to that code.
                if ( (response.code() != 200) ) {
                    iCompletionHandler.onError( QSApiError.fromErrorCode(response.code()), response.message(), null );
                } else {
                    QSResponseBody<List<QSBenchmarkLevel>> response1 = response.body();
                    // Gson builds List values as ArrayList by default, which this cast relies on.
                    ArrayList<QSBenchmarkLevel> levels = (ArrayList<QSBenchmarkLevel>) response1.getContent() ;
                    iCompletionHandler.onSuccess( levels );
                }
            }
            @Override
            public void onFailure(Call<QSResponseBody<List<QSBenchmarkLevel>>> call, Throwable t) {
                // Covers failures with no HTTP response, such as network errors; only the
                // throwable's message is passed on.
                iCompletionHandler.onError( QSApiError.serverError, t.getLocalizedMessage(), null );
            }
        });
        // Always null; the levels arrive later through onSuccess.
        return null ;
    }

    public ArrayList<QSBenchmarkPerformance> getPerformances( QSCycle cycle, final IApiCompletionHandler iCompletionHandler ){
        benchmarkApiRequest = ServiceGenerator.createService( QSBenchmarkApiService.class, "community/benchmarks", ServiceGenerator.authenticator );
        // Unlike the levels request, this query also sends the operator's mccmnc and has no scope.
        Call<QSResponseBody<List<QSBenchmarkPerformance>>> call = benchmarkApiRequest.getBenchmark(cycle.getSimIsoCountryCode(), QSNetworkFamily.getStringFromFamily(cycle.getFamily()), cycle.getMccmnc(),  cycle.getLocation().getLatitude(), cycle.getLocation().getLongitude());
        call.enqueue(new Callback<QSResponseBody<List<QSBenchmarkPerformance>>>() {
            @Override
            public void onResponse(Call<QSResponseBody<List<QSBenchmarkPerformance>>> call, Response<QSResponseBody<List<QSBenchmarkPerformance>>> response) {
                if ( (response.code() != 200) ) {
                    iCompletionHandler.onError( QSApiError.fromErrorCode(response.code()), response.message(), null );
                } else {
                    QSResponseBody<List<QSBenchmarkPerformance>> response1 = response.body();
                    ArrayList<QSBenchmarkPerformance> performances = (ArrayList<QSBenchmarkPerformance>) response1.getContent() ;
                    iCompletionHandler.onSuccess( performances );
                }
            }

            @Override
            public void onFailure(Call<QSResponseBody<List<QSBenchmarkPerformance>>> call, Throwable t) {
                iCompletionHandler.onError( QSApiError.serverError, t.getLocalizedMessage(), null );
            }
        });
        return null ;
    }

    public QSBenchmarkRelativePerfScore getRelativePerformances(QSCycle cycle, Long downloadThroughPut, Long uploadThroughPut,
                                                                Long latency, Long frameDelay, Long latencyGrading, Long rebufferingRatio,
                                                                final IApiCompletionHandler iCompletionHandler ){

        // The extra argument gives the service a dedicated deserialiser for the score payload.
        benchmarkApiRequest = ServiceGenerator.createService( QSBenchmarkApiService.class, "community/explanationsscore", ServiceGenerator.authenticator, BenchmarkRelativePerfApiResponseDeserialiser.class );
        // Country and location are sent as null, so this query is keyed only by network family,
        // mccmnc and the measured values.
        Call<QSResponseBody<QSBenchmarkRelativePerfScore>> call = benchmarkApiRequest.getRelativePerfsScore( null, QSNetworkFamily.getStringFromFamily(cycle.getFamily()), cycle.getMccmnc(),
                null, null, downloadThroughPut, uploadThroughPut, latency, frameDelay, latencyGrading, rebufferingRatio );
        call.enqueue(new Callback<QSResponseBody<QSBenchmarkRelativePerfScore>>() {
            @Override
            public void onResponse(Call<QSResponseBody<QSBenchmarkRelativePerfScore>> call, Response<QSResponseBody<QSBenchmarkRelativePerfScore>> response) {
                if ((response.code() != 200)) {
                    iCompletionHandler.onError( QSApiError.fromErrorCode(response.code()), response.message(), null );
                } else {
                    QSResponseBody<QSBenchmarkRelativePerfScore> response1 = response.body();
                    // The content is passed on as-is, with no cast, since the score is a single
                    // object.
                    QSBenchmarkRelativePerfScore relativePerfScore = response1.getContent();
                    iCompletionHandler.onSuccess( relativePerfScore );
                }
            }
            @Override
            public void onFailure(Call<QSResponseBody<QSBenchmarkRelativePerfScore>> call, Throwable t) {
                iCompletionHandler.onError( QSApiError.serverError, t.getLocalizedMessage(), null );
            }
        });
        // Always null; the score is delivered only through the handler.
        return null ;
    }

}
