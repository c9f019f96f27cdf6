/*
 * Drives the SMS tester through TesterRun under Robolectric, with the test standing in for the
 * telephony stack. Each test grants permissions and starts the run. It then waits until
 * ShadowSmsManager has recorded the sendTextMessage call and fires the saved sent and delivery
 * PendingIntents with a chosen result code. For the received mode it also broadcasts SMS_RECEIVED
 * with a PDU built from the sent message. The final status, test comment and traced events are
 * then checked for each mode: delivered, received, sent with a radio-off error, and sending
 * without the SEND_SMS permission.
 */
package melnenix.TestModule.Engine.Testers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.telephony.SmsManager;
import melnenix.SystemMetrics.QSSystemMetricsManager;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationSms;
import melnenix.TestModule.Model.Exceptions.QSTestError;
import melnenix.TestModule.Model.QSAction;
import melnenix.TestModule.Model.QSActionType;
import melnenix.TestModule.Model.QSSmsMode;
import melnenix.TestModule.Model.QSTestStatus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSmsManager;
import testsupport.FrameworkRule;

/** The SMS test: the message handed to SmsManager, then the telephony's sent and delivery reports. */
@RunWith(RobolectricTestRunner.class)
public class QSSmsTesterTest {

    @Rule public FrameworkRule framework = new FrameworkRule();

    @Before
    public void setUp() throws Exception {
        // Only READ_PHONE_STATE is granted here; SEND_SMS is left to each test so the last test
        // can run without it.
        shadowOf(framework.app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Obtains the metrics manager singleton for this application before any run starts.
        QSSystemMetricsManager.Companion.getInstance(framework.app);
    }

    private static QSAction action(QSSmsMode mode) {
        // Action id 71 and the destination number both reappear at the end of the message body,
        // which the delivered-mode pattern checks as ";+33600000000;71".
        return new QSAction(71, QSActionType.sms, "+33600000000", 60, 0, false, new QSExtraConfigurationSms(mode));
    }

    /** What the radio does with a PendingIntent of sendTextMessage: an ordered broadcast with the result code. */
    private static void report(TesterRun run, PendingIntent report, int resultCode) {
        // The ordered broadcast's initial result code is what receivers read from getResultCode,
        // so RESULT_OK and radio error codes reach the tester the way a real send report would.
        run.activity.sendOrderedBroadcast(shadowOf(report).getSavedIntent(), null, null, null, resultCode, null, null);
    }

    @Test
    public void deliveredModeEndsOkOnTheDeliveryReport() throws Exception {
        shadowOf(framework.app).grantPermissions(Manifest.permission.SEND_SMS);
        // Clears the shadow's record so the await below only succeeds once this run has sent its
        // message.
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        TesterRun run = new TesterRun(action(QSSmsMode.delivered)).start();
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        // Sending does not happen synchronously in start(), so the main looper is driven until the
        // shadow records the call.
        TesterRun.await(() -> sms.getLastSentTextMessageParams() != null);
        ShadowSmsManager.TextSmsParams sent = sms.getLastSentTextMessageParams();
        assertEquals("+33600000000", sent.getDestinationAddress());
        // The body must match this pattern: the alphabet, a number, a field without semicolons, an
        // empty field, the destination and the action id, all separated by semicolons.
        assertTrue(sent.getText(), sent.getText().matches("abcdefghijklmnopqrstuvwxyz;\\d+;[^;]*;;\\+33600000000;71"));

        // Sent report first, then delivery report, which is the order the events list is expected
        // to show.
        report(run, sent.getSentIntent(), Activity.RESULT_OK);
        report(run, sent.getDeliveryIntent(), Activity.RESULT_OK);
        run.awaitFinish();

        assertEquals(QSTestStatus.ok, run.status);
        assertEquals("delivered", run.metrics.getTestComment());
        assertEquals(java.util.Arrays.asList("SENT", "DELIVERED"), run.events);
        // A positive launch time shows the tester stamped the moment the message went out.
        assertTrue(run.metrics.getNanoLaunchTime() > 0);
    }

    /** An SMS-DELIVER PDU (3GPP, GSM 7-bit) of the message as the network hands it to this phone. */
    private static byte[] deliverPdu(String from, String body) throws Exception {
        java.io.ByteArrayOutputStream pdu = new java.io.ByteArrayOutputStream();
        // The address length field counts digits only, so the '+' is dropped here and is expressed
        // by the type-of-number byte instead.
        String digits = from.replace("+", "");
        pdu.write(0x00);                                   // no SMSC address
        pdu.write(0x04);                                   // SMS-DELIVER, no more messages
        pdu.write(digits.length());
        pdu.write(from.startsWith("+") ? 0x91 : 0x81);     // international or unknown numbering
        // Digits are packed two per byte, so an odd count is padded with F; for example, the 11
        // digits "33600000000" become "33600000000F".
        String padded = digits.length() % 2 == 0 ? digits : digits + "F";
        for (int i = 0; i < padded.length(); i += 2) {
            // Each pair is written swapped (semi-octet order); tracing "33600000000F" gives 0x33,
            // 0x06, 0x00, 0x00, 0x00, 0xF0.
            pdu.write(Integer.parseInt("" + padded.charAt(i + 1) + padded.charAt(i), 16));
        }
        pdu.write(0x00);                                   // protocol identifier
        pdu.write(0x00);                                   // GSM 7-bit default alphabet
        pdu.writeBytes(new byte[]{0x62, 0x21, 0x41, 0x00, 0x00, 0x00, 0x00}); // service centre time stamp
        pdu.writeBytes(com.android.internal.telephony.GsmAlphabet.stringToGsm7BitPacked(body)); // length + packed text
        return pdu.toByteArray();
    }

    @Test
    public void receivedModeEndsOkWhenTheSameMessageComesBack() throws Exception {
        // This mode is run with BROADCAST_SMS granted in addition to SEND_SMS.
        shadowOf(framework.app).grantPermissions(Manifest.permission.SEND_SMS, Manifest.permission.BROADCAST_SMS);
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        TesterRun run = new TesterRun(action(QSSmsMode.received)).start();
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        TesterRun.await(() -> sms.getLastSentTextMessageParams() != null);
        ShadowSmsManager.TextSmsParams sent = sms.getLastSentTextMessageParams();
        report(run, sent.getSentIntent(), Activity.RESULT_OK);
        report(run, sent.getDeliveryIntent(), Activity.RESULT_OK);

        // Loops the very message that was sent back as an incoming SMS from its own destination,
        // with format "3gpp" matching how deliverPdu encodes it.
        run.activity.sendBroadcast(new android.content.Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{deliverPdu(sent.getDestinationAddress(), sent.getText())}).putExtra("format", "3gpp"));
        run.awaitFinish();

        assertEquals(QSTestStatus.ok, run.status);
        // In received mode the comment echoes the sender and the full body of the message that
        // came back.
        assertEquals("received -from:+33600000000 -body:" + sent.getText(), run.metrics.getTestComment());
        assertEquals(java.util.Arrays.asList("SENT", "DELIVERED", "RECEIVED"), run.events);
    }

    @Test
    public void aRadioOffReportEndsOffline() throws Exception {
        shadowOf(framework.app).grantPermissions(Manifest.permission.SEND_SMS);
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        TesterRun run = new TesterRun(action(QSSmsMode.sent)).start();
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        TesterRun.await(() -> sms.getLastSentTextMessageParams() != null);

        // Only the sent report is fired, carrying RESULT_ERROR_RADIO_OFF; no delivery report
        // follows, yet the run still ends, with offline status and "Radio off".
        report(run, sms.getLastSentTextMessageParams().getSentIntent(), SmsManager.RESULT_ERROR_RADIO_OFF);
        run.awaitFinish();

        assertEquals(QSTestStatus.offline, run.status);
        assertEquals("Radio off", run.metrics.getTestComment());
    }

    @Test
    public void withoutTheSendPermissionNothingIsSent() throws Exception {
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        // Without SEND_SMS the run ends during initialisation, so awaitFinish can follow start
        // directly without any report being fired.
        TesterRun run = new TesterRun(action(QSSmsMode.sent)).start().awaitFinish();

        assertEquals(QSTestError.initialisationFailed, run.initialisationError);
        assertEquals(QSTestStatus.failed, run.status);
        // The shadow still holding null shows sendTextMessage was never called.
        assertEquals(null, shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
    }
}
