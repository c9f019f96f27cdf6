/*
 * Room data-access interface for QSIncidentTicket rows, whose implementation Room generates: it
 * stores, reads and deletes tickets by idQSIncidentTicket and attaches a ticket to a cycle by
 * writing its idQSCycle.
 */
package melnenix.Database.room.Dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import melnenix.Database.room.Entities.QSIncidentTicket

@Dao
interface QSIncidentTicketDao {


    /**
     * On a key conflict the stored row is replaced, and the row id of the new row is returned.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(qsIncidentTicket: QSIncidentTicket): Long


    @Update
    fun update(qsIncidentTicket: QSIncidentTicket): Int


    @Transaction
    @Query("SELECT * FROM QSIncidentTicket WHERE idQSIncidentTicket = :id ")
    fun getIncidentTicket(id: Int): QSIncidentTicket?

    @get:Transaction
    @get:Query("SELECT * FROM QSIncidentTicket ORDER BY idQSIncidentTicket DESC")
    val allIncidentTickets: List<QSIncidentTicket>


    /**
     * A NULL latitude makes both tests NULL, and an empty one makes the first false and the second
     * NULL, so only rows with a non-empty latitude come back.
     */
    @Transaction
    @Query("SELECT * FROM QSIncidentTicket WHERE latitude != '' OR latitude != null ")
    fun getAllIncidentTicketToSend(): List<QSIncidentTicket>


    @Transaction
    @Query("DELETE FROM QSIncidentTicket WHERE idQSIncidentTicket = :id")
    fun deleteQSIncidentTicketWithId(id: Int): Int

    @Transaction
    @Query("UPDATE QSIncidentTicket SET idQSCycle = :idQSCycle  WHERE idQSIncidentTicket = :idIncidentTicket")
    fun linkQSIncidentTicketWithQSCycle(idIncidentTicket: Int, idQSCycle: Int):Int

}
