/*
 * Room DAO for action configurations: insert stores one and returns its row id, and the query
 * lists the configurations of one action factory by ascending id.
 */
package melnenix.Database.room.Dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

import melnenix.Database.room.Entities.QSActionConfiguration;

@Dao
public interface QSActionConfigurationDao {

    @Insert
    long insert(QSActionConfiguration actionConfiguration);

    @Query("SELECT * from QSActionConfiguration WHERE id_qsactionfactory = :idActionFactory order by id ASC")
    List<QSActionConfiguration> getAllQSActionConfigurationFromActionFactoryId(long idActionFactory);
}
