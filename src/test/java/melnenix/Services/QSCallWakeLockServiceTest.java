/*
 * Checks that QSCallWakeLockService's work blocks until QSCallWakeLockReceiver delivers the
 * release broadcast. The work runs on its own thread because onHandleWork blocks its caller. The
 * first test waits for the static running flag before checking that the work is still blocked and
 * then releasing it. The second sends acquire and release before the work starts and checks that
 * the work then returns.
 */
package melnenix.Services;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import melnenix.Receivers.QSCallWakeLockReceiver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The call test's wake lock: the service's work lasts from the acquiring broadcast to the releasing one. */
@RunWith(RobolectricTestRunner.class)
public class QSCallWakeLockServiceTest {

    @Test
    public void theWorkLastsUntilTheReleaseBroadcast() throws Exception {
        QSCallWakeLockService service = Robolectric.buildService(QSCallWakeLockService.class).create().get();
        // Runs on a separate thread because onHandleWork does not return until the release
        // arrives.
        Thread work = new Thread(() -> service.onHandleWork(new Intent(QSCallWakeLockReceiver.ACTION_WAKEFUL_LOCK)
                .putExtra("shouldAcquireWakeLock", true).putExtra("timeout", 30L)));
        work.start();
        // Polls the static running flag for up to 500 × 10 ms = 5 s, so the release below is not
        // sent before the work has started waiting.
        for (int i = 0; i < 500 && !QSCallWakeLockService.running; i++) Thread.sleep(10);
        work.join(700);
        // After 700 ms more the work must still be blocked, showing it waits for the release
        // rather than ending on its own.
        assertTrue(work.isAlive());

        new QSCallWakeLockReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent(QSCallWakeLockReceiver.ACTION_WAKEFUL_LOCK).putExtra("releaseWakeLock", true));
        work.join(2_000);

        assertFalse(work.isAlive());
    }

    @Test
    public void aReleaseThatComesBeforeTheQueuedWorkStartsEndsIt() throws Exception {
        QSCallWakeLockService service = Robolectric.buildService(QSCallWakeLockService.class).create().get();
        Intent acquire = new Intent(QSCallWakeLockReceiver.ACTION_WAKEFUL_LOCK)
                .putExtra("shouldAcquireWakeLock", true).putExtra("timeout", 30L);
        // Acquire and release both reach the receiver before onHandleWork runs, as when the
        // release comes while the work is still queued.
        new QSCallWakeLockReceiver().onReceive(RuntimeEnvironment.getApplication(), acquire);
        new QSCallWakeLockReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent(QSCallWakeLockReceiver.ACTION_WAKEFUL_LOCK).putExtra("releaseWakeLock", true));

        // the queued work starts only now
        Thread work = new Thread(() -> service.onHandleWork(acquire));
        work.start();
        // The work must end within 2 s, so a release that came earlier is not lost and the work
        // does not wait for one that already arrived.
        work.join(2_000);

        assertFalse(work.isAlive());
    }
}
