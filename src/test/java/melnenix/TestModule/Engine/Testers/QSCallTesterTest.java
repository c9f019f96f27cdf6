/*
 * Runs the call tester through TesterRun in both modes without a real phone. setUp gives several
 * subscription ids the same in-service TelephonyManager and waits until the metrics see it. call()
 * checks the ACTION_CALL intent the tester starts, and each test then broadcasts the states the
 * tester listens for. Standard mode reads phone-state broadcasts, and an answered call is checked
 * against a call-log row served by CallLogStandIn. Dialer mode reads call-state broadcasts with an
 * optional disconnect cause and must send one end-of-call broadcast after an ok call. Idle after
 * offhook, or a disconnect while active, gives dropped.
 */
package melnenix.TestModule.Engine.Testers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.MatrixCursor;
import android.provider.CallLog;
import android.telecom.Call;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import java.util.concurrent.atomic.AtomicInteger;
import melnenix.Call.call.QSEndOfCallTestReceiver;
import melnenix.SystemMetrics.QSSystemMetricsManager;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationCall;
import melnenix.TestModule.Model.QSAction;
import melnenix.TestModule.Model.QSActionType;
import melnenix.TestModule.Model.QSCallTestMode;
import melnenix.TestModule.Model.QSTestStatus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import testsupport.FrameworkRule;

/**
 * The call tests: the call placed with ACTION_CALL, then the phone's states as the telephony
 * (standard mode) or the in-call service (dialer mode) broadcasts them, and the call log.
 */
@RunWith(RobolectricTestRunner.class)
public class QSCallTesterTest {

    /**
     * The number dialled. call() expects it back as tel:0600000000, and the standard test's
     * call-log row uses it too.
     */
    private static final String NUMBER = "0600000000";

    @Rule public FrameworkRule framework = new FrameworkRule();

    @Before
    public void setUp() throws Exception {
        // Phone-state, call and call-log permissions, so the tester can read states, place the
        // call and query the log.
        shadowOf(framework.app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_CALL_LOG);
        // one line, whatever subscription the metrics listen to
        TelephonyManager phone = (TelephonyManager) framework.app.getSystemService(Context.TELEPHONY_SERVICE);
        for (int subscription : new int[]{-1, 0, 1, android.telephony.SubscriptionManager.getDefaultDataSubscriptionId()}) {
            shadowOf(phone).setTelephonyManagerForSubscriptionId(subscription, phone);
        }
        QSSystemMetricsManager metrics = QSSystemMetricsManager.Companion.getInstance(framework.app);
        ServiceState inService = new ServiceState();
        inService.setState(ServiceState.STATE_IN_SERVICE);
        shadowOf(phone).setServiceState(inService);
        // Calls start only once the metrics manager reports cellular data in service.
        TesterRun.await(() -> metrics.getQsCellularData() != null && metrics.getQsCellularData().getServiceState() == ServiceState.STATE_IN_SERVICE);
    }

    /** The phone's call log: answers every query with the rows it is given. */
    public static class CallLogStandIn extends android.content.ContentProvider {
        /**
         * The cursor every query returns. It is set only in the first test, which is also the only
         * one that registers the provider.
         */
        android.database.Cursor log;
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the URI, projection, selection and order, so the tester gets the same rows
         * whatever it asks for.
         */
        @Override public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) { return log; }
        @Override public String getType(android.net.Uri uri) { return null; }
        @Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) { return null; }
        @Override public int delete(android.net.Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * Starts a call action in the given mode and waits for the tester's started activity.
     * getNextStartedActivity consumes it, and it must be an ACTION_CALL to tel:NUMBER.
     */
    private static TesterRun call(QSCallTestMode mode) throws Exception {
        TesterRun run = new TesterRun(new QSAction(81, QSActionType.call, NUMBER, 2, 0, false, new QSExtraConfigurationCall(mode))).start();
        TesterRun.await(() -> shadowOf(run.activity).peekNextStartedActivity() != null);
        Intent placed = shadowOf(run.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, placed.getAction());
        assertEquals("tel:" + NUMBER, placed.getDataString());
        return run;
    }

    /**
     * Broadcasts a telephony phone-state change carrying the given EXTRA_STATE string, as heard in
     * standard mode.
     */
    private void phoneState(String state) {
        framework.app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state));
    }

    /**
     * Broadcasts the dialer-mode call state stamped with the current time. The disconnect cause is
     * added only when non-null, so a null cause leaves the extra absent.
     */
    private void callState(int state, Integer cause) {
        Intent intent = new Intent("fr.qosi.framework.listen_call_state").putExtra("state", state).putExtra("time", System.currentTimeMillis());
        if (cause != null) intent.putExtra("disconnectCauseCode", (int) cause);
        framework.app.sendBroadcast(intent);
    }

    @Test
    public void standardCallAnsweredUntilTheTimeoutIsOkAndCheckedInTheCallLog() throws Exception {
        // One outgoing row with NUMBER, the current time and a 1 s duration; from it the tester
        // reports "calltype, number and Time OK".
        MatrixCursor log = new MatrixCursor(new String[]{CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.DURATION, CallLog.Calls.TYPE});
        log.addRow(new Object[]{NUMBER, System.currentTimeMillis(), 1L, CallLog.Calls.OUTGOING_TYPE});
        // Registering the provider under CallLog.AUTHORITY routes the tester's call-log queries to
        // it.
        Robolectric.buildContentProvider(CallLogStandIn.class).create(CallLog.AUTHORITY).get().log = log;
        TesterRun run = call(QSCallTestMode.standard);
        // IDLE then OFFHOOK means the call was placed and answered. With no later IDLE it lasts
        // until the timeout and ends ok.
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK);
        run.awaitFinish();

        assertEquals(QSTestStatus.ok, run.status);
        assertEquals("calltype, number and Time OK", run.metrics.getTestComment());
        assertTrue(run.events.contains("OFFHOOK"));
        assertTrue(run.metrics.getLaunchDuration() > 0);
    }

    @Test
    public void standardCallBackToIdleAfterOffhookIsDropped() throws Exception {
        TesterRun run = call(QSCallTestMode.standard);
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK);
        // A second IDLE after OFFHOOK ends the call early and marks it dropped.
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        run.awaitFinish();

        assertEquals(QSTestStatus.dropped, run.status);
        assertEquals("IDLE State detected, Call stop", run.metrics.getTestComment());
    }

    @Test
    public void dialerCallActiveUntilTheTimeoutIsOkAndHungUp() throws Exception {
        AtomicInteger ended = new AtomicInteger();
        // Counts end-of-call broadcasts, which the tester sends when it hangs up a dialer call.
        framework.app.registerReceiver(new QSEndOfCallTestReceiver(ended::incrementAndGet),
                new IntentFilter("fr.qosi.framework.listen_end_of_call"), Context.RECEIVER_NOT_EXPORTED);
        TesterRun run = call(QSCallTestMode.dialer);
        callState(Call.STATE_DIALING, null);
        callState(Call.STATE_ACTIVE, null);
        run.awaitFinish();

        assertEquals(QSTestStatus.ok, run.status);
        assertTrue(run.metrics.getNanoLaunchTime() > 0);
        // Exactly one end-of-call broadcast must arrive once the run has finished.
        TesterRun.await(() -> ended.get() == 1);
    }

    @Test
    public void dialerCallDisconnectedWhileActiveIsDroppedWithItsCause() throws Exception {
        TesterRun run = call(QSCallTestMode.dialer);
        callState(Call.STATE_DIALING, null);
        callState(Call.STATE_ACTIVE, null);
        // DISCONNECTED after ACTIVE with the REMOTE cause must give dropped, with a comment made
        // of the fixed prefix plus the reason.
        callState(Call.STATE_DISCONNECTED, android.telecom.DisconnectCause.REMOTE);
        run.awaitFinish();

        assertEquals(QSTestStatus.dropped, run.status);
        assertTrue(run.metrics.getTestComment(), run.metrics.getTestComment().startsWith("Dropped call, reason :"));
    }
}
