/*
 * Room data access for timeout groups: insert returns the new row id, update and delete return how
 * many rows changed, and the read lists one scenario's groups oldest id first.
 */
package melnenix.Database.room.Dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import melnenix.Database.room.Entities.QSTimeoutGroup;

@Dao
public interface QSTimeoutGroupDao {

    @Insert
    long insert(QSTimeoutGroup timeoutGroup);

    @Update
    int update(QSTimeoutGroup timeoutGroup);

    /**
     * Returns 0 when no group has that id.
     */
    @Query("DELETE from QSTimeoutGroup WHERE id = :id")
    int deleteQSTimeoutGroupWithId(long id);

    @Query("SELECT * from QSTimeoutGroup WHERE id_scenario = :idScenario order by id ASC")
    List<QSTimeoutGroup> getAllQSTimeoutGroupFromScenarioId(long idScenario);
}
