/*
 * initialize builds the whole signed request once, so doTest only enqueues it on the shared OkHttp
 * client and returns. The outcome reaches the handler later, from OkHttp's callback thread.
 * handleTimeout and abort cancel that one call, and the timeoutWasReached flag keeps the resulting
 * failure callback from reporting again. Result maps give the status, nanosecond launch and end
 * stamps, and defaultTime as the calculation type. A missing URL, missing credentials or a signing
 * error is reported from initialize as initialisationFailed.
 */
package melnenix.TestModule.Engine.Testers;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import melnenix.QOSI;
import melnenix.TestModule.Interfaces.ICompletionHandler;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationTwitterPost;
import melnenix.TestModule.Model.Exceptions.QSTestError;
import melnenix.TestModule.Model.QSAction;
import melnenix.TestModule.Model.QSTestMetrics;
import melnenix.TestModule.Model.QSTestStatus;

/**
 * Posts the sharing message of the action's Twitter credentials as a status, with an OAuth 1.0a
 * (HMAC-SHA1) signed POST to the action resource (the status update endpoint), and times it from
 * the request to the response.
 */
public class QSTwitterTester extends QSGenericTester {
    static final String TAG = "QSTwitterTester";

    final QSTwitterTester that = this;
    private OkHttpClient client;
    private Request request;
    private Call mCall;
    private boolean timeoutWasReached = false;

    public QSTwitterTester(QSAction action, Context context) {
        super(action);
    }

    @Override
    public void initialize(ICompletionHandler iCompletionHandler) {
        super.setProgress(0);
        HttpUrl url = HttpUrl.parse(getAction().getResource());
        QSExtraConfigurationTwitterPost extra = (QSExtraConfigurationTwitterPost) getAction().getExtra();
        // HttpUrl.parse gives null for a resource that is not an http or https URL. Either gap
        // ends the test before any request exists.
        if (url == null || extra == null) {
            HashMap map = new HashMap(2);
            map.put("status", QSTestStatus.failed);
            map.put("time", System.nanoTime());
            iCompletionHandler.onError(QSTestError.initialisationFailed, "no status url or no twitter credentials", map);
            return;
        }
        try {
            // A missing message is signed and sent as an empty status.
            String message = extra.getSharingMessage() == null ? "" : extra.getSharingMessage();
            // The body and the signed status parameter both use percentEncode(message), because
            // the signature must cover the exact form value that is sent.
            request = new Request.Builder()
                    .url(url)
                    .header("Authorization", authorizationHeader(url, message, extra))
                    .post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), "status=" + percentEncode(message)))
                    .build();
        } catch (GeneralSecurityException | UnsupportedEncodingException e) {
            HashMap map = new HashMap(2);
            map.put("status", QSTestStatus.failed);
            map.put("time", System.nanoTime());
            iCompletionHandler.onError(QSTestError.initialisationFailed, e.toString(), map);
            return;
        }
        // client is set only after the request is built, so it is present whenever initialize
        // reported success.
        client = QOSI.getSharedHttpClient();
        iCompletionHandler.onSuccess(null);
    }

    @Override
    public void doTest(final ICompletionHandler iCompletionHandler) {
        // The stamps are taken just before enqueueing, so the measured time includes queueing,
        // connecting and the response.
        that.nanoLaunchTime = System.nanoTime();
        that.launchDate = new Date();
        mCall = client.newCall(request);
        mCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A call cancelled by the timeout has already been reported by handleTimeout.
                if (timeoutWasReached) return;
                HashMap map = resultMap(QSTestStatus.failed);
                iCompletionHandler.onError(QSTestError.failedDuringTest, e.getMessage(), map);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read as text to drain the response. The transferred amount is its
                // character count, not its byte count.
                String body = response.body() != null ? response.body().string() : "";
                that.setDataTransfered(body.length());
                that.setProgress(100);
                // isSuccessful means a 2xx code. Any other code fails the test: the code is kept
                // as the tester's comment and mapped to a test error.
                if (response.isSuccessful()) {
                    iCompletionHandler.onSuccess(resultMap(QSTestStatus.ok));
                } else {
                    Log.e(TAG, "status not posted: " + response.code() + " " + body);
                    that.setComment("HTTP " + response.code());
                    iCompletionHandler.onError(QSTestError.fromErrorCode(response.code()), body, resultMap(QSTestStatus.failed));
                }
            }
        });
    }

    @Override
    public void doAfterTest(QSTestStatus testStatus, QSTestMetrics testMetrics, ICompletionHandler iCompletionHandler) {
        iCompletionHandler.onSuccess(null);
    }

    @Override
    public HashMap handleTimeout() {
        // The flag is set first and the cancel comes second. The cancel makes OkHttp call
        // onFailure, which must already see the flag.
        timeoutWasReached = true;
        abort();
        HashMap map = new HashMap(2);
        if (that.nanoLaunchTime > 0) {
            map.put("nanoLaunchTime", that.nanoLaunchTime);
        }
        if (that.launchDate != null) {
            map.put("launchDate", that.launchDate);
        }
        map.put("status", getAction().isEndlessMode() ? QSTestStatus.ok : QSTestStatus.timeout);
        return map;
    }

    @Override
    public void abort() {
        // mCall is null until doTest runs, so an abort before that does nothing.
        if (mCall != null) {
            mCall.cancel();
        }
    }

    private HashMap resultMap(QSTestStatus status) {
        // time and nanoEndTime are both the nanoTime of this call, which is the end of the
        // request. The launch stamps come from doTest.
        HashMap map = new HashMap(5);
        map.put("status", status);
        map.put("time", System.nanoTime());
        map.put("nanoEndTime", System.nanoTime());
        map.put("nanoLaunchTime", that.nanoLaunchTime);
        map.put("launchDate", that.launchDate);
        map.put("calculationType", QSTimeCalculation.defaultTime);
        return map;
    }

    /**
     * OAuth 1.0a header: the signature is the HMAC-SHA1, keyed with the consumer and token
     * secrets, of the method, the URL without query and every oauth, query and body parameter
     * sorted by name.
     */
    private static String authorizationHeader(HttpUrl url, String message, QSExtraConfigurationTwitterPost extra) throws GeneralSecurityException, UnsupportedEncodingException {
        TreeMap<String, String> oauth = new TreeMap<>();
        oauth.put("oauth_consumer_key", extra.getConsumerKey());
        // The nonce is a random UUID's 32 hex digits and the timestamp is whole seconds since the
        // epoch. Both change on each call, so every request gets a fresh signature.
        oauth.put("oauth_nonce", UUID.randomUUID().toString().replace("-", ""));
        oauth.put("oauth_signature_method", "HMAC-SHA1");
        oauth.put("oauth_timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        oauth.put("oauth_token", extra.getAuthToken());
        oauth.put("oauth_version", "1.0");

        // Names and values are encoded before sorting, and the TreeMap orders entries by encoded
        // name, as the signature base requires. Query parameters with no value are signed as
        // empty.
        TreeMap<String, String> signed = new TreeMap<>();
        for (Map.Entry<String, String> entry : oauth.entrySet()) {
            signed.put(percentEncode(entry.getKey()), percentEncode(entry.getValue()));
        }
        for (int i = 0; i < url.querySize(); i++) {
            signed.put(percentEncode(url.queryParameterName(i)), percentEncode(url.queryParameterValue(i) == null ? "" : url.queryParameterValue(i)));
        }
        // The form body's single parameter is signed too, under the same encoded value that is
        // sent in the body.
        signed.put("status", percentEncode(message));

        // Pairs are joined as name=value with &, for example a=1&b=2&status=Hi%20there.
        StringBuilder parameters = new StringBuilder();
        for (Map.Entry<String, String> entry : signed.entrySet()) {
            if (parameters.length() > 0) parameters.append('&');
            parameters.append(entry.getKey()).append('=').append(entry.getValue());
        }
        // The query is removed from the URL. The base string is the method, the encoded URL and
        // the encoded parameter string joined by &, so the parameter separators appear as %26
        // inside it.
        String baseUrl = url.newBuilder().query(null).build().toString();
        String baseString = "POST&" + percentEncode(baseUrl) + "&" + percentEncode(parameters.toString());
        // The signing key is both secrets, encoded and joined by &. A missing secret becomes
        // empty, which leaves for example the consumer secret followed by a bare & when there is
        // no token secret.
        String key = percentEncode(extra.getConsumerSecret()) + "&" + percentEncode(extra.getAuthSecret());

        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
        // The signature is added after signing, so it is not among the signed parameters. NO_WRAP
        // keeps the Base64 text on one line, and the TreeMap puts the signature in its sorted
        // place in the header.
        oauth.put("oauth_signature", Base64.encodeToString(mac.doFinal(baseString.getBytes("UTF-8")), Base64.NO_WRAP));

        StringBuilder header = new StringBuilder("OAuth ");
        for (Map.Entry<String, String> entry : oauth.entrySet()) {
            // "OAuth " is 6 characters long, so a separator is written only before the second and
            // later parameters.
            if (header.length() > 6) header.append(", ");
            header.append(percentEncode(entry.getKey())).append("=\"").append(percentEncode(entry.getValue())).append('"');
        }
        return header.toString();
    }

    /**
     * RFC 3986 percent-encoding, as OAuth requires (space as %20, "~" kept).
     */
    private static String percentEncode(String value) throws UnsupportedEncodingException {
        // null becomes empty. URLEncoder does form encoding, where a space becomes + and a literal
        // + is already %2B, so replacing + changes only spaces. URLEncoder also leaves * raw and
        // encodes ~, hence the two other fixes; for example, "a b*~" gives a%20b%2A~.
        if (value == null) return "";
        return URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
    }
}
