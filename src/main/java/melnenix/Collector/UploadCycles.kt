/*
 * Uploads the pending cycles one at a time. Each CycleUploadTask is submitted and awaited with
 * get, then the loop blocks on the semaphore until that cycle's callback or empty-cycle path
 * releases it.
 */
package melnenix.Collector

import com.google.gson.Gson
import java.util.concurrent.Semaphore
import melnenix.Database.room.QSDatabase
import melnenix.SystemMetrics.Interfaces.IProgressResult
import melnenix.Webservices.APIServices.QSCollectorApiService

internal fun uploadCycles(db: QSDatabase, includingTraces: Boolean, gson: Gson, cyclesApiRequest: QSCollectorApiService, semaphore: Semaphore, delegate: IProgressResult<Int>) {
    // Nothing is submitted when cyclesToSend is null.
    QSDataCollector.cyclesToSend?.let { cycles ->
        cycles.forEach { cycle ->
            QSDataCollector.poolForCycles?.submit(CycleUploadTask(cycle, db,includingTraces,gson,cyclesApiRequest, semaphore, delegate))?.get()
            // wait until the upload callback of this cycle releases the semaphore
            semaphore.acquire()
        }
    }
}
