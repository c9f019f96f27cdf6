/*
 * Prepares and sends one stored cycle for uploadCycles on a pool thread. It purges the cycle's
 * tests through the test DAO, reloads what remains, optionally attaches each test's traces, and
 * enqueues the cycle as JSON with a CycleUploadCallback that finishes the bookkeeping. call
 * returns -1 on both paths, so results arrive only through the callback, the delegate and the
 * shared counter. Each call leads to exactly one semaphore release, either from the callback or
 * from the empty-cycle path, and that release is what lets the acquire in uploadCycles return.
 */
package melnenix.Collector

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.util.concurrent.Callable
import java.util.concurrent.Semaphore
import melnenix.Collector.QSDataCollector.TAG
import melnenix.Collector.QSDataCollector.closeExecutorsForCycles
import melnenix.Collector.QSDataCollector.reminingTasksForCycles
import melnenix.Database.room.Entities.QSCycle
import melnenix.Database.room.Entities.QSTest
import melnenix.Database.room.QSDatabase
import melnenix.SystemMetrics.Interfaces.IProgressResult
import melnenix.Webservices.APIServices.QSCollectorApiService

class CycleUploadTask(
    val cycle: QSCycle, val db: QSDatabase, val includingTraces: Boolean, val gson: Gson, val cyclesApiRequest: QSCollectorApiService, val semaphore: Semaphore, val delegate: IProgressResult<Int>): Callable<Long> {
    override fun call(): Long {
        val nbDeleteTest = db.qsTestDao().purge(cycle.id.toLong())
        Log.d(TAG,"nbDeletedTest : $nbDeleteTest")
        val testsInCycle : List<QSTest>? = db.qsTestDao().getAllTestsFromIdCycle(cycle.id.toLong())
        if(testsInCycle!=null && testsInCycle.isNotEmpty()) {
            if(includingTraces) {
                // test.id must be non-null here, since each test's traces are looked up by it.
                testsInCycle.forEach { test ->
                    test.traces = db.qsTraceDao().getAllTracesFromIdTest(test.id!!)
                }
            }
            cycle.tests = testsInCycle
            var jsonObjectToSend = JsonObject()
            val gs = Gson()
            jsonObjectToSend.add("cycle", gs.toJsonTree(cycle.serialized))
            // The body takes the form {"cycle": <serialized cycle>}; the tree is built with a
            // fresh Gson and written out with the injected one.
            val cycleToSend = gson.toJson(jsonObjectToSend as JsonElement?)
            cyclesApiRequest.sendCycles(cycleToSend)!!.enqueue(CycleUploadCallback((this)))
        }else{
            // A cycle with no tests left is deleted, not sent; no callback runs, so it is counted
            // down here (on the main thread, as the callbacks do) and the semaphore released.
            val deletedCycle = db.qsCycleDao().deleteQSCycleWithId(cycle.id.toLong())
            Log.d(TAG,"deletedCycle ?: $deletedCycle")
            Handler(Looper.getMainLooper()).post {
                reminingTasksForCycles--
                if (reminingTasksForCycles <= 0) closeExecutorsForCycles()
            }
            semaphore.release()
            return -1
        }

        return -1
    }



}
