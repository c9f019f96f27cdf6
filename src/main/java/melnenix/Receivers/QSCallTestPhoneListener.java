package melnenix.Receivers;

import android.telephony.PhoneStateListener;

import java.util.Observable;
import java.util.Observer;

/**
 * Publishes each call state (TelephonyManager.CALL_STATE_*) it is given, as an Integer, to the
 * observer of its MyPhoneStateObservable.
 */
public class QSCallTestPhoneListener extends PhoneStateListener {

    /**
     * The observable the call testers recognise in their update(); setChanged is called before
     * each notification so that every state reaches the observer.
     */
    public static class MyPhoneStateObservable extends Observable {
        void publish(int state) {
            setChanged();
            notifyObservers(state);
        }
    }

    private final MyPhoneStateObservable observable = new MyPhoneStateObservable();

    public QSCallTestPhoneListener(Observer observer) {
        // This is the only observer. notifyObservers calls it synchronously on the thread that
        // reports the state.
        observable.addObserver(observer);
    }

    @Override
    public void onCallStateChanged(int state, String phoneNumber) {
        // A repeated state is still published, because publish marks the observable changed every
        // time.
        observable.publish(state);
    }
}
