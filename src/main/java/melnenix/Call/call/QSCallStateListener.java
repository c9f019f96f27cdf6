package melnenix.Call.call;

/**
 * Told each time the call under test changes state; cause is the disconnect cause, or null.
 */
public interface QSCallStateListener {
    /**
     * cause is a boxed Integer so that null can be passed.
     */
    void onStateChanged(int state, Integer cause);
}
