/*
 * Runs the location job through LocationJob with only the phone-state permission, then simulates a
 * network fix on the service's LocationManager and idles the main looper. With no location
 * permission, the job must not stop itself and the current monitoring session must have no logs.
 */
package melnenix.Services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import java.util.concurrent.Executors;
import melnenix.Database.room.QSDatabaseHelper;
import melnenix.QOSI;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.FrameworkRule;

/**
 * Stand-alone monitoring's location job (its fix-and-collect period is run by
 * melnenix.Monitoring.StandAloneMonitoringTest): without a location permission it asks for no fix,
 * so nothing is collected and the job does not end itself.
 */
@RunWith(RobolectricTestRunner.class)
public class QSLocationServiceTest {

    @Rule public FrameworkRule framework = new FrameworkRule();

    @Test
    public void withoutLocationPermissionNothingIsCollected() throws Exception {
        // Only READ_PHONE_STATE is granted; no location permission at all.
        shadowOf(framework.app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        QSLocationService service = LocationJob.run(new Intent());
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(48.85);
        fix.setLongitude(2.35);
        fix.setAccuracy(20);
        fix.setTime(System.currentTimeMillis());
        // The shadow hands the fix to listeners registered on this LocationManager; with no fix
        // requested it should reach nothing that collects.
        shadowOf(service.getSystemService(LocationManager.class)).simulateLocation(fix);
        // Fifty rounds of idling the main looper with 10 ms sleeps, about 0.5 s, let posted
        // callbacks and other threads act before the checks.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertFalse(shadowOf(service).isStoppedBySelf());
        long session = QOSI.getMonitoringSessionId();
        // Counts the current session's monitoring logs on a worker thread; zero means nothing was
        // collected.
        assertEquals(0, (int) Executors.newSingleThreadExecutor().submit(() -> QSDatabaseHelper.getInstance(framework.app)
                .qsMonitoringLogDao().getAllMonitoringLogsFromIdMonitoringSession(session).size()).get());
    }
}
