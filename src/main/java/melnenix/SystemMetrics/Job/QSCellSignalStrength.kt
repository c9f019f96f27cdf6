/*
 * Takes one CellSignalStrength snapshot and flattens it into nullable per-technology fields that
 * callers can read without type checks. All the work happens once, in the init block. The runtime
 * subtype of the argument picks which group of fields is filled, and the running API level decides
 * which getters are called. Every field not matched by that subtype, or not available on that API
 * level, stays null, as does every field when the argument is null. Reassigning cellSignalStrength
 * later does not refresh the fields, since nothing recomputes them.
 */
package melnenix.SystemMetrics.Job

import android.os.Build
import android.telephony.CellSignalStrength
import android.telephony.CellSignalStrengthCdma
import android.telephony.CellSignalStrengthGsm
import android.telephony.CellSignalStrengthLte
import android.telephony.CellSignalStrengthNr
import android.telephony.CellSignalStrengthTdscdma
import android.telephony.CellSignalStrengthWcdma

/**
 * The argument may be null or of any subtype. Only the subtypes tested in init fill fields: six on
 * Q and up, four below Q.
 */
class QSCellSignalStrength (var cellSignalStrength: CellSignalStrength?) {

    /**
     * Sentinel that the platform getters return for a missing reading. Each getter result is
     * compared against it.
     */
    private val INVALID = Integer.MAX_VALUE

    /**
     * Readings are typed Any? so each holds either a boxed Int from a getter or null. The init
     * branches form an else-if chain, so only one branch's fields are written per instance.
     */
    var cdmaDbm: Any? = null
    var cdmaEcio: Any? = null
    var cdmaEvdoAsuLevel: Any? = null
    /**
     * cdmaEvdoLevel and cdmaEvdoAsuLevel take the subtype's overall level and asuLevel, alongside
     * the separate CDMA and EVDO readings.
     */
    var cdmaEvdoLevel: Any? = null
    var cdmaLevel: Any? = null
    var evdoDbm: Any? = null
    var evdoEcio: Any? = null
    var evdoLevel: Any? = null
    var evdoSnr: Any? = null
    var gsmAsuLevel: Any? = null
    var gsmBitErrorRate: Any? = null
    var gsmDbm: Any? = null
    var gsmLevel: Any? = null
    var gsmRssi: Any? = null
    var lteAsuLevel: Any? = null
    var lteCqi: Any? = null
    var lteDbm: Any? = null
    var lteLevel: Any? = null
    var lteRsrp: Any? = null
    var lteRsrq: Any? = null
    var lteRssi: Any? = null
    var lteRssnr: Any? = null
    var nrAsuLevel: Any? = null
    var nrCsiRsrp: Any? = null
    var nrCsiRsrq: Any? = null
    var nrCsiSinr: Any? = null
    var nrDbm: Any? = null
    var nrLevel: Any? = null
    var nrSsRsrp: Any? = null
    var nrSsRsrq: Any? = null
    var nrSsSinr: Any? = null
    var tdScdmaAsuLevel: Any? = null
    var tdScdmaDbm: Any? = null
    var tdScdmaLevel: Any? = null
    var tdScdmaRscp: Any? = null
    var wcdmaAsuLevel: Any? = null
    var wcdmaDbm: Any? = null
    var wcdmaEcNo: Any? = null
    var wcdmaLevel: Any? = null

    // Readings reported as Integer.MAX_VALUE are unavailable and stored as null.
    init {
        // A local copy, so that each type check below can smart cast it.
        val cellSignalStrength = this.cellSignalStrength
        // On Q and up, NR and TD-SCDMA are also matched. The GSM and LTE branches here read
        // getters that the branch below Q reads only partly or not at all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (cellSignalStrength is CellSignalStrengthCdma) {
                // For example, a cdmaDbm of -90 is stored as -90, while a cdmaDbm of
                // Integer.MAX_VALUE is stored as null.
                cdmaDbm = cellSignalStrength.cdmaDbm.takeIf { it != INVALID }
                cdmaEcio = cellSignalStrength.cdmaEcio.takeIf { it != INVALID }
                cdmaLevel = cellSignalStrength.cdmaLevel.takeIf { it != INVALID }
                evdoDbm = cellSignalStrength.evdoDbm.takeIf { it != INVALID }
                evdoEcio = cellSignalStrength.evdoEcio.takeIf { it != INVALID }
                evdoLevel = cellSignalStrength.evdoLevel.takeIf { it != INVALID }
                cdmaEvdoLevel = cellSignalStrength.level.takeIf { it != INVALID }
                cdmaEvdoAsuLevel = cellSignalStrength.asuLevel.takeIf { it != INVALID }
            } else if (cellSignalStrength is CellSignalStrengthGsm) {
                gsmAsuLevel = cellSignalStrength.asuLevel.takeIf { it != INVALID }
                // bitErrorRate is read only in this Q-and-up branch, so gsmBitErrorRate stays null
                // on older levels.
                gsmBitErrorRate = cellSignalStrength.bitErrorRate.takeIf { it != INVALID }
                gsmDbm = cellSignalStrength.dbm.takeIf { it != INVALID }
                gsmLevel = cellSignalStrength.level.takeIf { it != INVALID }
                // rssi needs R, so on Q itself gsmRssi stays null even when the object is GSM.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                    gsmRssi = cellSignalStrength.rssi.takeIf { it != INVALID }

            } else if (cellSignalStrength is CellSignalStrengthLte) {
                lteAsuLevel = cellSignalStrength.asuLevel.takeIf { it != INVALID }
                lteDbm = cellSignalStrength.dbm.takeIf { it != INVALID }
                lteLevel = cellSignalStrength.level.takeIf { it != INVALID }
                lteCqi = cellSignalStrength.cqi.takeIf { it != INVALID }
                lteRsrp = cellSignalStrength.rsrp.takeIf { it != INVALID }
                lteRsrq = cellSignalStrength.rsrq.takeIf { it != INVALID }
                // lteRssi is filled only in this branch, so below Q it always stays null.
                lteRssi = cellSignalStrength.rssi.takeIf { it != INVALID }
                lteRssnr = cellSignalStrength.rssnr.takeIf { it != INVALID }
            } else if (cellSignalStrength is CellSignalStrengthNr) {
                // The CSI and SS variants of RSRP, RSRQ and SINR each go to their own field rather
                // than being merged.
                nrAsuLevel = cellSignalStrength.asuLevel.takeIf { it != INVALID }
                nrCsiRsrp = cellSignalStrength.csiRsrp.takeIf { it != INVALID }
                nrCsiRsrq = cellSignalStrength.csiRsrq.takeIf { it != INVALID }
                nrCsiSinr = cellSignalStrength.csiSinr.takeIf { it != INVALID }
                nrDbm = cellSignalStrength.dbm.takeIf { it != INVALID }
                nrLevel = cellSignalStrength.level.takeIf { it != INVALID }
                nrSsRsrp = cellSignalStrength.ssRsrp.takeIf { it != INVALID }
                nrSsRsrq = cellSignalStrength.ssRsrq.takeIf { it != INVALID }
                nrSsSinr = cellSignalStrength.ssSinr.takeIf { it != INVALID }
            } else if (cellSignalStrength is CellSignalStrengthTdscdma) {
                tdScdmaRscp = cellSignalStrength.rscp.takeIf { it != INVALID }
                tdScdmaAsuLevel = cellSignalStrength.asuLevel.takeIf { it != INVALID }
                tdScdmaDbm = cellSignalStrength.dbm.takeIf { it != INVALID }
                tdScdmaLevel = cellSignalStrength.level.takeIf { it != INVALID }
            } else if (cellSignalStrength is CellSignalStrengthWcdma) {
                // ecNo needs R, so on Q the WCDMA branch fills only the other three WCDMA fields.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                    wcdmaEcNo = cellSignalStrength.ecNo.takeIf { it != INVALID }
                wcdmaAsuLevel = cellSignalStrength.asuLevel.takeIf { it != INVALID }
                wcdmaDbm = cellSignalStrength.dbm.takeIf { it != INVALID }
                wcdmaLevel = cellSignalStrength.level.takeIf { it != INVALID }
            }
        } else {
            // Below Q only CDMA, GSM, LTE and WCDMA objects are matched. Any other argument, or
            // null, leaves every field null.
            if (cellSignalStrength is CellSignalStrengthCdma) {
                cdmaDbm = cellSignalStrength.cdmaDbm.takeIf { it != INVALID }
                cdmaEcio = cellSignalStrength.cdmaEcio.takeIf { it != INVALID }
                cdmaLevel = cellSignalStrength.cdmaLevel.takeIf { it != INVALID }
                evdoDbm = cellSignalStrength.evdoDbm.takeIf { it != INVALID }
                evdoEcio = cellSignalStrength.evdoEcio.takeIf { it != INVALID }
                evdoLevel = cellSignalStrength.evdoLevel.takeIf { it != INVALID }
                cdmaEvdoLevel = cellSignalStrength.level.takeIf { it != INVALID }
                cdmaEvdoAsuLevel = cellSignalStrength.asuLevel.takeIf { it != INVALID }
            } else if (cellSignalStrength is CellSignalStrengthGsm) {
                // Below Q the GSM branch reads only these three getters, leaving gsmBitErrorRate
                // and gsmRssi null.
                gsmAsuLevel = cellSignalStrength.asuLevel.takeIf { it != INVALID }
                gsmDbm = cellSignalStrength.dbm.takeIf { it != INVALID }
                gsmLevel = cellSignalStrength.level.takeIf { it != INVALID }
            } else if (cellSignalStrength is CellSignalStrengthLte) {
                lteAsuLevel = cellSignalStrength.asuLevel.takeIf { it != INVALID }
                lteDbm = cellSignalStrength.dbm.takeIf { it != INVALID }
                lteLevel = cellSignalStrength.level.takeIf { it != INVALID }
                // cqi, rsrp, rsrq and rssnr are read only on O and up. On older levels only the
                // LTE asu, dBm and level fields are filled.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    lteCqi = cellSignalStrength.cqi.takeIf { it != INVALID }
                    lteRsrp = cellSignalStrength.rsrp.takeIf { it != INVALID }
                    lteRsrq = cellSignalStrength.rsrq.takeIf { it != INVALID }
                    lteRssnr = cellSignalStrength.rssnr.takeIf { it != INVALID }
                }
            } else if (cellSignalStrength is CellSignalStrengthWcdma) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                    wcdmaEcNo = cellSignalStrength.ecNo.takeIf { it != INVALID }
                // The asu, dBm and level readings are read unconditionally for WCDMA, so they are
                // filled on any level that reaches this branch.
                wcdmaAsuLevel = cellSignalStrength.asuLevel.takeIf { it != INVALID }
                wcdmaDbm = cellSignalStrength.dbm.takeIf { it != INVALID }
                wcdmaLevel = cellSignalStrength.level.takeIf { it != INVALID }
            }
        }
    }


}
