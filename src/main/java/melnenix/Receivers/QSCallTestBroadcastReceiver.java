/*
 * Receives three kinds of broadcast and routes each one to one of two optional listeners. Phone
 * state changes go to phoneListener, which setObserver(Observer) creates. Dialer-mode call states
 * go to callStateListener, which is set by the constructor or by setObserver(QSCallStateListener).
 * Both paths first check isBeforeTest, so setTestAbsoluteTime has to be given the test start for
 * early states to be dropped. While a listener is unset, its broadcasts are ignored.
 */
package melnenix.Receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.Observer;

import melnenix.Call.call.QSCallStateListener;

/**
 * Follows the calls of a call test. Phone state broadcasts (standard mode) are turned into
 * TelephonyManager.CALL_STATE_* values and published through a QSCallTestPhoneListener to the
 * observer; the "fr.qosi.framework.listen_call_state" broadcasts of QSInCallService (dialer
 * mode) are passed to the QSCallStateListener. States older than the test start time are dropped.
 */
public class QSCallTestBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "QSCallTestBR";
    public static final String ACTION_LISTEN_CALL_STATE = "fr.qosi.framework.listen_call_state";

    private QSCallTestPhoneListener phoneListener;
    private QSCallStateListener callStateListener;
    /**
     * Start of the test in seconds since the epoch; 0 until the test starts.
     */
    private long testAbsoluteTime = 0;

    public QSCallTestBroadcastReceiver() {
    }

    public QSCallTestBroadcastReceiver(QSCallStateListener listener) {
        this.callStateListener = listener;
    }

    /**
     * Each call builds a new QSCallTestPhoneListener, so only the latest observer is notified.
     */
    public void setObserver(Observer observer) {
        this.phoneListener = new QSCallTestPhoneListener(observer);
    }

    public void setObserver(QSCallStateListener listener) {
        this.callStateListener = listener;
    }

    public void setTestAbsoluteTime(long testAbsoluteTime) {
        this.testAbsoluteTime = testAbsoluteTime;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_NEW_OUTGOING_CALL.equals(action)) {
            Log.d(TAG, "[ACTION_NEW_OUTGOING_CALL] " + intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER));
        } else if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action)) {
            // This broadcast carries no time, so the moment of reception is compared with the test
            // start.
            if (isBeforeTest(System.currentTimeMillis()) || phoneListener == null) return;
            String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            int callState;
            if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
                callState = TelephonyManager.CALL_STATE_RINGING;
            } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
                callState = TelephonyManager.CALL_STATE_OFFHOOK;
            } else {
                callState = TelephonyManager.CALL_STATE_IDLE;
            }
            Log.d(TAG, "[ACTION_PHONE_STATE_CHANGED] " + state);
            phoneListener.onCallStateChanged(callState, intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER));
        } else if (ACTION_LISTEN_CALL_STATE.equals(action)) {
            // The "time" extra is in milliseconds; without it, the moment of reception is used.
            if (isBeforeTest(intent.getLongExtra("time", System.currentTimeMillis())) || callStateListener == null) return;
            int state = intent.getIntExtra("state", -1);
            // A null cause, rather than 0, tells the listener that no disconnect cause was sent.
            Integer cause = intent.hasExtra("disconnectCauseCode") ? intent.getIntExtra("disconnectCauseCode", 0) : null;
            Log.d(TAG, "[ACTION_LISTEN_CALL_STATE] state=" + state + " cause=" + cause);
            callStateListener.onStateChanged(state, cause);
        }
    }

    /**
     * Compares in whole seconds. With testAbsoluteTime 1000, a time of 999999 ms gives 999 and is
     * dropped, while 1000500 ms gives 1000 and is kept. With testAbsoluteTime 0, nothing is
     * dropped.
     */
    private boolean isBeforeTest(long timeInMillis) {
        return testAbsoluteTime > 0 && timeInMillis / 1000 < testAbsoluteTime;
    }
}
