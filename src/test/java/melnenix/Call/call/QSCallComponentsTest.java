/*
 * Robolectric tests of the call test's Telecom side. The first builds the in-call service and
 * feeds it a dialing call. It checks that the service opens QSCallActivity and that a later state
 * change reaches a receiver registered for the call-state broadcast. The second opens the call
 * screen for a number and checks that the end-of-call broadcast finishes it.
 */
package melnenix.Call.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.telecom.Call;
import android.telecom.InCallAdapter;
import android.telecom.Phone;
import android.widget.TextView;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import melnenix.Call.call.service.QSInCallService;
import melnenix.Receivers.QSCallTestBroadcastReceiver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import qosi.fr.melnenix.R;

/**
 * The dialer's call plumbing: the in-call service turns Telecom's call states into the call-state
 * broadcast the dialer call test listens to, and opens the call screen, which closes when the test
 * ends the call.
 */
@RunWith(RobolectricTestRunner.class)
public class QSCallComponentsTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void theInCallServiceBroadcastsCallStatesAndOpensTheCallScreen() {
        // Collects each state the receiver hears; the cause is ignored.
        List<Integer> states = new CopyOnWriteArrayList<>();
        app.registerReceiver(new QSCallTestBroadcastReceiver((state, cause) -> states.add(state)),
                new IntentFilter(QSCallTestBroadcastReceiver.ACTION_LISTEN_CALL_STATE), Context.RECEIVER_NOT_EXPORTED);
        QSInCallService service = Robolectric.buildService(QSInCallService.class).create().get();
        // Call has no public constructor, so it is built by reflection, with no phone or adapter,
        // starting in the dialing state.
        Call call = ReflectionHelpers.callConstructor(Call.class, ClassParameter.from(Phone.class, null),
                ClassParameter.from(String.class, "call-1"), ClassParameter.from(InCallAdapter.class, null),
                ClassParameter.from(int.class, Call.STATE_DIALING), ClassParameter.from(String.class, app.getPackageName()),
                ClassParameter.from(int.class, 34));

        service.onCallAdded(call);
        Intent screen = shadowOf(service).getNextStartedActivity();
        assertEquals(QSCallActivity.class.getName(), screen.getComponent().getClassName());
        // The number extra carries the outgoing-call label string rather than a number.
        assertEquals(app.getString(R.string.activity_call_outgoing_call_label), screen.getStringExtra(Intent.EXTRA_PHONE_NUMBER));

        shadowOf(call).triggerStateChanged(Call.STATE_ACTIVE);
        // Broadcasts are delivered on the main looper, so it must run before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one entry: adding the call in the dialing state brings no state to this
        // receiver; only the change to active does.
        assertEquals(List.of(Call.STATE_ACTIVE), states);
    }

    @Test
    public void theCallScreenClosesWhenTheTestEndsTheCall() {
        // the phone is locked, as when a call test places a call (the screen shows over the lock)
        shadowOf((android.app.KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setKeyguardLocked(true);
        QSCallActivity screen = Robolectric.buildActivity(QSCallActivity.class,
                QSCallActivity.Companion.makeCallActivityIntent(app, "0600000000")).setup().get();
        assertEquals("0600000000", ((TextView) screen.findViewById(R.id.activity_call_phone_number)).getText().toString());

        // The action must match the one the call screen listens for; idling the looper then
        // delivers it.
        app.sendBroadcast(new Intent("fr.qosi.framework.listen_end_of_call"));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(screen.isFinishing());
    }
}
