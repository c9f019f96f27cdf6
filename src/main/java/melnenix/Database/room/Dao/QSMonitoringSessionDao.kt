/*
 * Room data-access interface for QSMonitoringSession rows keyed by localId. Besides insert,
 * update, lookup and delete, it splits sessions by their isValidated flag into those to send and
 * those not yet validated.
 */
package melnenix.Database.room.Dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import melnenix.Database.room.Entities.QSMonitoringSession

@Dao
interface QSMonitoringSessionDao {


    /**
     * REPLACE overwrites a session that has the same key and returns the new row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(qsMonitoringCycle: QSMonitoringSession): Long


    @Update
    fun update(qsMonitoringCycle: QSMonitoringSession): Int


    @Transaction
    @Query("SELECT * FROM QSMonitoringSession WHERE localId = :id ")
    fun getMonitoringCycle(id: Long): QSMonitoringSession

    @Transaction
    @Query("SELECT * FROM QSMonitoringSession")
    fun getAllMonitoringCycles(): List<QSMonitoringSession>


    /**
     * The inner join drops sessions that have no QSTest row, and a session qualifies when it or
     * any of its joined tests has isValidated = 1.
     */
    @get:Transaction
    @get:Query("SELECT DISTINCT * FROM QSMonitoringSession" +
            " INNER JOIN QSTest " +
            "ON QSMonitoringSession.localId = QSTest.sessionLocalId" +
            " WHERE QSMonitoringSession.isValidated = 1 OR QSTest.isValidated = 1")
    val monitoringCyclesToSend: List<QSMonitoringSession>


    @Transaction
    @Query("SELECT * FROM QSMonitoringSession WHERE isValidated = 1 ")
    fun getAllMonitoringCyclesToSend(): List<QSMonitoringSession>


    @Transaction
    @Query("SELECT * FROM QSMonitoringSession WHERE isValidated = 0 ")
    fun getScenarioAlongMonitoringCyclesToSend(): List<QSMonitoringSession>


    @Transaction
    @Query("DELETE FROM QSMonitoringSession WHERE localId = :id ")
    fun deleteQSMonitoringSessionWithId(id: Long): Int

}
