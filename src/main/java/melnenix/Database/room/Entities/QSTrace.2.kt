/*
 * Holds one row of the Room table traces: a single sample of radio signal readings for several
 * cellular technologies, cell and network state, location, Wi-Fi and DHCP details, traffic
 * counters and streaming status, tied to a test through idTest. Room builds each instance through
 * the empty constructor and then fills the mutable properties, with each property mapping to the
 * column named in its ColumnInfo. Every property except wifiEnabled is nullable, so a row can hold
 * NULL for any reading that was not set. The class is also Serializable and implements
 * IQSSerialize, so the same object can travel outside the database; with no serialVersionUID
 * declared, the JVM derives one from the class shape, so adding or removing fields changes it.
 */
package melnenix.Database.room.Entities

import android.net.NetworkInfo
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import java.io.Serializable
import melnenix.SystemMetrics.Job.NRState
import melnenix.SystemMetrics.Job.QSLocationProvider
import melnenix.TestModule.Interfaces.IQSSerialize
import melnenix.TestModule.Model.QSNetworkFamily
import melnenix.TestModule.Model.QSNetworkTechno
import melnenix.TestModule.Model.QSOverrideNetworkType

/**
 * The index on id_test lets queries that filter traces by test avoid a full table scan; no
 * ForeignKey is declared, so Room neither checks that idTest names an existing test nor removes
 * traces when a test is deleted.
 */
@Entity(tableName = "traces",indices = [Index(value = ["id_test"])])
class QSTrace() :Serializable, IQSSerialize {

    /**
     * With autoGenerate on a nullable Long, inserting a trace whose id is null lets SQLite assign
     * the next rowid, while a trace whose id is already set is inserted with that id and meets the
     * DAO's conflict strategy if that id exists.
     */
    @PrimaryKey (autoGenerate = true)
    @ColumnInfo(name = "id")
    var id: Long? = null

    @ColumnInfo(name = "signal_dbm")
    var signalDbm: Int? = null
    @ColumnInfo(name = "signal_quality")
    var signalQuality: Int? = null
    @ColumnInfo(name = "lte_rsrp")
    var lteRsrp: Int? = null
    @ColumnInfo(name = "lte_rsrq")
    var lteRsrq: Int? = null
    @ColumnInfo(name = "lte_rssnr")
    var lteRssnr: Int? = null
    @ColumnInfo(name = "lte_cqi")
    var lteCqi: Int? = null
    @ColumnInfo(name = "lte_dbm")
    var lteDbm: Int? = null
    /**
     * The column is lte_ans while the property is lteAsu; raw SQL must use lte_ans, and changing
     * this name string changes the schema, which existing databases only accept through a Room
     * migration.
     */
    @ColumnInfo(name = "lte_ans")
    var lteAsu: Int? = null
    @ColumnInfo(name = "lte_level")
    var lteLevel: Int? = null
    /**
     * Same split as lteAsu: the property is nrAsu but SQL sees nr_ans.
     */
    @ColumnInfo(name = "nr_ans")
    var nrAsu: Int? = null
    @ColumnInfo(name = "nr_level")
    var nrLevel: Int? = null
    @ColumnInfo(name = "nr_dbm")
    var nrDbm: Int? = null
    @ColumnInfo(name = "nr_csi_rsrp")
    var nrCsiRsrp: Int? = null
    @ColumnInfo(name = "nr_csi_rsrq")
    var nrCsiRsrq: Int? = null
    @ColumnInfo(name = "nr_csi_sinr")
    var nrCsiSinr: Int? = null
    @ColumnInfo(name = "nr_ss_rsrp")
    var nrSsRsrp: Int? = null
    @ColumnInfo(name = "nr_ss_rsrq")
    var nrSsRsrq: Int? = null
    @ColumnInfo(name = "nr_ss_sinr")
    var nrSsSinr: Int? = null

    @ColumnInfo(name = "gsm_asu")
    var gsmAsu: Int? = null
    @ColumnInfo(name = "gsm_level")
    var gsmLevel: Int? = null
    @ColumnInfo(name = "lte_signal_strength")
    var lteSignalStrength: Int? = null
    @ColumnInfo(name = "gsm_ber")
    var gsmBitErrorRate: Int? = null
    @ColumnInfo(name = "gsm_dbm")
    var gsmDbm: Int? = null
    @ColumnInfo(name = "cdma_dbm")
    var cdmaDbm: Int? = null
    @ColumnInfo(name = "cdma_ecio")
    var cdmaEcio: Int? = null
    @ColumnInfo(name = "evdo_dbm")
    var evdoDbm: Int? = null
    @ColumnInfo(name = "evdo_ecio")
    var evdoEcio: Int? = null
    @ColumnInfo(name = "evdo_snr")
    var evdoSnr: Int? = null
    @ColumnInfo(name = "tdscdma_rscp")
    var tdScdmaRscp: Int? = null
    @ColumnInfo(name = "gsm_signalStrength")
    var gsmSignalStrength: Int? = null

    /**
     * NRState, QSOverrideNetworkType and the other non-primitive properties below are not SQLite
     * types, so Room stores them only through its enum handling or a TypeConverter registered on
     * the database, and the stored value is whatever that conversion yields.
     */
    @ColumnInfo(name = "nr_state")
    var nrState: NRState? = null
    @ColumnInfo(name = "override_network_type")
    var overrideNetworkType: QSOverrideNetworkType? = null

    @ColumnInfo(name = "downstream_bw")
    var linkDownstreamBandwidth: Int? = null
    @ColumnInfo(name = "upstream_bw")
    var linkUpstreamBandwidth: Int? = null
    /**
     * is_roaming here and isroaming further down are two separate columns set independently;
     * nothing in this class keeps them equal.
     */
    @ColumnInfo(name = "is_roaming")
    var isRoaming: Boolean? = null
    @ColumnInfo(name = "channel_number")
    var channelNumber: Int? = null
    @ColumnInfo(name = "cell_bandwidth")
    var cellBandwidths : String? = null

    @ColumnInfo(name = "gps_enabled")
    var locationGpsEnabled: Boolean? = null
    @ColumnInfo(name = "latitude")
    var locationLatitude: Double? = null
    @ColumnInfo(name = "longitude")
    var locationLongitude: Double? = null
    @ColumnInfo(name = "speed")
    var locationSpeed: Double? = null
    @ColumnInfo(name = "accuracy")
    var locationAccuracy: Double? = null
    @ColumnInfo(name = "provider")
    var locationProvider: QSLocationProvider? = null

    @ColumnInfo(name = "network_techno")
    var networkTechno: QSNetworkTechno? = null
    @ColumnInfo(name = "network_type")
    var networkType: QSNetworkFamily? = null

    /**
     * These integer columns are stored apart from the typed networkTechno and networkType columns
     * above; this class does not derive one from the other, so a writer that sets only one pair
     * leaves the other NULL.
     */
    @ColumnInfo(name = "network_techno_enum")
    var networkTechnoEnum: Int? = null
    @ColumnInfo(name = "network_type_enum")
    var networkTypeEnum: Int? = null


    @ColumnInfo(name = "dl_traffic")
    var networkGlobalDLTraffic: Long? = null
    @ColumnInfo(name = "ul_traffic")
    var networkGlobalULTraffic: Long? = null

    @ColumnInfo(name = "test_traffic")
    var testTraffic: Long? = null

    //network infos
    @ColumnInfo(name = "internal_ip")
    var networkInternalIP: String? = null

    @ColumnInfo(name = "is_connected")
    var networkIsConnected: Boolean? = null

    @ColumnInfo(name = "is_available")
    var networkIsAvailable: Boolean? = null

    @ColumnInfo(name = "network_state")
    var networkState: NetworkInfo.State? = null

    @ColumnInfo(name = "isroaming")
    var networkIsRoaming: Boolean? = null


    /**
     * The only non-nullable property: a trace whose Wi-Fi state was never set stores false, so
     * reads of this column never return null.
     */
    @ColumnInfo(name = "wifi_is_enabled")
    var wifiEnabled: Boolean = false
    @ColumnInfo(name = "wifi_SSID")
    var wifiSSID : String?=null
    @ColumnInfo(name = "wifi_BSSID")
    var wifiBSSID : String?=null
    @ColumnInfo(name = "wifi_rssi")
    var wifiRssi: Int?=null
    @ColumnInfo(name = "wifi_link_speed")
    var wifiLinkSpeed: Int?=null
    @ColumnInfo(name = "wifi_link_speed_unit")
    var wifiLinkSpeedUnit  : String?=null
    @ColumnInfo(name = "wifi_channel_frequency")
    var wifiChannelFrequency : Int?=null
    @ColumnInfo(name = "wifi_device_mac")
    var wifiDeviceMac : String?=null
    @ColumnInfo(name = "wifi_router_mac")
    var wifiRouterMac : String?=null
    @ColumnInfo(name = "wifi_hidden_ssid")
    var wifiHiddenSsid : Boolean?=null
    @ColumnInfo(name = "wifi_networkid")
    var wifiNetworkId : Int?=null
    @ColumnInfo(name = "wifi_security_key")
    var wifiSecurityKey : String?=null
    @ColumnInfo(name = "wifi_venue_name")
    var wifiVenueName : String?=null
    @ColumnInfo(name = "wifi_centerfreq0")
    var wifiCenterFreq0 : Int?=null
    @ColumnInfo(name = "wifi_centerfreq1")
    var wifiCenterFreq1 : Int?=null
    @ColumnInfo(name = "wifi_carrier_name")
    var wifiCarrierName : String?=null
    @ColumnInfo(name = "wifi_bandwidth")
    var wifiBandWidth : Int?=null

    //dhcp infos
    @ColumnInfo(name = "dhcp_dns1")
    var wifiDhcpDns1: String? =null
    @ColumnInfo(name = "dhcp_dns2")
    var wifiDhcpDns2: String? =null
    @ColumnInfo(name = "dhcp_defaultgateway")
    var wifiDhcpDefaultGateway: String?=null
    @ColumnInfo(name = "dhcp_ipadress")
    var wifiDhcpIpAdress: String? =null
    @ColumnInfo(name = "dhcp_lease_duration")
    var wifiDhcpLeaseDuration: String?=null
    @ColumnInfo(name = "dhcp_netmask")
    var wifiDhcpNetMask: String?=null
    @ColumnInfo(name = "dhcp_server_ip")
    var wifiDhcpServerAdress: String?=null

    @ColumnInfo(name = "arfcn")
    var arfcn: Int? = null
    @ColumnInfo(name = "pci")
    var pci: Int? = null
    @ColumnInfo(name = "bands")
    var bands: String? = null
    @ColumnInfo(name = "bandwidth")
    var bandWidth: Int? = null

    @ColumnInfo(name="streaming_state")
    var streamingState : String? = null

    @ColumnInfo(name="streaming_quality")
    var streamingQuality : String? =null


    /**
     * Links the trace to its test, and the traces of one test are the rows sharing this value; a
     * null leaves the row attached to no test and outside any lookup by test.
     */
    @ColumnInfo(name="id_test", index = true)
    var idTest: Long? = null
}
