/*
 * Room data-access interface for QSTrace rows, which are stored, updated and listed per test
 * through qsTestLocalId. Update returns how many rows matched by primary key.
 */
package melnenix.Database.room.Dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import melnenix.Database.room.Entities.QSTrace

@Dao
interface QSTraceDao {


    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(qsTrace: QSTrace): Long


    @Update
    fun update(qsTrace: QSTrace): Int

    @Transaction
    @Query("SELECT * FROM QSTrace WHERE qsTestLocalId = :idTest ")
    fun getAllTracesFromIdTest(idTest: Long): List<QSTrace>

}
