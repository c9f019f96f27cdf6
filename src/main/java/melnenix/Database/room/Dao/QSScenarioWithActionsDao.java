/*
 * Loads a scenario with its actions as a ScenarioWithActions, either by id or with no filter.
 * Because of @Transaction, Room reads the scenario row and its related rows inside one
 * transaction.
 */
package melnenix.Database.room.Dao;

import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.Transaction;

import melnenix.Database.room.Associations.ScenarioWithActions;

@Dao
public interface QSScenarioWithActionsDao {

    @Transaction
    @Query("SELECT * from QSScenario WHERE id = :id")
    ScenarioWithActions getScenariosWithActions(int id);

    @Transaction
    @Query("SELECT * from QSScenario ")
    ScenarioWithActions getScenariosWithActions();
}
