package melnenix.Legacy;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Class corresponding to one historic state handled by the application (test
 * for one Simcard for a given network operator). The goal is to store them
 * after a test scenario.
 */
public class CycleHistoric implements Parcelable {
    private int id;
    private long absoluteTime; // in ms
    private ScenarioType scenarioType;
    private int mark;
    /**
     * Null after the first constructor; only the second constructor, setDetails or a parcel read
     * fill it in.
     */
    private List<DetailHistoric> details;
    private String scenarName;
    private LocationType locationType;
    private String simMccMnc;
    private String serviceProviderName;
    /**
     * Extra download and upload throughput values; they are not set by either constructor and stay
     * 0 until the setters or a parcel read assign them.
     */
    private float extraDlDebit;
    private float extraUlDebit;
    private String networkTypeString; // MCC+MNC for cellular or SSID for wifi
    private String serverName;
    /**
     * Not written to the parcel, so it is lost on a round trip through writeToParcel and
     * createFromParcel.
     */
    private TechnoLevel technoLevel;

    private String city;

    /**
     * The constructor, used for storing values in this object
     * 
     * @param id
     *            The unique id of this historical value
     * @param absoluteTime
     *            The absolute timestamp the historical state has been done
     *            (system time in ms)
     * @param scenarioType
     *            The scenario state (full, quick,...)
     * @param mark
     * @param scenarName
     *            The current name of the scenario
     * @param locationType
     *            The type of the location
     * @param simMccMnc
     *            The MCC + MNC of the SIM card
     * @param serviceProviderName
     *            The name of the corresponding service provider
     * @param serverName
     *            The name of the server used for the test
     * @param city
     *            The name of the city in which the test has been performed
     */
    public CycleHistoric(int id, long absoluteTime,
            ScenarioType scenarioType, int mark, String scenarName,
            LocationType locationType, String simMccMnc,
            String serviceProviderName, String serverName, String city) {
        super();
        this.id = id;
        this.absoluteTime = absoluteTime;
        this.scenarioType = scenarioType;
        this.mark = mark;
        this.scenarName = scenarName;
        this.locationType = locationType;
        this.simMccMnc = simMccMnc;
        this.serviceProviderName = serviceProviderName;
        this.serverName = serverName;
        this.city = city;
    }

    /**
     * @param id
     *            The unique id of this historical value
     * @param absoluteTime
     *            The absolute timestamp the historical state has been done
     *            (system time in ms)
     * @param scenarioType
     *            The scenario state (full, quick,...)
     * @param mark
     * @param details
     * @param scenarName
     *            The current name of the scenario
     * @param locationType
     *            The type of the location
     * @param simMccMnc
     *            The MCC + MNC of the SIM card
     * @param serviceProviderName
     *            The name of the corresponding service provider
     * @param networkTypeString
     *            The parameter can be the MCC+MNC if the network type is cellular OR the name (SSID) of the Wifi spot if the network type is WiFi
     * @param serverName
     *            The name of the server used for the test
     * @param city
     *            The name of the city in which the test has been performed
     */
    public CycleHistoric(int id, long absoluteTime,
            ScenarioType scenarioType, int mark,
            ArrayList<DetailHistoric> details,
            String scenarName, LocationType locationType, String simMccMnc,
            String serviceProviderName, String networkTypeString,
            String serverName, String city) {
        super();
        this.id = id;
        this.absoluteTime = absoluteTime;
        this.scenarioType = scenarioType;
        this.mark = mark;
        this.details = details;
        this.scenarName = scenarName;
        this.locationType = locationType;
        this.simMccMnc = simMccMnc;
        this.serviceProviderName = serviceProviderName;
        this.networkTypeString = networkTypeString;
        this.serverName = serverName;
        this.city = city;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public TechnoLevel getTechnoLevel() {
        return technoLevel;
    }

    public void setTechnoLevel(TechnoLevel technoLevel) {
        this.technoLevel = technoLevel;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getSimMccMnc() {
        return simMccMnc;
    }

    public void setSimMccMnc(String simMccMnc) {
        this.simMccMnc = simMccMnc;
    }

    public String getServiceProviderName() {
        return serviceProviderName;
    }

    public void setServiceProviderName(String serviceProviderName) {
        this.serviceProviderName = serviceProviderName;
    }

    public LocationType getLocationType() {
        return locationType;
    }

    public void setLocationType(LocationType locationType) {
        this.locationType = locationType;
    }

    public String getScenarName() {
        return scenarName;
    }

    public void setScenarName(String scenarName) {
        this.scenarName = scenarName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getAbsoluteTime() {
        return absoluteTime;
    }

    public void setAbsoluteTime(long absoluteTime) {
        this.absoluteTime = absoluteTime;
    }

    public ScenarioType getScenarioType() {
        return scenarioType;
    }

    public void setScenarioType(ScenarioType scenarioType) {
        this.scenarioType = scenarioType;
    }

    public int getMark() {
        return mark;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }

    public String getNetworkTypeString() {
        return networkTypeString;
    }

    public void setNetworkTypeString(String networkTypeString) {
        this.networkTypeString = networkTypeString;
    }

    public float getExtraDlDebit() {
        return extraDlDebit;
    }

    public void setExtraDlDebit(float extraDlDebit) {
        this.extraDlDebit = extraDlDebit;
    }

    public float getExtraUlDebit() {
        return extraUlDebit;
    }

    public void setExtraUlDebit(float extraUlDebit) {
        this.extraUlDebit = extraUlDebit;
    }

    public List<DetailHistoric> getDetails() {
        return details;
    }

    public void setDetails(List<DetailHistoric> details) {
        this.details = details;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written by writeToParcel, so there are no special contents to
        // report.
        return 0;
    }

    @Override
    public String toString() {
        // details is dereferenced here, so toString throws a NullPointerException on an object
        // built with the first constructor or with setDetails(null).
        return "CycleHistoric [id=" + id + ", absoluteTime=" + absoluteTime
                + ", scenarioType=" + scenarioType + ", mark=" + mark
                + ", details=" + details.toString() + ", locationType="
                + locationType + ", simOperator=" + simMccMnc
                + ", simOperatorName=" + serviceProviderName + ", serverName="
                + serverName + ", city=" + city + "]";
    }

    @Override
    public void writeToParcel(Parcel out, int flag) {
        // The write order here is the wire format: createFromParcel reads the same fields in
        // exactly this order, so any field added, removed or moved must change both methods
        // together.
        out.writeInt(id);
        out.writeLong(absoluteTime);
        // Enums travel as their ordinal, so createFromParcel must read them back in the same
        // position; reordering or inserting constants in ScenarioType or LocationType changes what
        // a stored parcel decodes to. A null scenarioType or locationType makes this line throw.
        out.writeInt(scenarioType.ordinal());
        out.writeInt(mark);
        // details is written with writeList, so each DetailHistoric goes through Java
        // serialization; a null list is written as null and read back as null.
        out.writeList(details);
        out.writeInt(locationType.ordinal());
        out.writeString(simMccMnc);
        out.writeString(serviceProviderName);
        out.writeFloat(extraDlDebit);
        out.writeFloat(extraUlDebit);
        out.writeString(networkTypeString);
        out.writeString(serverName);
        out.writeString(city);
        out.writeString(scenarName);
    }

    public static final Parcelable.Creator<CycleHistoric> CREATOR = new Parcelable.Creator<CycleHistoric>() {
        @Override
        public CycleHistoric createFromParcel(Parcel in) {
            // The placeholder constructor only allocates the object; every field it sets is
            // overwritten below from the parcel, except technoLevel, which is not part of the
            // parcel and stays null.
            CycleHistoric tmp = new CycleHistoric(0, 0, null, 0, null,
                    LocationType.NOTSPECIFIED, null, null, null, null);
            tmp.id = in.readInt();
            tmp.absoluteTime = in.readLong();
            tmp.scenarioType = ScenarioType.values()[in.readInt()];
            tmp.mark = in.readInt();
            // A null class loader means the list elements are resolved with the default loader;
            // DetailHistoric is Serializable, which is what lets it pass through the list.
            tmp.details = in.readArrayList(null);
            tmp.locationType = LocationType.values()[in.readInt()];
            tmp.simMccMnc = in.readString();
            tmp.serviceProviderName = in.readString();
            tmp.extraDlDebit = in.readFloat();
            tmp.extraUlDebit = in.readFloat();
            tmp.networkTypeString = in.readString();
            tmp.serverName = in.readString();
            tmp.city = in.readString();
            tmp.scenarName = in.readString();
            return tmp;
        }

        @Override
        public CycleHistoric[] newArray(int size) {
            return new CycleHistoric[size];
        }
    };
}
