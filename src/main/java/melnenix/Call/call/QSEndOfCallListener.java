package melnenix.Call.call;

/**
 * Told when the call under test has ended.
 */
public interface QSEndOfCallListener {
    /**
     * No end reason is passed; implementers learn only that the call ended.
     */
    void onCallEnded();
}
