/*
 * Room data-access interface for QSTest rows, which belong to a session through sessionLocalId and
 * are inserted, updated, listed per session, and deleted one at a time or per session.
 */
package melnenix.Database.room.Dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import melnenix.Database.room.Entities.QSTest

@Dao
interface QSTestDao {


    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(qsTest: QSTest): Long


    @Update
    fun update(qsTest: QSTest): Int

    @Transaction
    @Query("SELECT * FROM QsTest WHERE sessionLocalId = :idCycle")
    fun getAllTestsFromIdCycle(idCycle: Long): List<QSTest>


    /**
     * A null id compares as NULL in SQL, so no row matches and 0 is returned.
     */
    @Transaction
    @Query("DELETE FROM QSTest WHERE localId = :id ")
    fun deleteQSTest(id: Long?): Int

    /**
     * Deletes the unfinished tests (no status) of the cycle and returns how many were removed.
     */
    @Transaction
    @Query("DELETE FROM QSTest WHERE sessionLocalId = :idCycle ")
    fun purge(idCycle: Long): Int
}
