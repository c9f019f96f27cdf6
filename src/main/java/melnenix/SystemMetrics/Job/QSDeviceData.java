/*
 * Holds one snapshot of device values with no logic of its own. Each field has a getter and a
 * setter that store and return the value unchanged, with no check, copy or conversion. The
 * telephony fields are typed Object so that a read value or an error marker fits in the same
 * field, and a reader must test the type before using one. The Build and user agent fields are
 * plain strings, while the subscription, battery and SIM card fields are primitives or enums. A
 * field that is never set keeps its Java default: null for objects, 0 for the ints and the battery
 * level, and false for the ICC card flag.
 */
package melnenix.SystemMetrics.Job;

import melnenix.TestModule.Model.QSBatteryPluggedSource;
import melnenix.TestModule.Model.QSBatteryStatus;

/**
 * Device description filled by QSDeviceManager: telephony values (each either the value the
 * TelephonyManager gave or a QSGenericError marker when it could not be read), the Build fields,
 * the data subscription and the battery state.
 */
public class QSDeviceData {
    /**
     * Each Object field down to telephonyManagerVoiceMailNumber is null until its setter runs.
     * After that, a reader has to check its type with instanceof before casting it.
     */
    private Object telephonyManagerDeviceId;
    private Object telephonyManagerDeviceSoftwareVersion;
    private Object telephonyManagerLine1Number;
    private Object telephonyManagerNetworkCountryIso;
    private Object telephonyManagerNetworkOperator;
    private Object telephonyManagerNetworkOperatorName;
    /**
     * Phone type and SIM state are numbers in TelephonyManager but are kept as Object here. An int
     * passed to the setter is boxed, and an error marker can take its place.
     */
    private Object telephonyManagerPhoneType;
    private Object telephonyManagerSimState;
    private Object telephonyManagerSimCountryIso;
    private Object telephonyManagerSimOperator;
    private Object telephonyManagerSimOperatorName;
    /**
     * The SIM serial number, subscriber id and voice mail values are held the same way, and
     * nothing in this class masks or shortens them.
     */
    private Object telephonyManagerSimSerialNumber;
    private Object telephonyManagerSubscriberId;
    private Object telephonyManagerVoiceMailAlphaTag;
    private Object telephonyManagerVoiceMailNumber;
    /**
     * A primitive with no error marker. It is false both when no card is reported and when the
     * setter was never called, so a reader sees the two cases as the same.
     */
    private boolean telephonyManagerHasIccCard;
    /**
     * The build strings carry no error marker. Each is null until its setter runs, and a null
     * passed in is stored as well.
     */
    private String buildBOARD;
    private String buildBOOTLOADER;
    private String buildBRAND;
    private String buildDEVICE;
    private String buildDISPLAY;
    private String buildFINGERPRINT;
    private String buildHARDWARE;
    private String buildHOST;
    private String buildID;
    private String buildMANUFACTURER;
    private String buildMODEL;
    private String buildPRODUCT;
    private String buildSERIAL;
    private String buildTAGS;
    private String buildTYPE;
    /**
     * buildOSVERSION and buildOsVersionRelease are separate fields, each set on its own; neither
     * is derived from the other here.
     */
    private String buildOSVERSION;
    private String buildOsVersionRelease;
    /**
     * A plain string like the build fields, null until set.
     */
    private String userAgent;
    /**
     * Defaults to 0, which a reader cannot tell apart from a 0 that was set on purpose.
     */
    private int subscriptionId;
    /**
     * Defaults to 0 like subscriptionId, with no range check on what is set.
     */
    private int slotIndex;
    /**
     * A float with no range check. It is 0.0 until set, so an unset level reads the same as a
     * level of 0.
     */
    private float batteryLevel;
    /**
     * Both battery enums are null until set, so a reader has to handle null as well as each enum
     * value.
     */
    private QSBatteryStatus batteryStatus;
    private QSBatteryPluggedSource batteryPluggedSource;

    /**
     * Returns the stored reference itself, so a mutable object passed to the setter is shared with
     * the reader; every getter below works the same way.
     */
    public Object getTelephonyManagerDeviceId() {
        return telephonyManagerDeviceId;
    }

    /**
     * Stores any Object, including null, which puts the field back in its unset state.
     */
    public void setTelephonyManagerDeviceId(Object telephonyManagerDeviceId) {
        this.telephonyManagerDeviceId = telephonyManagerDeviceId;
    }

    public Object getTelephonyManagerDeviceSoftwareVersion() {
        return telephonyManagerDeviceSoftwareVersion;
    }

    public void setTelephonyManagerDeviceSoftwareVersion(Object telephonyManagerDeviceSoftwareVersion) {
        this.telephonyManagerDeviceSoftwareVersion = telephonyManagerDeviceSoftwareVersion;
    }

    public Object getTelephonyManagerLine1Number() {
        return telephonyManagerLine1Number;
    }

    public void setTelephonyManagerLine1Number(Object telephonyManagerLine1Number) {
        this.telephonyManagerLine1Number = telephonyManagerLine1Number;
    }

    public Object getTelephonyManagerNetworkCountryIso() {
        return telephonyManagerNetworkCountryIso;
    }

    public void setTelephonyManagerNetworkCountryIso(Object telephonyManagerNetworkCountryIso) {
        this.telephonyManagerNetworkCountryIso = telephonyManagerNetworkCountryIso;
    }

    public Object getTelephonyManagerNetworkOperator() {
        return telephonyManagerNetworkOperator;
    }

    public void setTelephonyManagerNetworkOperator(Object telephonyManagerNetworkOperator) {
        this.telephonyManagerNetworkOperator = telephonyManagerNetworkOperator;
    }

    public Object getTelephonyManagerNetworkOperatorName() {
        return telephonyManagerNetworkOperatorName;
    }

    public void setTelephonyManagerNetworkOperatorName(Object telephonyManagerNetworkOperatorName) {
        this.telephonyManagerNetworkOperatorName = telephonyManagerNetworkOperatorName;
    }

    public Object getTelephonyManagerPhoneType() {
        return telephonyManagerPhoneType;
    }

    /**
     * Takes any Object, so a caller may store an Integer, an error marker or anything else; the
     * type is not checked.
     */
    public void setTelephonyManagerPhoneType(Object telephonyManagerPhoneType) {
        this.telephonyManagerPhoneType = telephonyManagerPhoneType;
    }

    public Object getTelephonyManagerSimState() {
        return telephonyManagerSimState;
    }

    public void setTelephonyManagerSimState(Object telephonyManagerSimState) {
        this.telephonyManagerSimState = telephonyManagerSimState;
    }

    public Object getTelephonyManagerSimCountryIso() {
        return telephonyManagerSimCountryIso;
    }

    public void setTelephonyManagerSimCountryIso(Object telephonyManagerSimCountryIso) {
        this.telephonyManagerSimCountryIso = telephonyManagerSimCountryIso;
    }

    public Object getTelephonyManagerSimOperator() {
        return telephonyManagerSimOperator;
    }

    public void setTelephonyManagerSimOperator(Object telephonyManagerSimOperator) {
        this.telephonyManagerSimOperator = telephonyManagerSimOperator;
    }

    public Object getTelephonyManagerSimOperatorName() {
        return telephonyManagerSimOperatorName;
    }

    public void setTelephonyManagerSimOperatorName(Object telephonyManagerSimOperatorName) {
        this.telephonyManagerSimOperatorName = telephonyManagerSimOperatorName;
    }

    public Object getTelephonyManagerSimSerialNumber() {
        return telephonyManagerSimSerialNumber;
    }

    public void setTelephonyManagerSimSerialNumber(Object telephonyManagerSimSerialNumber) {
        this.telephonyManagerSimSerialNumber = telephonyManagerSimSerialNumber;
    }

    public Object getTelephonyManagerSubscriberId() {
        return telephonyManagerSubscriberId;
    }

    public void setTelephonyManagerSubscriberId(Object telephonyManagerSubscriberId) {
        this.telephonyManagerSubscriberId = telephonyManagerSubscriberId;
    }

    public Object getTelephonyManagerVoiceMailAlphaTag() {
        return telephonyManagerVoiceMailAlphaTag;
    }

    public void setTelephonyManagerVoiceMailAlphaTag(Object telephonyManagerVoiceMailAlphaTag) {
        this.telephonyManagerVoiceMailAlphaTag = telephonyManagerVoiceMailAlphaTag;
    }

    public Object getTelephonyManagerVoiceMailNumber() {
        return telephonyManagerVoiceMailNumber;
    }

    public void setTelephonyManagerVoiceMailNumber(Object telephonyManagerVoiceMailNumber) {
        this.telephonyManagerVoiceMailNumber = telephonyManagerVoiceMailNumber;
    }

    /**
     * The one boolean getter, named with get rather than is.
     */
    public boolean getTelephonyManagerHasIccCard() {
        return telephonyManagerHasIccCard;
    }

    public void setTelephonyManagerHasIccCard(boolean telephonyManagerHasIccCard) {
        this.telephonyManagerHasIccCard = telephonyManagerHasIccCard;
    }

    /**
     * Returns null when setBuildBOARD has not been called; the same holds for each build and user
     * agent getter.
     */
    public String getBuildBOARD() {
        return buildBOARD;
    }

    public void setBuildBOARD(String buildBOARD) {
        this.buildBOARD = buildBOARD;
    }

    public String getBuildBOOTLOADER() {
        return buildBOOTLOADER;
    }

    public void setBuildBOOTLOADER(String buildBOOTLOADER) {
        this.buildBOOTLOADER = buildBOOTLOADER;
    }

    public String getBuildBRAND() {
        return buildBRAND;
    }

    public void setBuildBRAND(String buildBRAND) {
        this.buildBRAND = buildBRAND;
    }

    public String getBuildDEVICE() {
        return buildDEVICE;
    }

    public void setBuildDEVICE(String buildDEVICE) {
        this.buildDEVICE = buildDEVICE;
    }

    public String getBuildDISPLAY() {
        return buildDISPLAY;
    }

    public void setBuildDISPLAY(String buildDISPLAY) {
        this.buildDISPLAY = buildDISPLAY;
    }

    public String getBuildFINGERPRINT() {
        return buildFINGERPRINT;
    }

    public void setBuildFINGERPRINT(String buildFINGERPRINT) {
        this.buildFINGERPRINT = buildFINGERPRINT;
    }

    public String getBuildHARDWARE() {
        return buildHARDWARE;
    }

    public void setBuildHARDWARE(String buildHARDWARE) {
        this.buildHARDWARE = buildHARDWARE;
    }

    public String getBuildHOST() {
        return buildHOST;
    }

    public void setBuildHOST(String buildHOST) {
        this.buildHOST = buildHOST;
    }

    public String getBuildID() {
        return buildID;
    }

    public void setBuildID(String buildID) {
        this.buildID = buildID;
    }

    public String getBuildMANUFACTURER() {
        return buildMANUFACTURER;
    }

    public void setBuildMANUFACTURER(String buildMANUFACTURER) {
        this.buildMANUFACTURER = buildMANUFACTURER;
    }

    public String getBuildMODEL() {
        return buildMODEL;
    }

    public void setBuildMODEL(String buildMODEL) {
        this.buildMODEL = buildMODEL;
    }

    public String getBuildPRODUCT() {
        return buildPRODUCT;
    }

    public void setBuildPRODUCT(String buildPRODUCT) {
        this.buildPRODUCT = buildPRODUCT;
    }

    public String getBuildSERIAL() {
        return buildSERIAL;
    }

    public void setBuildSERIAL(String buildSERIAL) {
        this.buildSERIAL = buildSERIAL;
    }

    public String getBuildTAGS() {
        return buildTAGS;
    }

    public void setBuildTAGS(String buildTAGS) {
        this.buildTAGS = buildTAGS;
    }

    public String getBuildTYPE() {
        return buildTYPE;
    }

    public void setBuildTYPE(String buildTYPE) {
        this.buildTYPE = buildTYPE;
    }

    public String getBuildOSVERSION() {
        return buildOSVERSION;
    }

    /**
     * Stored as given; setBuildOsVersionRelease does not change it.
     */
    public void setBuildOSVERSION(String buildOSVERSION) {
        this.buildOSVERSION = buildOSVERSION;
    }

    public String getBuildOsVersionRelease() {
        return buildOsVersionRelease;
    }

    public void setBuildOsVersionRelease(String buildOsVersionRelease) {
        this.buildOsVersionRelease = buildOsVersionRelease;
    }

    public String getUserAgent() {
        return userAgent;
    }

    /**
     * The user agent string is not checked for any format.
     */
    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public int getSubscriptionId() {
        return subscriptionId;
    }

    /**
     * Any int is stored, including a negative id.
     */
    public void setSubscriptionId(int subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    public int getSlotIndex() {
        return slotIndex;
    }

    /**
     * Any int is stored, and no check ties the slot index to the subscription id.
     */
    public void setSlotIndex(int slotIndex) {
        this.slotIndex = slotIndex;
    }

    public float getBatteryLevel() {
        return batteryLevel;
    }

    /**
     * Accepts any float, including negative values and NaN, because nothing here limits the range.
     */
    public void setBatteryLevel(float batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public QSBatteryStatus getBatteryStatus() {
        return batteryStatus;
    }

    /**
     * Null is accepted and makes the status read as unset again.
     */
    public void setBatteryStatus(QSBatteryStatus batteryStatus) {
        this.batteryStatus = batteryStatus;
    }

    public QSBatteryPluggedSource getBatteryPluggedSource() {
        return batteryPluggedSource;
    }

    /**
     * As with setBatteryStatus, a null is stored as it is.
     */
    public void setBatteryPluggedSource(QSBatteryPluggedSource batteryPluggedSource) {
        this.batteryPluggedSource = batteryPluggedSource;
    }
}
