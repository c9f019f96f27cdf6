/*
 * Callbacks from a QSScenarioRunner to whatever drives it. Every method except getActivityContext
 * receives the runner, and the per-test ones also receive the QSAction concerned. Two of them,
 * getActivityContext and embeddingLayoutFor, return a value to the runner instead of only being
 * told something.
 */
package melnenix.TestModule.Interfaces;

import android.content.Context;
import android.view.ViewGroup;

import melnenix.TestModule.Engine.QSScenarioRunner;
import melnenix.TestModule.Model.QSAction;
import melnenix.TestModule.Model.QSTestInstantMetrics;
import melnenix.TestModule.Model.QSTestMetrics;
import melnenix.TestModule.Model.QSTestStatus;
import melnenix.TestModule.Model.QSUserObservations;

/**
 * Follows a whole scenario run by a QSScenarioRunner (screen or background service).
 */
public interface QSScenarioRunnerDelegate {
    void runner(QSScenarioRunner runner, long remainingDuration);

    Context getActivityContext();

    /**
     * Answers asynchronously: the runner gets the observations through onSuccess, or a QSTestError
     * through onError.
     */
    void beforeTest(QSScenarioRunner runner, ICompletionHandler<QSUserObservations> completionHandler);

    void testWillInitialize(QSAction action, QSScenarioRunner runner);

    void testDidStart(QSAction action, QSScenarioRunner runner);

    void testDidUpdate(QSTestInstantMetrics metrics, QSAction action, QSScenarioRunner runner);

    void testDidFailToStart(QSAction action, QSScenarioRunner runner);

    void testDidFinishMeasuring(QSAction action, QSScenarioRunner runner);

    void testDidFinish(QSTestStatus status, QSAction action, QSTestMetrics metrics, QSScenarioRunner runner);

    void cycleWillStart(QSScenarioRunner runner);

    /**
     * Overload that carries two completion figures instead of instant metrics: one for the current
     * test and one for the whole run.
     */
    void testDidUpdate(float testCompletion, float globalCompletion, QSScenarioRunner runner);

    /**
     * Layout where a displaying tester draws, or null.
     */
    ViewGroup embeddingLayoutFor(QSAction action, QSScenarioRunner runner);

    void scriptDidFinish(QSScenarioRunner runner);
}
