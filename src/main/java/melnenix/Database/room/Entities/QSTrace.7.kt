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
 * This is a snapshot of radio, location, network and Wi-Fi readings taken when one event happens.
 * Almost every property is nullable and starts as null, so null means "not measured" rather than
 * zero. wifiEnabled is the exception: it defaults to false and can't tell "off" from "not read".
 */
class QSTrace : IQSSerialize, Serializable {

    /**
     * Date du snapshot
     */
    var date: Date? = null

    /**
     * Event should be START/LOCATION_UPDATE/SIM_UPDATE/NETWORK_UPDATE/TEST_FINISHED
     */
    var eventName: String? = null

    /**
     * Lorsque l'on souhaite stocker une métrique particulière
     * (Ex Test BufferTime, Metriques Streaming)
     */
    var tag: Int? = null

    /****************** CELLULAR PARAMETERS  *****************/

    /**
     * Retourne l'identifiant de la cellule
     */
    var cellularCid: Int? = null

    /**
     * Retourne l'identifiant de la région
     */
    var cellularLac: Int? = null

    /**
     * Retourne le code opérateur telephonique
     */
    var cellularMccmnc: String? = null

    /**
     * Retourne la puissance du signal
     */
    var signalDbm: Int? = null

    /**
     * Retourne la qualité du signal, between 0 (poor quality) and 4 (good quality)
     */
    var signalQuality: Int? = null

    /***
     * Reference Signal Received Power
     * ou RSRP (ou Puissance des Signaux de Reference Recus).
     * C’est la mesure la plus industrielle du niveau de signal des reseaux 4G
     * Son unite de mesure est le dBm
     */
    var lteRsrp: Int? = null

    /**
     * Reference Signal Received Quality
     * RSRQ (ou Qualité des Signaux de Renference Reçus).
     * Son unite est le dB
     * La RSRQ mesure la valeur du RSRP en le rapportant a la force total (puissance) du signal émis dans la bande passante du réseau
     */
    var lteRsrq: Int? = null

    /***
     * Reference Signal Signal to Noise Ratio
     * RSSNR (ou rapport signal à bruit des signaux)
     */
    var lteRssnr: Int? = null

    /**
     * Channel Quality Indicator
     * La valeur mesurée est comprise entre 0 et 15
     */
    var lteCqi: Int? = null

    /**
     * lte dbm
     */
    var lteDbm: Int? = null

    /**
     * lte asu
     */
    var lteAsu: Int? = null

    /**
     * lte level
     * Retourne le nombre de bares du signal, croissant avec la qualité du signal
     */
    var lteLevel: Int? = null

    /**
     * nr asu
     */
    var nrAsu: Int? = null

    /**
     * nr level
     */
    var nrLevel: Int? = null

    /**
     * nr dbm
     */
    var nrDbm: Int? = null

    /**
     * nr csi rsrp
     */
    var nrCsiRsrp: Int? = null

    /**
     * nr csi rsrq
     */
    var nrCsiRsrq: Int? = null

    /**
     * nr csi sinr
     * SINR (Signal-to-Interference plus Noise Ratio)
     */
    var nrCsiSinr: Int? = null

    /**
     * nr ss rsrp
     */
    var nrSsRsrp: Int? = null

    /**
     * nr ss rsrq
     */
    var nrSsRsrq: Int? = null

    /**
     * nr ss sinr
     */
    var nrSsSinr: Int? = null

    /**
     * gsm asu
     */
    var gsmAsu: Int? = null

    /**
     * Retourne la valeur du signal GSM dans un système de niveaux universel spécifique au RAT et facile à comprendre.
     * Retourne le nombre de bares du signal, croissant avec la qualité du signal.
     */
    var gsmLevel: Int? = null

    /**
     * Retourne l'intensité du signal LTE.
     *
     * La valeur aura l'un des éléments suivants :
     * Entre `0` et `31`
     * `SignalStrength#SIGNAL_STRENGTH_NONE_OR_UNKNOWN` signifiant autre chose qu'une bonne mesure
     */
    var lteSignalStrength: Int? = null

    /**
     * Retourne le taux d'erreur réel du canal de trafic GMSK RxQual.
     */
    var gsmBitErrorRate: Int? = null

    /**
     * gsm dbm
     */
    var gsmDbm: Int? = null

    /**
     * Retourne la puissance du signal CDMA
     */
    var cdmaDbm: Int? = null

    /**
     * cdma ecio
     * Retourne le rapport Ec/Io
     */
    var cdmaEcio: Int? = null

    /**
     * evdo dbm
     * Retourne la puissance du signal
     */
    var evdoDbm: Int? = null

    /**
     * evdo ecio
     * Retourne le rapport signal / bruit (Ec/Io)
     */
    var evdoEcio: Int? = null

    /**
     * evdo snr
     * Retourne le rapport signal / bruit en dB
     */
    var evdoSnr: Int? = null

    /**
     * td scdma rscp
     */
    var tdScdmaRscp: Int? = null

    /**
     * gsm signal strength
     */
    var gsmSignalStrength: Int? = null

    /**
     * nr state
     */
    var nrState: NRState? = null

    /**
     * override network type
     */
    var overrideNetworkType: QSOverrideNetworkType? = null


    /**
     * link downstream bandwidth
     */
    var linkDownstreamBandwidth: Int? = null

    /**
     * link upstream bandwidth
     */
    var linkUpstreamBandwidth: Int? = null

    /**
     * is roaming
     */
    var isRoaming: Boolean? = null

    /**
     * channel number
     */
    var channelNumber: Int? = null

    /**
     * cell bandwidths
     */
    var cellBandwidths: String? = null

    /****************** LOCATION PARAMETERS  *****************/

    /**
     * location gps enabled
     */
    var locationGpsEnabled: Boolean? = null

    /**
     * location latitude
     */
    var locationLatitude: Double? = null

    /**
     * location longitude
     */
    var locationLongitude: Double? = null

    /**
     * location speed
     */
    var locationSpeed: Double? = null

    /**
     * location accuracy
     */
    var locationAccuracy: Double? = null

    /**
     * location provider
     */
    var locationProvider: QSLocationProvider? = null

    /******************** NETWORK PARAMETERS  *****************/

    /**
     * network techno
     */
    var networkTechno: QSNetworkTechno? = null

    /**
     * network type
     */
    var networkType: QSNetworkFamily? = null

    /**
     * network techno enum
     */
    var networkTechnoEnum: Int? = null

    /**
     * network type enum
     */
    var networkTypeEnum: Int? = null

    /**
     * network global dl traffic
     */
    var networkGlobalDLTraffic: Long? = null

    /**
     * network global ul traffic
     */
    var networkGlobalULTraffic: Long? = null

    /**
     * taille qui a recu par flux ou par intervale de temp.
     */
    var testTraffic: Long? = null

    /**
     * network internal ip
     */
    var networkInternalIP: String? = null

    /**
     * network is connected
     */
    var networkIsConnected: Boolean? = null

    /**
     * network is available
     */
    var networkIsAvailable: Boolean? = null

    /**
     * network state
     */
    var networkState: NetworkInfo.State? = null

    /**
     * network is roaming
     */
    var networkIsRoaming: Boolean? = null

    /******************WIFI PARAMETERS  *****************/

    /**
     * wifi enabled
     */
    var wifiEnabled:Boolean = false

    /**
     * wifi ssid
     */
    var wifiSSID: String? = null

    /**
     * wifi bssid
     */
    var wifiBSSID: String? = null

    /**
     * wifi rssi
     */
    var wifiRssi: Int? = null

    /**
     * wifi link speed
     */
    var wifiLinkSpeed: Int? = null

    /**
     * wifi link speed unit
     */
    var wifiLinkSpeedUnit: String? = null

    /**
     * wifi channel frequency
     */
    var wifiChannelFrequency: Int? = null

    /**
     * wifi device mac
     */
    var wifiDeviceMac: String? = null


    /**
     * wifi Router mac
     */
    var wifiRouterMac: String? = null

    /**
     * wifi hiddend ssid
     */
    var wifiHiddenSsid: Boolean? = null

    /**
     * wifi network id
     */
    var wifiNetworkId: Int? = null

    /**
     * wifi security key
     */
    var wifiSecurityKey: String? = null

    /**
     * wifi venue name
     */
    var wifiVenueName: String? = null

    /**
     * wifi center freq
     */
    var wifiCenterFreq0: Int? = null

    /**
     * wifi center freq
     */
    var wifiCenterFreq1: Int? = null

    /**
     * wifi carrier name
     */
    var wifiCarrierName: String? = null

    /**
     * wifi band width
     */
    var wifiBandWidth: Int? = null

    /**
     * wifi dhcp dns 1
     */
    var wifiDhcpDns1: String? = null

    /**
     * wifi dhcp dns 2
     */
    var wifiDhcpDns2: String? = null

    /**
     * wifi dhcp default gateway
     */
    var wifiDhcpDefaultGateway: String? = null

    /**
     * wifi dhcp ip adress
     */
    var wifiDhcpIpAdress: String? = null

    /**
     * wifi dhcp lease duration
     */
    var wifiDhcpLeaseDuration: String? = null

    /**
     * wifi dhcp net mask
     */
    var wifiDhcpNetMask: String? = null

    /**
     * wifi dhcp server adress
     */
    var wifiDhcpServerAdress: String? = null

    /**
     * Autres Paramètres
     */

    /**
     * Absolute radio-channel frequency number
     */
    var arfcn: Int? = null

    /**
     * Retourne l'identité physique de la cellule
     */
    var pci: Int? = null

    /**
     * bands
     */
    var bands: String? = null

    /**
     * band width
     */
    var bandWidth: Int? = null


    /************Player VideoStreaming **********/
    var streamingState: String? = null
    /**
     * Like the other properties, the two streaming fields hold free text with no format checked
     * here. Any string, including an empty one, gets stored and hashed as it is.
     */
    var streamingQuality: String? = null


    /************** ID TEST ********************/
    /**
     * id test
     */
    var idTest: Long? = null

    /**
     * Every property takes part in this hash, in declaration order, so a property added to the
     * class needs a matching line here or it has no effect on the value. Swapping two lines
     * changes the result for the same data, because each step multiplies what came before by 31.
     */
    override fun hashCode(): Int {
        // The first property seeds the hash. A null property adds 0 at its step, so an object with
        // every nullable property null still goes through all the multiplications. The only
        // non-zero contribution then comes from wifiEnabled.
        var result = date?.hashCode() ?: 0
        // Each step computes result = 31 * result + h(field). With date null, eventName hashing to
        // 5 and tag equal to 2, the first three steps give 0, then 31 * 0 + 5 = 5, then 31 * 5 + 2
        // = 157. Int arithmetic wraps on overflow without an error, so large or negative totals
        // are normal.
        result = 31 * result + (eventName?.hashCode() ?: 0)
        result = 31 * result + (tag?.hashCode() ?: 0)
        result = 31 * result + (cellularCid?.hashCode() ?: 0)
        result = 31 * result + (cellularLac?.hashCode() ?: 0)
        result = 31 * result + (cellularMccmnc?.hashCode() ?: 0)
        result = 31 * result + (signalDbm?.hashCode() ?: 0)
        result = 31 * result + (signalQuality?.hashCode() ?: 0)
        result = 31 * result + (lteRsrp?.hashCode() ?: 0)
        result = 31 * result + (lteRsrq?.hashCode() ?: 0)
        result = 31 * result + (lteRssnr?.hashCode() ?: 0)
        result = 31 * result + (lteCqi?.hashCode() ?: 0)
        result = 31 * result + (lteDbm?.hashCode() ?: 0)
        result = 31 * result + (lteAsu?.hashCode() ?: 0)
        result = 31 * result + (lteLevel?.hashCode() ?: 0)
        result = 31 * result + (nrAsu?.hashCode() ?: 0)
        result = 31 * result + (nrLevel?.hashCode() ?: 0)
        result = 31 * result + (nrDbm?.hashCode() ?: 0)
        result = 31 * result + (nrCsiRsrp?.hashCode() ?: 0)
        result = 31 * result + (nrCsiRsrq?.hashCode() ?: 0)
        result = 31 * result + (nrCsiSinr?.hashCode() ?: 0)
        result = 31 * result + (nrSsRsrp?.hashCode() ?: 0)
        result = 31 * result + (nrSsRsrq?.hashCode() ?: 0)
        result = 31 * result + (nrSsSinr?.hashCode() ?: 0)
        result = 31 * result + (gsmAsu?.hashCode() ?: 0)
        result = 31 * result + (gsmLevel?.hashCode() ?: 0)
        result = 31 * result + (lteSignalStrength?.hashCode() ?: 0)
        result = 31 * result + (gsmBitErrorRate?.hashCode() ?: 0)
        result = 31 * result + (gsmDbm?.hashCode() ?: 0)
        result = 31 * result + (cdmaDbm?.hashCode() ?: 0)
        result = 31 * result + (cdmaEcio?.hashCode() ?: 0)
        result = 31 * result + (evdoDbm?.hashCode() ?: 0)
        result = 31 * result + (evdoEcio?.hashCode() ?: 0)
        result = 31 * result + (evdoSnr?.hashCode() ?: 0)
        result = 31 * result + (tdScdmaRscp?.hashCode() ?: 0)
        result = 31 * result + (gsmSignalStrength?.hashCode() ?: 0)
        result = 31 * result + (nrState?.hashCode() ?: 0)
        result = 31 * result + (overrideNetworkType?.hashCode() ?: 0)
        result = 31 * result + (linkDownstreamBandwidth?.hashCode() ?: 0)
        result = 31 * result + (linkUpstreamBandwidth?.hashCode() ?: 0)
        result = 31 * result + (isRoaming?.hashCode() ?: 0)
        result = 31 * result + (channelNumber?.hashCode() ?: 0)
        result = 31 * result + (cellBandwidths?.hashCode() ?: 0)
        result = 31 * result + (locationGpsEnabled?.hashCode() ?: 0)
        // Double.hashCode mixes the bits of the value, so 0.0 and -0.0 hash differently even
        // though they compare equal with ==.
        result = 31 * result + (locationLatitude?.hashCode() ?: 0)
        result = 31 * result + (locationLongitude?.hashCode() ?: 0)
        result = 31 * result + (locationSpeed?.hashCode() ?: 0)
        result = 31 * result + (locationAccuracy?.hashCode() ?: 0)
        result = 31 * result + (locationProvider?.hashCode() ?: 0)
        result = 31 * result + (networkTechno?.hashCode() ?: 0)
        result = 31 * result + (networkType?.hashCode() ?: 0)
        result = 31 * result + (networkTechnoEnum?.hashCode() ?: 0)
        result = 31 * result + (networkTypeEnum?.hashCode() ?: 0)
        result = 31 * result + (networkGlobalDLTraffic?.hashCode() ?: 0)
        result = 31 * result + (networkGlobalULTraffic?.hashCode() ?: 0)
        result = 31 * result + (testTraffic?.hashCode() ?: 0)
        result = 31 * result + (networkInternalIP?.hashCode() ?: 0)
        result = 31 * result + (networkIsConnected?.hashCode() ?: 0)
        result = 31 * result + (networkIsAvailable?.hashCode() ?: 0)
        // Enum hashCode comes from object identity rather than the constant's name or position.
        // These steps can therefore give different totals for the same data in another process.
        result = 31 * result + (networkState?.hashCode() ?: 0)
        result = 31 * result + (networkIsRoaming?.hashCode() ?: 0)
        // wifiEnabled contributes 1 or 0, not Boolean.hashCode()
        result = 31 * result + (if (wifiEnabled) 1 else 0)
        // These String properties hash by content, so two traces with the same SSID text add the
        // same amount at this step.
        result = 31 * result + (wifiSSID?.hashCode() ?: 0)
        result = 31 * result + (wifiBSSID?.hashCode() ?: 0)
        result = 31 * result + (wifiRssi?.hashCode() ?: 0)
        result = 31 * result + (wifiLinkSpeed?.hashCode() ?: 0)
        result = 31 * result + (wifiLinkSpeedUnit?.hashCode() ?: 0)
        result = 31 * result + (wifiChannelFrequency?.hashCode() ?: 0)
        result = 31 * result + (wifiDeviceMac?.hashCode() ?: 0)
        result = 31 * result + (wifiRouterMac?.hashCode() ?: 0)
        result = 31 * result + (wifiHiddenSsid?.hashCode() ?: 0)
        result = 31 * result + (wifiNetworkId?.hashCode() ?: 0)
        result = 31 * result + (wifiSecurityKey?.hashCode() ?: 0)
        result = 31 * result + (wifiVenueName?.hashCode() ?: 0)
        result = 31 * result + (wifiCenterFreq0?.hashCode() ?: 0)
        result = 31 * result + (wifiCenterFreq1?.hashCode() ?: 0)
        result = 31 * result + (wifiCarrierName?.hashCode() ?: 0)
        result = 31 * result + (wifiBandWidth?.hashCode() ?: 0)
        result = 31 * result + (wifiDhcpDns1?.hashCode() ?: 0)
        result = 31 * result + (wifiDhcpDns2?.hashCode() ?: 0)
        result = 31 * result + (wifiDhcpDefaultGateway?.hashCode() ?: 0)
        result = 31 * result + (wifiDhcpIpAdress?.hashCode() ?: 0)
        result = 31 * result + (wifiDhcpLeaseDuration?.hashCode() ?: 0)
        result = 31 * result + (wifiDhcpNetMask?.hashCode() ?: 0)
        result = 31 * result + (wifiDhcpServerAdress?.hashCode() ?: 0)
        result = 31 * result + (arfcn?.hashCode() ?: 0)
        result = 31 * result + (pci?.hashCode() ?: 0)
        result = 31 * result + (bands?.hashCode() ?: 0)
        result = 31 * result + (bandWidth?.hashCode() ?: 0)
        result = 31 * result + (streamingState?.hashCode() ?: 0)
        result = 31 * result + (streamingQuality?.hashCode() ?: 0)
        result = 31 * result + (idTest?.hashCode() ?: 0)
        return result
    }


    companion object {


    }
}
