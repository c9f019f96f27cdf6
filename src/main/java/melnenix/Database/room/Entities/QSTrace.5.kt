/*
 * Holds one recorded sample of device connectivity conditions: an event name and tag with a date,
 * cellular identity, signal readings for several radio technologies (LTE, NR, GSM, CDMA, EVDO,
 * TD-SCDMA), link bandwidths, a location fix, traffic counters, network state, Wi-Fi and DHCP
 * details, channel and band data, streaming state and an idTest value. The class has no logic of
 * its own. Callers fill every value through the constructor and may overwrite any of them later,
 * since all are var. It implements the project's IQSSerialize and java.io.Serializable, so Java
 * object serialization works only while every non-null property value is itself serializable at
 * runtime.
 */
package melnenix.Database.room.Entities

import android.net.NetworkInfo
import java.io.Serializable
import java.util.Date
import melnenix.SystemMetrics.Job.NRState
import melnenix.SystemMetrics.Job.QSLocationProvider
import melnenix.TestModule.Interfaces.IQSSerialize
import melnenix.TestModule.Model.QSNetworkFamily
import melnenix.TestModule.Model.QSNetworkTechno
import melnenix.TestModule.Model.QSOverrideNetworkType

/**
 * As a data class with no default arguments, it needs every constructor parameter passed in this
 * exact positional order, and equals, hashCode, toString, copy and componentN are generated over
 * all of them. Only wifiEnabled is non-nullable, so it is the one value that cannot be left null.
 * Two traces with identical readings but a different date or idTest compare unequal. Because the
 * properties are mutable and feed hashCode, changing one after an instance is stored in a HashSet
 * or used as a HashMap key means that collection can no longer find it.
 */
data class QSTrace(var date: Date?,
                   var eventName: String?,
                   var tag: Int?,
                   var cellularCid: Int?,
                   var cellularLac: Int?,
                   var cellularMccmnc: String?,
                   var signalDbm: Int?,
                   var signalQuality: Int?,
                   var lteRsrp: Int?,
                   var lteRsrq: Int?,
                   var lteRssnr: Int?,
                   var lteCqi: Int?,
                   var lteDbm: Int?,
                   var lteAsu: Int?,
                   var lteLevel: Int?,
                   var nrAsu: Int?,
                   var nrLevel: Int?,
                   var nrDbm: Int?,
                   var nrCsiRsrp : Int?,
                   var nrCsiRsrq : Int?,
                   var nrCsiSinr : Int?,
                   var nrSsRsrp : Int?,
                   var nrSsRsrq : Int?,
                   var nrSsSinr : Int?,
                   var gsmAsu: Int?,
                   var gsmLevel: Int?,
                   var lteSignalStrength: Int?,
                   var gsmBitErrorRate: Int?,
                   var gsmDbm: Int?,
                   var cdmaDbm: Int?,
                   var cdmaEcio: Int?,
                   var evdoDbm: Int?,
                   var evdoEcio: Int?,
                   var evdoSnr: Int?,
                   var tdScdmaRscp: Int?,
                   var gsmSignalStrength: Int?,
                   var nrState: NRState?,
                   var overrideNetworkType: QSOverrideNetworkType?,
                   var linkDownstreamBandwidth: Int?,
                   var linkUpstreamBandwidth: Int?,
                   var isRoaming: Boolean?,
                   var channelNumber: Int?,
                   var cellBandwidths: String?,
                   var locationGpsEnabled: Boolean?,
                   var locationLatitude: Double?,
                   var locationLongitude: Double?,
                   var locationSpeed: Double?,
                   var locationAccuracy: Double?,
                   var locationProvider: QSLocationProvider?,
                   var networkTechno: QSNetworkTechno?,
                   var networkType: QSNetworkFamily?,
                   var networkTechnoEnum: Int?,
                   var networkTypeEnum : Int?,
                   var networkGlobalDLTraffic: Long?,
                   var networkGlobalULTraffic: Long?,
                   var testTraffic: Long?,
                   var networkInternalIP: String?,
                   var networkIsConnected: Boolean?,
                   var networkIsAvailable: Boolean?,
                   var networkState: NetworkInfo.State?,
                   var networkIsRoaming: Boolean?,
                   var wifiEnabled: Boolean,
                   var wifiSSID: String?,
                   var wifiBSSID: String?,
                   var wifiRssi: Int?,
                   var wifiLinkSpeed: Int?,
                   var wifiLinkSpeedUnit: String?,
                   var wifiChannelFrequency: Int?,
                   var wifiDeviceMac: String?,
                   var wifiRouterMac: String?,
                   var wifiHiddenSsid: Boolean?,
                   var wifiNetworkId: Int?,
                   var wifiSecurityKey: String?,
                   var wifiVenueName: String?,
                   var wifiCenterFreq0: Int?,
                   var wifiCenterFreq1: Int?,
                   var wifiCarrierName: String?,
                   var wifiBandWidth: Int?,
                   var wifiDhcpDns1: String?,
                   var wifiDhcpDns2: String?,
                   var wifiDhcpDefaultGateway: String?,
                   var wifiDhcpIpAdress: String?,
                   var wifiDhcpLeaseDuration: String?,
                   var wifiDhcpNetMask: String?,
                   var wifiDhcpServerAdress: String?,
                   var arfcn: Int?,
                   var pci: Int?,
                   var bands: String?,
                   var bandWidth: Int?,
                   var streamingState: String?,
                   var streamingQuality: String?,
                   var idTest: Long?): IQSSerialize, Serializable {
}
