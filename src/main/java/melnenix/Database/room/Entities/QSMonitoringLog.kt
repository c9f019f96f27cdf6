/*
 * Holds one monitoring sample as a Room row that belongs to a monitoring session. setEntities
 * copies readings from the cellular, GPS, Wi-Fi, network, traffic and device snapshots into flat
 * nullable fields, turning QSGenericError results into null or into fallback enum values.
 * getSerialized later reads those fields back into a nested map grouped as location, network,
 * cellular, wifi and device, and leaves out most null values. The date field must be assigned
 * before serializing, or the "date" key is missing and an error is logged. The delta traffic
 * fields are never written by setEntities; they are serialized with whatever value was last
 * assigned to them.
 */
package melnenix.Database.room.Entities

import android.net.NetworkInfo
import android.telephony.TelephonyManager
import android.telephony.cdma.CdmaCellLocation
import android.telephony.gsm.GsmCellLocation
import android.util.Log
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.util.Date
import java.util.HashMap

import melnenix.Collector.QSDataCollectorDefaults
import melnenix.Monitoring.QSMonitoringLogType
import melnenix.SystemMetrics.Job.QSCellularData
import melnenix.SystemMetrics.Job.QSDeviceData
import melnenix.SystemMetrics.Job.QSGPSData
import melnenix.SystemMetrics.Job.QSLocationProvider
import melnenix.SystemMetrics.Job.QSNetworkData
import melnenix.SystemMetrics.Job.QSTrafficsData
import melnenix.SystemMetrics.Job.QSWifiData
import melnenix.TestModule.Interfaces.IQSSerialize
import melnenix.TestModule.Model.Exceptions.QSGenericError
import melnenix.TestModule.Model.QSBatteryPluggedSource
import melnenix.TestModule.Model.QSBatteryStatus
import melnenix.TestModule.Model.QSNetworkFamily
import melnenix.TestModule.Model.QSNetworkTechno
import melnenix.TestModule.Model.Translators.QSTechnoTranslator

/**
 * Deleting the parent QSMonitoringSession row also deletes its logs through the cascade, and the
 * index on id_monitoring_session serves lookups by session.
 */
@Entity(foreignKeys = [ForeignKey(entity = QSMonitoringSession::class, parentColumns = ["id"], childColumns = ["id_monitoring_session"], onDelete = ForeignKey.CASCADE)],
        indices = [Index(value = ["id_monitoring_session"])])
class QSMonitoringLog : IQSSerialize {
    /**
     * Stays null until Room inserts the row and assigns the generated key.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long? = null

    var date: Date? = null

    /**
     * Serialized under the "extra" key, not under its own name.
     */
    var eventName: String? = null

    var type: QSMonitoringLogType = QSMonitoringLogType.timer

    /** Cellular data */
    var cellularCid: Long? = 0

    /**
     * Defaults to 0 rather than null, so "lac" (and likewise "cid") is serialized as 0 when no GSM
     * location was ever applied.
     */
    var cellularLac: Long? = 0

    var cellularMccmnc: String? = null

    /**
     * Holds the GSM dBm or the CDMA dBm, depending on which cell location type setEntities saw.
     */
    var signalDbm: Int? = null

    /**
     * Holds the GSM bit error rate on the GSM path or the CDMA Ec/Io on the CDMA path.
     */
    var signalQuality: Int? = null

    /**
     * The LTE fields are filled only on the GSM branch of setEntities; on the CDMA path they keep
     * their earlier values.
     */
    var lteRsrp: Int? = null

    var lteRsrq: Int? = null

    var lteRssnr: Int? = null

    var lteCqi: Int? = null

    /** GPS data */
    var locationGpsEnabled: Boolean? = false

    var locationLatitude: Double? = null

    var locationLongitude: Double? = null

    var locationSpeed: Double? = null

    var locationAccuracy: Double? = null

    var locationProvider: QSLocationProvider = QSLocationProvider.unknown

    /** Network data */
    var networkTechno: QSNetworkTechno? = QSNetworkTechno.notAvailable

    var networkType: QSNetworkFamily? = null

    var networkTechnoEnum: Int? = 0

    var networkTypeEnum: Int? = 0

    /**
     * Cumulative counters copied from the traffic snapshot; they are not part of the serialized
     * map.
     */
    var cellularDLTraffic: Long? = 0
    var cellularULTraffic: Long? = 0

    var wifiDLTraffic: Long? = 0
    var wifiULTraffic: Long? = 0

    /**
     * Only these delta fields are serialized, inside the "network" group.
     */
    var deltaDLCellularTraffic: Long? = 0
    var deltaULCellularTraffic: Long? = 0

    var deltaDLWifiTraffic: Long? = 0
    var deltaULWifiTraffic: Long? = 0

    var networkInternalIP: String? = null

    var sent: Boolean? = false

    var networkIsConnected: Boolean? = false

    var networkIsAvailable: Boolean? = false

    var networkState: NetworkInfo.State? = NetworkInfo.State.UNKNOWN

    var networkIsRoaming: Boolean? = false

    var wifiEnabled: Boolean? = false

    var wifiSSID: String? = null

    var wifiBSSID: String? = null

    var wifiRssi: Int? = null

    /**
     * Non-null with a 0 default, so "batteryLevel" is always present in the device group.
     */
    var batteryLevel: Float = 0.0f

    var batteryStatus: QSBatteryStatus? = null

    var batteryPluggedSource: QSBatteryPluggedSource? = null

    var isFromTimer = false

    /**
     * The column name must match childColumns in the foreign key declared above.
     */
    @ColumnInfo(name = "id_monitoring_session")
    var idMonitoringSession: Long? = null

    companion object {
        private var TAG = "QSMonitoringLog"
    }

    /**
     * Adds phone type info as Crashlytics custom keys when the cell location type is not handled.
     *
     * @param cellular
     */
    private fun addPhoneTypeLogs(cellular: QSCellularData) {
        val crashlytics = FirebaseCrashlytics.getInstance()
        //Important : These keys will be shared in all crash reports from this point
        val phoneTypeName = getPhoneTypeName(cellular.phoneType)
        // Any phone type value not among the four known constants is reported as "UNKNOWN".
        crashlytics.setCustomKey("Phone Type", phoneTypeName)

        // When cellLocation is null, toString on the null result gives the text "null", so that
        // becomes the recorded object type.
        val cellLocationObject = cellular.cellLocation?.let { it::class }.toString()
        crashlytics.setCustomKey("Object Type", cellLocationObject)
    }

    /**
     * Set entities.
     *
     * @param cellular the cellular
     * @param location the location
     * @param wifi     the wifi
     * @param network  the network
     * @param traffic  the traffic
     * @param device   the device
     */
    fun setEntities(cellular: QSCellularData? = null,
                    location: QSGPSData? = null,
                    wifi: QSWifiData? = null,
                    network: QSNetworkData? = null,
                    traffic: QSTrafficsData? = null,
                    device: QSDeviceData? = null) {

        // Each group is applied only when its argument is non-null, and fields are never cleared.
        // Calling the method twice with different arguments merges the data, and the later call
        // wins for each field.
        if (cellular != null) {
            if (cellular.cellLocation is GsmCellLocation) {
                // CID and LAC come only from a GSM location; the CDMA branch leaves them at their
                // previous values.
                val cellLocation = cellular.cellLocation as GsmCellLocation?
                cellularCid = cellLocation?.cid?.toLong()
                cellularLac = cellLocation?.lac?.toLong()

                cellular.signalStrength?.let {
                    // Each signal getter returns either a QSGenericError or a value that is cast
                    // to Int, so an error reading becomes null and its key is omitted from the
                    // cellular map.
                    signalDbm = when (val gsmDbm = it.getGsmDbm()) {
                        is QSGenericError -> null
                        else -> gsmDbm as Int
                    }
                    signalQuality = when (val gsmBitErrorRate = it.getGsmBitErrorRate()) {
                        is QSGenericError -> null
                        else -> gsmBitErrorRate as Int
                    }
                    lteRsrp = when (val rsrp = it.getLteRsrp()) {
                        is QSGenericError -> null
                        else -> rsrp as Int
                    }
                    lteRsrq = when (val rsrq = it.getLteRsrq()) {
                        is QSGenericError -> null
                        else -> rsrq as Int
                    }
                    lteRssnr = when (val rssnr = it.getLteRssnr()) {
                        is QSGenericError -> null
                        else -> rssnr as Int
                    }
                    lteCqi = when (val cqi = it.getLteCqi()) {
                        is QSGenericError -> null
                        else -> cqi as Int
                    }
                }
            } else if (cellular.cellLocation is CdmaCellLocation) {
                // The CDMA branch fills only signalDbm and signalQuality.
                cellular.signalStrength?.let {
                    signalDbm = when (val cdmaDbm = it.getCdmaDbm()) {
                        is QSGenericError -> null
                        else -> cdmaDbm as Int
                    }
                    signalQuality = when (val cdmaEcio = it.getCdmaEcio()) {
                        is QSGenericError -> null
                        else -> cdmaEcio as Int
                    }
                }

            } else {
                // A cell location that is neither GSM nor CDMA (including null) only records
                // Crashlytics keys; the other data passed in the same call is still kept.
                addPhoneTypeLogs(cellular)
            }
        }

        if (device != null) {
            // The SIM operator value is cast to String, so the MCC/MNC is whatever the device
            // snapshot held.
            cellularMccmnc = device.telephonyManagerSimOperator as String
            batteryLevel = device.batteryLevel
            batteryPluggedSource = device.batteryPluggedSource
            batteryStatus = device.batteryStatus
        }

        if (location != null) {
            locationLatitude = location.latitude
            locationLongitude = location.longitude
            locationAccuracy = location.accuracy
            locationSpeed = location.speed
            locationGpsEnabled = location.isGpsEnabled
            locationProvider = location.provider
        }

        if (wifi != null) {
            wifiEnabled = wifi.wifiEnabled
            // Wi-Fi readings that failed become null, so their keys are omitted later; wifiEnabled
            // itself is copied without an error check.
            wifiRssi = when (wifi.wifiRssi) {
                is QSGenericError -> null
                else -> wifi.wifiRssi as Int
            }
            wifiSSID = when (wifi.wifiSsid) {
                is QSGenericError -> null
                else -> wifi.wifiSsid as String
            }
            wifiBSSID = when (wifi.wifiBSSID) {
                is QSGenericError -> null
                else -> wifi.wifiBSSID as String?
            }
        }

        if (network != null) {
            // Unlike the Wi-Fi fields, failed techno and type readings fall back to notAvailable
            // and unknownFamily instead of null.
            networkTechno = when (network.techno) {
                is QSGenericError -> QSNetworkTechno.notAvailable
                else -> network.techno as QSNetworkTechno?
            }
            networkType = when (network.type) {
                is QSGenericError -> QSNetworkFamily.unknownFamily
                else -> network.type as QSNetworkFamily
            }
            networkInternalIP = network.internalIp as String?
            networkIsAvailable = network.available
            networkIsConnected = network.connected
            networkIsRoaming = network.networkIsRoaming
            // A failed state reading becomes null, which drops the "state" key from the network
            // group.
            networkState = when (network.networkInfoState) {
                is QSGenericError -> null
                else -> network.networkInfoState as NetworkInfo.State?
            }
        }

        if (traffic != null) {
            cellularDLTraffic = traffic.cellularDownloadTraffic
            cellularULTraffic = traffic.cellularUploadTraffic
            wifiDLTraffic = traffic.wifiDownloadTraffic
            wifiULTraffic = traffic.wifiUploadTraffic
        }

    }

    override fun getSerialized(): HashMap<String, Any?> {
        val map = HashMap<String, Any?>(1)

        //date
        if(date != null){
            // Formatted by QSDataCollectorDefaults.formattedDate; the non-null assertion is
            // covered by the check just above.
            map["date"] = QSDataCollectorDefaults.formattedDate(date!!)
        }else {
            Log.e(TAG,"error : no start date for monitoringLog")
        }
        //type
        map["extra"] = eventName
        // The enum value itself is stored, not a string, so converting it is left to whoever
        // consumes the map.
        map["type"] = type

        //location
        locationGpsEnabled?.let { locationGpsEnabled ->
            if (locationGpsEnabled) {
                // The location group is added only when locationGpsEnabled is true; for false or
                // null, the "location" key is absent.
                map["location"] = HashMap<String, Any?>(7).apply {
                    put("latitude", locationLatitude)
                    put("longitude", locationLongitude)
                    put("accuracy", locationAccuracy)
                    put("speed", locationSpeed)
                    put("provider", locationProvider)
                }
            }
        }

        //network
        map["network"] = HashMap<String, Any?>(7).apply {
            // The techno is stored through QSTechnoTranslator.convert of its value, not as the
            // enum. The network group itself is always present, even when every optional key is
            // skipped.
            networkTechno?.let { put("techno", QSTechnoTranslator.convert(it.value)) }
            networkIsConnected?.let { put("connected", networkIsConnected) }
            networkIsAvailable?.let { put("available", networkIsAvailable) }
            networkState?.let { put("state", networkState) }
            put("deltaDLCellularTraffic", deltaDLCellularTraffic)
            put("deltaULCellularTraffic", deltaULCellularTraffic)
            put("deltaDLWifiTraffic", deltaDLWifiTraffic)
            put("deltaULWifiTraffic", deltaULWifiTraffic)
        }

        //cellular
        map["cellular"] = HashMap<String, Any?>(8).apply {
            // mccmnc is put even when null, unlike the optional keys that follow.
            put("mccmnc", cellularMccmnc)
            cellularLac?.let { put("lac", cellularLac) }
            cellularCid?.let { put("cid", cellularCid) }
            lteCqi?.let { put("lteCqi", lteCqi) }
            lteRsrp?.let { put("lteRsrp", lteRsrp) }
            lteRsrq?.let { put("lteRsrq", lteRsrq) }
            lteRssnr?.let { put("lteRssnr", lteRssnr) }
            signalDbm?.let { put("signal_dbm", signalDbm) }
            signalQuality?.let { put("signal_quality", signalQuality) }
            // The roaming flag is serialized in the cellular group, even though it comes from the
            // network snapshot.
            networkIsRoaming?.let { put("isRoaming", networkIsRoaming) }
        }

        //wifi
        map["wifi"] = HashMap<String, Any?>(4).apply {
            // SSID, BSSID and RSSI are included only when Wi-Fi is enabled. A null or false
            // wifiEnabled both serialize as "enabled" = false.
            if (wifiEnabled != null) {
                if (wifiEnabled!!) {
                    wifiSSID?.let { put("ssid", wifiSSID) }
                    wifiBSSID?.let { put("bssid", wifiBSSID) }
                    wifiRssi?.let { put("rssi", wifiRssi) }
                    put("enabled", wifiEnabled)
                }else{
                    put("enabled", false)
                }
            }else{
                put("enabled", false)
            }

        }

        //device
        map["device"] = HashMap<String, Any?>(1).apply {
            // Battery status and plugged source are stored on the entity but are not serialized;
            // only the level is.
            put("batteryLevel", batteryLevel)
        }

        return map
    }

    /**
     * Returns a phone type name
     *
     * @param phoneType as integer from TelephonyManager constants
     *
     * @return a string representation
     */
    private fun getPhoneTypeName(phoneType: Int): String {
        // Maps the TelephonyManager phone type constants to labels. For example, PHONE_TYPE_GSM
        // gives "GSM", and any other value gives "UNKNOWN".
        return when (phoneType) {
            TelephonyManager.PHONE_TYPE_CDMA -> "CDMA"
            TelephonyManager.PHONE_TYPE_GSM -> "GSM"
            TelephonyManager.PHONE_TYPE_NONE -> "NONE"
            TelephonyManager.PHONE_TYPE_SIP -> "SIP"
            else -> "UNKNOWN"
        }
    }
}
