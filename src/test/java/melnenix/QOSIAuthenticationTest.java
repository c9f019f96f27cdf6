package melnenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import melnenix.Database.room.Entities.QSServer;
import melnenix.Database.room.QSDatabaseHelper;
import melnenix.TestModule.Model.Exceptions.QSTestError;
import melnenix.TestModule.Model.QSIPGeoloc;
import melnenix.TestModule.Model.QSServerChoicePolicy;
import melnenix.Webservices.AccessToken;
import melnenix.Webservices.QSApiError;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.FrameworkRule;
import testsupport.FrameworkRule.ApiResult;
import testsupport.FrameworkRule.Result;

/** Backend login, server list and IP geolocation, as an app calls them, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class QOSIAuthenticationTest {

    @Rule
    public FrameworkRule framework = new FrameworkRule();

    @Test
    public void authenticateStoresTokenConfigurationAndServers() throws Exception {
        // Logs in with the rule's key and secret and returns the token it was given.
        String token = framework.authenticate();

        assertNotNull(token);
        assertEquals(token, AccessToken.getAccessToken(framework.app));
        assertEquals(token, QOSI.getAuthToken());
        assertEquals(QSServerChoicePolicy.random, QOSI.getConfiguration().getServerChoicePolicy());
        // The backend records each request as "METHOD path", so the calls made during login can be
        // checked by name.
        assertTrue(framework.backend.requests.contains("GET geoip"));
        // the country located from the caller's address picks the servers
        assertTrue(framework.backend.requests.contains("GET servers"));
        List<QSServer> servers = QOSI.getConfiguration().getServers();
        assertEquals(2, servers.size());
        List<QSServer> stored = storedServers();
        assertEquals(2, stored.size());
        assertEquals(framework.measurement.baseUrl(), stored.get(0).getUrl().toString());
    }

    @Test
    public void cachedLoginAnswersWithoutNewToken() throws Exception {
        String first = framework.authenticate();
        // Takes a snapshot of the request count, so the test can show the second login sends
        // nothing.
        int requests = framework.backend.requests.size();

        String second = framework.authenticate();

        assertEquals(first, second);
        // The cached login adds no request and returns the same token.
        assertEquals(requests, framework.backend.requests.size());
    }

    @Test
    public void wrongSecretOrUnknownKeyEndsInBackendError() throws Exception {
        ApiResult<String> wrongSecret = new ApiResult<>();
        QOSI.authenticate(framework.app, FrameworkRule.KEY, "not the secret", wrongSecret);
        wrongSecret.await();
        assertEquals(QSApiError.unauthorized, wrongSecret.error);
        assertEquals("wrong signature", wrongSecret.message);

        ApiResult<String> unknownKey = new ApiResult<>();
        QOSI.authenticate(framework.app, "NO_SUCH_KEY", FrameworkRule.SECRET, unknownKey);
        unknownKey.await();
        assertEquals(QSApiError.unauthorized, unknownKey.error);
        assertEquals("unknown application key", unknownKey.message);
        // After both refusals no token is stored.
        assertNull(AccessToken.getAccessToken(framework.app));
    }

    @Test
    public void refreshServerListAsksTheGivenCountry() throws Exception {
        framework.authenticate();

        ApiResult<Object> result = new ApiResult<>();
        // The arguments run country code, then callback, then context.
        QOSI.refreshServerList("DE", result, framework.app);
        result.await();

        // A successful refresh answers with the current token.
        assertEquals(AccessToken.getAccessToken(framework.app), result.value);
        assertEquals(1, QOSI.getConfiguration().getServers().size());
        assertEquals("Loopback abroad", QOSI.getConfiguration().getServers().get(0).getName());
        assertEquals(1, storedServers().size());

        // a refused refresh keeps the list and still answers
        AccessToken.removeToken(framework.app);
        ApiResult<Object> refused = new ApiResult<>();
        QOSI.refreshServerList("FR", refused, framework.app);
        refused.await();
        // The refusal is not reported as an error, and the list from the earlier refresh, in
        // memory and stored, is left unchanged.
        assertNull(refused.error);
        assertEquals("Loopback abroad", QOSI.getConfiguration().getServers().get(0).getName());
        assertEquals(1, storedServers().size());
    }

    @Test
    public void requestIpGeolocLocatesTheCaller() throws Exception {
        framework.authenticate();

        Result<QSIPGeoloc> result = new Result<>();
        QOSI.requestIpGeoloc(result);
        result.await();

        assertEquals("127.0.0.1", result.value.getIp());
        assertEquals("FR", result.value.getCountryCode());
        // The latitude is compared within 1e-6, since it is a floating-point value.
        assertEquals(48.8566, result.value.getLatitude(), 1e-6);
    }

    @Test
    public void requestIpGeolocReportsAnUnreachableBackend() {
        framework.backend.close();

        Result<QSIPGeoloc> result = new Result<>();
        QOSI.requestIpGeoloc(result);
        result.await();

        assertNull(result.value);
        // With the backend closed, the answer carries no value and the error unknownError.
        assertEquals(QSTestError.unknownError, result.error);
    }

    private List<QSServer> storedServers() throws Exception {
        List<QSServer> servers = new ArrayList<>();
        // The read runs on its own thread, and join() both waits for it and makes the filled list
        // visible to the test thread.
        Thread reader = new Thread(() -> servers.addAll(
                QSDatabaseHelper.getInstance(framework.app).qsServerDao().getAllServers()));
        reader.start();
        reader.join();
        return servers;
    }
}
