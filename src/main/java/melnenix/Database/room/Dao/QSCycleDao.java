/*
 * Declares Room access to the QSCycle table: single-row insert and update, deletes by id or of
 * every row, and reads ordered by id or by scriptDate, optionally limited to complete or unsent
 * cycles. Methods with plain return types run synchronously and, by Room's default, must not be
 * called on the main thread. The LiveData variants re-run their query whenever QSCycle changes and
 * deliver the new result to observers.
 */
package melnenix.Database.room.Dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import melnenix.Database.room.Entities.QSCycle;

@Dao
public interface QSCycleDao {

    @Insert
    long insert(QSCycle cycle);

    @Update
    int update(QSCycle cycle);

    @Query("DELETE from QSCycle WHERE id = :id")
    int deleteQSCycleWithId(long id);

    @Query("DELETE from QSCycle")
    void deleteAllQSCycles();

    @Query("SELECT * from QSCycle order by id DESC")
    List<QSCycle> getAllCycles();

    /**
     * Rows whose isSent is NULL are left out too, because NULL = 0 is not true in SQL.
     */
    @Query("SELECT * from QSCycle WHERE isSent = 0 order by id DESC")
    List<QSCycle> getAllCyclesToSend();

    @Query("SELECT * from QSCycle WHERE id = :id")
    QSCycle getCycle(int id);

    /**
     * Returns the row with the highest id, or null when the table is empty.
     */
    @Query("SELECT * from QSCycle order by id DESC LIMIT 1")
    QSCycle getLastCycle();

    /**
     * SQLite sorts NULL scriptDate values first in ascending order and last in descending order.
     */
    @Query("SELECT * from QSCycle order by scriptDate ASC")
    List<QSCycle> getCyclesSortedByDateAscending();

    @Query("SELECT * from QSCycle order by scriptDate DESC")
    List<QSCycle> getCyclesSortedByDateDescending();

    @Query("SELECT * from QSCycle WHERE isComplete = 1 order by scriptDate ASC")
    List<QSCycle> getCompleteCyclesSortedByDateAscending();

    @Query("SELECT * from QSCycle WHERE isComplete = 1 order by scriptDate DESC")
    List<QSCycle> getCompleteCyclesSortedByDateDescending();

    @Query("SELECT * from QSCycle order by scriptDate ASC")
    LiveData<List<QSCycle>> getAllCyclesSortedByDateAscending();

    @Query("SELECT * from QSCycle WHERE isComplete = 1 order by scriptDate ASC")
    LiveData<List<QSCycle>> getAllCompleteCyclesSortedByDateAscending();

    /**
     * COUNT(*) yields 0 on an empty table, so the emitted count is never null.
     */
    @Query("SELECT COUNT(*) from QSCycle WHERE isComplete = 1")
    LiveData<Integer> getCompleteCycleNumber();

    @Query("SELECT COUNT(*) from QSCycle WHERE isComplete = 1")
    Integer getHistoryDataseSize();
}
