/*
 * Stores a test scenario as a root Room row: name, details, type, tag, active flag and object id
 * are columns. The action factories, timeout groups and scenario configuration are held only in
 * memory and must be attached after loading. Child QSActionFactory rows reference this row's id
 * and are deleted along with it. getTimeoutGroups(int) selects the timeout groups that start at a
 * given position.
 */
package melnenix.Database.room.Entities;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.io.Serializable;
import java.util.ArrayList;

import melnenix.TestModule.Model.QSScenarioType;

@Entity
public class QSScenario implements Serializable {
    /**
     * Has no initializer, so it starts at 0 and Room's autoGenerate assigns the key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    long id;
    /**
     * Private, so Room reads and writes it through getObjectId and setObjectId; the same holds for
     * active.
     */
    private long objectId;
    String name;
    String details = null;
    /**
     * New rows default to CUSTOM and, through the active field below, to being active.
     */
    QSScenarioType type = QSScenarioType.CUSTOM;
    /**
     * These three are not columns; they are filled by the constructor or setters and stay null on
     * rows Room loads.
     */
    @Ignore
    ArrayList<QSActionFactory> actions;
    @Ignore
    ArrayList<QSTimeoutGroup> timeoutGroups;
    @Ignore
    QSScenarioConfiguration configuration;
    private boolean active = true;
    String tag;

    public QSScenario(){

    }

    /**
     * Ignored by Room; id stays 0 until insert, and active is set to true again explicitly.
     */
    @Ignore
    public QSScenario(ArrayList<QSActionFactory> actionsFactories, ArrayList<QSTimeoutGroup> timeoutGroups, long objectId, String name, QSScenarioType type, String details, QSScenarioConfiguration configuration, String tag) {
        this.actions = actionsFactories;
        this.timeoutGroups = timeoutGroups;
        this.objectId = objectId;
        this.name = name;
        this.type = type;
        this.details = details;
        this.configuration = configuration;
        this.active = true;
        this.tag = tag;
    }

    @Override
    public String toString() {
        return "QSScenario{" +
                "id=" + id +
                ", objectId=" + objectId +
                ", name='" + name + '\'' +
                ", details='" + details + '\'' +
                ", type=" + type +
                ", actions=" + actions +
                ", timeoutGroups=" + timeoutGroups +
                ", configuration=" + configuration +
                ", active=" + active +
                ", tag=" + tag +
                '}';
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getObjectId() {
        return objectId;
    }

    public void setObjectId(long objectId) {
        this.objectId = objectId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public QSScenarioType getType() {
        return type;
    }

    public void setType(QSScenarioType type) {
        this.type = type;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public ArrayList<QSActionFactory> getActions() {
        return actions;
    }

    public void setActions(ArrayList<QSActionFactory> actions) {
        this.actions = actions;
    }

    public ArrayList<QSTimeoutGroup> getTimeoutGroups() {
        return timeoutGroups;
    }

    /**
     * A null argument is ignored and the current list is kept, so this setter cannot clear the
     * groups.
     */
    public void setTimeoutGroups(ArrayList<QSTimeoutGroup> timeoutGroups) {
        if(timeoutGroups!=null){
            this.timeoutGroups = timeoutGroups;
        }
    }

    public QSScenarioConfiguration getConfiguration() {
        return configuration;
    }

    public void setConfiguration(QSScenarioConfiguration configuration) {
        this.configuration = configuration;
    }

    /**
     * Returns a new list of groups whose getFrom equals order, kept in list order and empty when
     * nothing matches; timeoutGroups must be non-null. Example: groups with from 0, 2 and 2 and
     * order 2 give the last two.
     */
    public ArrayList<QSTimeoutGroup> getTimeoutGroups(int order){
        ArrayList<QSTimeoutGroup> list = new ArrayList<>(0);
        for(QSTimeoutGroup timeoutGroup:timeoutGroups){
            if(timeoutGroup.getFrom()==order) {
                list.add(timeoutGroup);
            }
        }

        return list;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
