/*
 * Wraps a tester in a QSTestRunner and records the runner's callbacks as its QSITesterDelegate:
 * traced events, the initialisation error, the measured status and the final status with metrics.
 * The constructors build or take a host activity and give it a fresh LinearLayout as its content
 * view. That layout and the activity are passed to the tester if it implements the matching
 * interface. start() must be called after construction, and awaitFinish() drives the main looper
 * until didFinish has set status. Fields are volatile, and events is a CopyOnWriteArrayList, so
 * values set in callbacks are seen by the polling test thread.
 */
package melnenix.TestModule.Engine.Testers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.LinearLayout;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import melnenix.TestModule.Engine.QSTestRunner;
import melnenix.TestModule.Interfaces.QSIActivityContextDelegate;
import melnenix.TestModule.Interfaces.QSITesterDelegate;
import melnenix.TestModule.Interfaces.QSUIITesterDelegate;
import melnenix.TestModule.Model.Exceptions.QSTestError;
import melnenix.TestModule.Model.QSAction;
import melnenix.TestModule.Model.QSTestInstantMetrics;
import melnenix.TestModule.Model.QSTestMetrics;
import melnenix.TestModule.Model.QSTestStatus;
import org.robolectric.Robolectric;

/**
 * One action run as the scenario runner runs it: the tester that QSGenericTester.buildTester picks,
 * given the host activity or its layout, inside a QSTestRunner whose delegate keeps what it hears.
 */
class TesterRun implements QSITesterDelegate {

    final Activity activity;
    final LinearLayout layout;
    final List<String> events = new CopyOnWriteArrayList<>();
    final QSGenericTester tester;
    /**
     * Stays null until start() creates the runner.
     */
    QSTestRunner runner;
    volatile QSTestStatus measuredStatus;
    volatile QSTestStatus status;
    volatile QSTestMetrics metrics;
    volatile QSTestError initialisationError;

    TesterRun(QSAction action) throws Exception {
        // A plain Activity taken through its whole lifecycle to resumed.
        this(Robolectric.buildActivity(Activity.class).setup().get(), action);
    }

    /** In the given host activity (the tests' embedded layout gets an id, as a layout resource gives it). */
    TesterRun(Activity host, QSAction action) throws Exception {
        // buildTester chooses the tester class from the action's type; the third argument is
        // passed as null.
        this(host, action, QSGenericTester.buildTester(action, host, null));
    }

    TesterRun(Activity host, QSAction action, QSGenericTester tester) throws Exception {
        activity = host;
        layout = new LinearLayout(activity);
        // A generated id is given to the layout because a layout built in code has none.
        layout.setId(android.view.View.generateViewId());
        activity.setContentView(layout);
        this.tester = tester;
        // The layout is content of the activity before the tester receives it, and both setters
        // run before start(), so the tester has its view and context when the runner executes it.
        if (tester instanceof QSUIITesterDelegate) ((QSUIITesterDelegate) tester).setEmbeddedLayout(layout);
        if (tester instanceof QSIActivityContextDelegate) ((QSIActivityContextDelegate) tester).setActivityContext(activity);
    }

    TesterRun start() {
        // Each call creates a new runner for the same tester and delegate.
        runner = new QSTestRunner(tester, this);
        runner.execute();
        return this;
    }

    /** Runs the main looper, its clock going forward with real time, until the condition holds. */
    static void await(BooleanSupplier condition) {
        // Thirty seconds of wall-clock time, not looper time.
        long end = System.nanoTime() + 30_000_000_000L;
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) throw new AssertionError("timed out waiting");
            // Each pass advances the paused main looper's clock by 10 ms and runs what became due,
            // then sleeps 5 ms so work on other threads can progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The VideoView's player once it has opened the stream (known to the shadow as 2 minutes long). */
    static android.media.MediaPlayer player(String uri) throws java.io.IOException {
        // The media info registers a 120000 ms duration with no preparation delay for this URI; it
        // must be added before setDataSource, which looks the source up.
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(uri),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(120_000, 0));
        android.media.MediaPlayer player = new android.media.MediaPlayer();
        player.setDataSource(uri);
        return player;
    }

    TesterRun awaitFinish() {
        // status is only set in didFinish, so this waits for the run's end, not for
        // didFinishedMeasuring.
        await(() -> status != null);
        return this;
    }

    @Override public void willInitialize(QSTestRunner testRunner) { }
    @Override public void didFailInitializing(QSTestError error, QSTestRunner testRunner) { initialisationError = error; }
    @Override public void willStart(QSTestRunner testRunner) { }
    @Override public void didTraceEvent(String event) { events.add(event); }
    @Override public void didUpdate(QSTestInstantMetrics metrics, QSTestRunner testRunner) { }
    @Override public void didUpdate(QSTestInstantMetrics metrics, float progress, QSTestRunner testRunner) { }
    /**
     * The measured status is kept apart from the final one, which didFinish sets.
     */
    @Override public void didFinishedMeasuring(QSTestStatus status, QSTestMetrics metrics, QSTestError error, QSTestRunner testRunner) { measuredStatus = status; }
    @Override public void willWait(long waitingTime, QSTestRunner testRunner) { }

    @Override
    public void didFinish(QSTestStatus status, QSTestMetrics metrics, QSTestError error, QSTestRunner testRunner) {
        // metrics is written before the volatile status, so a thread that sees a non-null status
        // also sees the metrics.
        this.metrics = metrics;
        this.status = status;
    }
}
