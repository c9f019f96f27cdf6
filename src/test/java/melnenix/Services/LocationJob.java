package melnenix.Services;

import android.content.Intent;
import org.robolectric.Robolectric;

/**
 * Plays the system's part for the monitoring job: Robolectric's JobScheduler keeps what
 * AlarmReceiverForStandAloneMonitoring enqueues but runs nothing, so this creates the service and
 * hands it the work, as the job service engine does.
 */
public final class LocationJob {

    private LocationJob() {
    }

    /**
     * Runs the work on the calling thread after onCreate and answers the service, so a test can
     * check whether it stopped itself.
     */
    public static QSLocationService run(Intent work) {
        QSLocationService service = Robolectric.buildService(QSLocationService.class, work).create().get();
        service.onHandleWork(work);
        return service;
    }
}
