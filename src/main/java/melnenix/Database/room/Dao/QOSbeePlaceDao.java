/*
 * Room DAO for places: insert returns the new row id, update returns how many rows changed, and
 * getAllPlaces lists every place by ascending id.
 */
package melnenix.Database.room.Dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import melnenix.Database.room.Entities.QOSbeePlace;

@Dao
public interface QOSbeePlaceDao {

    @Insert
    long insert(QOSbeePlace place);

    @Update
    int update(QOSbeePlace place);

    @Query("SELECT * from QOSbeePlace order by id ASC")
    List<QOSbeePlace> getAllPlaces();
}
