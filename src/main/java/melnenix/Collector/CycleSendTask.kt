/*
 * Uploads one stored cycle on a worker thread. It purges the cycle's tests through the test DAO,
 * reloads the remaining tests, optionally attaches each test's traces, and posts the cycle as
 * JSON, handing the reply to CycleSendInner. A cycle left with no tests is deleted instead of
 * sent, and the shared remaining-cycles counter is lowered on the main thread. The executors are
 * closed when that counter reaches zero or below. call returns -1 on both paths, so the outcome is
 * seen only through the callback or the counter.
 */
package melnenix.Collector

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.util.concurrent.Callable
import melnenix.Collector.QSDataCollector.TAG
import melnenix.Collector.QSDataCollector.closeExecutorsForCycles
import melnenix.Collector.QSDataCollector.reminingTasksForCycles
import melnenix.Database.room.Entities.QSCycle
import melnenix.Database.room.Entities.QSTest
import melnenix.Database.room.QSDatabase
import melnenix.Webservices.APIServices.QSCollectorApiService

class CycleSendTask(val cycle: QSCycle, val db: QSDatabase,val includingTraces: Boolean, val gson: Gson, val cyclesApiRequest: QSCollectorApiService): Callable<Long>{
    override fun call(): Long {
        val nbDeletedTest = db.qsTestDao().purge(cycle.id.toLong())
        Log.d(TAG,"nbDeletedTest : $nbDeletedTest")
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
            // The body has one "cycle" key holding the serialized cycle, as in {"cycle": ...}; the
            // injected gson then writes that tree out as the string that is sent.
            jsonObjectToSend.add("cycle", gs.toJsonTree(cycle.serialized))
            val cycleToSend = gson.toJson(jsonObjectToSend as JsonElement?)
            cyclesApiRequest.sendCycles(cycleToSend)!!.enqueue(CycleSendInner(this))
        }else{
            val deletedCycle = db.qsCycleDao().deleteQSCycleWithId(cycle.id.toLong())
            Log.d(TAG,"deletedCycle ?: $deletedCycle")
            // no callback runs for a deleted cycle: it is counted down here, on the main thread
            // as the callbacks do
            Handler(Looper.getMainLooper()).post {
                reminingTasksForCycles--
                if (reminingTasksForCycles <= 0) closeExecutorsForCycles()
            }
            return -1
        }
        return -1
    }

}
