/*
 * Starts the QOSI framework, analytics, icon fonts and the session manager when the process
 * starts, and relays metrics updates to the foreground activity. It registers itself for activity
 * lifecycle callbacks: activities implementing Observer join a private Observable on resume and
 * leave it on pause or destroy, while the location listener is resumed and paused alongside. When
 * update gets a notification from a QSSystemMetricsManager, it forwards the argument to those
 * observers, but only while currentActivity is set and is an Observer.
 */
package qosi.fr.usingqosiframework.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.multidex.MultiDexApplication;

import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.joanzapata.iconify.Iconify;
import com.joanzapata.iconify.fonts.FontAwesomeModule;
import com.joanzapata.iconify.fonts.MaterialModule;

import java.util.Observable;
import java.util.Observer;

import qosi.fr.usingqosiframework.data.helper.SystemMetricHelper;

import melnenix.QOSI;
import melnenix.SystemMetrics.QSSystemMetricsManager;
import melnenix.TestModule.Model.Exceptions.QSGenericException;

import timber.log.Timber;

public class QosiApp extends MultiDexApplication implements Application.ActivityLifecycleCallbacks, Observer {
    /**
     * global session manager
     */
    public static SessionManager sessionManager;
    /**
     * Public static and not assigned in this class.
     */
    public static String lastLocationString;
    private static QosiApp app;

    /**
     * Last activity implementing Observer seen on resume or pause; cleared only when that activity
     * is destroyed.
     */
    private Activity currentActivity = null;
    private FirebaseAnalytics mFirebaseAnalytics;
    private SystemMetricsObservable systemMetricsObservable;

    /**
     * Throws until onCreate has run and stored the instance.
     */
    public static QosiApp get() {
        if (app == null) {
            throw new IllegalStateException("App is not initialized");
        }
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first so get() works for code called during the rest of startup.
        app = this;

        try {
            //!IMPORTANT QOSI.init() is needed
            QOSI.init(this);
        } catch (QSGenericException e) {
            e.printStackTrace();
            // Rethrown unchecked so the app does not keep running without the framework.
            throw new IllegalStateException("cannot initialize QOSI framework :" + e.getMessage());
        }

        systemMetricsObservable = new SystemMetricsObservable();
        registerActivityLifecycleCallbacks(this);

        //debug logging for view binding
        ButterKnife.setDebug(true);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Iconify.with(new MaterialModule()).with(new FontAwesomeModule());

        // getInstance keeps one SessionManager for the process, built with this application
        // context.
        sessionManager = SessionManager.getInstance(this);

        //! IMPORTANT set app version name
        QOSI.setAppVersionName("3.0.28");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity instanceof Observer) {
            this.currentActivity = activity;
            this.systemMetricsObservable.addObserver((Observer) activity);
        }
        // The listener is resumed only when system metrics exist; the same check guards pausing.
        if (SystemMetricHelper.isSystmMetricNotNull()) {
            SystemMetricHelper.resumeLocationListener(this);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity instanceof Observer) {
            // After a pause currentActivity still points at that activity, but it no longer
            // receives updates since it was removed as observer.
            this.currentActivity = activity;
            this.systemMetricsObservable.deleteObserver((Observer) activity);
        }
        if (SystemMetricHelper.isSystmMetricNotNull()) {
            SystemMetricHelper.pauseLocationListener(this);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity instanceof Observer) {
            this.systemMetricsObservable.deleteObserver((Observer) activity);
            // Cleared only when the destroyed activity is the current one, so an older activity's
            // destruction leaves a newer one in place.
            if (currentActivity == activity) {
                currentActivity = null;
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void update(Observable o, Object arg) {
        if (o instanceof QSSystemMetricsManager) {
            // Without a current Observer activity the update is dropped, and logged when some
            // other activity is current.
            if (currentActivity != null && currentActivity instanceof Observer) {
                this.systemMetricsObservable.notify(arg);
            } else {
                if (currentActivity != null) {
                    Timber.d("error : currentActivity is %s", currentActivity.getClass().getCanonicalName());
                }
            }
        }
    }

    /**
     * Exposes a public notify because setChanged is protected in Observable.
     */
    private class SystemMetricsObservable extends java.util.Observable {

        public void notify(Object arg) {
            // notifyObservers does nothing unless the changed flag is set; it is cleared again
            // after each notification.
            setChanged();
            this.notifyObservers(arg);
        }

    }
}
