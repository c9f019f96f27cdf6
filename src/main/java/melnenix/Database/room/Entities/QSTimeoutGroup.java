package melnenix.Database.room.Entities;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import java.io.Serializable;
import java.util.Date;

/**
 * A group of consecutive actions of a scenario (from index "from", "length" actions) that must all
 * run within "timeout" seconds of the start of its first action.
 */
@Entity(foreignKeys = @ForeignKey(entity = QSScenario.class, parentColumns = "id", childColumns = "id_scenario", onDelete = ForeignKey.CASCADE),
        indices = @Index("id_scenario"))
public class QSTimeoutGroup implements Serializable {

    @PrimaryKey(autoGenerate = true)
    private int id;

    private int from;

    private int length;

    /**
     * In seconds.
     */
    private int timeout;

    /**
     * Deleting the scenario deletes its groups through the CASCADE key. The index keeps that
     * delete and lookups by scenario off a full scan.
     */
    @ColumnInfo(name = "id_scenario")
    private long idScenario;

    /**
     * Set by the scenario runner when the first action of the group starts.
     */
    @Ignore
    private Date startDate;

    /**
     * Room builds rows through this constructor and the setters.
     */
    public QSTimeoutGroup() {
    }

    /**
     * True once the group started and more than timeout seconds have passed since.
     */
    public boolean didTimeout() {
        // The 1000L makes the limit a long, so a large timeout does not overflow int. Example:
        // timeout 30 gives a 30000 ms limit, and exactly 30000 ms elapsed is not yet a timeout. A
        // null startDate is never a timeout.
        return startDate != null && new Date().getTime() - startDate.getTime() > timeout * 1000L;
    }

    @Override
    public String toString() {
        return "QSTimeoutGroup{" +
                "id=" + id +
                ", from=" + from +
                ", length=" + length +
                ", timeout=" + timeout +
                ", idScenario=" + idScenario +
                ", startDate=" + startDate +
                '}';
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public long getIdScenario() {
        return idScenario;
    }

    public void setIdScenario(long idScenario) {
        this.idScenario = idScenario;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }
}
