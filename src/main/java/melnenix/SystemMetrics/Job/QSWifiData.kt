/*
 * Holds one mutable snapshot of Wi-Fi state, DHCP settings, supplicant state and scan results as a
 * data class, so instances get value equality and copy(). Most fields are typed Any? and accept
 * any value.
 */
package melnenix.SystemMetrics.Job

import android.net.wifi.ScanResult
import android.net.wifi.SupplicantState

/**
 * Every property has a default: flags start false, RSSI, link speed and network id start at 0, the
 * rest null, so QSWifiData() builds an empty snapshot.
 */
data class QSWifiData(
    var wifiEnabled: Boolean = false,
    var wifiSsid: Any? = null,
    var wifiRssi: Any? = 0,
    var wifiIp: Any? = null,
    var wifiLinkSpeed: Any? = 0,
    var wifiLinkSpeedUnit: String? = null,
    var wifiNetworkId: Any? = 0,
    var wifiMacAdress: Any? = null,
    var wifiRouterMacAdress: Any? = null,
    var wifiBSSID: Any? = null,
    var wifiHiddenSSID: Boolean = false,
    var wifiConnecting: Boolean = false,
    var wifiConnected: Boolean = false,
    var wifiState: Any? = null,
    var wifiChannelFrequency: Any? = null,
    var supplicantState: SupplicantState? = null,
    var wifiDhcpInfoDns1: Any? = null,
    var wifiDhcpInfoDns2: Any? = null,
    var wifiDhcpInfoDefaultGateway: Any? = null,
    var wifiDhcpInfoIpAdress: Any? = null,
    var wifiDhcpInfoLeaseDuration: Any? = null,
    var wifiDhcpInfoNetMask: Any? = null,
    var wifiDhcpInfoServerAdress: Any? = null,
    var scanResults: List<ScanResult>? = null,
)
