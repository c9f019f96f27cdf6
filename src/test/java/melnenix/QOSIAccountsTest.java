package melnenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;
import melnenix.Collector.QSDataCollector;
import melnenix.Database.room.Entities.QSCycle;
import melnenix.Database.room.Entities.QSScenario;
import melnenix.Database.room.Entities.QSTest;
import melnenix.Database.room.QSDatabase;
import melnenix.Database.room.QSDatabaseHelper;
import melnenix.TestModule.Model.QSActionType;
import melnenix.TestModule.Model.QSTestStatus;
import melnenix.Webservices.AccessToken;
import melnenix.Webservices.Managers.QSScenarioManager;
import melnenix.Webservices.QSApiError;
import melnenix.Webservices.QSAppUser;
import melnenix.Webservices.QSAppUserWithToken;
import melnenix.Webservices.QSScoreApi;
import melnenix.Webservices.QSTeam;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standins.CollectorEndpoints;
import testsupport.FrameworkRule;
import testsupport.FrameworkRule.ApiResult;
import testsupport.FrameworkRule.Result;

/** End-user accounts, team access, cycle score and terms consent, as an app calls them, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class QOSIAccountsTest {

    @Rule
    public FrameworkRule framework = new FrameworkRule();

    @Before
    public void authenticateApplication() throws Exception {
        // Every account call needs the application's token first; user or team login then replaces
        // it.
        framework.authenticate();
    }

    @Test
    public void appUserCreateLogsTheNewUserInAndRefusesATakenEmail() throws Exception {
        ApiResult<Object> created = create("ana@example.org", "pw1", "Ana", "Lopez", "g-123");
        // The message is passed as the failure text, so a failing call shows the backend's
        // explanation.
        assertNull(created.message, created.error);
        // A successful create answers with a JSON object that carries the new token.
        String token = ((JsonObject) created.value).get("token").getAsString();
        assertEquals(token, AccessToken.getAccessToken(framework.app));
        assertEquals(token, QOSI.getAuthToken());
        assertTrue(QOSI.isConnectedToApp());
        QSAppUser user = currentUser().value;
        assertEquals("ana@example.org", user.getEmail());
        assertEquals("Ana Lopez", user.getFullName());
        assertEquals("g-123", user.getSocialId());

        ApiResult<Object> taken = new ApiResult<>();
        // The overload without a social id; the e-mail already belongs to the user created above.
        QOSI.appUserCreate(framework.app, "ana@example.org", "other", "Ann", "L", taken);
        taken.await();
        assertEquals(QSApiError.conflict, taken.error);
        assertEquals("e-mail already registered", taken.message);
        // A refused create leaves the stored token as it was.
        assertEquals(token, AccessToken.getAccessToken(framework.app));
    }

    @Test
    public void appAuthenticateChecksThePassword() throws Exception {
        create("bob@example.org", "right", "Bob", "Martin", null);
        // Logs out first, so the following logins really go through the password check.
        logOut();

        ApiResult<Object> wrong = logIn("bob@example.org", "wrong");
        assertEquals(QSApiError.unauthorized, wrong.error);
        assertFalse(QOSI.isConnectedToApp());

        ApiResult<Object> right = logIn("bob@example.org", "right");
        // A successful login answers with the user together with its token, and the token is
        // stored.
        QSAppUserWithToken session = (QSAppUserWithToken) right.value;
        assertEquals("Bob", session.getUser().getFirstName());
        assertEquals(session.getToken(), AccessToken.getAccessToken(framework.app));
        assertEquals(session.getToken(), QOSI.getAuthToken());
        assertTrue(QOSI.isConnectedToApp());
        assertEquals("bob@example.org", currentUser().value.getEmail());
    }

    @Test
    public void disconnectFromAppLeavesAnAnonymousToken() throws Exception {
        ApiResult<Object> created = create("cleo@example.org", "pw", "Cleo", "Durand", null);
        // Kept so it can be compared with the token left after logout.
        String userToken = ((JsonObject) created.value).get("token").getAsString();

        logOut();

        assertFalse(QOSI.isConnectedToApp());
        // Logout stores a different, anonymous token that is still the current one, yet no user is
        // attached to it.
        assertNotEquals(userToken, AccessToken.getAccessToken(framework.app));
        assertEquals(AccessToken.getAccessToken(framework.app), QOSI.getAuthToken());
        ApiResult<QSAppUser> nobody = currentUser();
        assertEquals(QSApiError.unauthorized, nobody.error);
        assertEquals("no user logged in", nobody.message);
    }

    @Test
    public void resetPasswordKnowsOnlyRegisteredEmails() throws Exception {
        create("dan@example.org", "pw", "Dan", "Petit", null);

        ApiResult<Object> known = new ApiResult<>();
        // A reset link is given for the known e-mail, while the unknown one is sent with null.
        QOSI.resetPassword(framework.app, "dan@example.org", "https://app.example/reset", known);
        known.await();
        assertNull(known.message, known.error);

        ApiResult<Object> unknown = new ApiResult<>();
        QOSI.resetPassword(framework.app, "nobody@example.org", null, unknown);
        unknown.await();
        assertEquals(QSApiError.notFound, unknown.error);
    }

    @Test
    public void resetPasswordAndDisconnectReportAnUnreachableBackend() throws Exception {
        framework.backend.close();

        ApiResult<Object> reset = new ApiResult<>();
        QOSI.resetPassword(framework.app, "dan@example.org", null, reset);
        assertEquals(QSApiError.serverError, reset.await().error);

        ApiResult<Object> out = new ApiResult<>();
        QOSI.disconnectFromApp(framework.app, out);
        assertEquals(QSApiError.serverError, out.await().error);
    }

    @Test
    public void portalAuthenticateNeedsATeamOfTheApplication() throws Exception {
        // A team that does not belong to the application is refused and leaves the portal
        // disconnected.
        ApiResult<Object> unknown = teamLogIn("Partner team", "partner-secret");
        assertEquals(QSApiError.unauthorized, unknown.error);
        assertFalse(QOSI.isConnectedToPortal());

        String before = AccessToken.getAccessToken(framework.app);
        ApiResult<Object> known = teamLogIn("Field team", "field-secret");
        assertNull(known.message, known.error);
        assertTrue(QOSI.isConnectedToPortal());
        // Team login replaces the application token with a new one.
        assertNotEquals(before, AccessToken.getAccessToken(framework.app));
        assertEquals(AccessToken.getAccessToken(framework.app), QOSI.getAuthToken());
    }

    @Test
    public void disconnectFromPortalDeactivatesTheStoredScenarios() throws Exception {
        Result<ArrayList<QSScenario>> downloaded = new Result<>();
        // Downloaded with the application token, before team login, so both scenarios are stored
        // and active.
        QOSI.downloadScenarios(downloaded);
        downloaded.await();
        teamLogIn("Field team", "field-secret");
        assertEquals(2, QSScenarioManager.newInstance().getActiveScenariosFromLocalStorage().size());

        ApiResult<Object> out = new ApiResult<>();
        QOSI.disconnectFromPortal(framework.app, out);
        out.await();

        assertNull(out.message, out.error);
        assertFalse(QOSI.isConnectedToPortal());
        // Disconnecting only deactivates: the active count falls to 0 while both stored rows
        // remain.
        assertEquals(0, QSScenarioManager.newInstance().getActiveScenariosFromLocalStorage().size());
        assertEquals(2, QSScenarioManager.newInstance().getScenariosFromLocalStorage().size());
    }

    @Test
    public void getTeamListGivesTheTeamsOfTheApplication() throws Exception {
        ApiResult<List<QSTeam>> teams = new ApiResult<>();
        QOSI.getTeamList(teams);
        teams.await();
        assertEquals(2, teams.value.size());
        assertEquals("Field team", teams.value.get(0).getTeamName());
        assertEquals("field-secret", teams.value.get(0).getTeamSecret());

        // Without a token the team list is refused.
        AccessToken.removeToken(framework.app);
        ApiResult<List<QSTeam>> refused = new ApiResult<>();
        QOSI.getTeamList(refused);
        refused.await();
        assertEquals(QSApiError.unauthorized, refused.error);
    }

    @Test
    public void getScoreOfAnUploadedCycle() throws Exception {
        // 1 MB down in 800 ms (10000 kbit/s), 250 kB up in 1000 ms (2000 kbit/s): (10000 + 2 × 2000) / 2
        storeCycle(test(QSActionType.download, 1_000_000L, 800L), test(QSActionType.uploadGenerated, 250_000L, 1000L));
        QSDataCollector.INSTANCE.sendCyclesToServer(false);
        CollectorEndpoints collector = framework.backend.area(CollectorEndpoints.class);
        // The upload runs asynchronously, so the test polls for up to 20 seconds until the cycle
        // arrives.
        FrameworkRule.await(() -> !collector.cycles().isEmpty(), 20_000);
        // Only one cycle was stored, so the first key is its id.
        int id = collector.cycles().keySet().iterator().next();

        ApiResult<QSScoreApi> score = new ApiResult<>();
        QOSI.getScore(String.valueOf(id), score);
        score.await();
        assertEquals(id, score.value.getId());
        // The score comes back as a string; 7000 is the mean worked out above.
        assertEquals("7000", score.value.getScore());

        ApiResult<QSScoreApi> unknown = new ApiResult<>();
        // An id the collector never received is answered with notFound.
        QOSI.getScore("99999", unknown);
        unknown.await();
        assertEquals(QSApiError.notFound, unknown.error);
    }

    @Test
    public void consentIsKeptForTheDevice() throws Exception {
        // A fresh device starts without consent.
        assertFalse(consented().value);

        ApiResult<Boolean> consent = new ApiResult<>();
        QOSI.consent(consent);
        consent.await();
        assertTrue(consent.value);

        // the device's consent holds across the user logging in
        create("eve@example.org", "pw", "Eve", "Roux", null);
        assertTrue(consented().value);

        // Without any token the consent check is refused rather than answered false.
        AccessToken.removeToken(framework.app);
        assertEquals(QSApiError.unauthorized, consented().error);
    }

    // ---- calls as an app makes them ----

    private ApiResult<Object> create(String email, String password, String first, String last, String socialId) throws Exception {
        ApiResult<Object> result = new ApiResult<>();
        // A null social id picks the overload that takes none.
        if (socialId == null) QOSI.appUserCreate(framework.app, email, password, first, last, result);
        else QOSI.appUserCreate(framework.app, email, password, first, last, socialId, result);
        return result.await();
    }

    private ApiResult<Object> logIn(String email, String password) throws Exception {
        ApiResult<Object> result = new ApiResult<>();
        QOSI.appAuthenticate(framework.app, email, password, result);
        return result.await();
    }

    private void logOut() throws Exception {
        ApiResult<Object> result = new ApiResult<>();
        QOSI.disconnectFromApp(framework.app, result);
        result.await();
        assertNull(result.message, result.error);
    }

    private ApiResult<QSAppUser> currentUser() throws Exception {
        // The call answers with an untyped value, so it is cast to QSAppUser and error and message
        // are copied into a typed result. On a refusal the value is null and the cast keeps it
        // null.
        ApiResult<Object> result = new ApiResult<>();
        QOSI.getAuthenticatedAppUser(framework.app, result);
        result.await();
        ApiResult<QSAppUser> user = new ApiResult<>();
        user.value = (QSAppUser) result.value;
        user.error = result.error;
        user.message = result.message;
        return user;
    }

    private ApiResult<Object> teamLogIn(String name, String secret) throws Exception {
        ApiResult<Object> result = new ApiResult<>();
        QOSI.portalAuthenticate(framework.app, name, secret, result);
        return result.await();
    }

    private ApiResult<Boolean> consented() throws Exception {
        ApiResult<Boolean> result = new ApiResult<>();
        QOSI.isConsented(result);
        return result.await();
    }

    /**
     * Builds a successful test with the traffic in bytes and the duration in milliseconds that the
     * score is computed from.
     */
    private static QSTest test(QSActionType action, long bytes, long millis) {
        QSTest test = new QSTest();
        test.setAction(action);
        test.setStatus(QSTestStatus.ok);
        test.setTestTraffic(bytes);
        test.setTotalDuration(millis);
        return test;
    }

    /** A finished cycle with these tests, as the tracer leaves it in the database. */
    private void storeCycle(QSTest... tests) throws Exception {
        QSDatabase db = QSDatabaseHelper.getInstance(framework.app);
        // The inserts run on a separate thread and get() waits for them, so the cycle is fully
        // stored before the upload starts.
        Executors.newSingleThreadExecutor().submit(() -> {
            QSCycle cycle = new QSCycle();
            cycle.setScriptDate(new Date());
            cycle.setComplete(true);
            // The cycle's row id is returned and becomes the foreign key of every test inserted
            // after it.
            long id = db.qsCycleDao().insert(cycle);
            for (QSTest test : tests) {
                test.setIdCycle(id);
                db.qsTestDao().insert(test);
            }
            return null;
        }).get();
    }
}
