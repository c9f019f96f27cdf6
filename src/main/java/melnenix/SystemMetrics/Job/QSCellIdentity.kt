/*
 * Turns an Android telephony CellIdentity into a flat holder of nullable per-technology fields
 * (CDMA, GSM, LTE, NR, WCDMA), or builds one directly from values. The identity constructor checks
 * the platform level, then the runtime subtype, and copies only that subtype's getters. Numeric
 * getters equal to the API's unavailable value become null. Fields that don't belong to the cell's
 * technology stay null. The four value constructors first run the identity constructor with null,
 * so no getter is read, and then assign their arguments.
 */
package melnenix.SystemMetrics.Job

import android.telephony.CellIdentity
import android.telephony.CellIdentityCdma
import android.telephony.CellIdentityGsm
import android.telephony.CellIdentityLte
import android.telephony.CellIdentityNr
import android.telephony.CellIdentityWcdma

import java.util.Arrays

class QSCellIdentity {
    /**
     * The object the fields were copied from, kept as given; null when a value constructor was
     * used.
     */
    var identity: CellIdentity? = null

    /**
     * Property initializers, including INVALID_ and INVALID_LONG_ below, run before this body, so
     * the sentinels are set when the comparisons run and the null field defaults cannot overwrite
     * what this body assigns.
     */
    constructor(identity: CellIdentity?) {
        this.identity = identity
        // API 29 and up also handles CellIdentityNr. A null identity, or a subtype not matched
        // here, leaves every field except identity null.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            if (identity is CellIdentityCdma) {
                // Each numeric copy maps the sentinel to null: a basestationId of 2147483647 is
                // stored as null, while 12 is stored as 12 (boxed, since the fields are Any?).
                baseStationId =
                    if (identity.basestationId == INVALID_) null else identity.basestationId
                latitude = if (identity.latitude == INVALID_) null else identity.latitude
                longitude = if (identity.longitude == INVALID_) null else identity.longitude
                networkId = if (identity.networkId == INVALID_) null else identity.networkId
                systemId = if (identity.systemId == INVALID_) null else identity.systemId
            } else if (identity is CellIdentityGsm) {
                arfcn = if (identity.arfcn == INVALID_) null else identity.arfcn
                bsic = if (identity.bsic == INVALID_) null else identity.bsic
                cid = if (identity.cid == INVALID_) null else identity.cid
                lac = if (identity.lac == INVALID_) null else identity.lac
                // Strings are copied without a sentinel check, so a null from the getter stays
                // null.
                mccString = identity.mccString
                mncString = identity.mncString
                mobileNetworkOperator = identity.mobileNetworkOperator
            } else if (identity is CellIdentityLte) {
                if (android.os.Build.VERSION.SDK_INT >= 30) {
                    // Arrays.toString renders the band array as text, e.g. bands {3, 7} become
                    // "[3, 7]" and an empty array becomes "[]"; below API 30, bands stays null.
                    bands = Arrays.toString(identity.bands)
                }
                bandWidth = if (identity.bandwidth == INVALID_) null else identity.bandwidth
                ci = if (identity.ci == INVALID_) null else identity.ci
                earfcn = if (identity.earfcn == INVALID_) null else identity.earfcn
                mccString = identity.mccString
                mncString = identity.mncString
                pci = if (identity.pci == INVALID_) null else identity.pci
                tac = if (identity.tac == INVALID_) null else identity.tac

            } else if (identity is CellIdentityNr) {
                if (android.os.Build.VERSION.SDK_INT >= 30) {
                    bands = Arrays.toString(identity.bands)
                }
                mccString = identity.mccString
                mncString = identity.mncString
                // nci is a 64-bit value, so it is compared against the Long sentinel rather than
                // the Int one.
                nci = if (identity.nci == INVALID_LONG_) null else identity.nci
                nrarfcn = if (identity.nrarfcn == INVALID_) null else identity.nrarfcn
                pci = if (identity.pci == INVALID_) null else identity.pci
                tac = if (identity.tac == INVALID_) null else identity.tac
            } else if (identity is CellIdentityWcdma) {
                cid = if (identity.cid == INVALID_) null else identity.cid
                lac = if (identity.lac == INVALID_) null else identity.lac
                psc = if (identity.psc == INVALID_) null else identity.psc
                uarfcn = if (identity.uarfcn == INVALID_) null else identity.uarfcn
            }
        } else if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.P) {
            if (identity is CellIdentityCdma) {
                baseStationId =
                    if (identity.basestationId == INVALID_) null else identity.basestationId
                latitude = if (identity.latitude == INVALID_) null else identity.latitude
                longitude = if (identity.longitude == INVALID_) null else identity.longitude
                networkId = if (identity.networkId == INVALID_) null else identity.networkId
                systemId = if (identity.systemId == INVALID_) null else identity.systemId
            } else if (identity is CellIdentityGsm) {
                arfcn = if (identity.arfcn == INVALID_) null else identity.arfcn
                bsic = if (identity.bsic == INVALID_) null else identity.bsic
                cid = if (identity.cid == INVALID_) null else identity.cid
                lac = if (identity.lac == INVALID_) null else identity.lac
                mccString = identity.mccString
                mncString = identity.mncString
                mobileNetworkOperator = identity.mobileNetworkOperator
            } else if (identity is CellIdentityLte) {
                if (android.os.Build.VERSION.SDK_INT >= 30) {
                    bands = Arrays.toString(identity.bands)
                }
                bandWidth = if (identity.bandwidth == INVALID_) null else identity.bandwidth
                ci = if (identity.ci == INVALID_) null else identity.ci
                earfcn = if (identity.earfcn == INVALID_) null else identity.earfcn
                mccString = identity.mccString
                mncString = identity.mncString
                pci = if (identity.pci == INVALID_) null else identity.pci
                tac = if (identity.tac == INVALID_) null else identity.tac

            } else if (identity is CellIdentityWcdma) {
                cid = if (identity.cid == INVALID_) null else identity.cid
                lac = if (identity.lac == INVALID_) null else identity.lac
                psc = if (identity.psc == INVALID_) null else identity.psc
                uarfcn = if (identity.uarfcn == INVALID_) null else identity.uarfcn
            }
        }
    }

    // Values the telephony API reports when a field is unavailable
    private val INVALID_ = Integer.MAX_VALUE;
    private val INVALID_LONG_ = Long.MAX_VALUE;


    /**
     * Builds a GSM-shaped instance from already-extracted values. Arguments are stored as passed,
     * with no sentinel check.
     */
    constructor(
        arfcn: Any?, bsic: Any?, cid: Any?, lac: Any?, mccString: String?, mncString: String?, mobileNetworkOperator: Any?
    ) : this(null) {
        this.arfcn = arfcn
        this.bsic = bsic
        this.cid = cid
        this.lac = lac
        this.mccString = mccString
        this.mncString = mncString
        this.mobileNetworkOperator = mobileNetworkOperator
    }

    /**
     * CDMA-shaped values; latitude and longitude are typed Int? here but stored in Any? fields.
     */
    constructor(
        latitude: Int?, longitude: Int?, networkId: Any?, systemId: Any?, baseStationId: Any?
    ) : this(null) {
        this.latitude = latitude
        this.longitude = longitude
        this.networkId = networkId
        this.systemId = systemId
        this.baseStationId = baseStationId

    }

    /**
     * LTE-shaped values, with bands as text in the same form the identity constructor produces.
     */
    constructor(
        bands: String?,
        bandWidth: Any?,
        ci: Any?,
        earfcn: Any?,
        mccString: String?,
        mncString: String?,
        pci: Any?,
        tac: Any?

    ) : this(null) {
        this.bands = bands
        this.bandWidth = bandWidth
        this.ci = ci
        this.earfcn = earfcn
        this.mccString = mccString
        this.mncString = mncString
        this.pci = pci
        this.tac = tac
    }

    /**
     * WCDMA-shaped values. No value constructor sets nci or nrarfcn, so NR fields come only from
     * the identity constructor.
     */
    constructor(cid: Any?, lac: Any?, psc: Any?, uarfcn: Any?) : this(null) {
        this.cid = cid
        this.lac = lac
        this.psc = psc
        this.uarfcn = uarfcn
    }


    /**
     * Each field is null when its getter reported the unavailable value, when it doesn't apply to
     * the cell's technology, or when the platform level skipped the copy.
     */
    var cid: Any? = null
    var lac: Any? = null
    var psc: Any? = null
    var uarfcn: Any? = null

    var ci: Any? = null
    var pci: Any? = null
    var tac: Any? = null
    var earfcn: Any? = null

    /**
     * bands is the only numeric data kept as a String, because it comes from an array.
     */
    var bands: String? = null
    var bandWidth: Any? = null
    var mccString: Any? = null
    var mncString: Any? = null
    var mobileNetworkOperator: Any? = null

    var arfcn: Any? = null
    var bsic: Any? = null

    /**
     * Set only by the identity constructor for a CellIdentityNr on API 29 and up.
     */
    var nci: Any? = null
    var nrarfcn: Any? = null

    /**
     * CDMA-only fields; latitude and longitude are stored as the raw integers the API reports,
     * with no unit conversion.
     */
    var baseStationId: Any? = null
    var latitude: Any? = null
    var longitude: Any? = null
    var networkId: Any? = null
    var systemId: Any? = null


}
