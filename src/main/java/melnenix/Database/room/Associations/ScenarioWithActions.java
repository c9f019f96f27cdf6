package melnenix.Database.room.Associations;

import androidx.room.Embedded;
import androidx.room.Relation;

import java.util.ArrayList;

import melnenix.Database.room.Entities.QSActionFactory;
import melnenix.Database.room.Entities.QSScenario;

/**
 * A scenario row with the action factories that point at it through id_scenario.
 */
public class ScenarioWithActions {

    @Embedded
    public QSScenario qsScenario;

    /**
     * Room fills actions with every QSActionFactory whose id_scenario equals this scenario's id.
     */
    @Relation(parentColumn = "id", entityColumn = "id_scenario")
    public ArrayList<QSActionFactory> actions;
}
