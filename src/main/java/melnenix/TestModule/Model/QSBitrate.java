package melnenix.TestModule.Model;

import java.util.Locale;

/**
 * A bitrate: a value in a unit, convertible into any other unit.
 */
public class QSBitrate {
    /**
     * This is the unit of the constructor that takes only a double.
     */
    private static final QSBitrateUnit DEFAULT_UNIT = QSBitrateUnit.bps;

    private final double value;
    private final QSBitrateUnit unit;

    public QSBitrate(double value, QSBitrateUnit unit) {
        this.value = value;
        this.unit = unit;
    }

    public QSBitrate(float value, QSBitrateUnit unit) {
        this((double) value, unit);
    }

    public QSBitrate(int value, QSBitrateUnit unit) {
        this((double) value, unit);
    }

    public QSBitrate(double value) {
        this(value, DEFAULT_UNIT);
    }

    /**
     * Value in this bitrate's own unit.
     */
    public double getValue() {
        return value;
    }

    /**
     * Value converted into the given unit, e.g. 1.5 Mbps into kbps gives 1500.
     */
    public double intoUnit(QSBitrateUnit targetUnit) {
        // The value goes through bits per second. For example, 1 ko/s into bps is 1 × 8000 / 1 =
        // 8000.
        return value * unit.getBitsPerSecond() / targetUnit.getBitsPerSecond();
    }

    /**
     * e.g. "12.35 Mbps".
     */
    @Override
    public String toString() {
        // The decimal separator follows the device locale, for example "12,35 Mbps" in French, so
        // this text is for display and not for parsing back.
        return String.format(Locale.getDefault(), "%.2f %s", value, unit);
    }
}
