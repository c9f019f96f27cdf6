/*
 * Room DAO for action factories: insert returns the new row id, and the query lists the factories
 * of one scenario by ascending id.
 */
package melnenix.Database.room.Dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

import melnenix.Database.room.Entities.QSActionFactory;

@Dao
public interface QSActionFactoryDao {

    @Insert
    long insert(QSActionFactory actionFactory);

    @Query("SELECT * from QSActionFactory WHERE id_scenario = :idScenario order by id ASC")
    List<QSActionFactory> getAllQSActionFactoriesFromScenarioId(long idScenario);
}
