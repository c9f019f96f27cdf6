/*
 * Defines a Room entity that stores one measurement record in the traces table: serving-cell
 * identity and signal readings, location, Wi-Fi link and DHCP details, network state, traffic
 * totals, and test timings and results. The persisted readings are mostly private nullable
 * properties. Fields marked @Ignore, such as the point lists, bookmarks, error lists and
 * list-display state, live only on the object. setEntities is the one method here that fills the
 * private readings, from six optional snapshot objects handled one after another, so a null
 * snapshot leaves its group of fields as they were. Many snapshot values are loosely typed and may
 * hold a QSGenericError, which the code turns into null or a fallback enum value before casting.
 */
package melnenix.Database.room.Entities

import android.net.NetworkInfo
import android.net.wifi.ScanResult
import android.os.Build
import android.telephony.cdma.CdmaCellLocation
import android.telephony.gsm.GsmCellLocation
import android.util.Log
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import java.io.Serializable
import melnenix.SystemMetrics.Job.NRState
import melnenix.SystemMetrics.Job.QSCellInfoType
import melnenix.SystemMetrics.Job.QSCellInfos
import melnenix.SystemMetrics.Job.QSCellularData
import melnenix.SystemMetrics.Job.QSCellularSignalStrength
import melnenix.SystemMetrics.Job.QSDeviceData
import melnenix.SystemMetrics.Job.QSGPSData
import melnenix.SystemMetrics.Job.QSLocationProvider
import melnenix.SystemMetrics.Job.QSNetworkData
import melnenix.SystemMetrics.Job.QSTrafficsData
import melnenix.SystemMetrics.Job.QSWifiData
import melnenix.SystemMetrics.Managers.QSWifiManager
import melnenix.TestModule.Interfaces.IQSSerialize
import melnenix.TestModule.Model.Exceptions.QSGenericError
import melnenix.TestModule.Model.QSNetworkFamily
import melnenix.TestModule.Model.QSNetworkTechno
import melnenix.TestModule.Model.QSOverrideNetworkType

@Entity(tableName = "traces")
@TypeConverters(value = [BooleanConverter::class,ServingMobileNetworkPlmnConverter::class,NetworkInfoStateConverter::class,QSNetworkTechnoConverter::class,QSLocationProviderConverter::class,QSOverrideNetworkTypeConverter::class,NRStateConverter::class,QSNetworkFamilyConverter::class])
class QSTrace(): IQSSerialize,Serializable {

    /**
     * autoGenerate lets Room assign the row key when a trace is inserted.
     */
    @PrimaryKey(autoGenerate = true) var id: Int? = 0
    @Ignore var packageName: String? = null
    @Ignore var bookmarkId: Int? = null
    @Ignore var foreground: Boolean = false

    /**
     * cellularCid and cellularLac hold whichever identity the serving cell type uses: cid and lac
     * for GSM and WCDMA, ci and tac for LTE, and nci and tac for NR. For phone type 1 below
     * Android Q, they are then replaced from the GsmCellLocation.
     */
    private var cellularCid: Long? = 0
    private var cellularLac: Int? = 0
    /**
     * Set only from the device snapshot's network operator value in setEntities.
     */
    private var cellularMccmnc: String? = null
    /**
     * signalDbm and signalQuality are a generic strength pair. Depending on which step of
     * setEntities wrote them last, they hold the GSM dBm and bit error rate, the LTE dBm on
     * Android Q and later, or for phone type 2 the CDMA dBm and Ec/Io.
     */
    private var signalDbm: Int? = null
    private var signalQuality: Int? = null
    /**
     * Per-technology signal readings. Each stays null unless the matching serving-cell case or a
     * legacy fill-in step in setEntities sets it, and values are copied as the snapshot reports
     * them, with no unit conversion.
     */
    private var lteRsrp: Int?= null
    private var lteRsrq: Int?= null
    private var lteRssnr: Int?= null
    private var lteCqi: Int?= null
    private var lteDbm: Int?= null
    private var lteAsu: Int?= null
    private var lteLevel: Int?= null
    private var nrAsu: Int?= null
    private var nrLevel: Int?= null
    private var nrDbm: Int?= null
    private var nrCsiRsrp: Int?= null
    private var nrCsiRsrq: Int?= null
    private var nrCsiSinr: Int?= null
    private var nrSsRsrp: Int?= null
    private var nrSsRsrq: Int?= null
    private var nrSsSinr: Int?= null
    /**
     * The WCDMA serving-cell case also writes into the gsmAsu, gsmLevel and gsmDbm fields, so
     * these are not GSM-only.
     */
    private var gsmAsu: Int?= null
    private var gsmLevel: Int?= null
    private var lteSignalStrength: Int?= null
    private var gsmBitErrorRate: Int?= null
    private var gsmDbm: Int?= null
    private var cdmaDbm: Int?= null
    private var cdmaEcio: Int?= null
    private var evdoDbm: Int?= null
    private var evdoEcio: Int?= null
    private var evdoSnr: Int?= null
    private var tdScdmaRscp: Int?= null
    private var gsmSignalStrength: Int?= null
    /**
     * nrState is copied as given. overrideNetworkType falls back to none when the cellular
     * snapshot has no override type.
     */
    private var nrState: NRState?=null
    private var overrideNetworkType: QSOverrideNetworkType?=null
    /**
     * Both link bandwidths are cast from the network snapshot's Kbps values without an error
     * check.
     */
    private var linkDownstreamBandwidth: Int? = null
    private var linkUpstreamBandwidth: Int?=null
    /**
     * isRoaming and networkIsRoaming are both copied from the network snapshot's networkIsRoaming,
     * so they match after setEntities runs with a network snapshot.
     */
    private var isRoaming: Boolean? = false
    /**
     * channelNumber and cellBandwidths come directly from the cellular snapshot whenever one is
     * given, on every API level.
     */
    private var channelNumber:Int? = null
    private var cellBandwidths: String? = null
    /**
     * Location fields are copied one to one from the GPS snapshot, with no range checks, and keep
     * their defaults when that snapshot is null.
     */
    private  var locationGpsEnabled:Boolean? = false
    private  var locationLatitude:Double? = null
    private  var locationLongitude:Double? = null
    private  var locationSpeed:Double? = null
    private  var locationAccuracy:Double? = null
    private  var locationProvider: QSLocationProvider? = null
    /**
     * A techno error becomes notAvailable, and a type error or missing type becomes unknownFamily,
     * so neither field ends up holding a QSGenericError.
     */
    private  var networkTechno: QSNetworkTechno? = null
    private  var networkType: QSNetworkFamily? = null
    /**
     * Global traffic totals start at 0 and take the traffic snapshot's values as given;
     * setEntities computes no difference between calls.
     */
    private  var networkGlobalDLTraffic: Long? = 0L
    private  var networkGlobalULTraffic: Long? = 0L
    private  var networkInternalIP:String? = null
    private  var networkIsConnected:Boolean? = null
    private  var networkIsAvailable:Boolean? = null
    private  var networkState: NetworkInfo.State? = null
    private  var networkIsRoaming:Boolean? = null
    /**
     * wifiEnabled is the one non-nullable Wi-Fi field. Most of the others become null when the
     * snapshot value is a QSGenericError.
     */
    private  var wifiEnabled:Boolean = false
    private  var wifiSSID:String? = null
    private  var wifiBSSID: String? = null
    private  var wifiRssi: Int? = null
    private  var wifiLinkSpeed:Int?= null
    private  var wifiLinkSpeedUnit:String?=null
    /**
     * May be replaced from the matching scan result when the snapshot gives null or a value of 0
     * or less.
     */
    private  var wifiChannelFrequency:Int? = null
    private  var wifiDeviceMac:String? = null
    private  var wifiRouterMac:String? = null
    private  var wifiHiddenSsid: Boolean? = false
     private  var wifiNetworkId:Int? = null
    /**
     * wifiSecurityKey, wifiVenueName, the two centre frequencies, wifiCarrierName and
     * wifiBandWidth are not read from the Wi-Fi snapshot. They come only from the scan result
     * whose BSSID matches wifiBSSID.
     */
    private  var wifiSecurityKey: String? = null
    private  var wifiVenueName:String? = null
    private  var wifiCenterFreq0:Int? = null
    private  var wifiCenterFreq1:Int? = null
    private  var wifiCarrierName:String? = null
    private  var wifiBandWidth:Int? = null
    private  var wifiDhcpDns1: String? = null
    private  var wifiDhcpDns2: String? = null
    private  var wifiDhcpDefaultGateway: String? = null
    private  var wifiDhcpIpAdress: String? = null
    private  var wifiDhcpLeaseDuration: String? = null
    private  var wifiDhcpNetMask: String? = null
    private  var wifiDhcpServerAdress: String? = null
    /**
     * Serving-cell channel details. For GSM, pci holds the bsic and arfcn the arfcn; for LTE and
     * NR, arfcn holds the earfcn or nrarfcn. bandWidth is set only by the LTE cases.
     */
    private var arfcn:Int? = 0
    private var pci:Int? = 0
    private var bands:String? = null
    private var bandWidth:Int? = 0
    /**
     * Measurement point lists kept only in memory; jitter uses the same point type as
     * packetLossPoints.
     */
    @Ignore var latencyPoints: ArrayList<QSLatencyPoint>? = ArrayList()
    @Ignore var bandwidthPoints : ArrayList<QSBandwidthPoint>? = ArrayList()
    @Ignore var packetLossPoints: ArrayList<QSPacketLossPoint>? = ArrayList()
    @Ignore var jitter: ArrayList<QSPacketLossPoint>? = ArrayList()
    var type: QSTestType? = null
    /**
     * setEntities leaves the timing fields, timezone and traceName untouched.
     */
    private var startTime: Long? = null
    private var realEndTime: Long? = null
    private var uploadTime: Long? = null
    private var downloadTime: Long? = null
    private var connectivityTime: Long? = null
    private var dnsLookupTime: Long? = null
    /**
     * error and errors are kept only in memory, while errorCode is a column that starts at -1.
     */
    @Ignore var error: QSError? = null
    var totalTime: Long? = null
    var errorCode: Long = -1L
    var server: String? = null
    var target: String? = null
    /**
     * Not filled by setEntities, which reads the cellular snapshot's own cellInfos instead.
     */
    @Ignore var cellInfos: ArrayList<QSCellInfos>? = ArrayList()
    private var timezone: String? = null
    private var traceName: String? = null
    var traceDate: Long? = null
    @Ignore var id_global: Long? = 0
    @Ignore var noticeCodes = ArrayList<QSTraceNoticeCode>()
    var insecure: Boolean? = null
    @Ignore var bookmarks = ArrayList<QSBookmark>()
    var automaticMode: Boolean? = false
    @Ignore var errors: ArrayList<QSError?> = ArrayList()
    /**
     * The three averages are columns defaulting to 0.0, and nothing in this class derives them
     * from the point lists.
     */
    var avgLatency: Double = 0.0
    var avgJitter: Double = 0.0
    var avgPacketLoss: Double = 0.0
    @Ignore var timezoneOffset : Long =0
    var numberOfSamples: Int? = -1

    var duplicated: String? = null
    var sent: Boolean? = false

    /**
     * selected and displayed carry list display state only and are not stored.
     */
    @Ignore var selected:Boolean = false
    @Ignore var displayed: QSTraceListItemSelectionType = QSTraceListItemSelectionType.detail

    /**
     * Copies six optional snapshots into the trace. Each group is guarded by ?.also, so passing
     * null for, say, wifi skips every Wi-Fi assignment and keeps the fields' previous values. The
     * groups run in the order cellular, device, location, wifi, network, traffic. Calling the
     * method twice overwrites most fields from the second call, but keeps first-call values
     * wherever a step only fills nulls, as the phone type 1 pass does.
     */
    fun setEntities(cellular: QSCellularData?, location: QSGPSData?, wifi: QSWifiData?, network: QSNetworkData?, traffic: QSTrafficsData?, device: QSDeviceData?){
        cellular?.also {
            nrState = it.nrState
            // The nullable cast accepts a missing override type, and the elvis turns that null
            // into none; a value of any other type makes the cast throw.
            overrideNetworkType = (it.overrideNetworkType as QSOverrideNetworkType?) ?: QSOverrideNetworkType.none
            channelNumber = it.channelNumber
            cellBandwidths = it.cellBandwidths

            // From Android Q every per-cell value is read from qsCellSignalStrength. Below Q, the
            // WCDMA case reads asu and level from servingCellSignalStrength, there are no NR or
            // TD-SCDMA cases, and a legacy phone-type pass runs afterwards.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            {
                // Nothing runs when the snapshot has no cellInfos or no serving cell type. The
                // when has no else branch, so an unlisted type sets nothing.
                it.cellInfos?.also { cellInfos ->
                    cellInfos.servingCellType?.also { servingCellType ->
                        when (servingCellType)
                        {
                            // WCDMA readings land in the gsm fields: gsmAsu, gsmLevel and gsmDbm,
                            // plus the shared cid and lac.
                            QSCellInfoType.wcdma ->
                            {
                                // Only this case is wrapped. An exception while reading identity
                                // or strength is logged under the QSTrace tag, and the assignments
                                // made before the failing line are kept.
                                try {
                                    gsmAsu = cellInfos.qsCellSignalStrength?.wcdmaAsuLevel
                                    gsmLevel = cellInfos.qsCellSignalStrength?.wcdmaLevel
                                    cellularCid = cellInfos.qsCellIdentity?.cid
                                    gsmDbm = cellInfos.qsCellSignalStrength?.wcdmaDbm
                                    cellularLac = cellInfos.qsCellIdentity?.lac
                                } catch (e: Exception) {
                                    Log.e("QSTrace", e.message.toString())
                                }
                            }
                            // CDMA fills only the CDMA and EV-DO strength fields; cell id, area
                            // code and signalDbm keep whatever they held.
                            QSCellInfoType.cdma -> {
                                cdmaDbm = cellInfos.qsCellSignalStrength?.cdmaDbm
                                cdmaEcio = cellInfos.qsCellSignalStrength?.cdmaEcio
                                evdoDbm = cellInfos.qsCellSignalStrength?.evdoDbm
                                evdoEcio = cellInfos.qsCellSignalStrength?.evdoEcio
                                evdoSnr = cellInfos.qsCellSignalStrength?.evdoSnr
                            }
                            // LTE copies the full LTE set, uses lteRssi as lteSignalStrength, and
                            // also copies lteDbm into signalDbm, leaving signalQuality alone.
                            QSCellInfoType.lte -> {
                                arfcn = cellInfos.qsCellIdentity?.earfcn
                                pci = cellInfos.qsCellIdentity?.pci
                                bands = cellInfos.qsCellIdentity?.bands
                                lteRsrp = cellInfos.qsCellSignalStrength?.lteRsrp
                                lteRsrq = cellInfos.qsCellSignalStrength?.lteRsrq
                                lteRssnr = cellInfos.qsCellSignalStrength?.lteRssnr
                                lteCqi = cellInfos.qsCellSignalStrength?.lteCqi
                                lteDbm = cellInfos.qsCellSignalStrength?.lteDbm
                                lteAsu = cellInfos.qsCellSignalStrength?.lteAsuLevel
                                lteLevel = cellInfos.qsCellSignalStrength?.lteLevel
                                lteSignalStrength = cellInfos.qsCellSignalStrength?.lteRssi
                                bandWidth = cellInfos.qsCellIdentity?.bandWidth
                                // The LTE ci and tac are stored in the same cid and lac columns
                                // that GSM uses.
                                cellularCid = cellInfos.qsCellIdentity?.ci
                                cellularLac = cellInfos.qsCellIdentity?.tac
                                signalDbm = cellInfos.qsCellSignalStrength?.lteDbm
                            }
                            // NR sets no signalDbm; its dBm goes only to nrDbm.
                            QSCellInfoType.nr -> {
                                arfcn = cellInfos.qsCellIdentity?.nrarfcn
                                pci = cellInfos.qsCellIdentity?.pci
                                bands = cellInfos.qsCellIdentity?.bands
                                nrAsu = cellInfos.qsCellSignalStrength?.nrAsuLevel
                                nrLevel = cellInfos.qsCellSignalStrength?.nrLevel
                                nrDbm = cellInfos.qsCellSignalStrength?.nrDbm
                                nrCsiRsrp = cellInfos.qsCellSignalStrength?.nrCsiRsrp
                                nrCsiRsrq = cellInfos.qsCellSignalStrength?.nrCsiRsrq
                                nrCsiSinr = cellInfos.qsCellSignalStrength?.nrCsiSinr
                                nrSsRsrp = cellInfos.qsCellSignalStrength?.nrSsRsrp
                                nrSsRsrq = cellInfos.qsCellSignalStrength?.nrSsRsrq
                                nrSsSinr = cellInfos.qsCellSignalStrength?.nrSsSinr
                                // The NR cell id goes through toString and toLongOrNull. A missing
                                // id ("null") becomes null instead of throwing.
                                cellularCid = cellInfos.qsCellIdentity?.nci.toString().toLongOrNull()
                                // The area code takes the same string round trip: a tac of 40000
                                // becomes "40000" and then 40000, while a missing tac gives "null"
                                // and so null.
                                cellularLac = cellInfos.qsCellIdentity?.tac.toString().toIntOrNull()
                            }
                            // TD-SCDMA stores only its RSCP.
                            QSCellInfoType.tdscdma -> {
                                tdScdmaRscp = cellInfos.qsCellSignalStrength?.tdScdmaRscp
                            }
                            // GSM puts bsic into pci and the bit error rate into signalQuality,
                            // and writes the same dBm value to both signalDbm and gsmDbm.
                            QSCellInfoType.gsm -> {
                                arfcn = cellInfos.qsCellIdentity?.arfcn
                                pci = cellInfos.qsCellIdentity?.bsic
                                cellularCid = cellInfos.qsCellIdentity?.cid
                                cellularLac = cellInfos.qsCellIdentity?.lac

                                signalDbm = cellInfos.qsCellSignalStrength?.gsmDbm
                                signalQuality = cellInfos.qsCellSignalStrength?.gsmBitErrorRate
                                gsmAsu = cellInfos.qsCellSignalStrength?.gsmAsuLevel
                                gsmLevel = cellInfos.qsCellSignalStrength?.gsmLevel
                                gsmSignalStrength =  cellInfos.qsCellSignalStrength?.gsmRssi
                                gsmDbm = cellInfos.qsCellSignalStrength?.gsmDbm
                            }
                        }
                    }
                }
            } else {
                // Pre-Q extraction runs before the legacy pass, so that pass can see which fields
                // are already set and, for phone type 1, leave them be.
                it.cellInfos?.also { cellInfos ->
                    cellInfos.servingCellType?.also { servingCellType ->
                        when (servingCellType)
                        {
                            // Unlike the Q path, asu and level come from
                            // servingCellSignalStrength, and this case isn't wrapped in try/catch.
                            QSCellInfoType.wcdma ->
                            {
                                gsmAsu = cellInfos.servingCellSignalStrength?.asuLevel
                                gsmLevel = cellInfos.servingCellSignalStrength?.level
                                cellularCid = cellInfos.qsCellIdentity?.cid
                                cellularLac = cellInfos.qsCellIdentity?.lac
                                gsmDbm = cellInfos.qsCellSignalStrength?.wcdmaDbm
                            }
                            QSCellInfoType.cdma -> {
                                cdmaDbm = cellInfos.qsCellSignalStrength?.cdmaDbm
                                cdmaEcio = cellInfos.qsCellSignalStrength?.cdmaEcio
                                evdoDbm = cellInfos.qsCellSignalStrength?.evdoDbm
                                evdoEcio = cellInfos.qsCellSignalStrength?.evdoEcio
                                evdoSnr = cellInfos.qsCellSignalStrength?.evdoSnr
                            }
                            // The pre-Q LTE case does not set signalDbm. For phone type 1, the
                            // legacy pass then fills it from the GSM dBm reading.
                            QSCellInfoType.lte -> {
                                arfcn = cellInfos.qsCellIdentity?.earfcn
                                pci = cellInfos.qsCellIdentity?.pci
                                bands = cellInfos.qsCellIdentity?.bands
                                lteRsrp = cellInfos.qsCellSignalStrength?.lteRsrp
                                lteRsrq = cellInfos.qsCellSignalStrength?.lteRsrq
                                lteRssnr = cellInfos.qsCellSignalStrength?.lteRssnr
                                lteCqi = cellInfos.qsCellSignalStrength?.lteCqi
                                lteDbm = cellInfos.qsCellSignalStrength?.lteDbm
                                lteAsu = cellInfos.qsCellSignalStrength?.lteAsuLevel
                                lteLevel = cellInfos.qsCellSignalStrength?.lteLevel
                                lteSignalStrength = cellInfos.qsCellSignalStrength?.lteRssi
                                bandWidth = cellInfos.qsCellIdentity?.bandWidth
                                cellularCid = cellInfos.qsCellIdentity?.ci
                                cellularLac = cellInfos.qsCellIdentity?.tac
                            }
                            QSCellInfoType.gsm -> {
                                arfcn = cellInfos.qsCellIdentity?.arfcn
                                pci = cellInfos.qsCellIdentity?.bsic
                                cellularCid = cellInfos.qsCellIdentity?.cid
                                cellularLac = cellInfos.qsCellIdentity?.lac

                                signalDbm = cellInfos.qsCellSignalStrength?.gsmDbm
                                signalQuality = cellInfos.qsCellSignalStrength?.gsmBitErrorRate
                                gsmAsu = cellInfos.qsCellSignalStrength?.gsmAsuLevel
                                gsmLevel = cellInfos.qsCellSignalStrength?.gsmLevel
                                gsmSignalStrength =  cellInfos.qsCellSignalStrength?.gsmRssi
                                gsmDbm = cellInfos.qsCellSignalStrength?.gsmDbm
                            }
                        }
                    }
                }

                // Complete the values from the legacy cell location and signal strength readings
                when (it.phoneType){
                    // Phone type 1 reads a GsmCellLocation. Its cid and lac replace whatever the
                    // cell-info pass set, and they become null when there is no location.
                    1 ->{
                        val gsmCell = it.cellLocation as GsmCellLocation?
                        cellularCid = gsmCell?.cid
                        cellularLac = gsmCell?.lac

                        // With a signal strength present, each field that is still null is filled
                        // from it, so cell-info readings take priority. Example: the LTE case set
                        // lteRsrp to -95, so its check below is skipped, while nrDbm, left null,
                        // is read here.
                        if (it.signalStrength != null)
                        {
                            if (signalDbm == null)
                            {
                                // Each legacy reading is loosely typed. A QSGenericError means the
                                // reading failed and maps to null; anything else is cast to Int.
                                val dbm = (it.signalStrength as QSCellularSignalStrength).gsmDbm
                                signalDbm = if (dbm is QSGenericError) null else dbm as Int
                            }
                            // Below Q only the GSM case sets signalQuality. For other serving
                            // cells it comes from the GSM bit error rate here.
                            if (signalQuality == null)
                            {
                                val quality =
                                    (it.signalStrength as QSCellularSignalStrength).gsmBitErrorRate
                                signalQuality = if (quality is QSGenericError) null else quality as Int
                            }

                            if (lteRsrp == null)
                            {
                                val lteRsrpCall = (it.signalStrength as QSCellularSignalStrength).lteRsrp
                                lteRsrp = if (lteRsrpCall is QSGenericError) null else lteRsrpCall as Int
                            }

                            if (lteRsrq == null)
                            {
                                val  lteRsrqCall: Any? = (it.signalStrength as QSCellularSignalStrength).lteRsrq
                                lteRsrq = if (lteRsrqCall is QSGenericError) null else lteRsrqCall as Int
                            }
                            if (lteRssnr == null)
                            {
                                val lteRssnrCall = (it.signalStrength as QSCellularSignalStrength).lteRssnr
                                lteRssnr = if (lteRssnrCall is QSGenericError) null else lteRssnrCall as Int
                            }

                            if (lteCqi == null)
                            {
                                val lteCqiCall = (it.signalStrength as QSCellularSignalStrength).lteCqi
                                lteCqi = if (lteCqiCall is QSGenericError) null else lteCqiCall as Int
                            }
                            if (lteDbm == null)
                            {
                                val lteDbmCall = (it.signalStrength as QSCellularSignalStrength).lteDbm
                                lteDbm = if (lteDbmCall is QSGenericError) null else lteDbmCall as Int
                            }
                            if (lteAsu == null)
                            {
                                val lteAsuCall = (it.signalStrength as QSCellularSignalStrength).lteAsu
                                lteAsu = if (lteAsuCall is QSGenericError) null else lteAsuCall as Int
                            }
                            if (lteLevel == null)
                            {
                                val lteLevelCall = (it.signalStrength as QSCellularSignalStrength).lteLevel
                                lteLevel = if (lteLevelCall is QSGenericError) null else lteLevelCall as Int
                            }
                            if (nrAsu == null)
                            {
                                val nrAsuCall = (it.signalStrength as QSCellularSignalStrength).nrAsu
                                nrAsu = if (nrAsuCall is QSGenericError) null else nrAsuCall as Int
                            }
                            if (nrLevel == null)
                            {
                                val nrLevelCall = (it.signalStrength as QSCellularSignalStrength).nrLevel
                                nrLevel = if (nrLevelCall is QSGenericError) null else nrLevelCall as Int
                            }
                            if (nrDbm == null)
                            {
                                val nrDbmCall = (it.signalStrength as QSCellularSignalStrength).nrDbm
                                nrDbm = if (nrDbmCall is QSGenericError) null else nrDbmCall as Int
                            }
                            if (nrCsiRsrp == null)
                            {
                                val nrCsiRsrpCall = (it.signalStrength as QSCellularSignalStrength).nrCsiRsrp
                                nrCsiRsrp = if (nrCsiRsrpCall is QSGenericError) null else nrCsiRsrpCall as Int
                            }
                            if (nrCsiRsrq == null)
                            {
                                val nrCsiRsrqCall = (it.signalStrength as QSCellularSignalStrength).nrCsiRsrq
                                nrCsiRsrq = if (nrCsiRsrqCall is QSGenericError) null else nrCsiRsrqCall as Int
                            }
                            if (nrCsiSinr == null) {
                                val nrCsiSinrCall = (it.signalStrength as QSCellularSignalStrength).nrCsiSinr
                                nrCsiSinr = if (nrCsiSinrCall is QSGenericError) null else nrCsiSinrCall as Int
                            }
                            if (nrSsRsrp == null) {
                                val nrSsRsrpCall = (it.signalStrength as QSCellularSignalStrength).nrSsRsrp
                                nrSsRsrp =  if (nrSsRsrpCall is QSGenericError) null else nrSsRsrpCall as Int
                            }
                            if (nrSsRsrq == null) {
                                val call = (it.signalStrength as QSCellularSignalStrength).nrSsRsrq
                                nrSsRsrq =  if (call is QSGenericError) null else call as Int
                            }
                            if (nrSsSinr == null) {
                                val call =  (it.signalStrength as QSCellularSignalStrength).nrSsSinr
                                nrSsSinr = if (call is QSGenericError) null else call as Int
                            }
                            // For a WCDMA serving cell, gsmAsu and gsmLevel were already set, so
                            // these checks keep the WCDMA values.
                            if (gsmAsu == null) {
                                val call = (it.signalStrength as QSCellularSignalStrength).gsmAsu
                                gsmAsu =  if (call is QSGenericError) null else call as Int
                            }
                            if (gsmLevel == null) {
                                val call = (it.signalStrength as QSCellularSignalStrength).gsmLevel
                                gsmLevel = if (call is QSGenericError) null else call as Int
                            }
                            if (lteSignalStrength == null) {
                                val call = (it.signalStrength as QSCellularSignalStrength).lteSignalStrength
                                lteSignalStrength = if (call is QSGenericError) null else call as Int
                            }
                            // gsmBitErrorRate is set by no cell-info case, so with a signal
                            // strength present it is read here for phone type 1.
                            if (gsmBitErrorRate == null) {
                                val call = (it.signalStrength as QSCellularSignalStrength).gsmBitErrorRate
                                gsmBitErrorRate =  if (call is QSGenericError) null else call as Int
                            }
                            // gsmDbm has no null check, so this reading replaces the value from
                            // the GSM or WCDMA cell-info case.
                            val gsmCall = (it.signalStrength as QSCellularSignalStrength).gsmDbm
                            gsmDbm =  if (gsmCall is QSGenericError) null else gsmCall as Int
                            if (cdmaDbm == null) {
                                val call = (it.signalStrength as QSCellularSignalStrength).cdmaDbm
                                cdmaDbm = if (call is QSGenericError) null else call as Int
                            }
                            if (cdmaEcio == null) {
                                val call = (it.signalStrength as QSCellularSignalStrength).cdmaEcio
                                cdmaEcio =  if (call is QSGenericError) null else call as Int
                            }
                            if (evdoDbm == null) {
                                val call = (it.signalStrength as QSCellularSignalStrength).evdoDbm
                                evdoDbm =  if (call is QSGenericError) null else call as Int
                            }
                            if (evdoEcio == null) {
                                val call = (it.signalStrength as QSCellularSignalStrength).evdoEcio
                                evdoEcio =  if (call is QSGenericError) null else call as Int
                            }
                            if (evdoSnr == null) {
                                val call = (it.signalStrength as QSCellularSignalStrength).evdoSnr
                                evdoSnr =  if (call is QSGenericError) null else call as Int
                            }
                            if (tdScdmaRscp == null) {
                                val call = (it.signalStrength as QSCellularSignalStrength).tdScdmaRscp
                                tdScdmaRscp = if (call is QSGenericError) null else call as Int
                            }
                            if (gsmSignalStrength == null) {
                                val call =  (it.signalStrength as QSCellularSignalStrength).gsmSignalStrength
                                gsmSignalStrength =  if (call is QSGenericError) null else call as Int
                            }
                        }
                    }
                    // Phone type 2 takes its generic pair from CDMA readings.
                    2 ->{
                        if (it.cellLocation != null){
                            val cdmaCell = it.cellLocation as CdmaCellLocation

                        }
                        // signalDbm and signalQuality are overwritten with the CDMA dBm and Ec/Io,
                        // whatever the cell-info pass put there; a QSGenericError gives null.
                        if (it.signalStrength != null){
                            val cdmaDbm = (it.signalStrength as QSCellularSignalStrength).cdmaDbm
                            signalDbm = if (cdmaDbm is QSGenericError) null else cdmaDbm as Int
                            val cdmaEcio = (it.signalStrength as QSCellularSignalStrength).cdmaEcio
                            signalQuality = if (cdmaEcio is QSGenericError) null else cdmaEcio as Int
                        }
                        // This block runs after the one above with the same condition, so
                        // signalDbm and signalQuality keep the CDMA readings and take the GSM
                        // ones only where those are null.
                        if (it.signalStrength != null){
                            val gsmDbm = (it.signalStrength as QSCellularSignalStrength).gsmDbm
                            // Example: a cdmaDbm of -85 and a cdmaEcio error leave signalDbm at
                            // -85 and signalQuality null. This step then keeps -85 and sets
                            // signalQuality from gsmBitErrorRate, say 99.
                            signalDbm = signalDbm ?: (if (gsmDbm is QSGenericError) null else gsmDbm  as Int)

                            val gsmBitErrorRate = (it.signalStrength as QSCellularSignalStrength).gsmBitErrorRate
                            signalQuality = signalQuality ?: (if (gsmBitErrorRate is QSGenericError) null else gsmBitErrorRate as Int)

                            // From here every field is overwritten without a null check, so for
                            // phone type 2 the legacy signal strength replaces all per-cell
                            // readings, with errors becoming null. The local vals share the
                            // fields' names, hence the this. prefix.
                            val lteRsrp = (it.signalStrength as QSCellularSignalStrength).lteRsrp
                            this.lteRsrp = if (lteRsrp is QSGenericError) null else lteRsrp as Int

                            val lteRsrq = (it.signalStrength as QSCellularSignalStrength).lteRsrq
                            this.lteRsrq = if (lteRsrq is QSGenericError) null else lteRsrq as Int

                            val lteRssnr = (it.signalStrength as QSCellularSignalStrength).lteRssnr
                            this.lteRssnr = if (lteRssnr is QSGenericError) null else lteRssnr  as Int

                            val lteCqi = (it.signalStrength as QSCellularSignalStrength).lteCqi
                            this.lteCqi = if (lteCqi is QSGenericError) null else lteCqi  as Int

                            val lteDbm = (it.signalStrength as QSCellularSignalStrength).lteDbm
                            this.lteDbm =  if (lteDbm is QSGenericError) null else lteDbm as Int

                            val lteAsu = (it.signalStrength as QSCellularSignalStrength).lteAsu
                            this.lteAsu = if (lteAsu is QSGenericError) null else lteAsu as Int

                            val lteLevel = (it.signalStrength as QSCellularSignalStrength).lteLevel
                            this.lteLevel = if (lteLevel is QSGenericError) null else lteLevel as Int

                            val nrAsu = (it.signalStrength as QSCellularSignalStrength).nrAsu
                            this.nrAsu = if (nrAsu is QSGenericError) null else nrAsu as Int

                            val nrLevel = (it.signalStrength as QSCellularSignalStrength).nrLevel
                            this.nrLevel = if (nrLevel is QSGenericError) null else nrLevel as Int

                            val nrDbm = (it.signalStrength as QSCellularSignalStrength).nrDbm
                            this.nrDbm = if (nrDbm is QSGenericError) null else nrDbm as Int

                            val nrCsiRsrp = (it.signalStrength as QSCellularSignalStrength).nrCsiRsrp
                            this.nrCsiRsrp = if (nrCsiRsrp  is QSGenericError) null else nrCsiRsrp as Int

                            val nrCsiRsrq = (it.signalStrength as QSCellularSignalStrength).nrCsiRsrq
                            this.nrCsiRsrq = if (nrCsiRsrq is QSGenericError) null else nrCsiRsrq as Int

                            val nrCsiSinr = (it.signalStrength as QSCellularSignalStrength).nrCsiSinr
                            this.nrCsiSinr = if (nrCsiSinr is QSGenericError) null else nrCsiSinr as Int


                            val nrSsRsrp =  (it.signalStrength as QSCellularSignalStrength).nrSsRsrp
                            this.nrSsRsrp = if (nrSsRsrp is QSGenericError) null else nrSsRsrp  as Int

                            val nrSsRsrq = (it.signalStrength as QSCellularSignalStrength).nrSsRsrq
                            this.nrSsRsrq = if (nrSsRsrq is QSGenericError) null else nrSsRsrq  as Int

                            val nrSsSinr = (it.signalStrength as QSCellularSignalStrength).nrSsSinr
                            this.nrSsSinr = if (nrSsSinr is QSGenericError) null else nrSsSinr  as Int

                            val gsmAsu = (it.signalStrength as QSCellularSignalStrength).gsmAsu
                            this.gsmAsu =  if (gsmAsu is QSGenericError) null else gsmAsu as Int

                            val gsmLevel = (it.signalStrength as QSCellularSignalStrength).gsmLevel
                            this.gsmLevel =  if (gsmLevel is QSGenericError) null else gsmLevel as Int

                            val lteSignalStrength = (it.signalStrength as QSCellularSignalStrength).lteSignalStrength
                            this.lteSignalStrength =  if (lteSignalStrength is QSGenericError) null else lteSignalStrength as Int

                            val gsmBitErrorRate1 = (it.signalStrength as QSCellularSignalStrength).gsmBitErrorRate
                            this.gsmBitErrorRate =  if (gsmBitErrorRate1 is QSGenericError) null else gsmBitErrorRate1 as Int

                            val gsmDbm1 = (it.signalStrength as QSCellularSignalStrength).gsmDbm
                            this.gsmDbm =   if (gsmDbm1 is QSGenericError) null else gsmDbm1 as Int

                            val cdmaDbm = (it.signalStrength as QSCellularSignalStrength).cdmaDbm
                            this.cdmaDbm =  if (cdmaDbm is QSGenericError) null else cdmaDbm as Int

                            val cdmaEcio = (it.signalStrength as QSCellularSignalStrength).cdmaEcio
                            this.cdmaEcio = if (cdmaEcio is QSGenericError) null else cdmaEcio as Int
                            val evdoDbm = (it.signalStrength as QSCellularSignalStrength).evdoDbm
                            this.evdoDbm =  if (evdoDbm is QSGenericError) null else evdoDbm as Int

                            val evdoEcio = (it.signalStrength as QSCellularSignalStrength).evdoEcio
                            this.evdoEcio =  if (evdoEcio is QSGenericError) null else evdoEcio  as Int

                            val evdoSnr = (it.signalStrength as QSCellularSignalStrength).evdoSnr
                            this.evdoSnr =  if (evdoSnr is QSGenericError) null else evdoSnr  as Int

                            val tdScdmaRscp = (it.signalStrength as QSCellularSignalStrength).tdScdmaRscp
                            this.tdScdmaRscp = if (tdScdmaRscp is QSGenericError) null else tdScdmaRscp as Int

                            val gsmSignalStrength = (it.signalStrength as QSCellularSignalStrength).gsmSignalStrength
                            this.gsmSignalStrength = if (gsmSignalStrength is QSGenericError)  null else gsmSignalStrength as Int
                        }
                    }
                }
            }
        }
        device?.also {
            // Expects the operator value to be a String; the non-null cast throws on null or on
            // any other type.
            cellularMccmnc = it.telephonyManagerNetworkOperator as String
        }
        // Copied as given, so latitude, longitude, accuracy and speed carry no range checks.
        location?.also {
            locationLatitude = it.latitude
            locationLongitude = it.longitude
            locationAccuracy = it.accuracy
            locationSpeed = it.speed
            locationGpsEnabled = it.isGpsEnabled
            locationProvider = it.provider
        }
        wifi?.also {
            wifiEnabled = it.wifiEnabled
            // Each Wi-Fi reading may be a QSGenericError, which becomes null. Other values are
            // cast to their nullable type, so a missing value stays null.
            wifiRssi = if (it.wifiRssi is QSGenericError) null else it.wifiRssi as Int?
            wifiSSID = if (it.wifiSsid is QSGenericError) null else it.wifiSsid as String?
            wifiBSSID = if (it.wifiBSSID is QSGenericError) null else it.wifiBSSID as String?
            wifiBSSID = if (it.wifiBSSID is QSGenericError) null else it.wifiBSSID as String?
            wifiLinkSpeed = if (it.wifiLinkSpeed is QSGenericError) null else it.wifiLinkSpeed as Int?
            wifiLinkSpeedUnit = it.wifiLinkSpeedUnit
            // The frequency set here may be replaced below from a scan result if it is null or 0
            // or less.
            wifiChannelFrequency = if (it.wifiChannelFrequency is QSGenericError) null else it.wifiChannelFrequency as Int?
            wifiDeviceMac = if (it.wifiMacAdress is QSGenericError) null else it.wifiMacAdress as String?
            wifiRouterMac = if (it.wifiRouterMacAdress is QSGenericError) null else it.wifiRouterMacAdress as String?
            wifiHiddenSsid = it.wifiHiddenSSID
            wifiNetworkId = if (it.wifiNetworkId is QSGenericError) null else it.wifiNetworkId as Int?
            wifiDhcpDns1 =  if (it.wifiDhcpInfoDns1 is QSGenericError) null else it.wifiDhcpInfoDns1 as String?
            wifiDhcpDns2 =  if (it.wifiDhcpInfoDns2 is QSGenericError) null else it.wifiDhcpInfoDns2 as String?
            wifiDhcpDefaultGateway = if (it.wifiDhcpInfoDefaultGateway is QSGenericError) null else it.wifiDhcpInfoDefaultGateway as String?
            wifiDhcpIpAdress = if (it.wifiDhcpInfoIpAdress is QSGenericError) null else it.wifiDhcpInfoIpAdress as String?
            wifiDhcpLeaseDuration = if (it.wifiDhcpInfoLeaseDuration is QSGenericError) null else it.wifiDhcpInfoLeaseDuration as String?
            wifiDhcpNetMask = if (it.wifiDhcpInfoNetMask is QSGenericError) null else it.wifiDhcpInfoNetMask as String?
            wifiDhcpServerAdress = if (it.wifiDhcpInfoServerAdress is QSGenericError) null else it.wifiDhcpInfoServerAdress as String?

            if (it.scanResults != null && wifiBSSID != null){
                // Only the first scan result whose BSSID equals wifiBSSID is used. With no match,
                // the scan-derived fields keep their earlier values. Inside the next block, it
                // refers to the ScanResult, not the Wi-Fi snapshot.
                val scanResult: ScanResult? = it.scanResults!!.firstOrNull() { sr -> sr.BSSID == wifiBSSID }
                scanResult?.also {
                    // Example: a snapshot frequency of 0 and a matching scan result at 2437 set
                    // wifiChannelFrequency to 2437; a snapshot value of 5180 is kept.
                    if (wifiChannelFrequency == null || wifiChannelFrequency!! <=0)
                        wifiChannelFrequency = it.frequency
                    // The ScanResult fields for operator name, venue, centre frequencies and
                    // channel width exist from Android M, so older devices leave these trace
                    // fields unchanged.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    {
                        wifiCarrierName = it.operatorFriendlyName.toString()
                        wifiVenueName = it.venueName.toString()
                        wifiCenterFreq0 = it.centerFreq0
                        wifiCenterFreq1 = it.centerFreq1
                        wifiBandWidth = it.channelWidth
                    }
                    // The security description is derived from the matched scan result by
                    // QSWifiManager on every API level.
                    wifiSecurityKey = QSWifiManager.getScanResultSecurity(it)

                }
            }
        }
        network?.also {
            // A techno error becomes notAvailable rather than null, while a missing techno stays
            // null.
            networkTechno = (if (it.techno is QSGenericError) QSNetworkTechno.notAvailable else it.techno as QSNetworkTechno?)
            // networkType is never left null here: an error and a missing type both become
            // unknownFamily.
            networkType = if (it.type !is QSGenericError && it.type != null) it.type as QSNetworkFamily else QSNetworkFamily.unknownFamily
            // internalIp is cast straight to String?, without the QSGenericError mapping used for
            // techno and state.
            networkInternalIP = it.internalIp as String?
            networkIsAvailable = it.available
            // available, connected and roaming flags are copied without any casting.
            networkIsConnected = it.connected
            networkIsRoaming = it.networkIsRoaming
            networkState = if (it.networkInfoState is QSGenericError) null else it.networkInfoState as NetworkInfo.State?
            linkDownstreamBandwidth = it.linkDownstreamBandwithKbps as Int?
            linkUpstreamBandwidth = it.linkUpstreamBandwithKbps as Int?
            isRoaming = it.networkIsRoaming

        }
        // Traffic totals are stored as Long? casts of the snapshot's upload and download values.
        traffic?.also {
            networkGlobalDLTraffic = it.globalDownloadTraffic as Long?
            networkGlobalULTraffic = it.globalUploadTraffic as Long?
        }
    }

}
