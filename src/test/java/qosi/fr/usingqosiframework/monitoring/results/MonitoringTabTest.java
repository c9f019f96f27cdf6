/*
 * Robolectric tests of the home screen's monitoring tab and the monitoring state that the QOSI
 * framework keeps. The first test walks the whole path: it grants the splash screen's permissions,
 * accepts the disclaimer and starts monitoring. It then inserts the session's logs directly into
 * the database, stops, and reads the results charts and the aggregated logs before resetting. The
 * second test checks that after an activity restart the tab opens on the state the framework kept.
 * Every helper reads the home field, which each test sets before calling them.
 */
package qosi.fr.usingqosiframework.monitoring.results;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import com.github.mikephil.charting.charts.BarChart;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import java.text.SimpleDateFormat;
import java.util.concurrent.Executors;
import melnenix.Database.room.Entities.QSMonitoringLog;
import melnenix.Database.room.QSDatabaseHelper;
import melnenix.Monitoring.QSMonitoringAggregatedLog;
import melnenix.Monitoring.QSMonitoringEngine;
import melnenix.Monitoring.QSMonitoringLogType;
import melnenix.Monitoring.QSMonitoringSessionDuration;
import melnenix.QOSI;
import melnenix.TestModule.Model.QSNetworkTechno;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import qosi.fr.usingqosiframework.AppScreens;
import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.base.QosiApp;
import qosi.fr.usingqosiframework.dialog.DisclaimerDialog;
import qosi.fr.usingqosiframework.home.BottomHomeActivity;
import qosi.fr.usingqosiframework.monitoring.start.MonitoringStartFragment;
import qosi.fr.usingqosiframework.splashscreen.SplashscreenActivity;
import testsupport.FrameworkRule;

@RunWith(RobolectricTestRunner.class)
@Config(application = QosiApp.class)
public class MonitoringTabTest {

    /**
     * Byte counts become the chart's megabytes by dividing by 1,048,576. For example, 2000 bytes
     * gives about 0.0019.
     */
    private static final float MEGABYTE = 1024 * 1024;

    @Rule
    public FrameworkRule framework = new FrameworkRule();

    /**
     * Each test assigns this before it calls any helper, because the helpers all look up views
     * through it.
     */
    private BottomHomeActivity home;

    private Fragment shown() {
        // Idling first applies any pending fragment transaction, so the fragment returned is the
        // one now shown.
        shadowOf(Looper.getMainLooper()).idle();
        return home.getSupportFragmentManager().findFragmentById(R.id.id_home_navigation_content);
    }

    /**
     * This only selects the navigation item and does not idle. The switch takes effect at the next
     * shown() or click().
     */
    private void openTab(int id) {
        ((BottomNavigationView) home.findViewById(R.id.id_home_bottom_navigation)).setSelectedItemId(id);
    }

    private void click(int id) {
        home.findViewById(id).performClick();
        // Idling after the click lets the fragment changes and posted work triggered by the click
        // run before the test checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void theUserStartsMonitoringSeesTheUploadedResultsStopsAndResets() throws Exception {
        SplashscreenActivity splash = Robolectric.buildActivity(SplashscreenActivity.class).setup().get();
        AppScreens.grantRequestedPermissions(splash);
        // The splash screen forwards to the home screen once the permissions are granted. The
        // intent it starts is awaited for up to 20 s and used to build the home activity.
        Intent next = AppScreens.awaitNextStartedActivity(splash, 20_000);
        assertNotNull(next);
        home = Robolectric.buildActivity(BottomHomeActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // This is the splash path's first home start, so the disclaimer dialog is expected and is
        // accepted through its decor view.
        AppScreens.acceptDisclaimer(((DialogFragment) home.getSupportFragmentManager()
                .findFragmentByTag(DisclaimerDialog.class.getCanonicalName())).getDialog().getWindow().getDecorView());

        openTab(R.id.id_home_tab_monitoring);
        assertTrue(shown() instanceof MonitoringStartFragment);
        click(R.id.fragment_monitoring_start_button);
        // The start button sets the framework's monitoring flag, and the tab swaps to the results
        // fragment.
        assertTrue(QOSI.isMonitoringStarting());
        assertTrue(shown() instanceof BaseMonitoringResultsFragment);
        assertEquals(home.getString(R.string.fragment_monitoring_results_button_stop), text(R.id.fragment_monitoring_results_button_stop));
        // nothing uploaded yet: the backend knows no session
        FrameworkRule.await(() -> text(R.id.fragment_monitoring_results_loader_message)
                .equals(home.getString(R.string.fragment_monitoring_results_loader_error_message)), 20_000);

        // the session's logs, as the monitoring stores them: two on WiFi, one on 4G a day later
        long session = new QSMonitoringEngine(framework.app).initialize();
        // The traffic values are counters that grow from log to log. From the first to the last
        // log, cellular grows by 5100 − 100 = 5000 bytes down and 710 − 10 = 700 bytes up, and
        // WiFi by 3000 − 1000 = 2000 and 400 − 100 = 300. These are the volumes the usage chart is
        // expected to show. The two WiFi logs lie within 0.00003 degrees of each other, and the 4G
        // log is elsewhere.
        log(session, "2026-12-07 10:00:00", QSNetworkTechno.wifi, 48.85661, 2.35221, 100, 10, 1000, 100);
        log(session, "2026-12-07 10:15:00", QSNetworkTechno.wifi, 48.85664, 2.35218, 100, 10, 3000, 400);
        log(session, "2026-12-08 09:00:00", QSNetworkTechno.lte, 48.87, 2.30, 5100, 710, 3000, 400);
        // Stopping turns the same button into the reset button.
        click(R.id.fragment_monitoring_results_button_stop);
        assertEquals(home.getString(R.string.fragment_monitoring_results_button_reset), text(R.id.fragment_monitoring_results_button_stop));
        // The session is uploaded in the background, and a positive distant session id shows that
        // the upload succeeded.
        FrameworkRule.await(() -> QOSI.getStandAloneDistantMonitoringSessionId() > 0, 20_000);

        // back on the tab, the results of the stopped session
        openTab(R.id.id_home_tab_test);
        // Idling here applies the switch to the test tab before the monitoring tab is selected
        // again, so the results fragment is created anew and loads the stopped session.
        shown();
        openTab(R.id.id_home_tab_monitoring);
        BaseMonitoringResultsFragment results = (BaseMonitoringResultsFragment) shown();
        // The test waits until the logs, the first chart and the third chart's data have all
        // arrived, because each of them is filled asynchronously.
        FrameworkRule.await(() -> results.getLogs() != null && home.findViewById(R.id.fragment_monitoring_results_chart_first).isShown()
                && ((BarChart) home.findViewById(R.id.fragment_monitoring_results_chart_third)).getData() != null, 20_000);
        assertEquals(View.GONE, home.findViewById(R.id.fragment_monitoring_results_loader_message).getVisibility());
        assertEquals(home.getString(R.string.fragment_monitoring_results_button_reset), text(R.id.fragment_monitoring_results_button_stop));
        // one week: 1 log of 3 on cellular, and 5000 / 700 bytes cellular, 2000 / 300 WiFi, in megabytes
        assertArrayEquals(new float[] {33.3f, 66.7f}, firstBar(R.id.fragment_monitoring_results_chart_first), 0.001f);
        assertArrayEquals(new float[] {0f, 0f, 100f}, firstBar(R.id.fragment_monitoring_results_chart_second), 0.001f);
        BarChart usage = home.findViewById(R.id.fragment_monitoring_results_chart_third);
        float[] volumes = new float[4];
        // The usage chart holds four data sets. Each one's first entry is read in the order WiFi
        // down, WiFi up, cellular down, cellular up, matching the expected array.
        for (int i = 0; i < 4; i++) volumes[i] = usage.getData().getDataSets().get(i).getEntries().get(0).getY();
        // A tolerance of 1e-7 is used because the values are only about 0.0003 to 0.005 megabytes.
        assertArrayEquals(new float[] {2000f / MEGABYTE, 300f / MEGABYTE, 5000f / MEGABYTE, 700f / MEGABYTE}, volumes, 1e-7f);
        assertEquals(2, results.getLogs().size());
        // Two aggregated logs are expected. The second sits at the 4G log's position with the
        // value 1/3, and the comparison relies on the class's equals.
        assertEquals(new QSMonitoringAggregatedLog(48.87, 2.3, 1 / 3.0), results.getLogs().get(1));

        // The button now acts as reset. It returns the tab to the start screen and clears the
        // distant session id to -1.
        click(R.id.fragment_monitoring_results_button_stop);
        assertTrue(shown() instanceof MonitoringStartFragment);
        assertEquals(-1, QOSI.getStandAloneDistantMonitoringSessionId());
    }

    @Test
    public void theTabOpensOnTheStateTheFrameworkKeptAcrossRestarts() throws Exception {
        // Monitoring is started through the framework itself, before any activity exists.
        QOSI.startMonitoring(framework.app, QSMonitoringSessionDuration.day);
        ActivityController<BottomHomeActivity> first = Robolectric.buildActivity(BottomHomeActivity.class).setup();
        home = first.get();
        openTab(R.id.id_home_tab_monitoring);
        assertTrue(shown() instanceof BaseMonitoringResultsFragment);
        click(R.id.fragment_monitoring_results_button_stop);
        // The first activity is fully torn down, so the second is built fresh and can only learn
        // the stopped state from the framework.
        first.pause().stop().destroy();

        home = Robolectric.buildActivity(BottomHomeActivity.class).setup().get();
        openTab(R.id.id_home_tab_monitoring);
        assertTrue(shown() instanceof BaseMonitoringResultsFragment);
        // The new activity shows the reset label, so it sees the session as stopped rather than
        // running.
        assertEquals(home.getString(R.string.fragment_monitoring_results_button_reset), text(R.id.fragment_monitoring_results_button_stop));
    }

    /** The stacked values of the chart's first bar. */
    private float[] firstBar(int chartId) {
        BarChart chart = home.findViewById(chartId);
        // These are the stacked y values of the first entry of the chart's first data set.
        return chart.getData().getDataSets().get(0).getEntries().get(0).getYVals();
    }

    /** One log of the session, stored as the monitoring engine stores them. */
    private void log(long session, String date, QSNetworkTechno techno, double latitude, double longitude,
                     long cellDown, long cellUp, long wifiDown, long wifiUp) throws Exception {
        QSMonitoringLog log = new QSMonitoringLog();
        log.setIdMonitoringSession(session);
        // SimpleDateFormat parses in the default time zone, so the stored instants follow the
        // JVM's zone.
        log.setDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date));
        log.setType(QSMonitoringLogType.timer);
        log.setNetworkTechno(techno);
        log.setLocationGpsEnabled(true);
        log.setLocationLatitude(latitude);
        log.setLocationLongitude(longitude);
        log.setCellularDLTraffic(cellDown);
        log.setCellularULTraffic(cellUp);
        log.setWifiDLTraffic(wifiDown);
        log.setWifiULTraffic(wifiUp);
        // The insert runs on a separate thread, because Room refuses database access on the main
        // thread by default. get() blocks until the insert is done and rethrows any failure, so
        // the log is stored before the test goes on.
        Executors.newSingleThreadExecutor().submit(() -> QSDatabaseHelper.getInstance(framework.app).qsMonitoringLogDao().insert(log)).get();
    }
}
