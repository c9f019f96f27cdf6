package melnenix.Collector

import java.util.concurrent.Callable

import kotlin.jvm.internal.Ref

import melnenix.Database.room.Entities.QSCycle
import melnenix.Database.room.Entities.QSServer
import melnenix.Database.room.QSDatabase

internal class ServerCallable(private val db:QSDatabase, private val cycle:Ref.ObjectRef<QSCycle>) : Callable<QSServer> {

    override fun call(): QSServer {
        // Reads the cycle through the shared ref when called, so the id is the one set at that
        // moment.
        return db.qsServerDao().getServer(cycle.element.getServerId().toInt())
    }
}
