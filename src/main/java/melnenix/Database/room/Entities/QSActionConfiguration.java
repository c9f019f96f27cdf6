/*
 * Holds one stored test-action setting (target object id, network family, timeout, wait duration,
 * endless flag, default flag and an optional extra block) as a Room row owned by a QSActionFactory
 * row, and flattens it into an ordered key/value map. The foreign key cascades, so deleting the
 * owning factory row also deletes its configuration rows. QSActionFactory reads the
 * package-private isDefault field directly when it picks a default.
 */
package melnenix.Database.room.Entities;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import java.io.Serializable;
import java.util.LinkedHashMap;

import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfiguration;
import melnenix.TestModule.Model.QSNetworkFamily;

/**
 * The index on id_qsactionfactory lets lookups and cascade deletes for one factory's
 * configurations avoid scanning the whole table.
 */
@Entity(foreignKeys = @ForeignKey(entity = QSActionFactory.class, parentColumns = "id", childColumns = "id_qsactionfactory", onDelete = ForeignKey.CASCADE),
        indices = @Index("id_qsactionfactory"))
public class QSActionConfiguration implements Serializable {
    /**
     * Zero marks the row as unsaved, so Room's autoGenerate assigns a fresh key on insert; this
     * key is an int while the parent factory key is a long.
     */
    @PrimaryKey(autoGenerate = true)
    int id = 0;
    /**
     * Must equal the id of an existing QSActionFactory row for the foreign key; the convenience
     * constructor leaves it at 0, so callers set it before inserting.
     */
    @ColumnInfo(name = "id_qsactionfactory")
    long idQSActionFactory;

    long objectId;
    boolean endlessMode;
    boolean isDefault;
    QSNetworkFamily techno;
    long timeout;
    long waitDuration;
    QSExtraConfiguration extra;

    /**
     * Room builds rows through this constructor and fills the fields afterwards.
     */
    public QSActionConfiguration() {

    }

    /**
     * Ignored by Room; id and idQSActionFactory stay 0 here.
     */
    @Ignore
    public QSActionConfiguration(long objectId, boolean endlessMode, boolean isDefault, QSNetworkFamily techno, long timeout, long waitDuration, QSExtraConfiguration extra) {
        this.objectId = objectId;
        this.endlessMode = endlessMode;
        this.isDefault = isDefault;
        this.techno = techno;
        this.timeout = timeout;
        this.waitDuration = waitDuration;
        this.extra = extra;
    }

    @Override
    public String toString() {
        return "QSActionConfiguration{" +
                "id=" + id +
                ", objectId=" + objectId +
                ", endlessMode=" + endlessMode +
                ", isDefault=" + isDefault +
                ", techno=" + techno +
                ", timeout=" + timeout +
                ", waitDuration=" + waitDuration +
                ", extra=" + extra +
                ", idQSActionFactory=" + idQSActionFactory +
                '}';
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getIdQSActionFactory() {
        return idQSActionFactory;
    }

    public void setIdQSActionFactory(long idQSActionFactory) {
        this.idQSActionFactory = idQSActionFactory;
    }

    public long getObjectId() {
        return objectId;
    }

    public void setObjectId(long objectId) {
        this.objectId = objectId;
    }

    public boolean isEndlessMode() {
        return endlessMode;
    }

    public void setEndlessMode(boolean endlessMode) {
        this.endlessMode = endlessMode;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public QSNetworkFamily getTechno() {
        return techno;
    }

    public void setTechno(QSNetworkFamily techno) {
        this.techno = techno;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public void setWaitDuration(long waitDuration) {
        this.waitDuration = waitDuration;
    }

    public long getWaitDuration() {
        return waitDuration;
    }

    public QSExtraConfiguration getExtra() {
        return extra;
    }

    public void setExtra(QSExtraConfiguration extra) {
        this.extra = extra;
    }

    /**
     * Builds a new map on each call, in insertion order default, timeout, waitDuration, techno,
     * endlessMode, followed by the extra block's entries; techno must be set, because its name()
     * is read unconditionally.
     */
    public LinkedHashMap<String, Object> getKeyValues(){
        LinkedHashMap<String, Object> map = new LinkedHashMap<>(0);

        map.put("default", isDefault);
        map.put("timeout", timeout);
        map.put("waitDuration", waitDuration);
        map.put("techno", techno.name());
        map.put("endlessMode", endlessMode);
        // putAll lets an extra entry with a same key such as "timeout" replace the base value
        // while the key keeps its first position; a null extra adds nothing, so the map then holds
        // exactly five entries.
        if(extra!=null){
            map.putAll(extra.getKeyValues());
        }
        return map;
    }
}
