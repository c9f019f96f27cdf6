/*
 * Captures one snapshot of cellular radio readings from an Android SignalStrength into a flat
 * holder. As built, each reading is either an Integer or the QSGenericError.undefinedValue marker,
 * and isGsm is a Boolean. buildQSCellularSignalStrength is the entry point. On Android 10 and
 * later it walks the per-technology CellSignalStrength list. On earlier releases it calls the
 * older SignalStrength getters and takes the LTE and TD-SCDMA values by position from the object's
 * toString text. Both paths start every reading at the undefined marker, overwrite what they can
 * read, and pass all twenty-nine values positionally to the constructor; getGsmDbm converts GSM
 * ASU to dBm for both paths.
 */
package melnenix.SystemMetrics.Job;

import android.os.Build;
import android.telephony.CellSignalStrength;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthTdscdma;
import android.telephony.SignalStrength;

import java.util.List;

import melnenix.TestModule.Model.Exceptions.QSGenericError;

/**
 * They are cell signal information, this is a collection of information with all the cell signals
 * paths.
 */
public class QSCellularSignalStrength implements Comparable {

    /**
     * Holds the GSM signal value. On the older path it is the raw reading, with 99 mapped to
     * undefined. On Android 10 and later it is a dBm value computed from gsmAsu by getGsmDbm.
     */
    Object gsmSignalStrength;

    Object gsmBitErrorRate;

    Object cdmaDbm;

    Object cdmaEcio;

    Object evdoDbm;

    Object evdoEcio;

    Object evdoSnr;

    /**
     * On Android 10 and later this is the LTE RSSI from getRssi. On older releases it is token 8
     * of the space-separated SignalStrength.toString() text.
     */
    Object lteSignalStrength;

    Object lteRsrp;

    Object lteRsrq;

    Object lteRssnr;

    Object lteCqi;

    /**
     * Read from CellSignalStrengthTdscdma on Android 10 and later, and from token 13 of the
     * toString text before that.
     */
    Object tdScdmaRscp;

    /**
     * Before Android 10 this is computed by getGsmDbm from gsmSignalStrength. From Android 10 on
     * it is read directly from CellSignalStrengthGsm.getDbm().
     */
    Object gsmDbm;

    /**
     * Set from SignalStrength.isGsm() only on the pre-Android-10 path; the builder leaves it true
     * on Android 10 and later.
     */
    Boolean isGsm;

    // new fields to android q
    Object lteDbm;

    /**
     * The readings from lteDbm down to gsmLevel are filled only on the Android 10 path. When the
     * builder runs on older releases they stay at QSGenericError.undefinedValue.
     */
    Object lteAsu;

    Object lteLevel;

    Object nrAsu;

    Object nrLevel;

    Object nrDbm;

    Object nrCsiRsrp;

    Object nrCsiRsrq;

    Object nrCsiSinr;

    Object nrSsRsrp;

    Object nrSsRsrq;

    Object nrSsSinr;

    Object gsmAsu;

    Object gsmLevel;

    /**
     * It stores the signal value.
     *
     * @param signalStrength signal strength information to store.
     */
    public QSCellularSignalStrength(Object signalStrength, Object gsmBitErrorRate, Object cdmaDbm,
                                    Object cdmaEcio, Object evdoDbm, Object evdoEcio, Object evdoSnr, Object lteSignalStrength, Object lteRsrp,
                                    Object lteRsrq, Object lteRssnr, Object lteCqi, Object tdScdmaRscp, Object gsmDbm, boolean isGsm, Object lteDbm,
                                    Object lteAsu, Object lteLevel, Object nrAsu, Object nrLevel, Object nrDbm,
                                    Object nrCsiRsrp, Object nrCsiRsrq, Object nrCsiSinr, Object nrSsRsrp,
                                    Object nrSsRsrq, Object nrSsSinr, Object gsmAsu, Object gsmLevel) {
        // All twenty-nine parameters are positional and most are typed Object, so swapping two
        // readings still compiles. Their order must match the call at the end of
        // buildQSCellularSignalStrength. The first parameter, named signalStrength, is stored as
        // the GSM signal value.
        this.gsmSignalStrength = signalStrength;
        this.gsmBitErrorRate = gsmBitErrorRate;
        this.cdmaDbm = cdmaDbm;
        this.cdmaEcio = cdmaEcio;
        this.evdoDbm = evdoDbm;
        this.evdoEcio = evdoEcio;
        this.evdoSnr = evdoSnr;
        this.lteSignalStrength = lteSignalStrength;
        this.lteRsrp = lteRsrp;
        this.lteRsrq = lteRsrq;
        this.lteRssnr = lteRssnr;
        this.lteCqi = lteCqi;
        this.tdScdmaRscp = tdScdmaRscp;
        this.gsmDbm = gsmDbm;
        this.isGsm = isGsm;
        this.lteDbm = lteDbm;
        this.lteAsu = lteAsu;
        this.lteLevel = lteLevel;
        this.nrAsu = nrAsu;
        this.nrLevel = nrLevel;
        this.nrDbm = nrDbm;
        this.nrCsiRsrp = nrCsiRsrp;
        this.nrCsiRsrq = nrCsiRsrq;
        this.nrCsiSinr = nrCsiSinr;
        this.nrSsRsrp = nrSsRsrp;
        this.nrSsRsrq = nrSsRsrq;
        this.nrSsSinr = nrSsSinr;
        this.gsmAsu = gsmAsu;
        this.gsmLevel = gsmLevel;
    }

    /**
     * Integer.MAX_VALUE is the value each per-technology getter result is compared against, and a
     * match means the reading is unavailable. The older path also compares LTE tokens 9 to 13 with
     * it. getInvalid exposes the value to callers.
     */
    private static int INVALID_ = Integer.MAX_VALUE;

    /**
     * It builds the qs cellular signal strength.
     *
     * @param signalStrength signal strength information.
     * @return Returns a QSCellularSignalStrength.
     */
    public static QSCellularSignalStrength buildQSCellularSignalStrength(SignalStrength signalStrength) {
        // The text form is computed up front but only split and parsed in the pre-Android-10
        // branch.
        String strSignalStrength = signalStrength.toString();
        // Every reading starts as the undefined marker. Anything the chosen branch does not reach,
        // such as a technology absent from the cell list, therefore comes out undefined in the
        // result.
        Object gsmSignalStrength = QSGenericError.undefinedValue;
        Object gsmBitErrorRate = QSGenericError.undefinedValue;
        Object cdmaDbm = QSGenericError.undefinedValue;
        Object cdmaEcio = QSGenericError.undefinedValue;
        Object evdoDbm = QSGenericError.undefinedValue;
        Object evdoEcio = QSGenericError.undefinedValue;
        Object evdoSnr = QSGenericError.undefinedValue;
        Object lteSignalStrength = QSGenericError.undefinedValue;
        Object lteRsrp = QSGenericError.undefinedValue;
        Object lteRsrq = QSGenericError.undefinedValue;
        Object lteRssnr = QSGenericError.undefinedValue;
        Object lteCqi = QSGenericError.undefinedValue;
        Object tdScdmaRscp = QSGenericError.undefinedValue;
        Object gsmDbm = QSGenericError.undefinedValue;
        // Only the older branch overwrites this, so on Android 10 and later the result reports
        // true whatever technologies are present.
        boolean isGsm = true;

        // From android 10 (Q)
        Object lteDbm = QSGenericError.undefinedValue;
        Object lteAsu = QSGenericError.undefinedValue;
        Object lteLevel = QSGenericError.undefinedValue;
        Object nrAsu = QSGenericError.undefinedValue;
        Object nrLevel = QSGenericError.undefinedValue;
        Object nrDbm = QSGenericError.undefinedValue;
        Object nrCsiRsrp = QSGenericError.undefinedValue;
        Object nrCsiRsrq = QSGenericError.undefinedValue;
        Object nrCsiSinr = QSGenericError.undefinedValue;
        Object nrSsRsrp = QSGenericError.undefinedValue;
        Object nrSsRsrq = QSGenericError.undefinedValue;
        Object nrSsSinr = QSGenericError.undefinedValue;
        Object gsmAsu = QSGenericError.undefinedValue;
        Object gsmLevel = QSGenericError.undefinedValue;

        // Android 10 (Q) added getCellSignalStrengths. Older releases go through the single-object
        // SignalStrength getters in the else branch instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            List<CellSignalStrength> listCellSignalStrength = signalStrength.getCellSignalStrengths();
            // If the list holds two entries of the same technology, the later entry's values
            // replace the earlier ones. An empty list leaves every reading undefined.
            for (int i = 0; i < listCellSignalStrength.size(); i++) {
                // The NR test is a standalone if rather than part of the chain below. Each entry
                // is an instance of one concrete class, so it still fills only one technology's
                // readings.
                if (listCellSignalStrength.get(i) instanceof CellSignalStrengthNr) {
                    // Each ternary calls the getter twice. The first call tests the result against
                    // INVALID_, and the second boxes the kept value as an Integer stored in an
                    // Object variable.
                    nrAsu = (((CellSignalStrengthNr) listCellSignalStrength.get(i)).getAsuLevel() != INVALID_) ? ((CellSignalStrengthNr) listCellSignalStrength.get(i)).getAsuLevel() : QSGenericError.undefinedValue;
                    nrLevel = (((CellSignalStrengthNr) listCellSignalStrength.get(i)).getLevel() != INVALID_) ? ((CellSignalStrengthNr) listCellSignalStrength.get(i)).getLevel() : QSGenericError.undefinedValue;
                    nrDbm = (((CellSignalStrengthNr) listCellSignalStrength.get(i)).getDbm() != INVALID_) ? ((CellSignalStrengthNr) listCellSignalStrength.get(i)).getDbm() : QSGenericError.undefinedValue;
                    nrCsiRsrp = (((CellSignalStrengthNr) listCellSignalStrength.get(i)).getCsiRsrp() != INVALID_) ? ((CellSignalStrengthNr) listCellSignalStrength.get(i)).getCsiRsrp() : QSGenericError.undefinedValue;
                    nrCsiRsrq = (((CellSignalStrengthNr) listCellSignalStrength.get(i)).getCsiRsrq() != INVALID_) ? ((CellSignalStrengthNr) listCellSignalStrength.get(i)).getCsiRsrq() : QSGenericError.undefinedValue;
                    nrCsiSinr = (((CellSignalStrengthNr) listCellSignalStrength.get(i)).getCsiSinr() != INVALID_) ? ((CellSignalStrengthNr) listCellSignalStrength.get(i)).getCsiSinr() : QSGenericError.undefinedValue;
                    nrSsRsrp = (((CellSignalStrengthNr) listCellSignalStrength.get(i)).getSsRsrp() != INVALID_) ? ((CellSignalStrengthNr) listCellSignalStrength.get(i)).getSsRsrp() : QSGenericError.undefinedValue;
                    nrSsRsrq = (((CellSignalStrengthNr) listCellSignalStrength.get(i)).getSsRsrq() != INVALID_) ? ((CellSignalStrengthNr) listCellSignalStrength.get(i)).getSsRsrq() : QSGenericError.undefinedValue;
                    nrSsSinr = (((CellSignalStrengthNr) listCellSignalStrength.get(i)).getSsSinr() != INVALID_) ? ((CellSignalStrengthNr) listCellSignalStrength.get(i)).getSsSinr() : QSGenericError.undefinedValue;
                }

                if (listCellSignalStrength.get(i) instanceof CellSignalStrengthLte) {

                    lteAsu = (((CellSignalStrengthLte) listCellSignalStrength.get(i)).getAsuLevel() != INVALID_) ? ((CellSignalStrengthLte) listCellSignalStrength.get(i)).getAsuLevel() : QSGenericError.undefinedValue;
                    lteLevel = (((CellSignalStrengthLte) listCellSignalStrength.get(i)).getLevel() != INVALID_) ? ((CellSignalStrengthLte) listCellSignalStrength.get(i)).getLevel() : QSGenericError.undefinedValue;
                    lteDbm = (((CellSignalStrengthLte) listCellSignalStrength.get(i)).getDbm() != INVALID_) ? ((CellSignalStrengthLte) listCellSignalStrength.get(i)).getDbm() : QSGenericError.undefinedValue;

                    // The LTE RSSI goes into lteSignalStrength, the same field the older path
                    // fills from token 8 of the text.
                    lteSignalStrength = (((CellSignalStrengthLte) listCellSignalStrength.get(i)).getRssi() != INVALID_) ? ((CellSignalStrengthLte) listCellSignalStrength.get(i)).getRssi() : QSGenericError.undefinedValue;
                    lteRsrp = (((CellSignalStrengthLte) listCellSignalStrength.get(i)).getRsrp() != INVALID_) ? ((CellSignalStrengthLte) listCellSignalStrength.get(i)).getRsrp() : QSGenericError.undefinedValue;
                    lteRsrq = (((CellSignalStrengthLte) listCellSignalStrength.get(i)).getRsrq() != INVALID_) ? ((CellSignalStrengthLte) listCellSignalStrength.get(i)).getRsrq() : QSGenericError.undefinedValue;
                    lteRssnr = (((CellSignalStrengthLte) listCellSignalStrength.get(i)).getRssnr() != INVALID_) ? ((CellSignalStrengthLte) listCellSignalStrength.get(i)).getRssnr() : QSGenericError.undefinedValue;
                    lteCqi = (((CellSignalStrengthLte) listCellSignalStrength.get(i)).getCqi() != INVALID_) ? ((CellSignalStrengthLte) listCellSignalStrength.get(i)).getCqi() : QSGenericError.undefinedValue;

                } else if (listCellSignalStrength.get(i) instanceof CellSignalStrengthGsm) {
                    gsmBitErrorRate = (((CellSignalStrengthGsm) listCellSignalStrength.get(i)).getBitErrorRate() != INVALID_) ? ((CellSignalStrengthGsm) listCellSignalStrength.get(i)).getBitErrorRate() : QSGenericError.undefinedValue;
                    gsmAsu = (((CellSignalStrengthGsm) listCellSignalStrength.get(i)).getAsuLevel() != INVALID_) ? ((CellSignalStrengthGsm) listCellSignalStrength.get(i)).getAsuLevel() : QSGenericError.undefinedValue;
                    gsmLevel = (((CellSignalStrengthGsm) listCellSignalStrength.get(i)).getLevel() != INVALID_) ? ((CellSignalStrengthGsm) listCellSignalStrength.get(i)).getLevel() : QSGenericError.undefinedValue;
                    gsmDbm = (((CellSignalStrengthGsm) listCellSignalStrength.get(i)).getDbm() != INVALID_) ? ((CellSignalStrengthGsm) listCellSignalStrength.get(i)).getDbm() : QSGenericError.undefinedValue;
                    // Depends on gsmAsu, assigned just above, so this line must stay after it. An
                    // ASU of 20 stores 20 * 2 - 113 = -73, and an undefined ASU yields undefined.
                    gsmSignalStrength = getGsmDbm(gsmAsu);
                } else if (listCellSignalStrength.get(i) instanceof CellSignalStrengthCdma) {
                    // The CDMA and EVDO readings all come from the same CellSignalStrengthCdma
                    // entry.
                    cdmaDbm = (((CellSignalStrengthCdma) listCellSignalStrength.get(i)).getCdmaDbm() != INVALID_) ? ((CellSignalStrengthCdma) listCellSignalStrength.get(i)).getCdmaDbm() : QSGenericError.undefinedValue;
                    cdmaEcio = (((CellSignalStrengthCdma) listCellSignalStrength.get(i)).getCdmaEcio() != INVALID_) ? ((CellSignalStrengthCdma) listCellSignalStrength.get(i)).getCdmaEcio() : QSGenericError.undefinedValue;
                    evdoDbm = (((CellSignalStrengthCdma) listCellSignalStrength.get(i)).getEvdoDbm() != INVALID_) ? ((CellSignalStrengthCdma) listCellSignalStrength.get(i)).getEvdoDbm() : QSGenericError.undefinedValue;
                    evdoEcio = (((CellSignalStrengthCdma) listCellSignalStrength.get(i)).getEvdoEcio() != INVALID_) ? ((CellSignalStrengthCdma) listCellSignalStrength.get(i)).getEvdoEcio() : QSGenericError.undefinedValue;
                    evdoSnr = (((CellSignalStrengthCdma) listCellSignalStrength.get(i)).getEvdoSnr() != INVALID_) ? ((CellSignalStrengthCdma) listCellSignalStrength.get(i)).getEvdoSnr() : QSGenericError.undefinedValue;
                } else if (listCellSignalStrength.get(i) instanceof CellSignalStrengthTdscdma) {
                    tdScdmaRscp = (((CellSignalStrengthTdscdma) listCellSignalStrength.get(i)).getRscp() != INVALID_) ? ((CellSignalStrengthTdscdma) listCellSignalStrength.get(i)).getRscp() : QSGenericError.undefinedValue;
                }
            }
        } else {
            // On this path 99 marks an unknown GSM reading, while the CDMA, EVDO and
            // bit-error-rate getters below use -1 for that purpose.
            gsmSignalStrength = signalStrength.getGsmSignalStrength() == 99 ? QSGenericError.undefinedValue : signalStrength.getGsmSignalStrength();
            gsmBitErrorRate = signalStrength.getGsmBitErrorRate() == -1 ? QSGenericError.undefinedValue : signalStrength.getGsmBitErrorRate();
            cdmaDbm = signalStrength.getCdmaDbm() == -1 ? QSGenericError.undefinedValue : signalStrength.getCdmaDbm();
            cdmaEcio = signalStrength.getCdmaEcio() == -1 ? QSGenericError.undefinedValue : signalStrength.getCdmaEcio();
            evdoDbm = signalStrength.getEvdoDbm() == -1 ? QSGenericError.undefinedValue : signalStrength.getEvdoDbm();
            evdoEcio = signalStrength.getEvdoEcio() == -1 ? QSGenericError.undefinedValue : signalStrength.getEvdoEcio();
            evdoSnr = signalStrength.getEvdoSnr() == -1 ? QSGenericError.undefinedValue : signalStrength.getEvdoSnr();
            isGsm = signalStrength.isGsm();
            // The LTE and TD-SCDMA values are not read from getters on this path. They are taken
            // by position from the space-separated toString text, counting from index 0.
            String[] arrayStrength = strSignalStrength.split(" ");
            // sizeStrength is the last valid index, so a guard such as sizeStrength >= 8 ensures
            // token 8 exists. With 10 tokens, sizeStrength is 9: tokens 8 and 9 are read, and
            // lteRsrq through tdScdmaRscp stay undefined.
            int sizeStrength = arrayStrength.length - 1;
            // The RSSI token treats 99 as unknown, whereas tokens 9 to 13 are compared with
            // INVALID_. Short-circuit && means Integer.parseInt runs only after the index and
            // isNumeric checks pass, so a short or non-numeric token simply gives undefined.
            lteSignalStrength = (sizeStrength >= 8 && isNumeric(arrayStrength[8]) && (Integer.parseInt(arrayStrength[8]) != 99)) ? Integer.parseInt(arrayStrength[8]) : QSGenericError.undefinedValue;
            lteRsrp = (sizeStrength >= 9 && isNumeric(arrayStrength[9]) && (Integer.parseInt(arrayStrength[9]) != INVALID_)) ? Integer.parseInt(arrayStrength[9]) : QSGenericError.undefinedValue;
            lteRsrq = (sizeStrength >= 10 && isNumeric(arrayStrength[10]) && (Integer.parseInt(arrayStrength[10]) != INVALID_)) ? Integer.parseInt(arrayStrength[10]) : QSGenericError.undefinedValue;
            lteRssnr = (sizeStrength >= 11 && isNumeric(arrayStrength[11]) && (Integer.parseInt(arrayStrength[11]) != INVALID_)) ? Integer.parseInt(arrayStrength[11]) : QSGenericError.undefinedValue;
            lteCqi = (sizeStrength >= 12 && isNumeric(arrayStrength[12]) && (Integer.parseInt(arrayStrength[12]) != INVALID_)) ? Integer.parseInt(arrayStrength[12]) : QSGenericError.undefinedValue;
            tdScdmaRscp = (sizeStrength >= 13 && isNumeric(arrayStrength[13]) && (Integer.parseInt(arrayStrength[13]) != INVALID_)) ? Integer.parseInt(arrayStrength[13]) : QSGenericError.undefinedValue;
            // Runs after gsmSignalStrength is set and treats that reading as an ASU value. A
            // reading of 15 gives 15 * 2 - 113 = -83, and a reading of 99 was already mapped to
            // undefined and stays undefined.
            gsmDbm = getGsmDbm(gsmSignalStrength);
        }

        // Argument order mirrors the constructor's parameter list one for one. Moving any argument
        // silently stores it in a different field.
        return new QSCellularSignalStrength(gsmSignalStrength, gsmBitErrorRate, cdmaDbm, cdmaEcio, evdoDbm,
                evdoEcio, evdoSnr, lteSignalStrength, lteRsrp, lteRsrq, lteRssnr, lteCqi, tdScdmaRscp,
                gsmDbm, isGsm, lteDbm, lteAsu, lteLevel, nrAsu,
                nrLevel, nrDbm, nrCsiRsrp, nrCsiRsrq, nrCsiSinr,
                nrSsRsrp, nrSsRsrq, nrSsSinr, gsmAsu, gsmLevel);
    }

    /**
     * Auxiliary method to obtain a Gsm Dbm
     *
     * @param asu Asu Information
     * @return Return dbm of gsm.
     */
    public static Object getGsmDbm(Object asu) {
        // A QSGenericError argument is folded into -1, so it and a literal -1 both lead to the
        // undefined marker. Any other argument is cast to Integer.
        Integer asuValue = asu instanceof QSGenericError ? -1 : (Integer) asu;
        // A linear ASU-to-dBm mapping, dBm = 2 * ASU - 113: ASU 0 gives -113, ASU 31 gives -51,
        // and -1 gives undefined.
        return (asuValue != -1) ? asuValue * 2 - 113 : QSGenericError.undefinedValue;
    }

    /**
     * The setters store values exactly as given. They skip the sentinel-to-undefined mapping that
     * buildQSCellularSignalStrength applies.
     */
    public void setGsmSignalStrength(Object gsmSignalStrength) {
        this.gsmSignalStrength = gsmSignalStrength;
    }

    public void setGsmBitErrorRate(Object gsmBitErrorRate) {
        this.gsmBitErrorRate = gsmBitErrorRate;
    }

    public void setCdmaDbm(Object cdmaDbm) {
        this.cdmaDbm = cdmaDbm;
    }

    public void setCdmaEcio(Object cdmaEcio) {
        this.cdmaEcio = cdmaEcio;
    }

    public void setEvdoDbm(Object evdoDbm) {
        this.evdoDbm = evdoDbm;
    }

    public void setEvdoEcio(Object evdoEcio) {
        this.evdoEcio = evdoEcio;
    }

    public void setEvdoSnr(Object evdoSnr) {
        this.evdoSnr = evdoSnr;
    }

    public void setLteSignalStrength(Object lteSignalStrength) {
        this.lteSignalStrength = lteSignalStrength;
    }

    public void setLteRsrp(Object lteRsrp) {
        this.lteRsrp = lteRsrp;
    }

    public void setLteRsrq(Object lteRsrq) {
        this.lteRsrq = lteRsrq;
    }

    public void setLteRssnr(Object lteRssnr) {
        this.lteRssnr = lteRssnr;
    }

    public void setLteCqi(Object lteCqi) {
        this.lteCqi = lteCqi;
    }

    public void setTdScdmaRscp(Object tdScdmaRscp) {
        this.tdScdmaRscp = tdScdmaRscp;
    }

    public void setGsmDbm(Object gsmDbm) {
        this.gsmDbm = gsmDbm;
    }

    public void setGsm(Boolean gsm) {
        isGsm = gsm;
    }

    public void setLteDbm(Object lteDbm) {
        this.lteDbm = lteDbm;
    }

    public void setLteAsu(Object lteAsu) {
        this.lteAsu = lteAsu;
    }

    public void setLteLevel(Object lteLevel) {
        this.lteLevel = lteLevel;
    }

    public void setNrAsu(Object nrAsu) {
        this.nrAsu = nrAsu;
    }

    public void setNrLevel(Object nrLevel) {
        this.nrLevel = nrLevel;
    }

    public void setNrDbm(Object nrDbm) {
        this.nrDbm = nrDbm;
    }

    public void setNrCsiRsrp(Object nrCsiRsrp) {
        this.nrCsiRsrp = nrCsiRsrp;
    }

    public void setNrCsiRsrq(Object nrCsiRsrq) {
        this.nrCsiRsrq = nrCsiRsrq;
    }

    public void setNrCsiSinr(Object nrCsiSinr) {
        this.nrCsiSinr = nrCsiSinr;
    }

    public void setNrSsRsrp(Object nrSsRsrp) {
        this.nrSsRsrp = nrSsRsrp;
    }

    public void setNrSsRsrq(Object nrSsRsrq) {
        this.nrSsRsrq = nrSsRsrq;
    }

    public void setNrSsSinr(Object nrSsSinr) {
        this.nrSsSinr = nrSsSinr;
    }

    public void setGsmAsu(Object gsmAsu) {
        this.gsmAsu = gsmAsu;
    }

    public void setGsmLevel(Object gsmLevel) {
        this.gsmLevel = gsmLevel;
    }

    /**
     * The getters return the stored Object. For a built instance this is an Integer reading or
     * QSGenericError.undefinedValue, so callers must check the type before unboxing.
     */
    public Object getLteDbm() {
        return lteDbm;
    }

    public Object getLteAsu() {
        return lteAsu;
    }

    public Object getLteLevel() {
        return lteLevel;
    }

    public Object getNrAsu() {
        return nrAsu;
    }

    public Object getNrLevel() {
        return nrLevel;
    }

    public Object getNrDbm() {
        return nrDbm;
    }

    public Object getNrCsiRsrp() {
        return nrCsiRsrp;
    }

    public Object getNrCsiRsrq() {
        return nrCsiRsrq;
    }

    public Object getNrCsiSinr() {
        return nrCsiSinr;
    }

    public Object getNrSsRsrp() {
        return nrSsRsrp;
    }

    public Object getNrSsRsrq() {
        return nrSsRsrq;
    }

    public Object getNrSsSinr() {
        return nrSsSinr;
    }

    public Object getGsmAsu() {
        return gsmAsu;
    }

    public Object getGsmLevel() {
        return gsmLevel;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares isGsm and the fourteen readings filled on both paths, from gsmSignalStrength
        // through gsmDbm. Each reading is compared through its own equals, so Integer readings
        // match by value. The Android 10 readings lteDbm through gsmLevel do not take part.
        if (obj instanceof QSCellularSignalStrength) {
            if ((this.isGsm == ((QSCellularSignalStrength) obj).isGsm) &&
                    (this.gsmSignalStrength.equals(((QSCellularSignalStrength) obj).gsmSignalStrength)) &&
                    (this.gsmBitErrorRate.equals(((QSCellularSignalStrength) obj).gsmBitErrorRate)) &&
                    (this.cdmaDbm.equals(((QSCellularSignalStrength) obj).cdmaDbm)) &&
                    (this.cdmaEcio.equals(((QSCellularSignalStrength) obj).cdmaEcio)) &&
                    (this.evdoDbm.equals(((QSCellularSignalStrength) obj).evdoDbm)) &&
                    (this.evdoEcio.equals(((QSCellularSignalStrength) obj).evdoEcio)) &&
                    (this.evdoSnr.equals(((QSCellularSignalStrength) obj).evdoSnr)) &&
                    (this.lteSignalStrength.equals(((QSCellularSignalStrength) obj).lteSignalStrength)) &&
                    (this.lteRsrp.equals(((QSCellularSignalStrength) obj).lteRsrp)) &&
                    (this.lteRsrq.equals(((QSCellularSignalStrength) obj).lteRsrq)) &&
                    (this.lteRssnr.equals(((QSCellularSignalStrength) obj).lteRssnr)) &&
                    (this.lteCqi.equals(((QSCellularSignalStrength) obj).lteCqi)) &&
                    (this.tdScdmaRscp.equals(((QSCellularSignalStrength) obj).tdScdmaRscp)) &&
                    (this.gsmDbm.equals(((QSCellularSignalStrength) obj).gsmDbm))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        // Lists every field by name in declaration order, including isGsm and the Android 10
        // readings. Undefined readings appear as the marker's own string form.
        return "QSCellularSignalStrength{" +
                "gsmSignalStrength=" + gsmSignalStrength +
                ", gsmBitErrorRate=" + gsmBitErrorRate +
                ", cdmaDbm=" + cdmaDbm +
                ", cdmaEcio=" + cdmaEcio +
                ", evdoDbm=" + evdoDbm +
                ", evdoEcio=" + evdoEcio +
                ", evdoSnr=" + evdoSnr +
                ", lteSignalStrength=" + lteSignalStrength +
                ", lteRsrp=" + lteRsrp +
                ", lteRsrq=" + lteRsrq +
                ", lteRssnr=" + lteRssnr +
                ", lteCqi=" + lteCqi +
                ", tdScdmaRscp=" + tdScdmaRscp +
                ", gsmDbm=" + gsmDbm +
                ", isGsm=" + isGsm +
                ", lteDbm=" + lteDbm +
                ", lteAsu=" + lteAsu +
                ", lteLevel=" + lteLevel +
                ", nrAsu=" + nrAsu +
                ", nrLevel=" + nrLevel +
                ", nrDbm=" + nrDbm +
                ", nrCsiRsrp=" + nrCsiRsrp +
                ", nrCsiRsrq=" + nrCsiRsrq +
                ", nrCsiSinr=" + nrCsiSinr +
                ", nrSsRsrp=" + nrSsRsrp +
                ", nrSsRsrq=" + nrSsRsrq +
                ", nrSsSinr=" + nrSsSinr +
                ", gsmAsu=" + gsmAsu +
                ", gsmLevel=" + gsmLevel +
                '}';
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    /**
     * Depending on the Android release that built the instance, this is either the raw GSM reading
     * or a dBm value derived from gsmAsu.
     */
    public Object getGsmSignalStrength() {
        return gsmSignalStrength;
    }

    public Object getGsmBitErrorRate() {
        return gsmBitErrorRate;
    }

    public Object getCdmaDbm() {
        return cdmaDbm;
    }

    public Object getCdmaEcio() {
        return cdmaEcio;
    }

    public Object getEvdoDbm() {
        return evdoDbm;
    }

    public Object getEvdoEcio() {
        return evdoEcio;
    }

    public Object getEvdoSnr() {
        return evdoSnr;
    }

    public Object getLteSignalStrength() {
        return lteSignalStrength;
    }

    public Object getLteRsrp() {
        return lteRsrp;
    }

    public Object getLteRsrq() {
        return lteRsrq;
    }

    public Object getLteRssnr() {
        return lteRssnr;
    }

    public Object getLteCqi() {
        return lteCqi;
    }

    public Object getTdScdmaRscp() {
        return tdScdmaRscp;
    }

    public Object getGsmDbm() {
        return gsmDbm;
    }

    /**
     * Returns the Boolean isGsm value, which is true for any instance built on Android 10 or
     * later.
     */
    public Boolean getGsm() {
        return isGsm;
    }

    /**
     * Lets callers test a raw per-technology reading against the same unavailable value the
     * builder uses.
     */
    public static int getInvalid() {
        return INVALID_;
    }

    /**
     * Accepts any text that Double.parseDouble accepts. It returns false instead of throwing when
     * the text is null or cannot be parsed.
     */
    public static boolean isNumeric(String strNum) {
        try {
            Double.parseDouble(strNum);
        } catch (NumberFormatException | NullPointerException nfe) {
            return false;
        }
        return true;
    }

    @Override
    public int compareTo(Object o) {
        return 0;
    }
}
