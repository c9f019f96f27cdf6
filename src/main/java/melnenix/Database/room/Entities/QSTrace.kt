package melnenix.Database.room.Entities

import android.net.NetworkInfo
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey
import java.io.Serializable
import java.util.Date
import melnenix.SystemMetrics.Job.NRState
import melnenix.SystemMetrics.Job.QSLocationProvider
import melnenix.TestModule.Interfaces.IQSSerialize
import melnenix.TestModule.Model.QSNetworkFamily
import melnenix.TestModule.Model.QSNetworkTechno
import melnenix.TestModule.Model.QSOverrideNetworkType

/**
 * Each row belongs to one QSTest through trace_id_test; with CASCADE, deleting that test row
 * deletes all its trace rows too, so traces are never kept once their test is gone. A null
 * trace_id_test is not checked against QSTest, so such rows can be stored without a parent test.
 */
@Entity(tableName = "trace_table",
        foreignKeys = [
            ForeignKey(entity = QSTest::class, parentColumns = ["id_test"], childColumns = ["trace_id_test"], onDelete = ForeignKey.CASCADE)
        ]
)
class QSTrace (
        @ColumnInfo(name = "trace_date")    private var date: Date? = null,                         // date of  KPIs trace
        @ColumnInfo(name = "trace_event_name")   private var eventName: String? = null,              // Event raised that led to this metric
        @ColumnInfo(name = "trace_tag")     private var tag: Int? = null,                // trace tag
        @ColumnInfo(name = "trace_cellular_cid")     private var cellularCid: Int? = 0,            // cell cid
        @ColumnInfo(name = "trace_cellular_lac")     private var cellularLac: Int? = 0,            // cell lac
        @ColumnInfo(name = "trace_cellular_mccmnc")  private var cellularMccmnc: String? = null, // cell mcc_mnc
        @ColumnInfo(name = "trace_signal_dbm")      private var signalDbm: Int? = null,                  // Signal strength in dbm
        @ColumnInfo(name = "trace_signal_quality")  private var signalQuality: Int? = null,              // Signal quality
        @ColumnInfo(name = "trace_lte_rsrp")        private var lteRsrp: Int? = null,                       // lte rsrp
        @ColumnInfo(name = "trace_lte_rsrq")        private var lteRsrq: Int? = null,                       // lte rsrq
        @ColumnInfo(name = "trace_lte_rssnr")       private var lteRssnr: Int? = null,                      // lte rssnr
        @ColumnInfo(name = "trace_lte_cqi")         private var lteCqi: Int? = null,                        // lte cqi
        @ColumnInfo(name = "trace_lte_dbm")         private var lteDbm: Int? = null,                        // lte dbm
        @ColumnInfo(name = "trace_lte_asu")         private var lteAsu: Int? = null,                        // lte asu
        @ColumnInfo(name = "trace_lte_level")       private var lteLevel: Int? = null,                      // lte level
        @ColumnInfo(name = "trace_nr_asu")         private var nrAsu: Int? = null,                        // nr asu
        @ColumnInfo(name = "trace_nr_level")       private var nrLevel: Int? = null,                      // nr level
        @ColumnInfo(name = "trace_nr_dbm")         private var nrDbm: Int? = null,                        // nr dbm
        @ColumnInfo(name = "trace_nr_csi_rsrp")    private var nrCsiRsrp: Int? = null,                        // nr csirsrp
        @ColumnInfo(name = "trace_nr_csi_rsrq")    private var nrCsiRsrq: Int? = null,                        // nr csirsrq
        @ColumnInfo(name = "trace_nr_csi_sinr")    private var nrCsiSinr: Int? = null,                        // nr csisinr
        @ColumnInfo(name = "trace_nr_ss_rsrp")     private var nrSsRsrp: Int? = null,                         // nr ssrsrp

        @ColumnInfo(name = "trace_nr_ss_rsrq")     private var nrSsRsrq: Int? = null,                         // nr ssrsrq

        @ColumnInfo(name = "trace_nr_ss_sinr")     private var nrSsSinr: Int? = null,                        // nr sssinr
        @ColumnInfo(name = "trace_gsm_asu")         private var gsmAsu: Int? = null,                        // gsm asu
        @ColumnInfo(name = "trace_gsm_level")       private var gsmLevel: Int? = null,                      // gsm level
        @ColumnInfo(name = "trace_lte_signal_strength")       private var lteSignalStrength: Int? = null,                      // lte signal strength
        @ColumnInfo(name = "trace_gsm_bit_error_rate")       private var gsmBitErrorRate: Int? = null,                      // gsm bit error rate
        @ColumnInfo(name = "trace_gsm_dbm")         private var gsmDbm: Int? = null,                        // gsm dbm
        @ColumnInfo(name = "trace_cdma_dbm")        private var cdmaDbm: Int? = null,                       // cdma dbm
        @ColumnInfo(name = "trace_cdma_ecio")       private var cdmaEcio: Int? = null,                      // cdma ecio
        @ColumnInfo(name = "trace_evdo_dbm")        private var evdoDbm: Int? = null,                       // evdo dbm
        @ColumnInfo(name = "trace_evdo_ecio")       private var evdoEcio: Int? = null,                      // evdo ecio
        @ColumnInfo(name = "trace_evdo_snr")        private var evdoSnr: Int? = null,                       // evdo snr
        @ColumnInfo(name = "trace_td_scdma_rscp")    private var tdScdmaRscp: Int? = null,                   // td-scdma rscp
        @ColumnInfo(name = "trace_gsm_signal_strength")    private var gsmSignalStrength: Int? = null,                   // gsm signal strength
        @ColumnInfo(name = "trace_nr_state")    private var nrState: NRState? = NRState.none,                   // nr state
        @ColumnInfo(name = "trace_override_network_type")   private var overrideNetworkType: QSOverrideNetworkType? = QSOverrideNetworkType.none,
        @ColumnInfo(name = "trace_link_down_stream_bandwidth")    private var linkDownstreamBandwidth: Int? = null,           // Link downstream Bandwidth
        @ColumnInfo(name = "trace_link_up_stream_bandwidth")      private var linkUpstreamBandwidth: Int? = null,             // Link upstream Bandwidth
        @ColumnInfo(name = "trace_is_roaming")                   private var isRoaming: Boolean? = null,
        @ColumnInfo(name = "trace_channel_number")    private var channelNumber: Int? = null,                        // Channel number (absolute radio-frequency channel number for GSM, ARFCN)
        @ColumnInfo(name = "trace_cells_bandwidth")        private var cellBandwidths: String? = null,                  // cell band width
        @ColumnInfo(name = "trace_location_gps_enabled")             private var locationGpsEnabled: Boolean? = false,
        @ColumnInfo(name = "trace_location_latitude")         private var locationLatitude: Double? = null,               // Current latitude, measured in decimal format.
        @ColumnInfo(name = "trace_location_longitude")        private var locationLongitude: Double? = null,              // Current longitude,  measured in decimal format
        @ColumnInfo(name = "trace_location_speed")            private var locationSpeed: Double? = null,                  // Current speed
        @ColumnInfo(name = "trace_location_accuracy")          private var locationAccuracy: Double? = null,               // location accuracy
        @ColumnInfo(name = "trace_location_provider")                private var locationProvider: QSLocationProvider? = QSLocationProvider.unknown,

        @ColumnInfo(name = "trace_network_techno")                   private var networkTechno: QSNetworkTechno? = QSNetworkTechno.notAvailable,
        @ColumnInfo(name = "trace_network_type")                     private var networkType: QSNetworkFamily? = null,
        @ColumnInfo(name = "trace_network_techno_enum")              private var networkTechnoEnum: Int? = 0,
        @ColumnInfo(name = "trace_network_type_enum")                private var networkTypeEnum: Int? = 0,
        @ColumnInfo(name = "trace_network_global_dl_traffic")         private var networkGlobalDLTraffic: Long? = 0,
        @ColumnInfo(name = "trace_network_global_ul_traffic")         private var networkGlobalULTraffic: Long? = 0,
        @ColumnInfo(name = "trace_network_test_traffic")         private var testTraffic: Long? = 0,
        @ColumnInfo(name = "trace_network_internal_ip")                 private var networkInternalIP: String? = null,
        @ColumnInfo(name = "trace_network_is_connected")              private var networkIsConnected: Boolean? = false,
        @ColumnInfo(name = "trace_network_is_available")             private var networkIsAvailable: Boolean? = false,
        @ColumnInfo(name = "trace_network_state")                    private var networkState: NetworkInfo.State? = NetworkInfo.State.UNKNOWN,
        @ColumnInfo(name = "trace_network_is_roaming")               private var networkIsRoaming: Boolean? = false,

        // Wi-Fi fields
        @ColumnInfo(name = "trace_wifi_enabled")                 private var wifiEnabled: Boolean = false,
        @ColumnInfo(name = "trace_wifi_ssid")                   private var wifiSSID: String? = null,
        @ColumnInfo(name = "trace_wifi_bssid")                    private var wifiBSSID: String? = null,
        @ColumnInfo(name = "trace_wifi_rssi")                 private var wifiRssi: Int? = null,
        @ColumnInfo(name = "trace_wifi_link_speed")                 private var wifiLinkSpeed: Int? = null,
        @ColumnInfo(name = "trace_wifi_link_speed_unit")                    private var wifiLinkSpeedUnit: String? = null,
        @ColumnInfo(name = "trace_wifi_channel_frequency")                    private var wifiChannelFrequency: Int? = null,
        @ColumnInfo(name = "trace_wifi_device_mac")                    private var wifiDeviceMac: String? = null,
        @ColumnInfo(name = "trace_wifi_router_mac")                    private var wifiRouterMac: String? = null,
        @ColumnInfo(name = "trace_wifi_hidden_ssid")                    private var wifiHiddenSsid: Boolean? = null,
        @ColumnInfo(name = "trace_wifi_network_id")                    private var wifiNetworkId: Int? = null,
        @ColumnInfo(name = "trace_wifi_security_key")                    private var wifiSecurityKey: String? = null,
        @ColumnInfo(name = "trace_wifi_venue_name")                    private var wifiVenueName: String? = null,
        @ColumnInfo(name = "trace_wifi_channel_width_center_freq0")                    private var wifiCenterFreq0: Int? = null,
        @ColumnInfo(name = "trace_wifi_channel_width_center_freq1")                    private var wifiCenterFreq1: Int? = null,
        @ColumnInfo(name = "trace_wifi_carrier_name")                    private var wifiCarrierName: String? = null,
        @ColumnInfo(name = "trace_wifi_bandWidth")                    private var wifiBandWidth: Int? = null,
//DHCP Info
        @ColumnInfo(name = "trace_wifi_dhcp_dns1")                    private var wifiDhcpDns1: String? = null,

        @ColumnInfo(name = "trace_wifi_dhcp_dns2")                    private var wifiDhcpDns2: String? = null,

        @ColumnInfo(name = "trace_wifi_dhcp_defaultGateway")                    private var wifiDhcpDefaultGateway: String? = null,

        @ColumnInfo(name = "trace_wifi_dhcp_ipAdress")                    private var wifiDhcpIpAdress: String? = null,

        @ColumnInfo(name = "trace_wifi_dhcp_leaseDuration")                    private var wifiDhcpLeaseDuration: String? = null,

        @ColumnInfo(name = "trace_wifi_dhcp_netMask")                    private var wifiDhcpNetMask: String? = null,

        @ColumnInfo(name = "trace_wifi_dhcp_serverAdress")                    private var wifiDhcpServerAdress: String? = null,

        @ColumnInfo(name = "trace_arfcn")                    private var arfcn: Int? = null,

        @ColumnInfo(name = "trace_pci")                    private var pci: Int? = null,

        @ColumnInfo(name = "trace_bands")                    private var bands: String? = null,

        @ColumnInfo(name = "trace_bandWidth")                    private var bandWidth: Int? = null,
        // streaming extensions
        @ColumnInfo(name = "trace_streaming_state")
        private var streamingState: String? = null,

        @ColumnInfo(name = "trace_streaming_quality")
        private var streamingQuality: String? = null,

        @ColumnInfo(name = "trace_id_test")                 var idTest: Long? = null
) : IQSSerialize, Serializable {

    // row id, generated by the database
    @PrimaryKey(autoGenerate = true)
    private var id: Long? = null

    // Holds only the class log tag, shared by all instances and never written to the table.
    companion object {
        /**
         * Built from the class name at runtime, so it follows the class if it is renamed.
         */
        private var TAG :String = QSTrace::class.java.simpleName // QSTrace class TAG
    }

    // Returns the moment this trace was taken, or null when no date was set; the constructor
    // default is null, not the creation time.
    fun getDate(): Date? {
        return date
    }

    // Accepts null, which is stored as a NULL trace_date; nothing here fills in the current time.
    fun setDate(date: Date?) {
        this.date = date
    }

    // Returns the name of the event that caused this trace to be recorded, or null if none was
    // given.
    fun getEventName(): String? {
        return eventName
    }

    // Stored as given, with no check against a fixed list of event names.
    fun setEventName(eventName: String?) {
        this.eventName = eventName
    }

    // Returns the trace tag, which is null unless it was passed in or set later.
    fun getTag(): Int? {
        return tag
    }

    // Null clears the tag, and the column then holds NULL.
    fun setTag(tag: Int?) {
        this.tag = tag
    }

    // Returns the cell id; unlike most signal fields this defaults to 0, so 0 may mean either that
    // no cell was read or that the value was set to 0.
    fun getCellularCid(): Int? {
        return cellularCid
    }

    // Null is allowed and overrides the 0 default, so callers can store "not read" explicitly.
    fun setCellularCid(cellularCid: Int?) {
        this.cellularCid = cellularCid
    }

    // Returns the location area code; it also defaults to 0, so 0 and NULL have to be told apart
    // when reading stored rows.
    fun getCellularLac(): Int? {
        return cellularLac
    }

    // Null is allowed and overrides the 0 default in the same way as the cell id.
    fun setCellularLac(cellularLac: Int?) {
        this.cellularLac = cellularLac
    }

    // Returns MCC and MNC together in one string, or null when they were not read.
    fun getCellularMccmnc(): String? {
        return cellularMccmnc
    }

    // Stored as the string given; the two codes are not split or checked here.
    fun setCellularMccmnc(cellularMccmnc: String?) {
        this.cellularMccmnc = cellularMccmnc
    }

    // Returns the general signal strength in dBm, or null when it was not read.
    fun getSignalDbm(): Int? {
        return signalDbm
    }

}
