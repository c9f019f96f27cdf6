/*
 * Builds Retrofit service proxies for the backend on an OkHttp builder taken from the shared
 * client that QOSI supplies. Every factory method first calls init to refresh BASE_URL from the
 * current environment. It then adjusts the interceptors of the static httpClient builder, picks a
 * base URL and a Gson setup, and replaces the static builder and retrofit fields before creating
 * the proxy. Because these fields are static and rewritten on each call, timeouts and interceptors
 * set by one call carry over to later ones.
 */
package melnenix.Webservices;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import melnenix.Database.room.Entities.QSScenario;
import melnenix.Database.room.Entities.QSServer;
import melnenix.Monitoring.QSMonitoringStatistics;
import melnenix.QOSI;
import melnenix.Utils.QSEnvironment;
import melnenix.Webservices.APIServices.QSAppUserApiService;
import melnenix.Webservices.APIServices.QSCollectorApiService;
import melnenix.Webservices.APIServices.QSMonitoringApiService;
import melnenix.Webservices.ApiResponse.ApiResponseDeserialiser;
import melnenix.Webservices.ApiResponse.BenchmarkRelativePerfApiResponseDeserialiser;
import melnenix.Webservices.ApiResponse.GenericApiResponse;
import melnenix.Webservices.ApiResponse.GenericApiResponseDeserialiser;
import melnenix.Webservices.ApiResponse.IPGeolocApiResponseDeserialiser;
import melnenix.Webservices.ApiResponse.LiveStreamingApiResponseDeserialiser;
import melnenix.Webservices.ApiResponse.MonitoringStatsApiResponseDeserialiser;
import melnenix.Webservices.ApiResponse.ScenarioApiResponseDeserialiser;
import melnenix.Webservices.ApiResponse.ServerApiResponseDeserialiser;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ServiceGenerator {

    /**
     * Starting base URL. init overwrites it for the four listed environments, and
     * getCurrentBaseUrl uses it only when no custom URL is configured.
     */
    public static String BASE_URL =  "https://api.qos-backend.example/v1/";

    public static QSEnvironment environment = QOSI.getEnvironment();

    /**
     * Default Gson for the class-load Retrofit and for createService(Class): lenient parsing, NaN
     * and Infinity allowed when serializing, and GenericApiResponse parsed by
     * ApiResponseDeserialiser.
     */
    private static Gson gson = new GsonBuilder()
            .registerTypeAdapter(GenericApiResponse.class, new ApiResponseDeserialiser())
            .setLenient()
            .serializeSpecialFloatingPointValues()
            .create();

    /**
     * Built at class load, before any init call, so its base URL is the custom URL or the initial
     * BASE_URL. Retrofit tries converters in the order added, so String and primitive bodies go to
     * scalars and everything else to Gson.
     */
    private static Retrofit.Builder builder = new Retrofit.Builder()
            .baseUrl(getCurrentBaseUrl())
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson));

    private static Retrofit retrofit = builder.build();

    /**
     * The level is fixed when the class loads: nothing in production, full request and response
     * bodies otherwise. The same instance is reused, which lets the contains checks below avoid
     * adding it twice.
     */
    private static HttpLoggingInterceptor logging = new HttpLoggingInterceptor()
            .setLevel(QOSI.getEnvironment() == QSEnvironment.production
                    ? HttpLoggingInterceptor.Level.NONE
                    : HttpLoggingInterceptor.Level.BODY);


    /**
     * Null when QOSI has no shared client at class load, and the factory methods dereference it,
     * so the shared client must exist first. The default call timeout is 10 seconds, with
     * connection retries turned off.
     */
    private static OkHttpClient.Builder httpClient = QOSI.getSharedHttpClient() != null
            ? QOSI.getSharedHttpClient().newBuilder()
                    .callTimeout(10, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(false)
            : null;

    /**
     * Assigned by AuthenticationInterceptor when it creates its own authenticator.
     */
    public static QSBackendAPIAuth authenticator;
    public static QSBackendAPIAuth getAuthenticator(){
        return authenticator;
    }

    /**
     * A non-null, non-empty custom URL from QOSI wins; a null or empty one falls back to BASE_URL
     * as last set by init.
     */
    private static String getCurrentBaseUrl(){
        if(QOSI.getCustomApiBaseUrl() != null && !QOSI.getCustomApiBaseUrl().equals("")){
            return QOSI.getCustomApiBaseUrl();
        }else{
            return BASE_URL;
        }
    }

    /**
     * Uses the default Gson and the logging interceptor, plus whatever httpClient already holds,
     * including any AuthenticationInterceptor or 30-second timeout left by an earlier call.
     */
    public static <S> S createService(Class<S> serviceClass) {
        init();

        if (!httpClient.interceptors().contains(logging)) {
            httpClient.addInterceptor(logging);
        }
        builder = new Retrofit.Builder()
                .baseUrl(getCurrentBaseUrl())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson));
        // build() snapshots the builder, so later changes to httpClient do not reach this service.
        builder.client(httpClient.build());
        retrofit = builder.build();

        return retrofit.create(serviceClass);
    }

    /**
     * Uses a fixed base URL that ignores the environment and any custom URL, and parses
     * GenericApiResponse with IPGeolocApiResponseDeserialiser; init still runs and updates
     * BASE_URL for later calls.
     */
    public static <S> S createServiceForIpGeoloc(Class<S> serviceClass) {
        init();
        Gson gson2 = new GsonBuilder()
                .registerTypeAdapter(GenericApiResponse.class, new IPGeolocApiResponseDeserialiser())
                .setLenient()
                .serializeSpecialFloatingPointValues()
                .create();

        builder = new Retrofit.Builder()
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson2))
                .baseUrl("https://api.qos-backend.example/v1/");

        if (!httpClient.interceptors().contains(logging)) {
            httpClient.addInterceptor(logging);
        }
        builder.client(httpClient.build());
        retrofit = builder.build();

        return retrofit.create(serviceClass);
    }

    /**
     * Create Retrofit service with deserialiser
     * @param serviceClass: requested Retrofit.http interface
     * @param partialUrl: API end point (eg sessions/)
     * @param deserialiserClass: Class with will deserialise api response
     * return Instance of @serviceClass
     */
    public static <S, T extends GenericApiResponseDeserialiser> S createService(Class<S> serviceClass,
                                                                                String partialUrl,
                                                                                QSBackendAPIAuth authenticator,
                                                                                Class<T> deserialiserClass) {

        init();

        try {

            // Change timeout duration for collector and monitoring
            if(QSCollectorApiService.class.isAssignableFrom(serviceClass)
                    || QSMonitoringApiService.class.isAssignableFrom(serviceClass)){
                // Collector and monitoring services get a fresh builder from the shared client
                // with a 30-second call timeout. This drops interceptors added to the old builder,
                // and the new builder stays in the static field for later calls.
                httpClient = QOSI.getSharedHttpClient().newBuilder()
                        .callTimeout(30, TimeUnit.SECONDS)
                        .retryOnConnectionFailure(false);
            }

        } catch (Exception e) {
            // Reached when there is no shared client, which leaves the previous builder and its
            // timeout in place.
            Log.d("5gmark", e.toString());
        }


        // Add interceptor for authentication
        if (!TextUtils.isEmpty(partialUrl)) {
            // Clearing the list first leaves this interceptor as the only one, so only this call's
            // authenticator signs requests; the logging interceptor removed here is added back
            // below.
            AuthenticationInterceptor interceptor = new AuthenticationInterceptor(partialUrl, authenticator);
            if (!httpClient.interceptors().isEmpty())
                httpClient.interceptors().clear();

            if (!httpClient.interceptors().contains(interceptor))
                httpClient.addInterceptor(interceptor);

        } else {
            // With no endpoint, any authentication interceptor is removed through the iterator,
            // which avoids a ConcurrentModificationException during the loop; other interceptors
            // stay.
            for (Iterator<Interceptor> it = httpClient.interceptors().iterator(); it.hasNext(); ) {
                if (it.next() instanceof AuthenticationInterceptor)
                    it.remove();
            }
        }

        // Logging level
        if (!httpClient.interceptors().contains(logging)) {
            httpClient.addInterceptor(logging);
        }

        // Create Gson object responsible for data conversion with the deserializer
        Gson gson;
        String baseUrl;

        try {
            // newInstance needs an accessible no-argument constructor; if it fails, the method
            // returns null instead of a service.
            T deserialiser = deserialiserClass.newInstance();
            // The live-streaming deserialiser moves the whole service to a separate fixed host
            // instead of the backend base URL.
            if (deserialiser instanceof LiveStreamingApiResponseDeserialiser) {
                baseUrl = "https://api.stream-backend.example";
            } else {
                baseUrl = getCurrentBaseUrl();
            }
            // The deserialiser is bound to the model type it parses. The checks run in order, so
            // the first matching subclass decides, and any unmatched deserialiser handles
            // GenericApiResponse.
            if (deserialiser instanceof ScenarioApiResponseDeserialiser) {
                gson = new GsonBuilder()
                        .registerTypeAdapter(QSScenario.class, (T) deserialiser)
                        .setLenient()
                        .serializeSpecialFloatingPointValues()
                        .create();
            } else if (deserialiser instanceof ServerApiResponseDeserialiser) {
                gson = new GsonBuilder()
                        .registerTypeAdapter(QSServer.class, (T) deserialiser)
                        .setLenient()
                        .serializeSpecialFloatingPointValues()
                        .create();
            } else if (deserialiser instanceof BenchmarkRelativePerfApiResponseDeserialiser) {
                gson = new GsonBuilder()
                        .registerTypeAdapter(List.class, (T) deserialiser)
                        .setLenient()
                        .serializeSpecialFloatingPointValues()
                        .create();
            } else if (deserialiser instanceof MonitoringStatsApiResponseDeserialiser) {
                gson = new GsonBuilder()
                        .registerTypeAdapter(QSMonitoringStatistics.class, (T) deserialiser)
                        .setLenient()
                        .serializeSpecialFloatingPointValues()
                        .create();
            } else {
                gson = new GsonBuilder()
                        .registerTypeAdapter(GenericApiResponse.class, (T) deserialiser)
                        .setLenient()
                        .serializeSpecialFloatingPointValues()
                        .create();
            }

        } catch (InstantiationException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        }

        builder = new Retrofit.Builder()
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .baseUrl(baseUrl);

        // Add new interceptors
        builder.callFactory(httpClient.build());
        retrofit = builder.build();

        // Create service
        return retrofit.create(serviceClass);
    }

    /**
     * Variant without a deserialiser. When partialUrl is empty, the existing interceptors,
     * including any earlier AuthenticationInterceptor, are left untouched and logging is not
     * added.
     */
    public static <S> S createService(Class<S> serviceClass, String partialUrl,
            QSBackendAPIAuth authenticator) {

        init();

        // Add interceptor for authentication
        if (!TextUtils.isEmpty(partialUrl)) {
            AuthenticationInterceptor interceptor = new AuthenticationInterceptor(partialUrl, authenticator);
            if (!httpClient.interceptors().isEmpty())
                httpClient.interceptors().clear();

            if (!httpClient.interceptors().contains(interceptor))
                httpClient.addInterceptor(interceptor);

        }

        String baseUrl;

        // Either branch takes getCurrentBaseUrl, so QSAppUserApiService gets the same base URL as
        // the other services.
        if (serviceClass.getName().equals(QSAppUserApiService.class.getName())){
            baseUrl = getCurrentBaseUrl();
        }else{
            baseUrl = getCurrentBaseUrl();
        }

        // Create Gson object responsible for data conversion
        Gson gson;

       // A default Gson that is not lenient and has no registered adapters, so bodies map onto the
       // service's types by field reflection.
       gson = new GsonBuilder()
               .create();

        builder = new Retrofit.Builder()
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .baseUrl(baseUrl);

        // Add new interceptors
        builder.callFactory(httpClient.build());
        retrofit = builder.build();

        // Create service
        return retrofit.create(serviceClass);
    }

    /**
     * Environments other than the four listed leave BASE_URL at its previous value, and a custom
     * URL from QOSI still overrides whatever is set here.
     */
    private static void init(){
        // Set current API generic URL
        switch (QOSI.getEnvironment()){
            case local_home:
                BASE_URL = "http://192.168.1.14:8888/5Gmark/api/git/v1/";
                break;
            case local_4gmark:
                BASE_URL = "http://192.168.1.85:8888/5Gmark/api/git/v1/";
                break;
            case development:
                BASE_URL = "http://dev-api.qos-backend.example/";
                break;
            case production:
                BASE_URL = "https://api.qos-backend.example/v1/";
                break;
        }
    }
}
