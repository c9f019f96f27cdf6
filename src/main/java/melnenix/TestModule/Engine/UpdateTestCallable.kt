/*
 * Updates one QSTest through the database held in a shared ref and returns the updated row count
 * as a Long.
 */
package melnenix.TestModule.Engine

import java.util.concurrent.Callable
import java.util.concurrent.RejectedExecutionException

import kotlin.jvm.internal.Ref

import melnenix.Database.room.Entities.QSTest
import melnenix.Database.room.QSDatabase

internal class UpdateTestCallable(private val test: QSTest, private val tracer: QSTracer, private val db: Ref.ObjectRef<QSDatabase>) : Callable<Long?> {
    override fun call(): Long? {
        // Yields null instead of a count on rejected execution or a NullPointerException, such as
        // an empty ref.
        return try {
            db.element!!.qsTestDao().update(test).toLong()
        } catch (e: RejectedExecutionException) {
            return null
        } catch (e: NullPointerException) {
            return null
        }
    }
}
