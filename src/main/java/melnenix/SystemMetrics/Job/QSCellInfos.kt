/*
 * Picks the registered (serving) cell from a list of Android CellInfo objects and keeps its radio
 * type, identity, signal strength and the age of its measurement. All of the work happens in the
 * constructor. It calls setServingCell once and stores the returned cell in servingCell. The other
 * fields are filled as side effects of that call, so they only mean something after construction.
 * Which fields get filled depends on the SDK level. The two show methods only read this state and
 * write it to the debug log under the tag CellInfo.
 */
package melnenix.SystemMetrics.Job

import android.os.Build
import android.telephony.CellIdentity
import android.telephony.CellIdentityGsm
import android.telephony.CellIdentityLte
import android.telephony.CellInfo
import android.telephony.CellSignalStrength
import android.telephony.CellSignalStrengthGsm
import android.telephony.CellSignalStrengthLte
import android.util.Log

class QSCellInfos {
    /**
     * Set from the runtime class of the registered cell. It stays null when the list is null or no
     * cell is registered, and it becomes none for an unrecognised CellInfo subclass on Q and
     * newer.
     */
    var servingCellType: QSCellInfoType? = null
    var servingCell: CellInfo? = null
    /**
     * True only when a registered cell was found and setServingCell finished without an exception,
     * because the catch block sets it back to false.
     */
    var hasRegisteredCell = false
    /**
     * The platform signal-strength object of the serving cell, left null when no supported cell
     * type was matched. showSignalStrength picks its log format by checking the runtime type of
     * this field.
     */
    var servingCellSignalStrength: CellSignalStrength? = null
    /**
     * Assigned only on P and newer. Below P, the identity values go straight into qsCellIdentity
     * instead, and showCellIdentity also requires P.
     */
    var servingCellIdentity: CellIdentity? = null
    var qsCellIdentity: QSCellIdentity? = null
    /**
     * Built from servingCellSignalStrength on N and newer, but on Q and newer only for a matched
     * cell type. It stays null below N.
     */
    var qsCellSignalStrength: QSCellSignalStrength? = null
    /**
     * Age of the serving cell's measurement in milliseconds. It is computed only on Q and newer
     * and stays 0 on older releases, so there a 0 does not mean a fresh reading.
     */
    var lastUpdate: Long = 0
    private val INVALID_ = Int.MAX_VALUE


    /**
     * A null list makes setServingCell return null before it touches any field, so every field
     * keeps its default.
     */
    constructor(allCellInfos: List<CellInfo>?) {
        servingCell = setServingCell(allCellInfos)
    }

    /**
     * Returns the registered cell or null and fills the other fields along the way. Only the first
     * registered cell in list order is used, and any later registered cells are ignored.
     */
    private fun setServingCell(allCellInfos: List<CellInfo>?): CellInfo? {
        try {
            // An empty list, or one with no registered cell, makes first throw
            // NoSuchElementException. The catch below handles it, so hasRegisteredCell ends false
            // and null is returned.
            val registerdCell: CellInfo? = allCellInfos?.first { it.isRegistered } ?: return null
            // Set before parsing starts and reset by the catch block if any later step throws.
            hasRegisteredCell = true
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                // On Q itself, timeStamp is in nanoseconds, so the nanosecond difference is
                // divided by 1,000,000. For example, 8,000,000,000 minus 5,000,000,000 gives 3,000
                // ms.
                lastUpdate = when {
                    // On R and newer, timestampMillis is subtracted from elapsedRealtime, and the
                    // result is in milliseconds. For example, elapsedRealtime 8,000 and
                    // timestampMillis 5,000 give 8,000 - 5,000 =
                    // 3000.
                    Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R -> {
                        android.os.SystemClock.elapsedRealtime() - registerdCell!!.timestampMillis
                    }
                    else -> {
                        (android.os.SystemClock.elapsedRealtimeNanos() - registerdCell?.timeStamp!!) / 1000000
                    }
                }
                // Each branch copies the typed identity and strength into the base-typed fields.
                // CellInfoNr exists only from Q, which the enclosing check guarantees.
                if (registerdCell is android.telephony.CellInfoWcdma) {
                    servingCellIdentity = registerdCell.getCellIdentity()
                    servingCellSignalStrength = registerdCell.getCellSignalStrength()
                    servingCellType = QSCellInfoType.wcdma
                } else if (registerdCell is android.telephony.CellInfoCdma) {
                    servingCellIdentity = registerdCell.getCellIdentity()
                    servingCellSignalStrength = registerdCell.getCellSignalStrength()
                    servingCellType = QSCellInfoType.cdma
                } else if (registerdCell is android.telephony.CellInfoGsm) {
                    servingCellIdentity = registerdCell.getCellIdentity()
                    servingCellSignalStrength = registerdCell.getCellSignalStrength()
                    servingCellType = QSCellInfoType.gsm
                } else if (registerdCell is android.telephony.CellInfoLte) {
                    servingCellIdentity = registerdCell.getCellIdentity()
                    servingCellSignalStrength = registerdCell.getCellSignalStrength()
                    servingCellType = QSCellInfoType.lte
                } else if (registerdCell is android.telephony.CellInfoNr) {
                    servingCellIdentity = registerdCell.getCellIdentity()
                    servingCellSignalStrength = registerdCell.getCellSignalStrength()
                    servingCellType = QSCellInfoType.nr
                } else {
                    // Any other subclass leaves the identity and strength fields null.
                    servingCellType = QSCellInfoType.none
                }
                // Wrappers are built only for a matched type, so for none both qsCellIdentity and
                // qsCellSignalStrength stay null.
                if (servingCellType != QSCellInfoType.none) {
                    qsCellSignalStrength =
                        QSCellSignalStrength(servingCellSignalStrength)
                    qsCellIdentity = QSCellIdentity(servingCellIdentity)
                }

            } else {
                // Below Q, lastUpdate is never computed. In this branch only P stores the platform
                // identity, which is wrapped after the chain. Releases below P build
                // QSCellIdentity from the getters of the typed identity instead.
                if (registerdCell is android.telephony.CellInfoCdma) {
                    if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                        servingCellIdentity = registerdCell.getCellIdentity()
                    } else {
                        val identityCdma = registerdCell.getCellIdentity()
                        // CDMA below P keeps only location and network numbers from the platform
                        // identity.
                        qsCellIdentity = QSCellIdentity(
                            latitude = identityCdma.latitude,
                            longitude = identityCdma.longitude,
                            networkId = identityCdma.networkId,
                            systemId = identityCdma.systemId,
                            baseStationId = identityCdma.basestationId
                        )
                    }
                    servingCellSignalStrength = registerdCell.getCellSignalStrength()
                    servingCellType = QSCellInfoType.cdma
                } else if (registerdCell
                    is android.telephony.CellInfoGsm
                ) {
                    if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                        servingCellIdentity = registerdCell.getCellIdentity()
                    } else {
                        val identityGsm = registerdCell.getCellIdentity()
                        // Getters added in N are guarded and passed as null on older releases.
                        qsCellIdentity = QSCellIdentity(
                            arfcn = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) identityGsm.arfcn else null,
                            bsic = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) identityGsm.bsic else null,
                            cid = identityGsm.cid,
                            lac = identityGsm.lac,
                            mccString = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) identityGsm.mccString else null,
                            mncString = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) identityGsm.mncString else null,
                            mobileNetworkOperator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) identityGsm.mobileNetworkOperator else null
                        )
                    }
                    servingCellSignalStrength = registerdCell.getCellSignalStrength()
                    servingCellType = QSCellInfoType.gsm
                } else if (registerdCell
                    is android.telephony.CellInfoLte
                ) {
                    if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                        servingCellIdentity = registerdCell.getCellIdentity()
                    } else {
                        val identityLte = registerdCell.getCellIdentity()
                        // Band information is not taken from the platform and is always passed as
                        // null.
                        qsCellIdentity = QSCellIdentity(
                            bands = null,
                            bandWidth = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) identityLte.bandwidth else null,
                            ci = identityLte.ci,
                            earfcn = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) identityLte.earfcn else null,
                            mccString = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) identityLte.mccString else null,
                            mncString = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) identityLte.mncString else null,
                            pci = identityLte.pci,
                            tac = identityLte.tac
                        )
                    }
                    servingCellSignalStrength = registerdCell.getCellSignalStrength()
                    servingCellType = QSCellInfoType.lte

                } else if (registerdCell
                    is android.telephony.CellInfoWcdma
                ) {
                    if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                        servingCellIdentity = registerdCell.getCellIdentity()
                    } else {
                        val identityWcdma = registerdCell.getCellIdentity()
                        // WCDMA below P passes cid, lac and psc, plus uarfcn from N onward.
                        qsCellIdentity = QSCellIdentity(
                            cid = identityWcdma.cid,
                            lac = identityWcdma.lac,
                            psc = identityWcdma.psc,
                            uarfcn = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) identityWcdma.uarfcn else null,
                        )
                    }
                    // The signal strength is stored for every release here, even though it is
                    // wrapped only from N below.
                    servingCellSignalStrength = registerdCell.getCellSignalStrength()
                    servingCellType = QSCellInfoType.wcdma
                } else {
                    // Unknown cell type: fails while no identity is set yet, handled by the catch below
                    servingCellIdentity = servingCellIdentity as CellIdentity
                    servingCellType = QSCellInfoType.none
                }

                // Below N, servingCellSignalStrength is still set, but qsCellSignalStrength stays
                // null.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    qsCellSignalStrength = QSCellSignalStrength(servingCellSignalStrength)
                }
                // On P, the P branches above set servingCellIdentity and not qsCellIdentity, so
                // the wrapper is created here. Below P, the value built inside the chain is kept.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    qsCellIdentity = QSCellIdentity(servingCellIdentity)
                }
            }

            // The constructor stores this return value in servingCell.
            return registerdCell

        } catch (exception: Exception) {
            // Only hasRegisteredCell is reset here. Fields assigned before the exception keep
            // their values, while servingCell becomes null.
            exception.printStackTrace()
            hasRegisteredCell = false
        }

        return null
    }

    /**
     * GSM strength is logged on any release and LTE strength only on Q and newer. Other types, or
     * a null strength, log nothing.
     */
    fun showSignalStrength() {
        if (servingCellSignalStrength is CellSignalStrengthGsm) {
            val strength = servingCellSignalStrength as CellSignalStrengthGsm
            Log.d(
                "CellInfo", "dbm :" + strength.dbm + "  level :"
                        + strength.level + "   asulevel:"
                        + strength.asuLevel + "  lastUpdate:" + lastUpdate
            )
        } else if (servingCellSignalStrength is android.telephony.CellSignalStrengthLte) {
            // The LTE message reads values such as rssi that exist only from Q, so older releases
            // skip this log.
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                val strength = servingCellSignalStrength as CellSignalStrengthLte
                Log.d(
                    "CellInfo",
                    "dbm :" + strength.dbm + "  level :"
                            + strength.level + "   asulevel:"
                            + strength.asuLevel + "  cqi :"
                            + strength.cqi + "  rsrp :"
                            + strength.rsrp + "  rsrq :"
                            + strength.rsrq + "   rssi :"
                            + strength.rssi + "   rssnr :"
                            + strength.rssnr + "   lastUpdate:" + lastUpdate
                )
            }
        }
    }

    /**
     * Logs nothing below P, matching the fact that servingCellIdentity is set only on P and newer.
     * GSM identities are logged from P and LTE identities only from Q, while other types are not
     * logged.
     */
    fun showCellIdentity() {
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            if (servingCellIdentity is CellIdentityGsm) {
                val cellId = servingCellIdentity as CellIdentityGsm
                Log.d(
                    "CellInfo", "arfcn :" + cellId.arfcn + "  lac :"
                            + cellId.lac + "   cid:"
                            + cellId.cid + "   mcc :"
                            + cellId.mccString + " mnc :"
                            + cellId.mncString + "  bsic :"
                            + cellId.bsic + " lastUpdate:" + lastUpdate
                )
            } else if (servingCellIdentity is CellIdentityLte) {
                // On P, an LTE identity passes the outer check but is skipped here.
                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                    val cellIdLte = servingCellIdentity as CellIdentityLte
                    Log.d(
                        "CellInfo", "bandwidth :" + cellIdLte.bandwidth + "   earfcn:"
                                + cellIdLte.earfcn + "  mcc :"
                                + cellIdLte.mccString + " mnc :"
                                + cellIdLte.mncString + "  ci :"
                                + cellIdLte.ci + "  pci :"
                                + cellIdLte.pci + "  tac :"
                                + cellIdLte.tac + "  mno :"
                                + cellIdLte.mobileNetworkOperator + " lastUpdate:" + lastUpdate
                    )
                }
            }
        }
    }
}
