package melnenix.TestModule.Engine.Testers;

/**
 * How the runner takes the elapsed time of a test from a tester's result map.
 */
public enum QSTimeCalculation {
    /**
     * Elapsed time runs from the initialisation of the test to its end.
     */
    defaultTime,
    /**
     * Elapsed time is the "time" value the tester measured itself.
     */
    specificTime
}
