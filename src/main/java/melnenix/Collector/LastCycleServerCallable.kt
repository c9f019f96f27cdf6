package melnenix.Collector

import java.util.concurrent.Callable

import melnenix.Database.room.Entities.QSCycle
import melnenix.Database.room.Entities.QSServer
import melnenix.Database.room.QSDatabase

/**
 * Loads the server given by cycle.serverId, which is narrowed to Int before the lookup.
 */
internal class LastCycleServerCallable(private val db:QSDatabase, private val cycle:QSCycle) : Callable<QSServer> {

    override fun call(): QSServer {
        // Reads the cycle when called, so the id is the one set at that moment.
        return db.qsServerDao().getServer(cycle.serverId.toInt())
    }
}
