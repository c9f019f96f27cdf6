/*
 * Sorts network connections into families (Wi-Fi, Ethernet, cellular generations and catch-all
 * groups) and converts between families, strings and QSNetworkTechno values. getBestFamily ORs a
 * set of QSNetworkTechno codes into one mask. It then reads the group bits (20 to 24) and the
 * generation bits (16 to 19) of that mask to choose a single family. The public masks describe
 * that shared bit layout, and the only static state is the cached values array used by
 * fromOrdinal.
 */
package melnenix.TestModule.Model;

import android.util.Log;

import java.util.HashSet;
import java.util.Iterator;

public enum QSNetworkFamily
{
    ethernetFamily(8388608),
    isho(4194304),
    cellularFamily(512 << 10),
    wifiFamily(1024 << 10),
    unknownFamily(2048 << 10),
    notavailableFamily(2048 << 10 | 1),
    _2GFamily(16 << 11),
    _3GFamily(32 << 11),
    _4GFamily(64 << 11),
    _5GFamily(128 << 11);


    /**
     * Covers bits 16 to 19 of a techno code, where each cellular generation sets one bit: 2G sets
     * bit 16 and 5G sets bit 19.
     */
    public final static int cellularFamilyBitMask = 15 << 16;
    private static QSNetworkFamily[] allValues = values();
    /**
     * Covers the low 16 bits, which pick the single techno within a group. evdoBitMask covers the
     * EVDO bits 4, 8 and 16, and hspaBitMask covers the HSDPA, HSUPA and HSPA bits 32, 64 and 128.
     */
    public final static int singleTechnoBitMask = 0xFFFF;
    public final static int evdoBitMask = 7 << 2;
    public final static int hspaBitMask = 7 << 5;
    public final static int networktypeBitMask = 31<<20;

    private int value;
    QSNetworkFamily(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }

    /**
     * A null string throws NullPointerException. "DEFAULT" is the only input that yields
     * cellularFamily, so the "CELLULAR" text from getStringFromFamily maps back to unknownFamily,
     * as any other unmatched text does.
     */
    public static QSNetworkFamily getFamilyFromString(String family)
    {
        switch(family)
        {
            case "WIFI":
                return wifiFamily;
            case "ETHERNET":
                return ethernetFamily;
            case "ISHO":
                return isho;
            case "2G":
                return _2GFamily;
            case "3G":
                return _3GFamily;
            case "4G":
                return _4GFamily;
            case "5G":
                return _5GFamily;
            case "NOTAVAILABLE":
                return notavailableFamily;
            case "DEFAULT":
                return cellularFamily;
        }
        return unknownFamily;
    }

    /**
     * In this mapping iwlan counts as Wi-Fi, and notAvailable and unhandled give
     * notavailableFamily. A null techno throws NullPointerException.
     */
    public static QSNetworkFamily getFamilyFromTechno(QSNetworkTechno techno)
    {
        switch(techno)
        {
            case gprs:
            case gsm:
            case edge:
            case cdma:
            case iden:
                return _2GFamily;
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
                return _3GFamily;
            case lte:
            case lteAdvance:
                return _4GFamily;
            case nr:
            case nr_nsa:
                return _5GFamily;
            case wifi:
            case iwlan:
            case wifi_adsl:
            case wifi_fiber:
            case wifi_rtc:
            case wifi_other:
                return wifiFamily;
            case ethernet:
                return ethernetFamily;
            case notAvailable:
            case unhandled:
                return notavailableFamily;

        }
        return unknownFamily;
    }

    public static String getStringFromFamily(QSNetworkFamily family)
    {
        switch (family)
        {
            case wifiFamily:
                return "WIFI";
            case ethernetFamily:
                return "ETHERNET";
            case isho:
                return "ISHO";
            case cellularFamily:
                return "CELLULAR";
            case _2GFamily:
                return "2G";
            case _3GFamily:
                return "3G";
            case _4GFamily:
                return "4G";
            case _5GFamily:
                return "5G";
            case notavailableFamily:
                return "NOTAVAILABLE";
        }
        return "UNKNOWN";
    }

    public boolean isEthernetFamily(){return this == ethernetFamily;}
    public boolean isWifiFamily(){return this == wifiFamily;}
    public boolean isCellularFamily(){return this == cellularFamily ||this == _2GFamily||this == _3GFamily|| this == _4GFamily||this == _5GFamily;}

    /**
     * ORs the set into one mask and tests it in a fixed order. First come exact single-techno
     * codes, then cellular-only sets, then sets mixing groups, and last sets that hold only one
     * interface group. An empty set becomes the notAvailable code and ends at unknownFamily.
     */
    public static QSNetworkFamily getBestFamily(HashSet<Integer> allTechno)
    {
        int bitMaskCombinedTechno = computeAlltechno(allTechno);
        //Check if interface based technos are present
        int ethernet = 1048576 * 8;
        int wifi = 1048576 * 1;
        int unknown = 1048576 * 2;
        int ISHO = 1048576 * 4;

        // Each flag compares the whole group field with one value, so at most one flag is true,
        // and only when every OR-ed techno has the same group. Every cellular techno sets bit 20,
        // so hasWifi means the set is cellular only. hasUnknown means bit 21 only (the Wi-Fi
        // group), hasISHO means bit 22 only (unhandled or notAvailable), and hasEthernet means bit
        // 23 only.
        boolean hasEthernet = (bitMaskCombinedTechno & 0x1F00000) == ethernet;
        boolean hasWifi = (bitMaskCombinedTechno & 0x1F00000) == wifi;
        boolean hasUnknown = (bitMaskCombinedTechno & 0x1F00000) == unknown;
        boolean hasISHO = (bitMaskCombinedTechno & 0x1F00000) == ISHO;
        // These flags are set below only for a cellular-only set whose generation field is a
        // single bit, meaning every techno is from one generation. cellularFamily's value equals
        // bit 19, the 5G bit.
        boolean has3GCombined = false;
        boolean has4GCombined = false;
        boolean has2GCombined = false;
        boolean has5GCombined = false;

        // Cellular generation bits of the techno values (bits 16 to 19)
        if(hasWifi && (bitMaskCombinedTechno & cellularFamilyBitMask) ==  cellularFamily.getValue())
            has5GCombined = true;
        if(hasWifi && (bitMaskCombinedTechno & cellularFamilyBitMask) ==  262144)
            has4GCombined = true;
        if(hasWifi && (bitMaskCombinedTechno & cellularFamilyBitMask) ==  131072)
            has3GCombined = true;
        if(hasWifi && (bitMaskCombinedTechno & cellularFamilyBitMask) ==  65536)
            has2GCombined = true;

        // Checks whether the mask equals exactly one techno's code. gsm or cdma alone are not
        // listed here, but they reach has2GCombined below and still give _2GFamily.
        if (bitMaskCombinedTechno == QSNetworkTechno.edge.getValue() || bitMaskCombinedTechno == QSNetworkTechno.gprs.getValue() )
        {
            return _2GFamily;
        }
        if (bitMaskCombinedTechno == QSNetworkTechno.hspap.getValue() || bitMaskCombinedTechno == QSNetworkTechno.ehrpd.getValue() || bitMaskCombinedTechno == QSNetworkTechno.umts.getValue() || bitMaskCombinedTechno == QSNetworkTechno.xrtt.getValue())
        {
            return _3GFamily;
        }
        if (bitMaskCombinedTechno == QSNetworkTechno.lte.getValue() || bitMaskCombinedTechno == QSNetworkTechno.lteAdvance.getValue())
        {
            return _4GFamily;
        }

        if (bitMaskCombinedTechno == QSNetworkTechno.nr.getValue() || bitMaskCombinedTechno == QSNetworkTechno.nr_nsa.getValue())
        {
            return _5GFamily;
        }

        if (bitMaskCombinedTechno == QSNetworkTechno.iden.getValue() || bitMaskCombinedTechno == QSNetworkTechno.notAvailable.getValue()) {
            return unknownFamily;
        }

        // Matches an all-3G set whose low bits are only HSPA-type bits. For example, hsdpa | hsupa
        // = 0x120060 passes both tests.
        if(hasWifi && has3GCombined && ((bitMaskCombinedTechno & hspaBitMask) > 0) && ((bitMaskCombinedTechno & singleTechnoBitMask & (~hspaBitMask)) == 0))
        {
            return _3GFamily;
        }

        if(hasWifi && has3GCombined && ((bitMaskCombinedTechno & evdoBitMask) > 0) && ((bitMaskCombinedTechno & singleTechnoBitMask & (~evdoBitMask)) == 0))
        {
            return _3GFamily;
        }

        if(hasWifi && has4GCombined)
        {
            return _4GFamily;
        }
        if(hasWifi && has2GCombined)
        {
            return _2GFamily;
        }

        if(hasWifi && has3GCombined)
        {
            return _3GFamily;
        }
        if(hasWifi && has5GCombined)
        {
            return _5GFamily;
        }

        // Handles cellular technos from several generations, where the highest generation bit
        // wins. For example, lte | umts = 0x160003 sets bits 17 and 18, matches no combined flag,
        // and bit 18 gives _4GFamily.
        if(hasWifi)
        {
            if((bitMaskCombinedTechno & 524288) > 0)
            {
                return _5GFamily;
            }
            if((bitMaskCombinedTechno & 262144) > 0)
            {
                return _4GFamily;
            }
            if((bitMaskCombinedTechno & 131072) > 0)
            {
                return _3GFamily;
            }
            return _2GFamily;
        }

        // Reached when no group flag is set, meaning the set mixes groups. For example, wifi | lte
        // = 0x340001 sets bits 20 and 21 and returns isho.
        if(!hasWifi && !hasUnknown && !hasISHO && !hasEthernet)return QSNetworkFamily.isho;

        if(hasUnknown)
        {
            return QSNetworkFamily.wifiFamily;
        }
        else if(hasEthernet)
        {
            return QSNetworkFamily.ethernetFamily;
        }
        else if(bitMaskCombinedTechno == QSNetworkTechno.unhandled.getValue() || hasISHO)
        {
            return QSNetworkFamily.unknownFamily;
        }
        else
            return QSNetworkFamily.unknownFamily;
    }


    /**
     * ORs every element into one mask; a null element throws NullPointerException on unboxing. A
     * zero result, from an empty set or all-zero elements, is replaced by the notAvailable code,
     * so getBestFamily never sees 0.
     */
    private static int computeAlltechno(HashSet<Integer> lstAllTechno)
    {
        int res = 0;
        Iterator<Integer> iter = lstAllTechno.iterator();
        while(iter.hasNext())
        {
            res |= iter.next();
        }
        if(res == 0)
            res = QSNetworkTechno.notAvailable.getValue();
        Log.i("QSNetworkFamily","computeAllTechno, res = " + res);
        return res;
    }

    /**
     * Indexes the cached declaration-order array, so 0 gives ethernetFamily. Any index outside 0
     * to 9 throws ArrayIndexOutOfBoundsException.
     */
    public static QSNetworkFamily fromOrdinal(int ordinal)
    {
        return allValues[ordinal];
    }

}
