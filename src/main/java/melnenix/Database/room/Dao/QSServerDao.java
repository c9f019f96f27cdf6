/*
 * Declares Room access to the QSServer table: insert, update, delete by id or of every row, a list
 * in ascending id order, and one server by objectId.
 */
package melnenix.Database.room.Dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import melnenix.Database.room.Entities.QSServer;

@Dao
public interface QSServerDao {

    @Insert
    long insert(QSServer server);

    @Update
    int update(QSServer server);

    @Query("DELETE from QSServer WHERE id = :id")
    int deleteQSServerWithId(long id);

    @Query("DELETE from QSServer")
    int deleteAllServers();

    @Query("SELECT * from QSServer order by id ASC")
    List<QSServer> getAllServers();

    /**
     * Returns null when no server has that objectId.
     */
    @Query("SELECT * from QSServer WHERE objectId = :objectId")
    QSServer getServer(int objectId);
}
