package melnenix.TestModule.Model

import android.telephony.CellInfo

/**
 * The class has no instance state. Every value lives in its companion object, so all code that
 * touches these fields shares one copy.
 */
class QSDashboardVMMetrics {
    /**
     * Each field is a plain mutable var with no synchronization, so a read returns whatever the
     * last write stored, from any thread.
     */
    companion object {

        var current: Int = 0
        var isRegistred: Boolean = false
        var isConcurrentVoiceAndDataSupported: Boolean = false
        var isDataEnabled: Boolean= false
        var isNrReflexionEnabled: Boolean = false
        /**
         * Typed Any?, so this can hold any object. Readers must cast it before use, and it stays
         * null until assigned.
         */
        var rawTechno: Any? = null
        var rawCellLocation: Any? = null
        /**
         * Stays null until assigned, which is distinct from an empty array, so readers must handle
         * both cases.
         */
        var cellBandwidths: IntArray? = null
        var manualSelection: Boolean = false
        var networkIsRoaming: Boolean = false
        var roaming: Boolean = false
        /**
         * Int fields here start at -1 rather than 0. An unset field can be told apart from a real
         * zero only when -1 is never a valid reading.
         */
        var subscriptionID: Int = -1
        var simPosition: Int = -1
        var dataNetworkType: Int = -1
        var dataState: Int = -1

        /**
         * Coordinates are kept as text and start empty, so no numeric parsing or range check
         * happens in this class.
         */
        var longitude: String = ""
        var latitude: String = ""
        var accuracy: String = ""
        var coordinateNotAvailable: String = ""
        var accuracyHeader: String = ""

        var connexionStatus: String = ""
        var cellLac: String = ""
        var lac: Int = -1
        var cid: Int = -1
        var mobileNetworkOperator: String = ""
        var arfcn: String = ""
        var mccString: String = ""
        var mncString: String = ""
        var nrarfcn: String= ""
        var earfcn: String= ""
        var tac: String= ""
        var ci: String= ""
        var bsic: String= ""


        var nrDbm: String = ""
        var lteDbm: String = ""

        var linkDownstreamBandwidthKbps: Int = -1
        var linkUpstreamBandwidthKbps: Int = -1
        /**
         * This text sits beside the two Int bandwidth fields, and nothing here keeps it in step
         * with them.
         */
        var linkUpDownStreamBandwidthKbps: String = ""
        var channelNumber: Int = -1
        var duplexMode: Int =  -1
        var networkHeader: String = ""

        // Wifi Info
        var type: String = ""
        var ssid: String = ""
        var rssi: String = ""

        // Network Info
        var simmccmnc: String = ""
        var techno: String = ""
        var dataNetworkTypeForNetworkSection: String = ""
        var gsmSignalStrength: String = ""
        var gsmAsu: String = ""
        var gsmLevel: String = ""
        var lteSignalStrength: String = ""
        var lteAsu: String = ""
        var lteLevel: String = ""
        var lteRsrp: String = ""
        var lteRsrq: String = ""
        var lteCqi: String = ""
        var lteRssnr: String = ""
        var nrAsu: String = ""
        var nrLevel: String = ""
        var nrCsiRsrp: String = ""
        var nrCsiRsrq: String = ""
        var nrCsiSinr: String = ""
        var nrSsRsrp: String = ""
        var nrSsRsrq: String = ""
        var nrSsSinr: String = ""
        /**
         * Starts as an empty list rather than null, so it can be iterated before any cell data is
         * stored.
         */
        var allCellInfos: List<CellInfo> = emptyList()
        var cellIdentity: String = ""
        var cellCid: String = ""
        var bandwidth: String = ""
        var pci: String = ""
        var nci: String = ""

        // Device Info
        var model: String = ""
        var imei: String = ""
        var deviceError: String = ""

        var crash: String = ""
        var networkInfoUnavailable: String = ""
        var osVersion: String = ""
        var deviceInfoUnavailable: String = ""
        var deviceHeader: String = ""
    }
}
