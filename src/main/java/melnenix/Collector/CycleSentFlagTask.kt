/*
 * Marks the uploaded cycle as sent and stores it, returning what the DAO update yields.
 */
package melnenix.Collector

import java.util.concurrent.Callable

class CycleSentFlagTask(val callback: CycleUploadCallback): Callable<Int> {
    override fun call(): Int {
        val sentCycle = callback.task.cycle
        sentCycle.isSent = true
        return callback.task.db.qsCycleDao().update(sentCycle)
    }

}
