/*
 * Lists the network technologies the app tells apart and gives each an int code that packs a group
 * with a single-technology bit. Because of this layout, several codes can be OR-ed together and
 * still be read back by QSNetworkFamily.getBestFamily. The enum converts Android telephony network
 * type numbers into these constants, maps a constant to its family, and classifies it as cellular,
 * Wi-Fi or neither. A static map from code to constant provides the reverse lookup.
 */
package melnenix.TestModule.Model;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import melnenix.Utils.MyUtils;

public enum QSNetworkTechno
{
    /**
     * Bits 16 and up hold the group. The values 17, 18, 20 and 24 each set bit 20 plus one
     * generation bit from 16 to 19; 32 sets bit 21, 64 sets bit 22 and 128 sets bit 23. The low 16
     * bits give each techno in a group its own bit; for example, gprs is 0x110001 and lte is
     * 0x140001.
     */
    gprs((17 << 16) + 1), //1
    gsm((17 << 16) + 2), //16
    edge((17 << 16) + 4), //2
    cdma((17 << 16) + 8), //4
    iden((17 << 16) + 16), //11
    xrtt((18 << 16) + 1), //7
    umts((18 << 16) + 2), //3
    evdo0((18 << 16) + 4), //5
    evdoA((18 << 16) + 8), //6
    evdoB((18 << 16) + 16), //12
    hsdpa((18 << 16) + 32), //8
    hsupa((18 << 16) + 64), //9
    hspa((18 << 16) + 128), //10
    hspap((18 << 16) + 256), //15
    ehrpd((18 << 16) + 512), //14
    tdcdma((18 << 16) + 1024), //17
    lte((20 << 16) + 1), //13
    lteAdvance((20 << 16) + 2), //19
    nr((24<<16)+4), //20
    nr_nsa((24<<16)+(1<<3)), //125
    wifi(32 << 16 | 1),
    iwlan(32 << 16 | 2),
    wifi_adsl(32 << 16 | 1 << 7 | 1),
    wifi_fiber(32 << 16 | 1 << 7 | 2),
    wifi_rtc(32 << 16 | 1 << 7 | 1 << 2),
    wifi_other(32 << 16 | 1 << 7 | 1 << 3),
    ethernet(128 << 16),
    unhandled(64 << 16 | 1),
    notAvailable(64 << 16 | 2);


    /**
     * Keyed by code. Every constant's code is distinct, so each key holds exactly one constant.
     * The static block fills it, and in an enum that block runs after all constants exist.
     */
    private static final Map<Integer, QSNetworkTechno> lookup = new HashMap<Integer, QSNetworkTechno>();

    static
    {
        for (QSNetworkTechno s : QSNetworkTechno.values())
        {
            lookup.put(s.getValue(), s);
        }
    }

    private int value;
    QSNetworkTechno(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }

    /**
     * Unlike QSNetworkFamily.getFamilyFromTechno, this mapping has no case for iwlan, so iwlan
     * yields unknownFamily, as unhandled and notAvailable do. A null techno throws
     * NullPointerException.
     */
    public static QSNetworkFamily getFamily(QSNetworkTechno techno)
    {
        switch(techno)
        {
            case gprs:
            case gsm:
            case edge:
            case cdma:
            case iden:
                return QSNetworkFamily._2GFamily;
            case xrtt:
            case umts:
            case evdo0:
            case evdoA:
            case evdoB:
            case hsdpa:
            case hsupa:
            case hspa:
            case hspap:
            case ehrpd:
            case tdcdma:
                return QSNetworkFamily._3GFamily;
            case lte:
            case lteAdvance:
                return QSNetworkFamily._4GFamily;
            case nr:
            case nr_nsa:
                return QSNetworkFamily._5GFamily;
            case wifi:
            case wifi_adsl:
            case wifi_fiber:
            case wifi_rtc:
            case wifi_other:
                return QSNetworkFamily.wifiFamily;
            case ethernet:
                return QSNetworkFamily.ethernetFamily;
            case unhandled:
            case notAvailable:
                return QSNetworkFamily.unknownFamily;
        }
        return QSNetworkFamily.unknownFamily;
    }

    /**
     * Returns true for the twenty 2G to 5G technos; iwlan, the Wi-Fi constants, ethernet and the
     * two unavailable values are not cellular.
     */
    public boolean isCellular()
    {
        switch(this)
        {
            case gprs:
            case gsm:
            case edge:
            case cdma:
            case iden:
            case xrtt:
            case umts:
            case evdo0:
            case evdoA:
            case evdoB:
            case hsdpa:
            case hsupa:
            case hspa:
            case hspap:
            case ehrpd:
            case tdcdma:
            case lte:
            case lteAdvance:
            case nr:
            case nr_nsa:
                return true;
        }
        return false;
    }

    /**
     * Leaves out iwlan, even though iwlan sets the Wi-Fi group bit 21.
     */
    public boolean isWifi()
    {
        switch (this)
        {
            case wifi:
            case wifi_adsl:
            case wifi_fiber:
            case wifi_rtc:
            case wifi_other:
                return true;
        }
        return false;
    }

    /**
     * Returns true for iwlan, ethernet, unhandled and notAvailable, which are the constants that
     * neither switch above accepts.
     */
    public boolean isUnknown()
    {
        if(!this.isCellular() && !this.isWifi())
            return true;
        return false;
    }

    /**
     * Java rejects duplicate case labels, so both MyUtils constants must differ from every literal
     * here. Both 19 and MyUtils.LTE_A_NETWORK_TYPE give lteAdvance. Zero is logged and gives
     * notAvailable, and any unlisted number gives unhandled.
     */
    public static QSNetworkTechno getQSTechnoFromAndroidTechno(int netType)
    {
        QSNetworkTechno qsNetworkType;
        switch(netType)
        {
            case 16: //TelephonyManager.NETWORK_TYPE_GSM:
                qsNetworkType = QSNetworkTechno.gsm;
                break;
            case 1: //TelephonyManager.NETWORK_TYPE_GPRS:
                qsNetworkType = QSNetworkTechno.gprs;
                break;
            case 2: //TelephonyManager.NETWORK_TYPE_EDGE:
                qsNetworkType = QSNetworkTechno.edge;
                break;
            case 4: //TelephonyManager.NETWORK_TYPE_CDMA:
                qsNetworkType = QSNetworkTechno.cdma;
                break;
            case 5: //TelephonyManager.NETWORK_TYPE_EVDO_0:
                qsNetworkType = QSNetworkTechno.evdo0;
                break;
            case 6: //TelephonyManager.NETWORK_TYPE_EVDO_A:
                qsNetworkType = QSNetworkTechno.evdoA;
                break;
            case 3: //TelephonyManager.NETWORK_TYPE_UMTS:
                qsNetworkType = QSNetworkTechno.umts;
                break;
            case 12: //TelephonyManager.NETWORK_TYPE_EVDO_B:
                qsNetworkType = QSNetworkTechno.evdoB;
                break;
            case 7: //TelephonyManager.NETWORK_TYPE_1xRTT:
                qsNetworkType = QSNetworkTechno.xrtt;
                break;
            case 8: //TelephonyManager.NETWORK_TYPE_HSDPA:
                qsNetworkType = QSNetworkTechno.hsdpa;
                break;
            case 9: //TelephonyManager.NETWORK_TYPE_HSUPA:
                qsNetworkType = QSNetworkTechno.hsupa;
                break;
            case 10: //TelephonyManager.NETWORK_TYPE_HSPA:
                qsNetworkType = QSNetworkTechno.hspa;
                break;
            case 15: //TelephonyManager.NETWORK_TYPE_HSPAP:
                qsNetworkType = QSNetworkTechno.hspap;
                break;
            case 14: //TelephonyManager.NETWORK_TYPE_EHRPD:
                qsNetworkType = QSNetworkTechno.ehrpd;
                break;
            case 11: //TelephonyManager.NETWORK_TYPE_IDEN:
                qsNetworkType = QSNetworkTechno.iden;
                break;
            case 17: //TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                qsNetworkType = QSNetworkTechno.tdcdma;
                break;
            case 13: // TelephonyManager.NETWORK_TYPE_LTE:
                qsNetworkType = QSNetworkTechno.lte;
                break;
            case 18: //TelephonyManager.NETWORK_TYPE_IWLAN:
                qsNetworkType = QSNetworkTechno.iwlan;
                break;
            case 19: //TelephonyManager.NETWORK_TYPE_LTE_CA
                qsNetworkType = QSNetworkTechno.lteAdvance;
                break;
            case 20: //TelephonyManager.NETWORK_TYPE_NR:
                qsNetworkType = QSNetworkTechno.nr;
                break;
            case MyUtils.NR_NSA: //TelephonyManager.NETWORK_TYPE_NR_NSA:
                qsNetworkType = QSNetworkTechno.nr_nsa;
                break;
            case MyUtils.LTE_A_NETWORK_TYPE: //TelephonyManager.NETWORK_TYPE_LTEA
                qsNetworkType = QSNetworkTechno.lteAdvance;
                break;
            case 0:
                Log.i("getQSTechnoFromAndroid","UNKNOWN TECHNO");
                qsNetworkType = QSNetworkTechno.notAvailable;
                break;
            default:
                qsNetworkType = QSNetworkTechno.unhandled;
                break;
        }
        return qsNetworkType;
    }

    /**
     * Looks up by code, not by declaration position. For example, fromOrdinal(0x140001) returns
     * lte, while fromOrdinal(13) returns null because no constant has code 13.
     */
    public static QSNetworkTechno fromOrdinal(int ordinal)
    {
        return lookup.get(ordinal);
    }

    public static QSNetworkFamily getBestFamilyFromAlltechnos(int sumOfTechno)
    {

        //TBD
        return null;
    }

}
