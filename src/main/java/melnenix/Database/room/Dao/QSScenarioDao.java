/*
 * Declares Room access to the QSScenario table: single-row insert and update, activation by
 * objectId, deletes, and list reads ordered by id and filtered by active flag or type. Insert
 * returns the new row id, and the other writes return how many rows they changed.
 */
package melnenix.Database.room.Dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import melnenix.Database.room.Entities.QSScenario;

@Dao
public interface QSScenarioDao {

    @Insert
    long insert(QSScenario scenario);

    @Update
    int update(QSScenario scenario);

    /**
     * Every row that shares the objectId is set active, and the result is 0 when none match.
     * Nothing here clears the flag.
     */
    @Query("UPDATE QSScenario SET active = 1  WHERE objectId = :objectId")
    int activate(long objectId);

    @Query("DELETE from QSScenario WHERE id = :id")
    int deleteQSScenarioWithId(long id);

    @Query("DELETE from QSScenario")
    int deleteAllScenarios();

    @Query("SELECT * from QSScenario order by id ASC")
    List<QSScenario> getAllScenarios();

    @Query("SELECT * from QSScenario WHERE active = 1 order by id ASC")
    List<QSScenario> getAllActiveScenarios();

    @Query("SELECT DISTINCT(objectId) from QSScenario order by id ASC")
    List<Long> getAllScenariosObjectIds();

    @Query("SELECT * from QSScenario WHERE objectId = :objectId")
    QSScenario getScenario(int objectId);

    @Query("SELECT * from QSScenario WHERE type = :type ORDER BY id DESC")
    List<QSScenario> getScenariosByType(String type);
}
