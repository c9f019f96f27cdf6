package qosi.fr.qosiui.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.LiveData;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import melnenix.Database.room.Entities.QSScenario;
import melnenix.Database.room.Entities.QSTest;
import melnenix.Database.room.Entities.QSActionFactory;
import melnenix.TestModule.Model.QSActionType;
import melnenix.TestModule.Model.QSBitrateUnit;
import melnenix.TestModule.Model.QSScenarioType;
import melnenix.TestModule.Model.QSTestStatus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import qosi.fr.qosiui.StoredRuns;
import testsupport.FrameworkRule;

/** The test screen's scenario: picked by type from storage, then followed step by step during its run. */
@RunWith(RobolectricTestRunner.class)
public class ScenarioViewModelTest {

    @Rule
    public FrameworkRule framework = new FrameworkRule();

    @Test
    public void theStoredScenarioOfTheTypeGivesTheTimelineStepsAndLabelsOfItsRun() throws Exception {
        // Only the download is needed: it stores the scenarios that the view model reads from
        // storage.
        StoredRuns.downloaded(framework, "Full test");
        ScenarioViewModel model = new ScenarioViewModel(framework.app);
        LiveData<QSScenario> scenario = model.getScenarioMutableLiveData(QSScenarioType.FULLTEST);
        FrameworkRule.await(() -> scenario.getValue() != null, 20_000);
        assertEquals("Full test", scenario.getValue().getName());
        // Hidden actions must be set before init, which builds the timeline.
        model.setTimelineHiddenActions(new ArrayList<>(Arrays.asList(QSActionType.wait)));
        model.init();
        List<QSActionType> timeline = Arrays.asList(QSActionType.latency, QSActionType.download, QSActionType.uploadGenerated,
                QSActionType.web, QSActionType.ping, QSActionType.pingTCP, QSActionType.request);
        assertEquals(timeline, model.getDistinctActions());
        // The count still includes the hidden wait: eight actions against seven timeline steps.
        assertEquals(8, model.getActionCount());

        // the run, as the test screen follows it: the step of each action as it starts, its label
        // as it ends, with what a run against the stand-ins stores
        Map<QSActionType, QSTest> stored = new LinkedHashMap<>();
        for (QSTest test : StoredRuns.fullTest(1_250_000, 250_000, "web/index.html")) stored.put(test.getAction(), test);
        stored.put(QSActionType.wait, StoredRuns.test(QSActionType.wait, QSTestStatus.timeout, 1000, null, null));
        Map<QSActionType, Integer> steps = new LinkedHashMap<>();
        Map<QSActionType, String> labels = new LinkedHashMap<>();
        for (QSActionFactory action : scenario.getValue().getActions()) {
            QSTest test = stored.get(action.getType());
            // The step is read before finishedAction, so it is the step of the action as it
            // starts.
            steps.put(action.getType(), model.getCurrentStep());
            labels.put(action.getType(), model.getLabel(action.getType(), test.getStatus(), test.getFinalMetrics()));
            model.finishedAction();
        }

        // each action is shown on its own step of the timeline, the hidden wait on the first
        for (QSActionType type : timeline) assertEquals(type.name(), timeline.indexOf(type), (int) steps.get(type));
        assertEquals(0, (int) steps.get(QSActionType.wait));
        // labels: a bitrate in the chosen unit, a page time in seconds, a latency in ms, a timeout
        QSBitrateUnit unit = model.getBitrateUnit();
        // 1_250_000 bytes in 1 s, times 8, is 10 million bits per second, expected as 10.00 in the
        // model's unit.
        assertEquals(String.format("%.2f %s", 10.0, unit.getLocalizedShortName(framework.app)), labels.get(QSActionType.download));
        // The 1500 ms web test is expected as "1.50s".
        assertEquals(String.format("%.2fs", 1.5), labels.get(QSActionType.web));
        assertEquals("12ms", labels.get(QSActionType.latency));
        assertEquals("timeout", labels.get(QSActionType.wait));
        // The ping's label is "-".
        assertEquals("-", labels.get(QSActionType.ping));
        // past the last action
        assertEquals(0, model.getCurrentStep());
    }

    @Test
    public void aTypeWithoutStoredScenarioGivesNoneAndAnEmptyTimeline() throws Exception {
        StoredRuns.downloaded(framework, "Full test");
        ScenarioViewModel model = new ScenarioViewModel(framework.app);
        List<Object> posted = new ArrayList<>();
        // This observes instead of awaiting, because the value posted for a missing scenario is
        // null.
        model.getScenarioMutableLiveData(QSScenarioType.BACKGROUND).observeForever(posted::add);
        FrameworkRule.await(() -> !posted.isEmpty(), 20_000);
        assertNull(posted.get(0));
        // init without a scenario must leave an empty timeline and zero counts, not fail.
        model.init();
        assertTrue(model.getDistinctActions().isEmpty());
        assertEquals(0, model.getActionCount());
        assertEquals(0, model.getCurrentStep());
    }
}
