/*
 * Maps an integer technology code, compared against QSNetworkTechno values, to the technology
 * label sent to the server, and maps that label to a coarser test type. convert first derives
 * flags from bit fields: bits 20 to 24 select the type flags, bits 16 to 19 the generation flags,
 * and the low 16 bits hold single-technology bits. It then checks exact QSNetworkTechno values
 * before it falls back to mask tests, so the order of its else-if chain decides the result.
 * getTypeFromTechno is a plain switch over what convert returns.
 */
package melnenix.TestModule.Model.Translators;

import melnenix.TestModule.Model.QSNetworkTechno;

public class QSTechnoTranslator {

    /**
     * Covers bits 20 to 24. Each type flag compares the masked value with exactly one bit, so a
     * value with two type bits set matches none of the four flags.
     */
    public static final int networktypeBitMask          = 0x01F00000;

    /**
     * convert uses this with the EVDO and HSPA masks to require that no low bit outside the
     * matching group is set.
     */
    public static final int singleTechnoBitMask         = 0x0000FFFF;
    /**
     * Bits 2 to 4, for example 0x04, 0x08 or 0x10.
     */
    public static final int evdoBitMask                 = 0x0000001C;
    /**
     * Bits 5 to 7, for example 0x20, 0x40 or 0x80.
     */
    public static final int hspaBitMask                 = 0x000000E0;
    /**
     * Covers bits 16 to 19. Each generation flag needs exactly one bit, so a mix such as
     * 0x000C0000 leaves all four flags false and falls through to the ISHO branches.
     */
    public static final int cellularFamilyBitMask       = 0x000F0000;

    public enum ServerTestType {
        WIFI,
        CELLULAR,
        NOTAVAILABLE,
        ISHO,
        ETHERNET,
        UNKNOWN
    }

    public enum ServerTestTechno {
        WIFI,
        ADSL,
        RTC,
        FIBER,
        WIFI_OTHER,
        LTE,
        HSPA,
        UMTS,
        ALL3G,
        EDGE,
        GPRS,
        ALL2G,
        ISHO,
        ELSE,
        NOTAVAILABLE,
        UNKNOWN,
        HSPAP,
        EVDO,
        EHRPD,
        xRTT,
        LTE_A,
        ALL4G,
        ISHO2G,
        ISHO3G,
        ISHO4G,
        ETHERNET,
        NR,
        NR_NSA,
        ALL5G,
        ISHO5G
    }

    // Converts a QSNetworkTechno value to the techno reported to the server

    public static ServerTestTechno convert(int value) {

        // Create boolean with the appropriate bit mask

        boolean isWifi          = (value & networktypeBitMask)  == 0x00200000;
        boolean isMobile        = (value & networktypeBitMask)  == 0x00100000;
        boolean isOther     = (value & networktypeBitMask)  == 0x00400000;
        boolean isEthernet = (value & networktypeBitMask)  == 0x00800000;
        boolean isFiveG = false;
        boolean isFourG = false;
        boolean isThreeG = false;
        boolean isTwoG = false;
        if (isMobile) {   ///// if not cellular, none of them are set to true
            isFiveG = (value & cellularFamilyBitMask) == 0x00080000;
            isFourG = (value & cellularFamilyBitMask) == 0x00040000;
            isThreeG = (value & cellularFamilyBitMask) == 0x00020000;
            isTwoG = (value & cellularFamilyBitMask) == 0x00010000;
        }

        // Exact matches are tested first, so a known single technology wins over the generic
        // family checks further down.
        if (value == QSNetworkTechno.edge.getValue()) {
            return ServerTestTechno.EDGE;
        } else if (value == QSNetworkTechno.gprs.getValue()) {
            return ServerTestTechno.GPRS;
        } else if (value == QSNetworkTechno.umts.getValue()) {
            return ServerTestTechno.UMTS;
        } else if (value == QSNetworkTechno.hspap.getValue()) {
            return ServerTestTechno.HSPAP;
        } else if (value == QSNetworkTechno.ehrpd.getValue()) {
            return ServerTestTechno.EHRPD;
        } else if (value == QSNetworkTechno.xrtt.getValue()) {
            return ServerTestTechno.xRTT;
        } else if (value == QSNetworkTechno.lte.getValue()) {
            return ServerTestTechno.LTE;
        } else if (value == QSNetworkTechno.lteAdvance.getValue()) {
            return ServerTestTechno.LTE_A;
        } else if (value == QSNetworkTechno.nr.getValue()) {
            return ServerTestTechno.NR;
        } else if (value == QSNetworkTechno.nr_nsa.getValue()) {
            return ServerTestTechno.NR_NSA;
        } else if (value == QSNetworkTechno.iden.getValue()) {
            return ServerTestTechno.ELSE;
        } else if (value == QSNetworkTechno.wifi_adsl.getValue()) {
            return ServerTestTechno.ADSL;
        } else if (value == QSNetworkTechno.wifi_fiber.getValue()) {
            return ServerTestTechno.FIBER;
        } else if (value == QSNetworkTechno.wifi_rtc.getValue()) {
            return ServerTestTechno.RTC;
        } else if (value == QSNetworkTechno.wifi_other.getValue()) {
            return ServerTestTechno.WIFI_OTHER;
        } else if (value == QSNetworkTechno.notAvailable.getValue()) {
            return ServerTestTechno.NOTAVAILABLE;
        } else if (isMobile && isThreeG && (value & evdoBitMask) > 0 && (value & singleTechnoBitMask & (~evdoBitMask)) == 0 ) {
            return ServerTestTechno.EVDO;
        } else if (isMobile && isThreeG && (value & hspaBitMask) > 0 && (value & singleTechnoBitMask & (~hspaBitMask)) == 0) {
                return ServerTestTechno.HSPA;
        } else if (!isMobile && !isWifi && !isOther && !isEthernet) {   // not cellular, not wifi, not other what is left? => isho
            return ServerTestTechno.ISHO;
        } else if (isWifi) {
            return ServerTestTechno.WIFI;
        } else if (isEthernet) {
            return ServerTestTechno.ETHERNET;
        } else if (isTwoG) {
            return ServerTestTechno.ALL2G;
        } else if (isThreeG) {
            return ServerTestTechno.ALL3G;
        } else if (isFourG) {
            return ServerTestTechno.ALL4G;
        } else if (isFiveG) {
            return ServerTestTechno.ALL5G;
        } else if (value == QSNetworkTechno.unhandled.getValue()) {
            return ServerTestTechno.UNKNOWN;
        } else if (isOther) {
            return ServerTestTechno.NOTAVAILABLE;
        } else if (isMobile && ((value & cellularFamilyBitMask) & 0x00080000) > 0 && !isFiveG) {
            return ServerTestTechno.ISHO5G;
        } else if (isMobile && ((value & cellularFamilyBitMask) & 0x00040000) > 0 && !isFourG) {
            return ServerTestTechno.ISHO4G;
        } else if (isMobile && ((value & cellularFamilyBitMask) & 0x00040000) == 0 && ((value & cellularFamilyBitMask) & 0x00020000) > 0 && !isThreeG) {
            // 3G family bit set without the 4G one
            return ServerTestTechno.ISHO3G;
        } else if (((value & networktypeBitMask) & 0x00400000) > 0 && ((value & cellularFamilyBitMask) & 0x00010000) > 0 && !isTwoG) {
            return ServerTestTechno.ISHO2G;
        } else {
            return ServerTestTechno.ELSE;
        }
    }

    /**
     * Wi-Fi variants map to WIFI, and every cellular label, including the ISHO2G to ISHO5G mixes,
     * maps to CELLULAR. NOTAVAILABLE and UNKNOWN both map to NOTAVAILABLE, and plain ISHO keeps
     * its own type. Switching on a null enum throws NullPointerException.
     */
    public static ServerTestType getTypeFromTechno(ServerTestTechno techno) {
        switch(techno) {
            case WIFI:
            case ADSL:
            case FIBER:
            case RTC:
            case WIFI_OTHER:
                return ServerTestType.WIFI;
            case UMTS:
            case HSPA:
            case HSPAP:
            case GPRS:
            case EDGE:
            case EVDO:
            case EHRPD:
            case xRTT:
            case ALL4G:
            case LTE:
            case LTE_A:
            case ALL2G:
            case ALL3G:
            case NR:
            case NR_NSA:
            case ALL5G:
            case ISHO2G:
            case ISHO3G:
            case ISHO4G:
            case ISHO5G:
                return ServerTestType.CELLULAR;
            case ETHERNET:
                return ServerTestType.ETHERNET;
            case NOTAVAILABLE:
            case UNKNOWN:
                return ServerTestType.NOTAVAILABLE;
            case ISHO:
                return ServerTestType.ISHO;
            case ELSE:
                return ServerTestType.UNKNOWN;
            // Every current constant has a case. The default branch also gives the method a return
            // on every path, as the compiler requires.
            default:
                return ServerTestType.UNKNOWN;
        }
    };
}
