package melnenix.Utils.StreamingUtils;

public class Format {
    protected int mId;

    /**
     * Throws NumberFormatException when the first part is not an integer, for example "abc/1".
     */
    public Format(String spec) {
        // the id is the first '/'-separated part of the spec
        mId = Integer.parseInt(spec.split("/")[0]);
    }

    public Format(int id) {
        mId = id;
    }

    public int getId() {
        return mId;
    }

    /**
     * Two formats are equal exactly when their ids match.
     */
    public boolean equals(Object o) {
        if (!(o instanceof Format)) return false;
        return ((Format) o).mId == mId;
    }
}
