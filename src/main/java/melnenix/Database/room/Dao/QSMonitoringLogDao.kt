/*
 * Room data-access interface for QSMonitoringLog rows, with inserts, updates, a lookup of every
 * log of one session by sessionLocalId, and a query for the on-disk database size.
 */
package melnenix.Database.room.Dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import melnenix.Database.room.Entities.QSMonitoringLog

@Dao
interface QSMonitoringLogDao {


    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(qsMonitoringLog: QSMonitoringLog): Long


    @Update
    fun update(qsMonitoringLog: QSMonitoringLog): Int


    @Transaction
    @Query("SELECT * FROM QSMonitoringLog WHERE sessionLocalId = :idMonitoringSession ")
    fun getAllMonitoringLogsFromIdMonitoringSession(idMonitoringSession: Long): List<QSMonitoringLog>


    /**
     * The size in bytes is page count times page size, so for example 250 pages of 4096 bytes give
     * 1024000.
     */
    @Query("SELECT  (page_count * page_size) as size FROM  pragma_page_count(), pragma_page_size()")
    fun getBddSize(): Long


    @Query("SELECT  (page_count * page_size) as size FROM  pragma_page_count()," +
            " pragma_page_size() where sessionLocalId = :lastInsertSessionId")
    fun getBddSize(lastInsertSessionId: Long): Long
}
