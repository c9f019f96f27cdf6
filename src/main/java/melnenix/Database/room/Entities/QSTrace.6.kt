package melnenix.Database.room.Entities

import android.net.NetworkInfo
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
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
 * The index on id_test lets queries that select or delete the traces of one test avoid a full
 * table scan. It is not unique, so many rows can share one test id. Room can store the Date column
 * only through a registered TypeConverter, so changing the type of date or of the other
 * non-primitive columns changes what the database's converters must handle.
 */
@Entity(indices = [Index(value = ["id_test"])], tableName = "qostraces")
data class QSTrace(
    @ColumnInfo(name = "date")
    val date: Date?,
    @ColumnInfo(name = "eventType")
    val eventName: String?,
    @ColumnInfo(name = "tag")
    val tag: Int?,
    //Second, technology
    @ColumnInfo(name = "cid")
    val cellularCid: Int?,
    @ColumnInfo(name = "lac")
    val cellularLac: Int?,
    @ColumnInfo(name = "mccmnnc")
    val cellularMccmnc: String?,
    @ColumnInfo(name = "dbm")
    val signalDbm: Int?, // primary signal strength in dBm, used for sorting networks
    @ColumnInfo(name = "signalQuality")
    val signalQuality: Int?,
    @ColumnInfo(name = "rsrp")
    val lteRsrp: Int?,
    @ColumnInfo(name = "rsrq")
    val lteRsrq: Int?,
    @ColumnInfo(name = "rssnr")
    val lteRssnr: Int?,
    @ColumnInfo(name = "cqi")
    val lteCqi: Int?,
    @ColumnInfo(name = "dbm_lte")
    val lteDbm: Int?,
    @ColumnInfo(name = "asu_lte")
    val lteAsu: Int?,
    @ColumnInfo(name = "level_lte")
    val lteLevel: Int?,
    @ColumnInfo(name = "asu_nr")
    val nrAsu: Int?,
    @ColumnInfo(name = "level_nr")
    val nrLevel: Int?,
    @ColumnInfo(name = "dbm_nr")
    val nrDbm: Int?,
    @ColumnInfo(name = "csi_rsrp")
    val nrCsiRsrp: Int?,
    @ColumnInfo(name = "csi_rsrq")
    val nrCsiRsrq: Int?,
    @ColumnInfo(name = "csi_sinr")
    val nrCsiSinr: Int?,
    @ColumnInfo(name = "ss_rsrp")
    val nrSsRsrp: Int?,
    @ColumnInfo(name = "ss_rsrq")
    val nrSsRsrq: Int?,
    @ColumnInfo(name = "ss_sinr")
    val nrSsSinr: Int?,
    @ColumnInfo(name = "asu_gsm")
    val gsmAsu: Int?,
    @ColumnInfo(name = "level_gsm")
    val gsmLevel: Int?,
    @ColumnInfo(name = "signal_strength_lte")
    val lteSignalStrength: Int?,
    @ColumnInfo(name = "bit_error_rate")
    val gsmBitErrorRate: Int?,
    @ColumnInfo(name = "dbm_gsm")
    val gsmDbm: Int?,
    @ColumnInfo(name = "dbm_cdma")
    val cdmaDbm: Int?,
    @ColumnInfo(name = "ecio_cdma")
    val cdmaEcio: Int?,
    @ColumnInfo(name = "dbm_evdo")
    val evdoDbm: Int?,
    @ColumnInfo(name = "evdo_ecio")
    val evdoEcio: Int?,
    @ColumnInfo(name = "evdo_snr")
    val evdoSnr: Int?,
    @ColumnInfo(name = "rscp")
    val tdScdmaRscp: Int?,
    @ColumnInfo(name = "signal_strength_gsm")
    val gsmSignalStrength: Int?,
    @ColumnInfo(name = "nr_state")
    val nrState: NRState?,

    //ThirdPart1, override network type
    @ColumnInfo(name = "oveerride_network")
    val overrideNetworkType: QSOverrideNetworkType?,


    //Second, network information
    @ColumnInfo(name = "down_link_bandwidth")
    val linkDownstreamBandwidth: Int?, // in kilobits/second
    @ColumnInfo(name = "upload_link_bandwidth")
    val linkUpstreamBandwidth: Int?, // in kilobits/second
    @ColumnInfo(name = "is_roaming")
    val isRoaming: Boolean?,
    @ColumnInfo(name = "channel_number")
    val channelNumber: Int?,
    @ColumnInfo(name = "cell_bandwidths")
    val cellBandwidths: String?,

    @ColumnInfo(name = "locationgpsEnabled")
    val locationGpsEnabled: Boolean?,
    @ColumnInfo(name = "location_latitude")
    val locationLatitude: Double?,
    @ColumnInfo(name = "location_longitude")
    val locationLongitude: Double?,
    @ColumnInfo(name = "location_speed")
    val locationSpeed: Double?, // meters per second
    @ColumnInfo(name = "location_accuracy")
    val locationAccuracy: Double?, // in meters
    @ColumnInfo(name = "location_provider")
    val locationProvider: QSLocationProvider?,

    @ColumnInfo(name = "network_techno")
    val networkTechno: QSNetworkTechno?,
    @ColumnInfo(name = "network_type")
    val networkType: QSNetworkFamily?,

    @ColumnInfo(name = "network_techno_enum")
    val networkTechnoEnum: Int?,
    @ColumnInfo(name = "network_type_enum")
    val networkTypeEnum: Int?,

    @ColumnInfo(name = "global_dl")
    val networkGlobalDLTraffic: Long?,
    @ColumnInfo(name = "global_ul")
    val networkGlobalULTraffic: Long?,
    @ColumnInfo(name = "test_traffic")
    val testTraffic: Long?,
    @ColumnInfo(name = "network_internal_ip")
    val networkInternalIP: String?,
    @ColumnInfo(name = "network_is_connected")
    val networkIsConnected: Boolean?,
    @ColumnInfo(name = "network_is_available")
    val networkIsAvailable: Boolean?,
    @ColumnInfo(name = "network_state")
    val networkState: NetworkInfo.State?,
    @ColumnInfo(name = "network_is_roaming")
    val networkIsRoaming: Boolean?,


    //Wifi info
    @ColumnInfo(name = "wifiEnabled")
    val wifiEnabled: Boolean,
    @ColumnInfo(name = "wifiSSID")
    val wifiSSID: String?,
    @ColumnInfo(name = "wifiBSSID")
    val wifiBSSID: String?,
    @ColumnInfo(name = "wifiRssi")
    val wifiRssi: Int?,
    @ColumnInfo(name = "wifiLinkSpeed")
    val wifiLinkSpeed: Int?,
    @ColumnInfo(name = "wifiLinkSpeedUnit")
    val wifiLinkSpeedUnit: String?,
    @ColumnInfo(name = "wifiChannelFrequency")
    val wifiChannelFrequency: Int?,
    @ColumnInfo(name = "wifiDeviceMac")
    val wifiDeviceMac: String?,
    @ColumnInfo(name = "wifiRouterMac")
    val wifiRouterMac: String?,

    @ColumnInfo(name = "wifiHiddenSsid")
    val wifiHiddenSsid: Boolean?,
    @ColumnInfo(name = "wifiNetworkId")
    val wifiNetworkId: Int?,
    @ColumnInfo(name = "wifiSecurityKey")
    val wifiSecurityKey: String?,   // Depends on the authentication scheme
    @ColumnInfo(name = "wifiVenueName")
    val wifiVenueName: String?,
    @ColumnInfo(name = "wifiCenterFreq0")
    val wifiCenterFreq0: Int?,      // center frequency (MHz) if channel bandwidth is 40, 80 or 160 MHz
    @ColumnInfo(name = "wifiCenterFreq1")
    val wifiCenterFreq1: Int?,      // center frequency (MHz) if channel bandwidth is 80+80 MHz
    @ColumnInfo(name = "wifiCarrierName")
    val wifiCarrierName: String?,
    @ColumnInfo(name = "wifiBandWidth")
    val wifiBandWidth: Int?,        // channel bandwidth (Wi-Fi channel width in MHz)
    @ColumnInfo(name = "wifiDhcpDns1")
    val wifiDhcpDns1: String?,
    @ColumnInfo(name = "wifiDhcpDns2")
    val wifiDhcpDns2: String?,
    @ColumnInfo(name = "wifiDhcpDefaultGateway")
    val wifiDhcpDefaultGateway: String?,
    @ColumnInfo(name = "wifiDhcpIpAdress")
    val wifiDhcpIpAdress: String?,
    @ColumnInfo(name = "wifiDhcpLeaseDuration")
    val wifiDhcpLeaseDuration: String?,
    @ColumnInfo(name = "wifiDhcpNetMask")
    val wifiDhcpNetMask: String?,
    @ColumnInfo(name = "wifiDhcpServerAdress")
    val wifiDhcpServerAdress: String?,

    @ColumnInfo(name = "arfcn")
    val arfcn: Int?,   //Absolute frequency
    @ColumnInfo(name = "pci")
    val pci: Int?,   //Physical Cell ID
    @ColumnInfo(name = "bands")
    val bands: String?,   //Frequency band
    @ColumnInfo(name = "bandwidth")
    val bandWidth: Int?,   //Bandwidth
    @ColumnInfo(name = "streaming_state")
    val streamingState: String?,
    @ColumnInfo(name = "streaming_quality")
    val streamingQuality: String?,
    @ColumnInfo(name = "id_test")
    val idTest: Long?

) : IQSSerialize, Serializable {
    // Declared in the body rather than the constructor, so it is left out of every data-class
    // member built from constructor properties: copy(), toString(), the generated hashCode and the
    // equals below. With autoGenerate, Room treats 0 as unset on insert and assigns the next row
    // id, then sets it through this var when rows are read. Example: trace.copy(tag = 5) yields an
    // object whose id is 0 again, so inserting it adds a new row instead of replacing the
    // original.
    @PrimaryKey(autoGenerate = true)
    var id = 0

    // Replaces the data-class equals with a field-by-field check that stops at the first
    // difference; the order of the checks affects only speed, not the result. hashCode is still
    // generated from the same constructor properties, so equal traces keep equal hash codes only
    // while every constructor property has a matching check here.
    override fun equals(other: Any?): Boolean {
        // The same instance is equal to itself, so the long comparison is skipped.
        if (this === other) return true
        // A null other gives a null javaClass and returns false; a data class cannot be
        // subclassed, so this also rejects every object that is not a QSTrace.
        if (javaClass != other?.javaClass) return false

        // The cast cannot fail after the class check, and from here other's properties are read
        // directly.
        other as QSTrace

        // Date.equals compares millisecond timestamps, so two distinct Date objects for the same
        // instant match.
        if (date != other.date) return false
        if (eventName != other.eventName) return false
        if (tag != other.tag) return false
        if (cellularCid != other.cellularCid) return false
        if (cellularLac != other.cellularLac) return false
        if (cellularMccmnc != other.cellularMccmnc) return false
        // On Int? values, != calls equals, so boxed integers are compared by value and a null
        // matches only another null.
        if (signalDbm != other.signalDbm) return false
        if (signalQuality != other.signalQuality) return false
        if (lteRsrp != other.lteRsrp) return false
        if (lteRsrq != other.lteRsrq) return false
        if (lteRssnr != other.lteRssnr) return false
        if (lteCqi != other.lteCqi) return false
        if (lteDbm != other.lteDbm) return false
        if (lteAsu != other.lteAsu) return false
        if (lteLevel != other.lteLevel) return false
        if (nrAsu != other.nrAsu) return false
        if (nrLevel != other.nrLevel) return false
        if (nrDbm != other.nrDbm) return false
        if (nrCsiRsrp != other.nrCsiRsrp) return false
        if (nrCsiRsrq != other.nrCsiRsrq) return false
        if (nrCsiSinr != other.nrCsiSinr) return false
        if (nrSsRsrp != other.nrSsRsrp) return false
        if (nrSsRsrq != other.nrSsRsrq) return false
        if (nrSsSinr != other.nrSsSinr) return false
        if (gsmAsu != other.gsmAsu) return false
        if (gsmLevel != other.gsmLevel) return false
        if (lteSignalStrength != other.lteSignalStrength) return false
        if (gsmBitErrorRate != other.gsmBitErrorRate) return false
        if (gsmDbm != other.gsmDbm) return false
        if (cdmaDbm != other.cdmaDbm) return false
        if (cdmaEcio != other.cdmaEcio) return false
        if (evdoDbm != other.evdoDbm) return false
        if (evdoEcio != other.evdoEcio) return false
        if (evdoSnr != other.evdoSnr) return false
        if (tdScdmaRscp != other.tdScdmaRscp) return false
        if (gsmSignalStrength != other.gsmSignalStrength) return false
        if (nrState != other.nrState) return false
        if (overrideNetworkType != other.overrideNetworkType) return false
        if (linkDownstreamBandwidth != other.linkDownstreamBandwidth) return false
        if (linkUpstreamBandwidth != other.linkUpstreamBandwidth) return false
        if (isRoaming != other.isRoaming) return false
        if (channelNumber != other.channelNumber) return false
        if (cellBandwidths != other.cellBandwidths) return false
        if (locationGpsEnabled != other.locationGpsEnabled) return false
        // Doubles are compared as objects (equals), not with IEEE 754 semantics
        if ((locationLatitude as Any?) != other.locationLatitude) return false
        // As with latitude, the boxed comparison makes Double.NaN match Double.NaN, while 0.0 and
        // -0.0 count as different values, unlike an IEEE comparison of primitive doubles.
        if ((locationLongitude as Any?) != other.locationLongitude) return false
        if ((locationSpeed as Any?) != other.locationSpeed) return false
        if ((locationAccuracy as Any?) != other.locationAccuracy) return false
        if (locationProvider != other.locationProvider) return false
        if (networkTechno != other.networkTechno) return false
        if (networkType != other.networkType) return false
        if (networkTechnoEnum != other.networkTechnoEnum) return false
        if (networkTypeEnum != other.networkTypeEnum) return false
        // The traffic counters are Long?, and != compares them by value through equals, so two
        // separately boxed equal totals still match.
        if (networkGlobalDLTraffic != other.networkGlobalDLTraffic) return false
        if (networkGlobalULTraffic != other.networkGlobalULTraffic) return false
        if (testTraffic != other.testTraffic) return false
        if (networkInternalIP != other.networkInternalIP) return false
        if (networkIsConnected != other.networkIsConnected) return false
        if (networkIsAvailable != other.networkIsAvailable) return false
        // NetworkInfo.State is an enum, so this matches only the same constant or two nulls.
        if (networkState != other.networkState) return false
        if (networkIsRoaming != other.networkIsRoaming) return false
        // wifiEnabled is the only non-nullable property, so this comparison never involves null.
        if (wifiEnabled != other.wifiEnabled) return false
        // String properties compare by content, so an SSID read back from the database matches the
        // one that was inserted.
        if (wifiSSID != other.wifiSSID) return false
        if (wifiBSSID != other.wifiBSSID) return false
        if (wifiRssi != other.wifiRssi) return false
        if (wifiLinkSpeed != other.wifiLinkSpeed) return false
        if (wifiLinkSpeedUnit != other.wifiLinkSpeedUnit) return false
        if (wifiChannelFrequency != other.wifiChannelFrequency) return false
        if (wifiDeviceMac != other.wifiDeviceMac) return false
        if (wifiRouterMac != other.wifiRouterMac) return false
        if (wifiHiddenSsid != other.wifiHiddenSsid) return false
        if (wifiNetworkId != other.wifiNetworkId) return false
        if (wifiSecurityKey != other.wifiSecurityKey) return false
        if (wifiVenueName != other.wifiVenueName) return false
        if (wifiCenterFreq0 != other.wifiCenterFreq0) return false
        if (wifiCenterFreq1 != other.wifiCenterFreq1) return false
        if (wifiCarrierName != other.wifiCarrierName) return false
        if (wifiBandWidth != other.wifiBandWidth) return false
        if (wifiDhcpDns1 != other.wifiDhcpDns1) return false
        if (wifiDhcpDns2 != other.wifiDhcpDns2) return false
        if (wifiDhcpDefaultGateway != other.wifiDhcpDefaultGateway) return false
        if (wifiDhcpIpAdress != other.wifiDhcpIpAdress) return false
        if (wifiDhcpLeaseDuration != other.wifiDhcpLeaseDuration) return false
        if (wifiDhcpNetMask != other.wifiDhcpNetMask) return false
        if (wifiDhcpServerAdress != other.wifiDhcpServerAdress) return false
        if (arfcn != other.arfcn) return false
        if (pci != other.pci) return false
        if (bands != other.bands) return false
        if (bandWidth != other.bandWidth) return false
        if (streamingState != other.streamingState) return false
        if (streamingQuality != other.streamingQuality) return false
        // idTest takes part in equality, so identical measurements recorded under two different
        // tests are not equal.
        if (idTest != other.idTest) return false

        // This is reached only when every constructor property matches. Rows with different ids
        // but the same data therefore compare equal, so a Set or distinct() keeps only one of
        // them.
        return true
    }


}
