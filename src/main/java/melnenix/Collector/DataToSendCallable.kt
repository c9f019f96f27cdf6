/*
 * Counts the cycles the DAO returns as still to send and stores that count in the shared int
 * holder; call itself returns null.
 */
package melnenix.Collector

import java.util.concurrent.Callable

import kotlin.jvm.internal.Ref

import melnenix.Database.room.QSDatabase

internal class DataToSendCallable(
    private val nbResultToSend: Ref.IntRef,
    private val db: QSDatabase
) : Callable<Void> {

    @Throws(Exception::class)
    override fun call(): Void? {

        nbResultToSend.element = db.qsCycleDao().allCyclesToSend.size

        return null
    }
}
