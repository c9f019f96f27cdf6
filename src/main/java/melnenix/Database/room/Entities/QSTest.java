/*
 * Room entity for one test row, linked to its cycle by id_cycle, holding timings, status, traffic
 * and the radio, Wi-Fi, network and location context, plus transient fields Room ignores. Callers
 * fill the columns through setters, while setLocation and setIpgeoloc copy geocoding results into
 * the location and IP columns. Once traces are attached with setTraces, computeResults sorts a
 * copy by date and derives the technology mask, bitrate bounds and location figures.
 * getFinalMetrics reads the bitrate bounds, which are transient and null on a freshly loaded row
 * until computeResults or their setters fill them. getSerialized builds the nested upload map,
 * adding each trace's own map when traces are loaded.
 */
package melnenix.Database.room.Entities;

import android.location.Location;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import melnenix.Collector.QSDataCollectorDefaults;
import melnenix.TestModule.Interfaces.IQSSerialize;
import melnenix.TestModule.Model.QSActionType;
import melnenix.TestModule.Model.QSBitrate;
import melnenix.TestModule.Model.QSBitrateUnit;
import melnenix.TestModule.Model.QSIPGeoloc;
import melnenix.TestModule.Model.QSLocationPlace;
import melnenix.TestModule.Model.QSOverrideNetworkType;
import melnenix.TestModule.Model.QSSwitchable;
import melnenix.TestModule.Model.QSTestMetrics;
import melnenix.TestModule.Model.QSTestStatus;
import melnenix.TestModule.Model.QSTestTechno;
import melnenix.TestModule.Model.QSWifiBandwidth;

/**
 * One traced action of a cycle: its timing, status and traffic, the radio, location, network and
 * Wi-Fi context at its start, and the results computed from its traces when it finishes. Deleting
 * the cycle deletes its tests (and through them their traces).
 */
@Entity(foreignKeys = @ForeignKey(entity = QSCycle.class, parentColumns = "id", childColumns = "id_cycle", onDelete = ForeignKey.CASCADE),
        indices = @Index("id_cycle"))
public class QSTest implements IQSSerialize, Serializable {

    /**
     * Boxed key: a null id at insert lets Room generate one, and Room's insert returns that id
     * without writing it into this object.
     */
    @PrimaryKey(autoGenerate = true)
    private Long id;

    /**
     * Copied into the metrics as elapsed time and uploaded as total_duration, both only when not
     * null.
     */
    private Long totalDuration;

    /**
     * Copied into the metrics as launch duration and uploaded as launch_duration when not null.
     */
    private Long launchDuration;

    /**
     * Start of the test; getFinalMetrics falls back to the epoch, new Date(0), when it is null.
     */
    private Date startDate;

    /**
     * Initialized and launch dates are passed to the metrics even when null but uploaded only when
     * set.
     */
    private Date initializedDate;

    /**
     * Uploaded as launch_date in the shared date format when set.
     */
    private Date launchDate;

    /**
     * The metrics take it as epoch milliseconds, so a null end leaves the metrics end time unset.
     */
    private Date endDate;

    /**
     * Uploaded through its string value under status; left out of the upload when null.
     */
    private QSTestStatus status;

    /**
     * The test's own traffic, uploaded as test_traffic and passed to the metrics as data
     * transferred.
     */
    private Long testTraffic;

    /**
     * Uploaded as action_config_id when set.
     */
    private Long actionConfigId;

    private String comment;

    /**
     * Together with streamLagDuration, reaches the metrics as lag count and lag duration only when
     * not null.
     */
    private Integer streamLagCount;

    private Long streamLagDuration;

    /**
     * Uploaded as it is under screenshot when not null, like extension below.
     */
    private String screenshot;

    private String extension;

    /**
     * Uploaded under cellular as cid, and the area code below as lac, each only when set.
     */
    private Integer cellularCid;

    private Integer cellularLac;

    /**
     * Uploaded under cellular as signal_dbm; unrelated to networkSignal, which goes under network.
     */
    private Integer signalDbm;

    private Integer signalQuality;

    /**
     * Explicit snake_case column names from here on fix the database column names independently of
     * the field names; the upload keys drop the cellular_ prefix, so this one is sent as lte_rsrp.
     */
    @ColumnInfo(name = "cellular_lte_rsrp")
    private Integer cellularLteRsrp;

    @ColumnInfo(name = "cellular_lte_rsrq")
    private Integer cellularLteRsrq;

    @ColumnInfo(name = "cellular_lte_rssnr")
    private Integer cellularLteRssnr;

    @ColumnInfo(name = "cellular_lte_cqi")
    private Integer cellularLteCqi;

    @ColumnInfo(name = "cellular_lte_signal_strength")
    private Integer cellularLteSignalStrength;

    @ColumnInfo(name = "cellular_lte_dbm")
    private Integer cellularLteDbm;

    @ColumnInfo(name = "cellular_lte_asu")
    private Integer cellularLteAsu;

    @ColumnInfo(name = "cellular_lte_level")
    private Integer cellularLteLevel;

    /**
     * NR readings, like the LTE ones, stay null until set and are then left out of the upload.
     */
    @ColumnInfo(name = "cellular_nr_asu")
    private Integer cellularNrAsu;

    @ColumnInfo(name = "cellular_nr_level")
    private Integer cellularNrLevel;

    @ColumnInfo(name = "cellular_nr_dbm")
    private Integer cellularNrDbm;

    @ColumnInfo(name = "cellular_nr_csi_rsrp")
    private Integer cellularNrCsiRsrp;

    @ColumnInfo(name = "cellular_nr_csi_rsrq")
    private Integer cellularNrCsiRsrq;

    /**
     * Uploaded as gsm_dbm, and the two GSM fields below as gsm_asu and gsm_level.
     */
    @ColumnInfo(name = "cellular_gsm_dbm")
    private Integer cellularGsmDbm;

    @ColumnInfo(name = "cellular_nr_csi_sinr")
    private Integer cellularNrCsiSinr;

    @ColumnInfo(name = "cellular_nr_ss_rsrp")
    private Integer cellularNrSsRsrp;

    @ColumnInfo(name = "cellular_nr_ss_rsrq")
    private Integer cellularNrSsRsrq;

    @ColumnInfo(name = "cellular_nr_ss_sinr")
    private Integer cellularNrSsSinr;

    @ColumnInfo(name = "cellular_gsm_asu")
    private Integer cellularGsmAsu;

    @ColumnInfo(name = "cellular_gsm_level")
    private Integer cellularGsmLevel;

    /**
     * Uploaded under cellular as arfcn when set.
     */
    @ColumnInfo(name = "cellular_arfcn")
    private Integer cellularArfcn;

    /**
     * Stored as its own type and uploaded through getStringValue as override_network_type.
     */
    @ColumnInfo(name = "cellular_override_network_type")
    private QSOverrideNetworkType cellularOverrideNetworkType;

    /**
     * Uploaded under cellular as pci when set.
     */
    @ColumnInfo(name = "cellular_pci")
    private Integer cellularPci;

    /**
     * The only cellular value put into the upload even when null, so the cellular map always has
     * an mccmnc key.
     */
    private String cellularMccmnc;

    /**
     * Boxed, so an unknown position is null; setIpgeoloc fills both coordinates from the IP
     * position when either one is null.
     */
    private Double locationLatitude;

    private Double locationLongitude;

    /**
     * Copied from the place by setLocation together with the country, county, postal code and
     * state below, each overwritten even when the place's value is null.
     */
    private String locationCity;

    private String locationCountry;

    /**
     * setLocation overwrites it whenever it is given a place, while setIpgeoloc fills it only when
     * it is null, so in either call order a non-null code from the place is the one kept.
     */
    private String locationCountryCode;

    private String locationCounty;

    private String locationPostalCode;

    private String locationState;

    /**
     * Uploaded under network as isp_ip; setIpgeoloc does not touch it, it writes externalIP
     * instead.
     */
    private String ispIp;

    /**
     * Metres from the first positioned trace, written by computeResults; null when no trace had
     * both coordinates.
     */
    private Double locationAmplitude;

    /**
     * Mean of the trace speeds, written by computeResults; null when no trace had a speed.
     */
    private Double locationAvgSpeed;

    /**
     * Smallest and, below, largest trace accuracy values from computeResults; both null when no
     * trace had one.
     */
    private Double locationBestAccuracy;

    private Double locationWorstAccuracy;

    /**
     * Primitive, so location.enabled is always in the upload, false until set, even when every
     * other location key is left out.
     */
    private boolean locationEnabled;

    /**
     * Device-wide traffic; uploaded as device_traffic and passed to the metrics as device data
     * transferred.
     */
    private Long networkQSGlobalTraffic;

    /**
     * Bit mask built by OR-ing each trace's technology value in computeResults; it keeps its
     * previous value when no trace has a technology.
     */
    private Integer allTechnos;

    /**
     * Overwritten by setIpgeoloc with the IP it reports, even when that IP is null.
     */
    private String externalIP;

    /**
     * Uploaded only when both it and its type are set, as signal_type from the type's enum name
     * and signal from its value.
     */
    @ColumnInfo(name = "network_signal")
    private QSTestTechno networkSignal;

    /**
     * Its value is uploaded as ssid only when Wi-Fi is enabled and the value is not null.
     */
    private QSSwitchable wifiSSID;

    private String wifiBSSID;

    private Integer wifiRssi;

    /**
     * Gates the Wi-Fi details in the upload: when false, only wifi.enabled is sent, whatever the
     * other Wi-Fi fields hold.
     */
    private boolean wifiEnabled;

    private Integer wifiLinkSpeed;

    private String wifiLinkSpeedUnit;

    private Integer wifiChannelFrequency;

    private String wifiDeviceMac;

    private String wifiRouterMac;

    private Boolean wifiHiddenSsid;

    private Integer wifiNetworkId;

    /**
     * Uploaded as security when Wi-Fi is enabled and it is set.
     */
    private String wifiSecurityKey;

    private String wifiVenueName;

    private Integer wifiCenterFreq0;

    private Integer wifiCenterFreq1;

    private String wifiCarrierName;

    /**
     * Uploaded through its string value as bandwidth when Wi-Fi is enabled.
     */
    private QSWifiBandwidth wifiBandwidth;

    private String wifiDhcpDns1;

    private String wifiDhcpDns2;

    private String wifiDhcpDefaultGateway;

    private String wifiDhcpIpAdress;

    private String wifiDhcpLeaseDuration;

    private String wifiDhcpNetMask;

    private String wifiDhcpServerAdress;

    /**
     * Kilobits per second, as the column name says; uploaded under network with the same key as
     * the column.
     */
    @ColumnInfo(name = "link_ds_bandwidth_kbps")
    private Integer linkDownstreamBandwidth;

    @ColumnInfo(name = "link_us_bandwidth_kbps")
    private Integer linkUpstreamBandwidth;

    /**
     * Boxed, so an unknown roaming state is null and left out of the upload; read through
     * isRoaming.
     */
    @ColumnInfo(name = "is_roaming")
    private Boolean roaming;

    /**
     * Uploaded under cellular as channel_number when set.
     */
    @ColumnInfo(name = "channel_number")
    private Integer channelNumber;

    /**
     * Uploaded under cellular as the array object itself when not null.
     */
    @ColumnInfo(name = "cell_bandwidths")
    private Integer[] cellBandwidths;

    /**
     * Uploaded at the top level as battery_level when set.
     */
    @ColumnInfo(name = "battery_level")
    private Float batteryLevel;

    /**
     * Passed to the metrics and uploaded as packet_loss, both only when set.
     */
    @ColumnInfo(name = "packet_loss")
    private Float packetLoss;

    /**
     * Foreign key to the cycle row, indexed for lookups by cycle; a non-null value must match an
     * existing cycle at insert.
     */
    @ColumnInfo(name = "id_cycle")
    private Long idCycle;

    /**
     * Uploaded through its string value under action when set.
     */
    private QSActionType action;

    /**
     * Uploaded as url when set.
     */
    private String url;
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getTotalDuration() {
        return totalDuration;
    }

    public void setTotalDuration(Long totalDuration) {
        this.totalDuration = totalDuration;
    }

    public Long getLaunchDuration() {
        return launchDuration;
    }

    public void setLaunchDuration(Long launchDuration) {
        this.launchDuration = launchDuration;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getInitializedDate() {
        return initializedDate;
    }

    public void setInitializedDate(Date initializedDate) {
        this.initializedDate = initializedDate;
    }

    public Date getLaunchDate() {
        return launchDate;
    }

    public void setLaunchDate(Date launchDate) {
        this.launchDate = launchDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public QSTestStatus getStatus() {
        return status;
    }

    public void setStatus(QSTestStatus status) {
        this.status = status;
    }

    public Long getTestTraffic() {
        return testTraffic;
    }

    public void setTestTraffic(Long testTraffic) {
        this.testTraffic = testTraffic;
    }

    public Long getActionConfigId() {
        return actionConfigId;
    }

    public void setActionConfigId(Long actionConfigId) {
        this.actionConfigId = actionConfigId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public Integer getStreamLagCount() {
        return streamLagCount;
    }

    public void setStreamLagCount(Integer streamLagCount) {
        this.streamLagCount = streamLagCount;
    }

    public Long getStreamLagDuration() {
        return streamLagDuration;
    }

    public void setStreamLagDuration(Long streamLagDuration) {
        this.streamLagDuration = streamLagDuration;
    }

    public String getScreenshot() {
        return screenshot;
    }

    public void setScreenshot(String screenshot) {
        this.screenshot = screenshot;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public Integer getCellularCid() {
        return cellularCid;
    }

    public void setCellularCid(Integer cellularCid) {
        this.cellularCid = cellularCid;
    }

    public Integer getCellularLac() {
        return cellularLac;
    }

    public void setCellularLac(Integer cellularLac) {
        this.cellularLac = cellularLac;
    }

    public Integer getSignalDbm() {
        return signalDbm;
    }

    public void setSignalDbm(Integer signalDbm) {
        this.signalDbm = signalDbm;
    }

    public Integer getSignalQuality() {
        return signalQuality;
    }

    public void setSignalQuality(Integer signalQuality) {
        this.signalQuality = signalQuality;
    }

    public Integer getCellularLteRsrp() {
        return cellularLteRsrp;
    }

    public void setCellularLteRsrp(Integer cellularLteRsrp) {
        this.cellularLteRsrp = cellularLteRsrp;
    }

    public Integer getCellularLteRsrq() {
        return cellularLteRsrq;
    }

    public void setCellularLteRsrq(Integer cellularLteRsrq) {
        this.cellularLteRsrq = cellularLteRsrq;
    }

    public Integer getCellularLteRssnr() {
        return cellularLteRssnr;
    }

    public void setCellularLteRssnr(Integer cellularLteRssnr) {
        this.cellularLteRssnr = cellularLteRssnr;
    }

    public Integer getCellularLteCqi() {
        return cellularLteCqi;
    }

    public void setCellularLteCqi(Integer cellularLteCqi) {
        this.cellularLteCqi = cellularLteCqi;
    }

    public Integer getCellularLteSignalStrength() {
        return cellularLteSignalStrength;
    }

    public void setCellularLteSignalStrength(Integer cellularLteSignalStrength) {
        this.cellularLteSignalStrength = cellularLteSignalStrength;
    }

    public Integer getCellularLteDbm() {
        return cellularLteDbm;
    }

    public void setCellularLteDbm(Integer cellularLteDbm) {
        this.cellularLteDbm = cellularLteDbm;
    }

    public Integer getCellularLteAsu() {
        return cellularLteAsu;
    }

    public void setCellularLteAsu(Integer cellularLteAsu) {
        this.cellularLteAsu = cellularLteAsu;
    }

    public Integer getCellularLteLevel() {
        return cellularLteLevel;
    }

    public void setCellularLteLevel(Integer cellularLteLevel) {
        this.cellularLteLevel = cellularLteLevel;
    }

    public Integer getCellularNrAsu() {
        return cellularNrAsu;
    }

    public void setCellularNrAsu(Integer cellularNrAsu) {
        this.cellularNrAsu = cellularNrAsu;
    }

    public Integer getCellularNrLevel() {
        return cellularNrLevel;
    }

    public void setCellularNrLevel(Integer cellularNrLevel) {
        this.cellularNrLevel = cellularNrLevel;
    }

    public Integer getCellularNrDbm() {
        return cellularNrDbm;
    }

    public void setCellularNrDbm(Integer cellularNrDbm) {
        this.cellularNrDbm = cellularNrDbm;
    }

    public Integer getCellularNrCsiRsrp() {
        return cellularNrCsiRsrp;
    }

    public void setCellularNrCsiRsrp(Integer cellularNrCsiRsrp) {
        this.cellularNrCsiRsrp = cellularNrCsiRsrp;
    }

    public Integer getCellularNrCsiRsrq() {
        return cellularNrCsiRsrq;
    }

    public void setCellularNrCsiRsrq(Integer cellularNrCsiRsrq) {
        this.cellularNrCsiRsrq = cellularNrCsiRsrq;
    }

    public Integer getCellularGsmDbm() {
        return cellularGsmDbm;
    }

    public void setCellularGsmDbm(Integer cellularGsmDbm) {
        this.cellularGsmDbm = cellularGsmDbm;
    }

    public Integer getCellularNrCsiSinr() {
        return cellularNrCsiSinr;
    }

    public void setCellularNrCsiSinr(Integer cellularNrCsiSinr) {
        this.cellularNrCsiSinr = cellularNrCsiSinr;
    }

    public Integer getCellularNrSsRsrp() {
        return cellularNrSsRsrp;
    }

    public void setCellularNrSsRsrp(Integer cellularNrSsRsrp) {
        this.cellularNrSsRsrp = cellularNrSsRsrp;
    }

    public Integer getCellularNrSsRsrq() {
        return cellularNrSsRsrq;
    }

    public void setCellularNrSsRsrq(Integer cellularNrSsRsrq) {
        this.cellularNrSsRsrq = cellularNrSsRsrq;
    }

    public Integer getCellularNrSsSinr() {
        return cellularNrSsSinr;
    }

    public void setCellularNrSsSinr(Integer cellularNrSsSinr) {
        this.cellularNrSsSinr = cellularNrSsSinr;
    }

    public Integer getCellularGsmAsu() {
        return cellularGsmAsu;
    }

    public void setCellularGsmAsu(Integer cellularGsmAsu) {
        this.cellularGsmAsu = cellularGsmAsu;
    }

    public Integer getCellularGsmLevel() {
        return cellularGsmLevel;
    }

    public void setCellularGsmLevel(Integer cellularGsmLevel) {
        this.cellularGsmLevel = cellularGsmLevel;
    }

    public Integer getCellularArfcn() {
        return cellularArfcn;
    }

    public void setCellularArfcn(Integer cellularArfcn) {
        this.cellularArfcn = cellularArfcn;
    }

    public QSOverrideNetworkType getCellularOverrideNetworkType() {
        return cellularOverrideNetworkType;
    }

    public void setCellularOverrideNetworkType(QSOverrideNetworkType cellularOverrideNetworkType) {
        this.cellularOverrideNetworkType = cellularOverrideNetworkType;
    }

    public Integer getCellularPci() {
        return cellularPci;
    }

    public void setCellularPci(Integer cellularPci) {
        this.cellularPci = cellularPci;
    }

    public String getCellularMccmnc() {
        return cellularMccmnc;
    }

    public void setCellularMccmnc(String cellularMccmnc) {
        this.cellularMccmnc = cellularMccmnc;
    }

    public Double getLocationLatitude() {
        return locationLatitude;
    }

    public void setLocationLatitude(Double locationLatitude) {
        this.locationLatitude = locationLatitude;
    }

    public Double getLocationLongitude() {
        return locationLongitude;
    }

    public void setLocationLongitude(Double locationLongitude) {
        this.locationLongitude = locationLongitude;
    }

    public String getLocationCity() {
        return locationCity;
    }

    public void setLocationCity(String locationCity) {
        this.locationCity = locationCity;
    }

    public String getLocationCountry() {
        return locationCountry;
    }

    public void setLocationCountry(String locationCountry) {
        this.locationCountry = locationCountry;
    }

    public String getLocationCountryCode() {
        return locationCountryCode;
    }

    public void setLocationCountryCode(String locationCountryCode) {
        this.locationCountryCode = locationCountryCode;
    }

    public String getLocationCounty() {
        return locationCounty;
    }

    public void setLocationCounty(String locationCounty) {
        this.locationCounty = locationCounty;
    }

    public String getLocationPostalCode() {
        return locationPostalCode;
    }

    public void setLocationPostalCode(String locationPostalCode) {
        this.locationPostalCode = locationPostalCode;
    }

    public String getLocationState() {
        return locationState;
    }

    public void setLocationState(String locationState) {
        this.locationState = locationState;
    }

    public String getIspIp() {
        return ispIp;
    }

    public void setIspIp(String ispIp) {
        this.ispIp = ispIp;
    }

    public Double getLocationAmplitude() {
        return locationAmplitude;
    }

    public void setLocationAmplitude(Double locationAmplitude) {
        this.locationAmplitude = locationAmplitude;
    }

    public Double getLocationAvgSpeed() {
        return locationAvgSpeed;
    }

    public void setLocationAvgSpeed(Double locationAvgSpeed) {
        this.locationAvgSpeed = locationAvgSpeed;
    }

    public Double getLocationBestAccuracy() {
        return locationBestAccuracy;
    }

    public void setLocationBestAccuracy(Double locationBestAccuracy) {
        this.locationBestAccuracy = locationBestAccuracy;
    }

    public Double getLocationWorstAccuracy() {
        return locationWorstAccuracy;
    }

    public void setLocationWorstAccuracy(Double locationWorstAccuracy) {
        this.locationWorstAccuracy = locationWorstAccuracy;
    }

    public boolean getLocationEnabled() {
        return locationEnabled;
    }

    public void setLocationEnabled(boolean locationEnabled) {
        this.locationEnabled = locationEnabled;
    }

    public Long getNetworkQSGlobalTraffic() {
        return networkQSGlobalTraffic;
    }

    public void setNetworkQSGlobalTraffic(Long networkQSGlobalTraffic) {
        this.networkQSGlobalTraffic = networkQSGlobalTraffic;
    }

    public Integer getAllTechnos() {
        return allTechnos;
    }

    public void setAllTechnos(Integer allTechnos) {
        this.allTechnos = allTechnos;
    }

    public String getExternalIP() {
        return externalIP;
    }

    public void setExternalIP(String externalIP) {
        this.externalIP = externalIP;
    }

    public QSTestTechno getNetworkSignal() {
        return networkSignal;
    }

    public void setNetworkSignal(QSTestTechno networkSignal) {
        this.networkSignal = networkSignal;
    }

    public QSSwitchable getWifiSSID() {
        return wifiSSID;
    }

    public void setWifiSSID(QSSwitchable wifiSSID) {
        this.wifiSSID = wifiSSID;
    }

    public String getWifiBSSID() {
        return wifiBSSID;
    }

    public void setWifiBSSID(String wifiBSSID) {
        this.wifiBSSID = wifiBSSID;
    }

    public Integer getWifiRssi() {
        return wifiRssi;
    }

    public void setWifiRssi(Integer wifiRssi) {
        this.wifiRssi = wifiRssi;
    }

    public boolean getWifiEnabled() {
        return wifiEnabled;
    }

    public void setWifiEnabled(boolean wifiEnabled) {
        this.wifiEnabled = wifiEnabled;
    }

    public Integer getWifiLinkSpeed() {
        return wifiLinkSpeed;
    }

    public void setWifiLinkSpeed(Integer wifiLinkSpeed) {
        this.wifiLinkSpeed = wifiLinkSpeed;
    }

    public String getWifiLinkSpeedUnit() {
        return wifiLinkSpeedUnit;
    }

    public void setWifiLinkSpeedUnit(String wifiLinkSpeedUnit) {
        this.wifiLinkSpeedUnit = wifiLinkSpeedUnit;
    }

    public Integer getWifiChannelFrequency() {
        return wifiChannelFrequency;
    }

    public void setWifiChannelFrequency(Integer wifiChannelFrequency) {
        this.wifiChannelFrequency = wifiChannelFrequency;
    }

    public String getWifiDeviceMac() {
        return wifiDeviceMac;
    }

    public void setWifiDeviceMac(String wifiDeviceMac) {
        this.wifiDeviceMac = wifiDeviceMac;
    }

    public String getWifiRouterMac() {
        return wifiRouterMac;
    }

    public void setWifiRouterMac(String wifiRouterMac) {
        this.wifiRouterMac = wifiRouterMac;
    }

    public Boolean getWifiHiddenSsid() {
        return wifiHiddenSsid;
    }

    public void setWifiHiddenSsid(Boolean wifiHiddenSsid) {
        this.wifiHiddenSsid = wifiHiddenSsid;
    }

    public Integer getWifiNetworkId() {
        return wifiNetworkId;
    }

    public void setWifiNetworkId(Integer wifiNetworkId) {
        this.wifiNetworkId = wifiNetworkId;
    }

    public String getWifiSecurityKey() {
        return wifiSecurityKey;
    }

    public void setWifiSecurityKey(String wifiSecurityKey) {
        this.wifiSecurityKey = wifiSecurityKey;
    }

    public String getWifiVenueName() {
        return wifiVenueName;
    }

    public void setWifiVenueName(String wifiVenueName) {
        this.wifiVenueName = wifiVenueName;
    }

    public Integer getWifiCenterFreq0() {
        return wifiCenterFreq0;
    }

    public void setWifiCenterFreq0(Integer wifiCenterFreq0) {
        this.wifiCenterFreq0 = wifiCenterFreq0;
    }

    public Integer getWifiCenterFreq1() {
        return wifiCenterFreq1;
    }

    public void setWifiCenterFreq1(Integer wifiCenterFreq1) {
        this.wifiCenterFreq1 = wifiCenterFreq1;
    }

    public String getWifiCarrierName() {
        return wifiCarrierName;
    }

    public void setWifiCarrierName(String wifiCarrierName) {
        this.wifiCarrierName = wifiCarrierName;
    }

    public QSWifiBandwidth getWifiBandwidth() {
        return wifiBandwidth;
    }

    public void setWifiBandwidth(QSWifiBandwidth wifiBandwidth) {
        this.wifiBandwidth = wifiBandwidth;
    }

    public String getWifiDhcpDns1() {
        return wifiDhcpDns1;
    }

    public void setWifiDhcpDns1(String wifiDhcpDns1) {
        this.wifiDhcpDns1 = wifiDhcpDns1;
    }

    public String getWifiDhcpDns2() {
        return wifiDhcpDns2;
    }

    public void setWifiDhcpDns2(String wifiDhcpDns2) {
        this.wifiDhcpDns2 = wifiDhcpDns2;
    }

    public String getWifiDhcpDefaultGateway() {
        return wifiDhcpDefaultGateway;
    }

    public void setWifiDhcpDefaultGateway(String wifiDhcpDefaultGateway) {
        this.wifiDhcpDefaultGateway = wifiDhcpDefaultGateway;
    }

    public String getWifiDhcpIpAdress() {
        return wifiDhcpIpAdress;
    }

    public void setWifiDhcpIpAdress(String wifiDhcpIpAdress) {
        this.wifiDhcpIpAdress = wifiDhcpIpAdress;
    }

    public String getWifiDhcpLeaseDuration() {
        return wifiDhcpLeaseDuration;
    }

    public void setWifiDhcpLeaseDuration(String wifiDhcpLeaseDuration) {
        this.wifiDhcpLeaseDuration = wifiDhcpLeaseDuration;
    }

    public String getWifiDhcpNetMask() {
        return wifiDhcpNetMask;
    }

    public void setWifiDhcpNetMask(String wifiDhcpNetMask) {
        this.wifiDhcpNetMask = wifiDhcpNetMask;
    }

    public String getWifiDhcpServerAdress() {
        return wifiDhcpServerAdress;
    }

    public void setWifiDhcpServerAdress(String wifiDhcpServerAdress) {
        this.wifiDhcpServerAdress = wifiDhcpServerAdress;
    }

    public Integer getLinkDownstreamBandwidth() {
        return linkDownstreamBandwidth;
    }

    public void setLinkDownstreamBandwidth(Integer linkDownstreamBandwidth) {
        this.linkDownstreamBandwidth = linkDownstreamBandwidth;
    }

    public Integer getLinkUpstreamBandwidth() {
        return linkUpstreamBandwidth;
    }

    public void setLinkUpstreamBandwidth(Integer linkUpstreamBandwidth) {
        this.linkUpstreamBandwidth = linkUpstreamBandwidth;
    }

    /**
     * Returns the boxed value, so callers must check for null before using it in a condition.
     */
    public Boolean isRoaming() {
        return roaming;
    }

    public void setRoaming(Boolean roaming) {
        this.roaming = roaming;
    }

    public Integer getChannelNumber() {
        return channelNumber;
    }

    public void setChannelNumber(Integer channelNumber) {
        this.channelNumber = channelNumber;
    }

    /**
     * Returns the stored array itself, so changes made by the caller show up in this test.
     */
    public Integer[] getCellBandwidths() {
        return cellBandwidths;
    }

    /**
     * Keeps the caller's array without copying it.
     */
    public void setCellBandwidths(Integer[] cellBandwidths) {
        this.cellBandwidths = cellBandwidths;
    }

    public Float getBatteryLevel() {
        return batteryLevel;
    }

    public void setBatteryLevel(Float batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public Float getPacketLoss() {
        return packetLoss;
    }

    public void setPacketLoss(Float packetLoss) {
        this.packetLoss = packetLoss;
    }

    public Long getIdCycle() {
        return idCycle;
    }

    public void setIdCycle(Long idCycle) {
        this.idCycle = idCycle;
    }

    public QSActionType getAction() {
        return action;
    }

    public void setAction(QSActionType action) {
        this.action = action;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Traces of this test, loaded from the database when the test is finished or sent.
     */
    @Ignore
    private List<QSTrace> traces;

    /**
     * Lowest and highest bitrate between two consecutive traces, set by computeResults.
     */
    @Ignore
    private transient QSBitrate minBitrate;

    /**
     * Transient like minBitrate, location and ipgeoloc, so Java serialization of a test drops all
     * four, while the traces list, not transient, is kept.
     */
    @Ignore
    private transient QSBitrate maxBitrate;

    /**
     * Address found by reverse geocoding the test position; setting it fills the location columns.
     */
    @Ignore
    private transient QSLocationPlace location;

    /**
     * Position of the public IP address; setting it fills the external IP and, when the test has no
     * position of its own, the location columns.
     */
    @Ignore
    private transient QSIPGeoloc ipgeoloc;

    /**
     * Room builds each row read from the database with this constructor and then fills it through
     * the setters.
     */
    public QSTest() {
    }

    public List<QSTrace> getTraces() {
        return traces;
    }

    /**
     * Holds the given list itself; computeResults sorts only a copy, so the caller's order is
     * kept.
     */
    public void setTraces(List<QSTrace> traces) {
        this.traces = traces;
    }

    public QSBitrate getMinBitrate() {
        return minBitrate;
    }

    public void setMinBitrate(QSBitrate minBitrate) {
        this.minBitrate = minBitrate;
    }

    public QSBitrate getMaxBitrate() {
        return maxBitrate;
    }

    public void setMaxBitrate(QSBitrate maxBitrate) {
        this.maxBitrate = maxBitrate;
    }

    public QSLocationPlace getLocation() {
        return location;
    }

    /**
     * Copies the address parts from the place over the stored columns, nulls included, and leaves
     * the coordinates alone; passing null clears only the transient place and keeps the columns.
     */
    public void setLocation(QSLocationPlace location) {
        this.location = location;
        if (location != null) {
            this.locationCity = location.getCity();
            this.locationCountry = location.getCountry();
            this.locationCountryCode = location.getCountryCode();
            this.locationCounty = location.getCounty();
            this.locationPostalCode = location.getPostalCode();
            this.locationState = location.getState();
        }
    }

    public QSIPGeoloc getIpgeoloc() {
        return ipgeoloc;
    }

    /**
     * Replaces externalIP whenever a position is given, fills the country code only when none is
     * stored, and fills the coordinates only when one is missing; passing null clears only the
     * transient field.
     */
    public void setIpgeoloc(QSIPGeoloc ipgeoloc) {
        this.ipgeoloc = ipgeoloc;
        if (ipgeoloc != null) {
            this.externalIP = ipgeoloc.getIp();
            if (this.locationCountryCode == null) {
                this.locationCountryCode = ipgeoloc.getCountryCode();
            }
            // Both coordinates are replaced together even when only one was missing, so a stored
            // latitude is never paired with an IP longitude.
            if (this.locationLatitude == null || this.locationLongitude == null) {
                this.locationLatitude = ipgeoloc.getLatitude();
                this.locationLongitude = ipgeoloc.getLongitude();
            }
        }
    }

    /**
     * Metrics of the finished test as stored in its row (durations in ms, traffic in bytes).
     */
    public QSTestMetrics getFinalMetrics() {
        // QSTestMetrics is built from a start date, so a missing one becomes the epoch rather than
        // failing.
        QSTestMetrics metrics = new QSTestMetrics(startDate != null ? startDate : new Date(0));
        // The two dates are passed even when null, while the values below are set only when
        // present, leaving those setters uncalled otherwise.
        metrics.setInitializedDate(initializedDate);
        metrics.setLaunchDate(launchDate);
        if (endDate != null) {
            // Passed as epoch milliseconds through getTime.
            metrics.setEndTimeInMillis(endDate.getTime());
        }
        if (totalDuration != null) {
            metrics.setElapsedTime(totalDuration);
        }
        if (launchDuration != null) {
            metrics.setLaunchDuration(launchDuration);
        }
        if (testTraffic != null) {
            metrics.setDataTransfered(testTraffic);
        }
        if (networkQSGlobalTraffic != null) {
            metrics.setDeviceDataTransfered(networkQSGlobalTraffic);
        }
        if (streamLagCount != null) {
            metrics.setLagCount(streamLagCount);
        }
        if (streamLagDuration != null) {
            metrics.setLagDuration(streamLagDuration);
        }
        if (packetLoss != null) {
            metrics.setPacketLoss(packetLoss);
        }
        // Comment and both bitrate bounds are passed even when null; the bounds stay null unless
        // computeResults or their setters ran on this instance.
        metrics.setTestComment(comment);
        metrics.setMinBitrate(minBitrate);
        metrics.setMaxBitrate(maxBitrate);
        return metrics;
    }

    /**
     * Computes from the traces: the technologies seen, the bitrate bounds between consecutive
     * traces, and the location figures (best and worst accuracy, average speed, and amplitude, the
     * largest distance in metres from the first position).
     *
     * @return this test
     */
    public QSTest computeResults() {
        // Sorts a copy so the caller's list, and the order getSerialized uploads, stay as given;
        // with no traces, allTechnos keeps its value, both bounds become 0 and the four location
        // figures become null.
        List<QSTrace> list = traces != null ? new ArrayList<>(traces) : new ArrayList<QSTrace>(0);
        Collections.sort(list, new Comparator<QSTrace>() {
            @Override
            public int compare(QSTrace t1, QSTrace t2) {
                // A trace without a date sorts as time 0, so it comes first; the sort is stable,
                // so traces with equal times keep their list order.
                long d1 = t1.getDate() != null ? t1.getDate().getTime() : 0L;
                long d2 = t2.getDate() != null ? t2.getDate().getTime() : 0L;
                return Long.compare(d1, d2);
            }
        });

        // Null until a trace has a technology, so allTechnos is replaced only when at least one
        // does.
        Integer technos = null;
        Double min = null;
        Double max = null;
        QSTrace previous = null;
        Double bestAccuracy = null;
        Double worstAccuracy = null;
        double speedSum = 0;
        int speedCount = 0;
        Double amplitude = null;
        QSTrace first = null;
        // One-element array reused for every distanceBetween call, which writes the distance in
        // metres into index 0.
        float[] distance = new float[1];
        for (QSTrace trace : list) {
            if (trace.getNetworkTechno() != null) {
                // OR-ing collects every value seen: for example values 2 and 8 give 10, and a
                // repeated value changes nothing.
                technos = (technos == null ? 0 : technos) | trace.getNetworkTechno().getValue();
            }
            // Event traces carry no traffic; the bitrate is taken between traces that do.
            if (trace.getDate() != null && trace.getTestTraffic() != null && trace.getTestTraffic() > 0) {
                // previous moves only to traces with a date and positive traffic, so each rate
                // spans two such traces even when event traces lie between them.
                if (previous != null) {
                    // Trace traffic is treated as a running total and the rate is its growth over
                    // the elapsed time: 1,000 bytes at 0 ms and 3,000 bytes at 500 ms give 2,000 /
                    // 0.5 = 4,000 bytes per second.
                    long ms = trace.getDate().getTime() - previous.getDate().getTime();
                    long bytes = trace.getTestTraffic() - previous.getTestTraffic();
                    // Equal times would divide by zero and a falling total would give a negative
                    // rate, so both are skipped, though the later trace still becomes previous.
                    if (ms > 0 && bytes >= 0) {
                        double rate = bytes / (ms / 1000.0);
                        min = min == null ? rate : Math.min(min, rate);
                        max = max == null ? rate : Math.max(max, rate);
                    }
                }
                previous = trace;
            }
            Double accuracy = trace.getLocationAccuracy();
            if (accuracy != null) {
                // The smallest value is kept as best and the largest as worst, so a lower number
                // counts as better accuracy.
                bestAccuracy = bestAccuracy == null ? accuracy : Math.min(bestAccuracy, accuracy);
                worstAccuracy = worstAccuracy == null ? accuracy : Math.max(worstAccuracy, accuracy);
            }
            if (trace.getLocationSpeed() != null) {
                // Only traces that report a speed count toward the average; a speed of 0 still
                // counts.
                speedSum += trace.getLocationSpeed();
                speedCount++;
            }
            // The first trace in date order with both coordinates is the reference, and amplitude
            // starts at 0 there, so a single positioned trace gives 0 rather than null.
            if (trace.getLocationLatitude() != null && trace.getLocationLongitude() != null) {
                if (first == null) {
                    first = trace;
                    amplitude = 0.0;
                } else {
                    // Distance is measured from that first position, not between consecutive ones,
                    // so going 300 m out and back gives 300, not 600.
                    Location.distanceBetween(first.getLocationLatitude(), first.getLocationLongitude(),
                            trace.getLocationLatitude(), trace.getLocationLongitude(), distance);
                    // distance[0] is a float, widened to double for the comparison.
                    amplitude = Math.max(amplitude, distance[0]);
                }
            }
        }

        if (technos != null) {
            this.allTechnos = technos;
        }
        // A test without traffic between traces has bounds of 0 rather than none.
        this.minBitrate = new QSBitrate(min != null ? min : 0.0, QSBitrateUnit.ops);
        // Both bounds are labelled with the ops unit and hold the bytes-per-second figures
        // computed in the loop.
        this.maxBitrate = new QSBitrate(max != null ? max : 0.0, QSBitrateUnit.ops);
        // These four are always overwritten, so values from an earlier run or from the database
        // are replaced, with null where no trace gave data.
        this.locationBestAccuracy = bestAccuracy;
        this.locationWorstAccuracy = worstAccuracy;
        this.locationAvgSpeed = speedCount > 0 ? speedSum / speedCount : null;
        this.locationAmplitude = amplitude;
        // Returns this so the call can be chained, for example into getFinalMetrics.
        return this;
    }

    /**
     * Builds the upload map of this test, with its traces when they are loaded. Keys whose value is
     * unknown are left out.
     */
    @Override
    public HashMap<String, Object> getSerialized() {
        // Top-level keys carry the test's own values; location, network, cellular and wifi are
        // always added as nested maps, even when empty.
        HashMap<String, Object> map = new HashMap<>();
        if (action != null) map.put("action", action.getStringValue());
        if (status != null) map.put("status", status.getStringValue());
        // Dates go through the collector's shared formatter, so the four test dates share one
        // string form.
        if (startDate != null) map.put("start_date", QSDataCollectorDefaults.Companion.formattedDate(startDate));
        if (initializedDate != null) map.put("initialized_date", QSDataCollectorDefaults.Companion.formattedDate(initializedDate));
        if (launchDate != null) map.put("launch_date", QSDataCollectorDefaults.Companion.formattedDate(launchDate));
        if (endDate != null) map.put("end_date", QSDataCollectorDefaults.Companion.formattedDate(endDate));
        if (totalDuration != null) map.put("total_duration", totalDuration);
        if (launchDuration != null) map.put("launch_duration", launchDuration);
        if (testTraffic != null) map.put("test_traffic", testTraffic);
        if (networkQSGlobalTraffic != null) map.put("device_traffic", networkQSGlobalTraffic);
        if (actionConfigId != null) map.put("action_config_id", actionConfigId);
        if (url != null) map.put("url", url);
        if (comment != null) map.put("comment", comment);
        if (extension != null) map.put("extension", extension);
        if (screenshot != null) map.put("screenshot", screenshot);
        if (streamLagCount != null) map.put("stream_lag_count", streamLagCount);
        if (streamLagDuration != null) map.put("stream_lag_duration", streamLagDuration);
        if (packetLoss != null) map.put("packet_loss", packetLoss);
        // Packet loss and battery level sit at the top level, not in a nested map.
        if (batteryLevel != null) map.put("battery_level", batteryLevel);

        HashMap<String, Object> mapLocation = new HashMap<>();
        // enabled is always written, so the location map is never empty; the other keys appear
        // only when known.
        mapLocation.put("enabled", locationEnabled);
        if (locationLatitude != null) mapLocation.put("latitude", locationLatitude);
        if (locationLongitude != null) mapLocation.put("longitude", locationLongitude);
        if (locationAmplitude != null) mapLocation.put("amplitude", locationAmplitude);
        if (locationAvgSpeed != null) mapLocation.put("avg_speed", locationAvgSpeed);
        if (locationBestAccuracy != null) mapLocation.put("best_accuracy", locationBestAccuracy);
        if (locationWorstAccuracy != null) mapLocation.put("worst_accuracy", locationWorstAccuracy);
        if (locationCity != null) mapLocation.put("city", locationCity);
        if (locationCountry != null) mapLocation.put("country", locationCountry);
        if (locationCountryCode != null) mapLocation.put("country_code", locationCountryCode);
        if (locationCounty != null) mapLocation.put("county", locationCounty);
        if (locationPostalCode != null) mapLocation.put("postal_code", locationPostalCode);
        if (locationState != null) mapLocation.put("state", locationState);
        map.put("location", mapLocation);

        HashMap<String, Object> mapNetwork = new HashMap<>();
        // This map can end up empty when none of its values are set.
        if (allTechnos != null) mapNetwork.put("all_technos", allTechnos);
        if (externalIP != null) mapNetwork.put("external_ip", externalIP);
        if (ispIp != null) mapNetwork.put("isp_ip", ispIp);
        // The signal is sent only with its type, as a name and value pair, so a signal whose type
        // is null is dropped entirely.
        if (networkSignal != null && networkSignal.getType() != null) {
            mapNetwork.put("signal_type", networkSignal.getType().name());
            mapNetwork.put("signal", networkSignal.getValue());
        }
        if (linkDownstreamBandwidth != null) mapNetwork.put("link_ds_bandwidth_kbps", linkDownstreamBandwidth);
        if (linkUpstreamBandwidth != null) mapNetwork.put("link_us_bandwidth_kbps", linkUpstreamBandwidth);
        if (roaming != null) mapNetwork.put("is_roaming", roaming);
        map.put("network", mapNetwork);

        HashMap<String, Object> mapCellular = new HashMap<>();
        mapCellular.put("mccmnc", cellularMccmnc);
        if (cellularLac != null) mapCellular.put("lac", cellularLac);
        if (cellularCid != null) mapCellular.put("cid", cellularCid);
        if (signalDbm != null) mapCellular.put("signal_dbm", signalDbm);
        if (signalQuality != null) mapCellular.put("signal_quality", signalQuality);
        if (cellularLteRsrp != null) mapCellular.put("lte_rsrp", cellularLteRsrp);
        if (cellularLteRsrq != null) mapCellular.put("lte_rsrq", cellularLteRsrq);
        if (cellularLteRssnr != null) mapCellular.put("lte_rssnr", cellularLteRssnr);
        if (cellularLteCqi != null) mapCellular.put("lte_cqi", cellularLteCqi);
        if (cellularLteSignalStrength != null) mapCellular.put("lte_signal_strength", cellularLteSignalStrength);
        if (cellularLteDbm != null) mapCellular.put("lte_dbm", cellularLteDbm);
        if (cellularLteAsu != null) mapCellular.put("lte_asu", cellularLteAsu);
        if (cellularLteLevel != null) mapCellular.put("lte_level", cellularLteLevel);
        if (cellularNrAsu != null) mapCellular.put("nr_asu", cellularNrAsu);
        if (cellularNrLevel != null) mapCellular.put("nr_level", cellularNrLevel);
        if (cellularNrDbm != null) mapCellular.put("nr_dbm", cellularNrDbm);
        if (cellularNrCsiRsrp != null) mapCellular.put("nr_csi_rsrp", cellularNrCsiRsrp);
        if (cellularNrCsiRsrq != null) mapCellular.put("nr_csi_rsrq", cellularNrCsiRsrq);
        if (cellularNrCsiSinr != null) mapCellular.put("nr_csi_sinr", cellularNrCsiSinr);
        if (cellularNrSsRsrp != null) mapCellular.put("nr_ss_rsrp", cellularNrSsRsrp);
        if (cellularNrSsRsrq != null) mapCellular.put("nr_ss_rsrq", cellularNrSsRsrq);
        if (cellularNrSsSinr != null) mapCellular.put("nr_ss_sinr", cellularNrSsSinr);
        if (cellularGsmDbm != null) mapCellular.put("gsm_dbm", cellularGsmDbm);
        if (cellularGsmAsu != null) mapCellular.put("gsm_asu", cellularGsmAsu);
        if (cellularGsmLevel != null) mapCellular.put("gsm_level", cellularGsmLevel);
        if (cellularArfcn != null) mapCellular.put("arfcn", cellularArfcn);
        if (cellularPci != null) mapCellular.put("pci", cellularPci);
        // Sent through its string value rather than the type itself.
        if (cellularOverrideNetworkType != null) mapCellular.put("override_network_type", cellularOverrideNetworkType.getStringValue());
        if (channelNumber != null) mapCellular.put("channel_number", channelNumber);
        // The array object is put as it is; how it is written out depends on the code that encodes
        // the map.
        if (cellBandwidths != null) mapCellular.put("cell_bandwidths", cellBandwidths);
        map.put("cellular", mapCellular);

        HashMap<String, Object> mapWifi = new HashMap<>();
        mapWifi.put("enabled", wifiEnabled);
        // Details are added only while enabled is true, so values left in the fields while Wi-Fi
        // is off never reach the upload.
        if (wifiEnabled) {
            if (wifiSSID != null && wifiSSID.getValue() != null) mapWifi.put("ssid", wifiSSID.getValue());
            if (wifiBSSID != null) mapWifi.put("bssid", wifiBSSID);
            if (wifiRssi != null) mapWifi.put("rssi", wifiRssi);
            if (wifiLinkSpeed != null) mapWifi.put("link_speed", wifiLinkSpeed);
            if (wifiLinkSpeedUnit != null) mapWifi.put("link_speed_unit", wifiLinkSpeedUnit);
            if (wifiChannelFrequency != null) mapWifi.put("channel_frequency", wifiChannelFrequency);
            if (wifiBandwidth != null) mapWifi.put("bandwidth", wifiBandwidth.getStringValue());
            if (wifiSecurityKey != null) mapWifi.put("security", wifiSecurityKey);
        }
        map.put("wifi", mapWifi);

        // Traces are added in the stored list's order, not date order, since computeResults sorted
        // only a copy; a null list leaves the key out, while an empty list gives an empty array.
        if (traces != null) {
            ArrayList<HashMap<String, Object>> serializedTraces = new ArrayList<>(traces.size());
            for (QSTrace trace : traces) {
                // Each trace builds its own map, so the keys inside a trace are defined by the
                // trace class.
                serializedTraces.add(trace.getSerialized());
            }
            map.put("traces", serializedTraces);
        }
        return map;
    }
}
