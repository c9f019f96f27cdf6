package melnenix.Collector

import java.util.concurrent.Callable

/**
 * Marks the cycle as sent and saves it, returning the DAO's update result.
 */
internal class CycleSendSyncTask(private val parent: CycleSendInner) : Callable<Int> {

    override fun call(): Int {
        return invoke()
    }

    @Throws(Exception::class)
    operator fun invoke(): Int {
        // The flag is set on the shared cycle before the update, so the in-memory object is marked
        // sent even if the update fails.
        parent.outer.cycle.isSent = true
        return parent.outer.db.qsCycleDao().update(parent.outer.cycle)
    }
}
