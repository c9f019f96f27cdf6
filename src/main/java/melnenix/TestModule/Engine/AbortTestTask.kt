/*
 * Abandons the tracer's current test, but only when one exists and deletion was requested. It
 * first deletes the test row if the test has an id. If no test remains in the test's cycle, the
 * cycle is deleted; otherwise the cycle is marked aborted and finished. It returns the test delete
 * count, or -1 when nothing was aborted.
 */
package melnenix.TestModule.Engine

import android.util.Log

import java.util.concurrent.Callable

import melnenix.Database.room.Entities.QSScenario

internal class AbortTestTask(private val tracer: QSTracer, private val shouldDeleteCurrentTest: Boolean, private val scenario: QSScenario) : Callable<Int> {
    override fun call(): Int {
        Log.d(QSTracer.TAG, " current test?" + tracer.currentTest + "  shouldDeleteCurrentTest?" + shouldDeleteCurrentTest)
        if (tracer.currentTest != null && shouldDeleteCurrentTest) {
            Log.d(QSTracer.TAG, "Aborting current test")
            val idCycle = tracer.currentTest!!.idCycle
            // Stays -1 when the current test has no id, the same value as the path where nothing
            // is aborted.
            var deleted = -1
            if (tracer.currentTest!!.id != null) {
                deleted = tracer.db.qsTestDao().deleteQSTest(tracer.currentTest!!.id)
                Log.d(QSTracer.TAG, "deleting test with id " + tracer.currentTest!!.id + " ? " + deleted)
            }
            // The cycle is removed when it holds no test anymore, otherwise it is finished as aborted
            val allTest = tracer.db.qsTestDao().getAllTestsFromIdCycle(idCycle!!)
            if (
                    allTest.isEmpty()
            ) {
                Log.d(QSTracer.TAG, "deleting cycle because no more test")
                val nb = tracer.db.qsCycleDao().deleteQSCycleWithId(idCycle)
                Log.d(QSTracer.TAG, "cycle deleted?" + nb)
            } else {
                // This flag is set before finishCycle is called. The callback passed to
                // finishCycle only logs when sending on finish is configured, then returns true.
                tracer.cycleWasAborted = true
                tracer.finishCycle {
                    if (scenario.configuration.sendCycleOnFinish) {
                        Log.d("QSTracer", "would normally send cycle on abort")
                    }
                    true
                }
            }

            return deleted
        }

        return -1
    }

}
