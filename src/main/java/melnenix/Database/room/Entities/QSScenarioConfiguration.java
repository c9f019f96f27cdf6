/*
 * Room entity holding the run settings of one scenario, one row per configuration, linked to its
 * scenario row through the indexed id_scenario column so that deleting the scenario deletes its
 * configurations. Loop delays, auto-launch delays and monitoring numbers are boxed and stay null
 * until set, while every switch is a primitive boolean that reads false until set. The typed
 * launchMode and the string launchModeRaw are separate columns, and nothing here keeps them in
 * step. The class is Serializable, so a whole configuration can be written with Java
 * serialization.
 */
package melnenix.Database.room.Entities;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import java.io.Serializable;

import melnenix.TestModule.Model.QSLaunchMode;

/**
 * How a scenario is run: launch mode with its loop or auto-launch settings, monitoring, clock mode,
 * what happens to the cycle at the end, and which geocoding is done.
 */
@Entity(foreignKeys = @ForeignKey(entity = QSScenario.class, parentColumns = "id", childColumns = "id_scenario", onDelete = ForeignKey.CASCADE),
        indices = @Index("id_scenario"))
public class QSScenarioConfiguration implements Serializable {

    @PrimaryKey(autoGenerate = true)
    private int id;

    /**
     * Boxed, so it stays null until set.
     */
    private Integer objectId;

    private String name;

    /**
     * Primitive, so it reads false until set; the same holds for every boolean switch below it.
     */
    private boolean askUserInput;

    /**
     * Stored independently of launchMode: neither setter updates the other field, so the two can
     * differ.
     */
    private String launchModeRaw;

    /**
     * Primitive, so it is 0 until set, unlike the boxed delays that start as null.
     */
    private int loopCount;

    /**
     * Boxed, so it is null until set and must be checked before unboxing; the same applies to both
     * auto-launch delays and both monitoring numbers.
     */
    private Integer loopDelay;

    private Integer autoLaunchFirstDelay;

    private Integer autoLaunchNextDelay;

    private boolean monitoringEnabled;

    private Integer monitoringFrequency;

    private Integer monitoringBatchSize;

    private boolean clockMode;

    private boolean sendCycleOnFinish;

    private boolean keepTraces;

    private boolean reverseGeocoding;

    private boolean ipGeocoding;

    private QSLaunchMode launchMode;

    /**
     * Foreign key to the scenario's id: a non-null value must match an existing scenario row or
     * the insert fails the constraint, while a null value is not checked; deleting the scenario
     * removes this row.
     */
    @ColumnInfo(name = "id_scenario")
    private Long idScenario;

    /**
     * The only constructor, so Room builds each row read from the database with it and then fills
     * the fields through their setters.
     */
    public QSScenarioConfiguration() {
    }

    /**
     * Lists every field in declaration order; fields that are null print as the word null.
     */
    @Override
    public String toString() {
        return "QSScenarioConfiguration{" +
                "id=" + id +
                ", objectId=" + objectId +
                ", name=" + name +
                ", askUserInput=" + askUserInput +
                ", launchModeRaw=" + launchModeRaw +
                ", loopCount=" + loopCount +
                ", loopDelay=" + loopDelay +
                ", autoLaunchFirstDelay=" + autoLaunchFirstDelay +
                ", autoLaunchNextDelay=" + autoLaunchNextDelay +
                ", monitoringEnabled=" + monitoringEnabled +
                ", monitoringFrequency=" + monitoringFrequency +
                ", monitoringBatchSize=" + monitoringBatchSize +
                ", clockMode=" + clockMode +
                ", sendCycleOnFinish=" + sendCycleOnFinish +
                ", keepTraces=" + keepTraces +
                ", reverseGeocoding=" + reverseGeocoding +
                ", ipGeocoding=" + ipGeocoding +
                ", launchMode=" + launchMode +
                ", idScenario=" + idScenario +
                '}';
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Integer getObjectId() {
        return objectId;
    }

    public void setObjectId(Integer objectId) {
        this.objectId = objectId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Boolean getters here use the get prefix rather than is, and Room matches them to their
     * fields by that name.
     */
    public boolean getAskUserInput() {
        return askUserInput;
    }

    public void setAskUserInput(boolean askUserInput) {
        this.askUserInput = askUserInput;
    }

    public String getLaunchModeRaw() {
        return launchModeRaw;
    }

    public void setLaunchModeRaw(String launchModeRaw) {
        this.launchModeRaw = launchModeRaw;
    }

    public int getLoopCount() {
        return loopCount;
    }

    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    public Integer getLoopDelay() {
        return loopDelay;
    }

    public void setLoopDelay(Integer loopDelay) {
        this.loopDelay = loopDelay;
    }

    public Integer getAutoLaunchFirstDelay() {
        return autoLaunchFirstDelay;
    }

    public void setAutoLaunchFirstDelay(Integer autoLaunchFirstDelay) {
        this.autoLaunchFirstDelay = autoLaunchFirstDelay;
    }

    public Integer getAutoLaunchNextDelay() {
        return autoLaunchNextDelay;
    }

    public void setAutoLaunchNextDelay(Integer autoLaunchNextDelay) {
        this.autoLaunchNextDelay = autoLaunchNextDelay;
    }

    public boolean getMonitoringEnabled() {
        return monitoringEnabled;
    }

    public void setMonitoringEnabled(boolean monitoringEnabled) {
        this.monitoringEnabled = monitoringEnabled;
    }

    public Integer getMonitoringFrequency() {
        return monitoringFrequency;
    }

    public void setMonitoringFrequency(Integer monitoringFrequency) {
        this.monitoringFrequency = monitoringFrequency;
    }

    public Integer getMonitoringBatchSize() {
        return monitoringBatchSize;
    }

    public void setMonitoringBatchSize(Integer monitoringBatchSize) {
        this.monitoringBatchSize = monitoringBatchSize;
    }

    public boolean getClockMode() {
        return clockMode;
    }

    public void setClockMode(boolean clockMode) {
        this.clockMode = clockMode;
    }

    public boolean getSendCycleOnFinish() {
        return sendCycleOnFinish;
    }

    public void setSendCycleOnFinish(boolean sendCycleOnFinish) {
        this.sendCycleOnFinish = sendCycleOnFinish;
    }

    public boolean getKeepTraces() {
        return keepTraces;
    }

    public void setKeepTraces(boolean keepTraces) {
        this.keepTraces = keepTraces;
    }

    public boolean getReverseGeocoding() {
        return reverseGeocoding;
    }

    public void setReverseGeocoding(boolean reverseGeocoding) {
        this.reverseGeocoding = reverseGeocoding;
    }

    public boolean getIpGeocoding() {
        return ipGeocoding;
    }

    public void setIpGeocoding(boolean ipGeocoding) {
        this.ipGeocoding = ipGeocoding;
    }

    public QSLaunchMode getLaunchMode() {
        return launchMode;
    }

    public void setLaunchMode(QSLaunchMode launchMode) {
        this.launchMode = launchMode;
    }

    public Long getIdScenario() {
        return idScenario;
    }

    public void setIdScenario(Long idScenario) {
        this.idScenario = idScenario;
    }

}
