package melnenix.Webservices;

import android.util.Log;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import melnenix.QOSI;

/**
 * Interceptor to add public key and hashed url to each API requests
 */
public class AuthenticationInterceptor implements Interceptor {

    private String partialUrl;
    private QSBackendAPIAuth authenticator;

    public AuthenticationInterceptor(String partialUrl, final QSBackendAPIAuth authenticator) {
        this.partialUrl = partialUrl;
        this.authenticator = authenticator;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();

        // Request customization: add request headers
        Request.Builder requestBuilder = original.newBuilder();
        final String url = original.url().toString();

        // When no authenticator was passed in, one is built from the QOSI key and secret. It is
        // also stored in ServiceGenerator.authenticator, so getAuthenticator returns it
        // afterwards.
        if (authenticator == null) {
            Log.d("AuthenticationIntercept", "setting authenticator");

            // Set authenticator
            authenticator = ServiceGenerator.authenticator = new QSBackendAPIAuth(QOSI.getApplicationKey(),
                    QOSI.getApplicationSecret(), QOSI.getApplicationContext());
        }

        // Add headers for authentication
        HashMap<String, String> headers = authenticator.buildAuthenticationHeaders(url);

        // Ask for the connection to be closed after the response
        headers.put("Connection", "close");

        // Add headers
        requestBuilder.headers(Headers.of(headers));

        // Request
        Request request = requestBuilder.build();
        return chain.proceed(request);
    }
}
