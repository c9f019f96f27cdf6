package melnenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import melnenix.Database.room.Entities.QSActionFactory;
import melnenix.Database.room.Entities.QSScenario;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationDownload;
import melnenix.TestModule.Model.QSActionType;
import melnenix.TestModule.Model.QSScenarioType;
import melnenix.Webservices.AccessToken;
import melnenix.Webservices.Managers.QSScenarioManager;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.FrameworkRule;
import testsupport.FrameworkRule.ApiResult;
import testsupport.FrameworkRule.Result;

/** Scenario download and local scenario storage, as an app calls them, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class QOSIScenariosTest {

    @Rule
    public FrameworkRule framework = new FrameworkRule();

    @Test
    public void downloadStoresScenariosWithTheirPartsAndUpdatesOnTheNextDownload() throws Exception {
        framework.authenticate();

        Result<ArrayList<QSScenario>> downloaded = new Result<>();
        QOSI.downloadScenarios(downloaded);
        assertEquals(2, downloaded.await().value.size());
        Result<ArrayList<QSScenario>> again = new Result<>();
        // The second download must update the stored scenarios in place, which is why two remain
        // stored and not four.
        QOSI.downloadScenarios(again);
        again.await();

        ArrayList<QSScenario> stored = local();
        assertEquals(2, stored.size());
        // Looked up by object id because the stored order is not assumed.
        QSScenario speed = byObjectId(stored, 7);
        assertEquals(QSScenarioType.SPEEDTEST, speed.getType());
        assertEquals(3, speed.getActions().size());
        QSActionFactory download = speed.getActions().get(1);
        assertEquals(QSActionType.download, download.getType());
        assertEquals(12, download.getDefaultConfiguration().getObjectId());
        // The download action's extra configuration is cast to its download-specific type to read
        // the thread count.
        assertEquals(2, ((QSExtraConfigurationDownload) download.getDefaultConfiguration().getExtra()).getThreadNumber());
        assertEquals(1, speed.getTimeoutGroups().size());
        assertEquals("speed", speed.getConfiguration().getName());
        QSScenario full = byObjectId(stored, 8);
        assertEquals(8, full.getActions().size());
        assertEquals(2, full.getTimeoutGroups().size());
        // The second timeout group starts at action index 4 of the full scenario.
        assertEquals(4, full.getTimeoutGroups().get(1).getFrom());
        assertTrue(full.getConfiguration().getAskUserInput());

        // Filtering by type keeps only the speed test, object id 7.
        ArrayList<QSScenario> speedTests = QSScenarioManager.newInstance().getScenariosByType(QSScenarioType.SPEEDTEST);
        assertEquals(1, speedTests.size());
        assertEquals(7, speedTests.get(0).getObjectId());
    }

    @Test
    public void scenariosNoLongerDeliveredAreDeactivatedOrErased() throws Exception {
        framework.authenticate();
        Result<ArrayList<QSScenario>> first = new Result<>();
        QOSI.downloadScenarios(first);
        first.await();
        // another application, delivered the speed test only
        AccessToken.removeToken(framework.app);
        ApiResult<String> login = new ApiResult<>();
        // Logs in under a second application key that is delivered only the speed test.
        QOSI.authenticate(framework.app, "SPEED_ONLY_CLIENT_ID", "SPEED_ONLY_CLIENT_SECRET", login);
        login.await();

        Result<ArrayList<QSScenario>> kept = new Result<>();
        // With false, the scenario no longer delivered stays stored but is deactivated.
        QOSI.downloadScenarios(kept, false);
        assertEquals(1, kept.await().value.size());
        assertEquals(2, local().size());
        Result<ArrayList<QSScenario>> active = new Result<>();
        // The answer is read without an await, so this test relies on it arriving before the call
        // returns.
        QOSI.getActiveScenariosFromLocalDatabase(active);
        assertEquals(1, active.value.size());
        assertEquals(7, active.value.get(0).getObjectId());

        Result<ArrayList<QSScenario>> erased = new Result<>();
        // With true, the scenario no longer delivered is removed from storage.
        QOSI.downloadScenarios(erased, true);
        erased.await();
        assertEquals(1, local().size());
    }

    @Test
    public void refusedDownloadAnswersTheActiveStoredScenarios() throws Exception {
        framework.authenticate();
        Result<ArrayList<QSScenario>> first = new Result<>();
        QOSI.downloadScenarios(first);
        first.await();
        // Removing the token makes the next downloads be refused.
        AccessToken.removeToken(framework.app);

        Result<ArrayList<QSScenario>> result = new Result<>();
        QOSI.downloadScenarios(result);
        result.await();
        Result<ArrayList<QSScenario>> erasing = new Result<>();
        QOSI.downloadScenarios(erasing, true);
        erasing.await();

        // A refused download reports no error and answers with the stored active scenarios, both
        // of them here.
        assertNull(result.error);
        assertEquals(2, result.value.size());
        // A refusal erases nothing even when erasing was asked, and the full scenario keeps all 8
        // actions.
        assertEquals(2, erasing.value.size());
        assertEquals(8, byObjectId(erasing.value, 8).getActions().size());
    }

    private static ArrayList<QSScenario> local() {
        // Like the active read above, this reads the value without awaiting it.
        Result<ArrayList<QSScenario>> result = new Result<>();
        QOSI.getScenariosFromLocalDatabase(result);
        return result.value;
    }

    private static QSScenario byObjectId(ArrayList<QSScenario> scenarios, long objectId) {
        for (QSScenario scenario : scenarios) {
            if (scenario.getObjectId() == objectId) return scenario;
        }
        // Fails the test naming the missing id, rather than returning null.
        throw new AssertionError("no scenario " + objectId);
    }
}
