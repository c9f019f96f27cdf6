/*
 * Feeds QSTestViewModel each action of the downloaded full-test scenario in order, as a running
 * screen would, and checks its step count and results. Each action is generated from its factory
 * against one server built from the measurement base URL. finishedAction then gets the status and
 * final metrics of the matching test from StoredRuns.fullTest, or of a timed-out wait. After all
 * eight actions the current step is 8, and the results hold seven items in scenario order with no
 * entry for the wait.
 */
package qosi.fr.qosiui.Test;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.List;
import melnenix.Database.room.Entities.QSActionFactory;
import melnenix.Database.room.Entities.QSScenario;
import melnenix.Database.room.Entities.QSServer;
import melnenix.Database.room.Entities.QSTest;
import melnenix.TestModule.Model.QSAction;
import melnenix.TestModule.Model.QSActionType;
import melnenix.TestModule.Model.QSTestStatus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import qosi.fr.qosiui.StoredRuns;
import testsupport.FrameworkRule;

/** Progress of a run and the results of its actions that move traffic. */
@RunWith(RobolectricTestRunner.class)
public class QSTestViewModelTest {

    @Rule
    public FrameworkRule framework = new FrameworkRule();

    @Test
    public void followsTheRunAndKeepsTheResultsOfTrafficActionsOnly() throws Exception {
        QSScenario scenario = StoredRuns.downloaded(framework, "Full test");
        // The model is built from the scenario alone, so its counts come from the scenario's
        // actions.
        QSTestViewModel model = new QSTestViewModel(scenario);
        // 8 actions, run once
        assertEquals(8, model.getActionCount());
        assertEquals(0, model.getCurrentStep());

        // the run, as a screen follows it, with what a run against the stand-ins stores
        Map<QSActionType, QSTest> stored = new HashMap<>();
        // Keyed by action type, so one stored test serves every action of that type; fullTest has
        // no wait, so one is added below.
        for (QSTest test : StoredRuns.fullTest(1_250_000, 250_000, "web/index.html")) stored.put(test.getAction(), test);
        stored.put(QSActionType.wait, StoredRuns.test(QSActionType.wait, QSTestStatus.timeout, 1000, null, null));
        List<QSActionType> expected = new ArrayList<>();
        // The same server is passed as both server arguments of generateAction.
        QSServer server = new QSServer(new java.net.URL(framework.measurement.baseUrl()));
        for (QSActionFactory factory : scenario.getActions()) {
            QSAction action = factory.generateAction(factory.obtainDefaultConfiguration(), server, server);
            QSTest test = stored.get(action.getType());
            model.finishedAction(action, test.getStatus(), test.getFinalMetrics());
            // The expected order is the scenario's order without wait, which gets no result.
            if (action.getType() != QSActionType.wait) expected.add(action.getType());
        }

        assertEquals(8, model.getCurrentStep());
        // the wait action moves nothing: no result for it
        List<QSActionType> results = new ArrayList<>();
        for (QSTestResultItem item : model.getTestResults()) results.add(item.getActionType());
        assertEquals(expected, results);
        assertEquals(7, results.size());
        // The download item keeps the metrics it was given, so its byte count is the 1_250_000
        // passed to fullTest.
        assertEquals(1_250_000, model.getTestResults().get(results.indexOf(QSActionType.download)).getMetrics().getDataTransfered());
    }
}
