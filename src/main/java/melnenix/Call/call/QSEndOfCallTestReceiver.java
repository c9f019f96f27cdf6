/*
 * Listens for one broadcast action and turns it into an onCallEnded callback on a listener
 * supplied through the constructor or the setter. Other actions, and a matching action with no
 * listener set, do nothing beyond the log line.
 */
package melnenix.Call.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Objects;

public class QSEndOfCallTestReceiver extends BroadcastReceiver {

    private QSEndOfCallListener qsEndOfCallListener;

    public QSEndOfCallTestReceiver(QSEndOfCallListener listener) {
        this.qsEndOfCallListener = listener;
    }

    public QSEndOfCallTestReceiver() {
    }

    public void setEndOfCallListener(QSEndOfCallListener listener) {
        this.qsEndOfCallListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Objects.equals also copes with an intent that carries no action.
        if (Objects.equals(intent.getAction(), "fr.qosi.framework.listen_end_of_call")) {
            Log.d("QSBR", "[ACTION_LISTEN_END_OF_CALL]");

            // Reading the field once means the null check and the call both use the same listener,
            // even if the setter swaps it in between.
            QSEndOfCallListener listener = qsEndOfCallListener;
            if(listener != null) {
                listener.onCallEnded();
            }

        }
    }
}
