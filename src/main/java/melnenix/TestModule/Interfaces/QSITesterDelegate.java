/*
 * Callbacks through which a QSTestRunner reports one test to its listener. Every method except
 * didTraceEvent also passes the runner that raised it, so a single delegate can tell several
 * runners apart.
 */
package melnenix.TestModule.Interfaces;

import melnenix.TestModule.Engine.QSTestRunner;
import melnenix.TestModule.Model.Exceptions.QSTestError;
import melnenix.TestModule.Model.QSTestInstantMetrics;
import melnenix.TestModule.Model.QSTestMetrics;
import melnenix.TestModule.Model.QSTestStatus;

/**
 * Follows one test run by a QSTestRunner, from initialisation to the end of the wait that
 * follows the measure.
 */
public interface QSITesterDelegate {
    void willInitialize(QSTestRunner testRunner);

    void didFailInitializing(QSTestError error, QSTestRunner testRunner);

    void willStart(QSTestRunner testRunner);

    void didTraceEvent(String event);

    void didUpdate(QSTestInstantMetrics metrics, QSTestRunner testRunner);

    /**
     * Same update as the two-argument form, plus a progress value.
     */
    void didUpdate(QSTestInstantMetrics metrics, float progress, QSTestRunner testRunner);

    /**
     * Takes the same four arguments as didFinish.
     */
    void didFinishedMeasuring(QSTestStatus status, QSTestMetrics metrics, QSTestError error, QSTestRunner testRunner);

    void willWait(long waitingTime, QSTestRunner testRunner);

    void didFinish(QSTestStatus status, QSTestMetrics metrics, QSTestError error, QSTestRunner testRunner);
}
