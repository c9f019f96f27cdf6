package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import java.time.Duration;
import org.robolectric.shadows.ShadowLooper;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;
import melnenix.Database.room.Entities.QSCycle;
import melnenix.Database.room.Entities.QSScenario;
import melnenix.Database.room.Entities.QSTest;
import melnenix.Database.room.QSDatabaseHelper;
import melnenix.QOSI;
import melnenix.SystemMetrics.QSSystemMetricsManager;
import melnenix.Webservices.ServiceGenerator;
import melnenix.TestModule.Interfaces.ICompletionHandler;
import melnenix.TestModule.Model.Exceptions.QSTestError;
import melnenix.TestModule.Model.QSActionType;
import melnenix.Webservices.APIServices.IApiCompletionHandler;
import melnenix.Webservices.QSApiError;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import standins.BackendStandIn;
import standins.MeasurementStandIn;

/**
 * Starts the measurement and backend stand-ins on loopback, points the framework at them through its
 * own setting (QOSI.customApiBaseUrl) and initialises it with the test's application, as an app does.
 * Robolectric keeps static state between the tests of a class: the framework's "ready" flag and the
 * database singleton are reset so that each test starts on its own application.
 */
public class FrameworkRule extends ExternalResource {

    public static final String KEY = "YOUR_CLIENT_ID";
    public static final String SECRET = "YOUR_CLIENT_SECRET";

    public MeasurementStandIn measurement;
    public BackendStandIn backend;
    public Application app;

    @Override
    protected void before() throws Throwable {
        // Static, so reset here; otherwise a later test would reuse the first test's offset
        // between wall clock and looper clock.
        clockOffset = null;
        measurement = new MeasurementStandIn();
        backend = new BackendStandIn(measurement.baseUrl());
        app = RuntimeEnvironment.getApplication();
        // Must run before anything loads retrofit2.Platform, QOSI.init included, since the
        // platform is fixed when that class is initialised.
        retrofitOnTheMainLooper();
        QOSI.setReady(false);
        // Cleared by reflection so the next use builds them anew on this test's application; a
        // renamed field fails setup with NoSuchFieldException.
        clearStatic(QSDatabaseHelper.class, "instance");
        clearStatic(QSSystemMetricsManager.class, "instance");
        // the hourly server-list check and the located country live in QOSI's static state
        setStatic(QOSI.class, "firstServerListCheck", true);
        setStatic(QOSI.class, "currentCountry", java.util.Locale.getDefault().getCountry());
        // a device always holds the sticky battery broadcast the device manager reads
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
        QOSI.setCustomApiBaseUrl(backend.baseUrl());
        QOSI.init(app);
        // after init: ServiceGenerator's client is derived from QOSI.sharedHttpClient when first loaded
        ServiceGenerator.authenticator = null;
    }

    /**
     * Retrofit answers on the main looper only when it takes the VM for Android ("Dalvik"), which
     * Robolectric's JVM is not: its platform is picked once, when its class is first initialised.
     */
    private static void retrofitOnTheMainLooper() throws ClassNotFoundException {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            // With initialize set to true the static initialiser runs now, while the property
            // still reads Dalvik; finally restores the real name even if loading fails.
            Class.forName("retrofit2.Platform", true, FrameworkRule.class.getClassLoader());
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    private static void clearStatic(Class<?> owner, String name) throws ReflectiveOperationException {
        setStatic(owner, name, null);
    }

    /**
     * Static fields only: the null target is ignored for a static field but throws
     * NullPointerException for an instance one.
     */
    private static void setStatic(Class<?> owner, String name, Object value) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    @Override
    protected void after() {
        backend.close();
        try {
            measurement.close();
        } catch (java.io.IOException ignored) {
            // closing loopback sockets
        }
    }

    /**
     * Wall-clock millis minus looper uptime at a test's first keepClockInStep; null until then.
     * Real time 1,000,500 and uptime 500 give 1,000,000.
     */
    private static Long clockOffset;

    /** Moves the main looper's clock up to real time, running each post no earlier than it is due. */
    public static void keepClockInStep() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        if (clockOffset == null) clockOffset = System.currentTimeMillis() - SystemClock.uptimeMillis();
        // Advances to the next post and loops, so posts that a run adds before the target also run
        // in time order. Target 300 ms ahead, a post due in 100: idle 100, then the remaining 200.
        while (true) {
            long now = SystemClock.uptimeMillis();
            long target = System.currentTimeMillis() - clockOffset;
            if (target <= now) return;
            long next = looper.getNextScheduledTaskTime().toMillis();
            // A next time of 0 means nothing is queued.
            if (next == 0 || next > target) {
                looper.idleFor(Duration.ofMillis(target - now));
                return;
            }
            // A post already due gives a negative gap; 0 runs it without moving the clock.
            looper.idleFor(Duration.ofMillis(Math.max(0, next - now)));
        }
    }

    /** Moves the main looper's clock ahead at once (a long wait of the app), then keeps it in step from there. */
    public static void skipAhead(long millis) {
        keepClockInStep();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        // Lowering the offset moves the target ahead by the same amount; without this the next
        // keepClockInStep would find the clock ahead and hold it still until real time caught up.
        clockOffset -= millis;
    }

    /** The cycle's stored test of that action. */
    public static QSTest testOf(QSCycle cycle, QSActionType type) {
        for (QSTest test : cycle.getTests()) {
            if (test.getAction() == type) return test;
        }
        throw new AssertionError("no " + type + " test stored");
    }

    /** As await, the main looper's clock kept in step with real time (delayed posts come when due). */
    public static void awaitInRealTime(BooleanSupplier condition, long timeoutMillis) {
        await(() -> {
            keepClockInStep();
            return condition.getAsBoolean();
        }, timeoutMillis);
    }

    /** Runs the main looper (where Retrofit and the framework answer) until the condition holds. */
    public static void await(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        // The condition is checked before each idle and the deadline only between tries; the 5 ms
        // sleep lets work on other threads, such as network calls, go on.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Authenticates with the registered application and waits for the answer. */
    public String authenticate() throws Exception {
        ApiResult<String> result = new ApiResult<>();
        QOSI.authenticate(app, KEY, SECRET, result);
        // On error this returns null; the error and message are not passed on.
        return result.await().value;
    }

    /** The phone state permission the system metrics need, granted as the app asks for it. */
    public void grantPhoneState() {
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // Robolectric keeps the requested permissions in the package info apart from the runtime
        // grant, so both are set.
        info.requestedPermissions = new String[] {Manifest.permission.READ_PHONE_STATE};
        info.requestedPermissionsFlags = new int[] {PackageInfo.REQUESTED_PERMISSION_GRANTED};
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /** Downloads and stores the scenarios, as the splash screen does. */
    public ArrayList<QSScenario> downloadScenarios() {
        Result<ArrayList<QSScenario>> scenarios = new Result<>();
        QOSI.downloadScenarios(scenarios);
        return scenarios.await().value;
    }

    /** Keeps what an IApiCompletionHandler receives. */
    public static class ApiResult<T> implements IApiCompletionHandler<T> {
        /**
         * Volatile: callbacks may come on a thread other than the polling one, and value and error
         * are written before done, so they are visible once done reads true.
         */
        public volatile boolean done;
        public T value;
        public QSApiError error;
        public String message;

        @Override
        public void onSuccess(T result) {
            value = result;
            done = true;
        }

        @Override
        public void onError(QSApiError error, String message, Object data) {
            this.error = error;
            this.message = message;
            done = true;
        }

        public ApiResult<T> await() {
            // Waits up to 20 s while running the main looper; throws AssertionError on timeout.
            FrameworkRule.await(() -> done, 20_000);
            return this;
        }
    }

    /** Keeps what an ICompletionHandler receives. */
    public static class Result<T> implements ICompletionHandler<T> {
        public volatile boolean done;
        public T value;
        public QSTestError error;
        public String message;

        @Override
        public void onSuccess(T data) {
            value = data;
            done = true;
        }

        @Override
        public void onError(QSTestError error, String message, Object data) {
            this.error = error;
            this.message = message;
            done = true;
        }

        public Result<T> await() {
            FrameworkRule.await(() -> done, 20_000);
            return this;
        }
    }
}
