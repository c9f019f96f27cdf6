/*
 * Declares Room access to QSScenarioConfiguration rows: insert, update, delete by id, and a lookup
 * by scenario id.
 */
package melnenix.Database.room.Dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import melnenix.Database.room.Entities.QSScenarioConfiguration;

@Dao
public interface QSScenarioConfigurationDao {

    @Insert
    long insert(QSScenarioConfiguration configuration);

    @Update
    int update(QSScenarioConfiguration configuration);

    @Query("DELETE from QSScenarioConfiguration WHERE id = :id")
    int deleteQSScenarioConfigurationWithId(long id);

    /**
     * When several configurations share the scenario id, the one with the lowest id is returned,
     * and null when none match.
     */
    @Query("SELECT * from QSScenarioConfiguration WHERE id_scenario = :idScenario order by id ASC")
    QSScenarioConfiguration getQSScenarioConfigurationFromScenarioId(long idScenario);
}
