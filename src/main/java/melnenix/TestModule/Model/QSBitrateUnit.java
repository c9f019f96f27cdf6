package melnenix.TestModule.Model;

import android.content.Context;

/**
 * Units of a bitrate: bits (b) or octets (o) per second, plain, kilo or mega (factors of 1000).
 */
public enum QSBitrateUnit {
    /**
     * Octet units are 8 times their bit counterparts: ops 8 = 8 × bps 1, and kops 8000 = 8 × kbps
     * 1000.
     */
    bps(1, "bps"),
    kbps(1000, "kbps"),
    mbps(1000000, "Mbps"),
    ops(8, "o/s"),
    kops(8000, "ko/s"),
    mops(8000000, "Mo/s");

    /**
     * Bits per second in one of this unit.
     */
    private final double bitsPerSecond;
    private final String label;

    QSBitrateUnit(double bitsPerSecond, String label) {
        this.bitsPerSecond = bitsPerSecond;
        this.label = label;
    }

    /**
     * This accessor is package-private, so only classes in this package, such as QSBitrate, use
     * the factors.
     */
    double getBitsPerSecond() {
        return bitsPerSecond;
    }

    /**
     * Value saved in the preferences and read back by enumFromString.
     */
    public String getStringValue() {
        // The stored value is name() and not the label. mbps is stored as "mbps", and the label
        // "Mbps" would not match enumFromString.
        return name();
    }

    /**
     * @return the unit whose string value is stringValue, null if there is none
     */
    public static QSBitrateUnit enumFromString(String stringValue) {
        for (QSBitrateUnit unit : values()) {
            if (unit.getStringValue().equals(stringValue)) {
                return unit;
            }
        }
        return null;
    }

    /**
     * The string resource named "QosiFmk.BitrateUnit." + string value, looked up in the app
     * package.
     */
    public String getLocalizedShortName(Context context) {
        // A missing resource gives identifier 0, and getString then throws.
        return context.getResources().getString(context.getResources().getIdentifier("QosiFmk.BitrateUnit." + getStringValue(), "string", context.getPackageName()));
    }

    /**
     * Unit label, e.g. "Mbps".
     */
    @Override
    public String toString() {
        // The label is display text only and differs from the string value.
        return label;
    }
}
