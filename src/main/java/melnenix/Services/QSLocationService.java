/*
 * Takes one location fix per run and records a monitoring sample with it. onCreate initializes
 * QOSI and the backend authenticator, then points a QSMonitoringEngine at the running standalone
 * session or opens a new one. onHandleWork first handles expiry, then starts tracking unless
 * tracking is already in progress. Tracking goes through Google Play Services (GoogleApiClient
 * connects, onConnected requests fused updates) or, without Play Services, through LocationManager
 * with an equivalent listener. Both paths count fixes and collect exactly once, on the first fix
 * more accurate than 100 m or on the fifth fix. They then send the data, stop updates and stop the
 * service.
 */
package melnenix.Services;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.HandlerThread;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.JobIntentService;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import melnenix.Monitoring.IQSMonitoringStatusListener;
import melnenix.Monitoring.QSMonitoringEngine;
import melnenix.Monitoring.QSMonitoringLogType;
import melnenix.QOSI;
import melnenix.Receivers.AlarmReceiverForStandAloneMonitoring;
import melnenix.SystemMetrics.QSSystemMetricsManager;
import melnenix.TestModule.Model.Exceptions.QSGenericException;
import melnenix.Utils.MyUtils;
import melnenix.Webservices.QSBackendAPIAuth;
import melnenix.Webservices.ServiceGenerator;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;

public class QSLocationService extends JobIntentService
        implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener {
    private static final String TAG = "LocationService";

    /**
     * Fused update interval and fastest interval, in milliseconds.
     */
    private static final int REFRESHING_DELAY = 5000;//1000 = 1s
    private static final int MINIMUM_REFRESHING_DELAY = 1 * 1000;//1000 = 1s
    /**
     * Threshold in metres, compared against Location.getAccuracy(); a fix must be strictly below
     * it to count as accurate.
     */
    private static final float ACCURACY_MINIMUM = 100;

    private LocationRequest locationRequest;
    private GoogleApiClient googleApiClient;

    /**
     * Set before startTracking and cleared after every location callback, so a second onHandleWork
     * in the same instance does not open a second client.
     */
    private boolean currentlyProcessingLocation = false;
    /**
     * Once true, later callbacks on either path are ignored, so only one sample is collected per
     * service instance.
     */
    private boolean dataHasAlreadyBeenCollected = false;
    private long idMonitoringSession;
    public static final int JOB_ID = 10001;

    /**
     * Counts fixes received; reaching LOCATION_FIX_MAX_ATTEMPT forces collection even when
     * accuracy stays poor.
     */
    private int locationFixAttempt = 0;
    private final int LOCATION_FIX_MAX_ATTEMPT = 5;

    QSSystemMetricsManager qsSystemMetricsManager = null;
    QSMonitoringEngine monitorEngine = null;
    IQSMonitoringStatusListener monitoringStatusListener = null;
    Resources res;


    private FusedLocationProviderClient fusedLocationClient ;
    /**
     * Kept as fields so stopLocationUpdates can remove exactly the callback that was registered.
     */
    private LocationCallback locationCallback;
    private String defaultUploadWebsite;

    private Context mContext;

    /**
     * The static authenticator is only created when none exists yet, so the first service to run
     * installs it for all later requests.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        dataHasAlreadyBeenCollected = false;
        this.mContext = getApplicationContext();
        try {
            QOSI.init(getApplicationContext());
        } catch (QSGenericException e) {
            e.printStackTrace();
        }

        monitoringStatusListener = QOSI.getMonitoringStatusListener();

        if (ServiceGenerator.authenticator == null) {
            Log.d(TAG, "setting authenticator");
            ServiceGenerator.authenticator = new QSBackendAPIAuth(
                    QOSI.getApplicationKey(),
                    QOSI.getApplicationSecret(),
                    QOSI.getApplicationContext());
        }

        try {
            qsSystemMetricsManager = QSSystemMetricsManager.Companion.getInstance(mContext);
        } catch (QSGenericException e) {
            e.printStackTrace();
        }
        monitorEngine = new QSMonitoringEngine(mContext);
        // While monitoring is already on, the existing session id is reused so new samples join
        // that session; otherwise a new session is opened and published to QOSI.
        if (!QOSI.isMonitoring()) {
            idMonitoringSession = monitorEngine.initialize();
            QOSI.setMonitoringSessionId(idMonitoringSession);
            Log.d(TAG, "creating new MonitoringSession");
        }else{
            Log.d(TAG, "MonitoringSession already existing");
            idMonitoringSession = QOSI.getMonitoringSessionId();
            monitorEngine.setCurrentSessionId(idMonitoringSession);

        }

        Log.d(TAG, "onCreate MonitoringService");


        res = getResources();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Cette définition remplace {@link JobIntentService#onStartCommand}
     */
    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // On expiry, the listener is told and the last session is kept viewable. Remaining data is
        // flushed and monitoring is stopped through QOSI.
        if (monitoringIsExpired()) {
            if (monitoringStatusListener != null) {
                monitoringStatusListener.onMonitoringExpired();
            } else {
                Log.e("QOSI", "cannot observe monitoring status because monitoringStatusListener is not defined . Use QOSI.setMonitoringStatusListener() first");
            }
            MyUtils.savePreference(mContext, "keepShowingPreviousMonitoringSession", true);//--> permet de pouvoir consulter les resultats du dernier monitoring
            //--> envoyer les eventuelles vieilles datas de la session (cas ou vous arretez une session SANS monitoring periodique, alors que des donnees n'ont pas ete envoye
            sendData();
            stopSelf();
            try {
                QOSI.stopMonitoring(QOSI.getApplicationContext());
            } catch (QSGenericException e) {
                e.printStackTrace();
            }
            Log.d(TAG,"onStartCommand => monitoringIsExpired");
        }
        // Tracking starts only when no fix is being awaited.
        if (!currentlyProcessingLocation) {
            currentlyProcessingLocation = true;
            startTracking();
        }
    }


    @SuppressLint("MissingPermission")
    private void startTracking() {

        Log.d(TAG, "startTracking");

        // Without a working Play Services install, the fused API is skipped entirely for the
        // LocationManager path.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS) {
            googleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this).build();

            if (!googleApiClient.isConnected() || !googleApiClient.isConnecting()) {
                googleApiClient.connect();
            }
        } else {
            //ERROR services google play services
            Log.e(TAG, "unable to connect to google play services. Will try with old android location Manager");
            doItWithOldAndroidLocationManager();
        }
    }

    @Override
    public void onDestroy() {//--> la on ne cancel pas le alarmManager

        super.onDestroy();
    }

    @Override
    public void onLocationChanged(Location location) {
        // A null result still reaches the reset at the end, so a new tracking request is allowed.
        if (location != null) {
            if (!dataHasAlreadyBeenCollected) {//--> pour s'assurer que l'on ne collectera pas en double) !!!

                Log.i(TAG,"position: " + location.getLatitude() + ", " + location.getLongitude() + " accuracy: " + location.getAccuracy());

                // For example, accuracies 250, 180, 150, 120, 110 collect on the fifth fix because
                // the counter reaches 5. A first fix at 40 m collects at once.
                locationFixAttempt++;

                if (location.getAccuracy() < ACCURACY_MINIMUM || locationFixAttempt >= LOCATION_FIX_MAX_ATTEMPT) {
                    dataHasAlreadyBeenCollected = true;

                    // Updates are removed before collecting, so no further callbacks arrive while
                    // the sample is written and sent.
                    stopLocationUpdates();

                    Log.i(TAG, "will collect with idMonitoringSession = " + idMonitoringSession);
                    // Records a timer-type sample stamped with the current time under this
                    // instance's session id.
                    monitorEngine.collect(System.currentTimeMillis(), idMonitoringSession, null, QSMonitoringLogType.timer);

                    sendData(); //--> emission en direct

                    // The counter is reset so the next run starts counting from zero.
                    locationFixAttempt = 0;
                    stopSelf();

                }
            }
        }
        currentlyProcessingLocation = false;
    }


    private void cancelMonitoring() {
        // Delegates the whole reset to QOSI.reinitializeMonitoring.
        QOSI.reinitializeMonitoring();
    }


    private void cancelAlarmManager() {
        Log.d(TAG, "cancelAlarmManager from service");

        // The PendingIntent uses the same receiver and MONITORING_REQUEST_CODE as the scheduled
        // alarm, so AlarmManager matches it and cancels that schedule.
        AlarmManager alarmService = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(mContext, AlarmReceiverForStandAloneMonitoring.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, MyUtils.MONITORING_REQUEST_CODE, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        alarmService.cancel(pendingIntent);
    }

    private boolean monitoringIsExpired() {
        return QOSI.isMonitoringExpired();
    }

    private void stopLocationUpdates() {
        // Each half runs only when its client exists or is connected, so this can be called from
        // onConnectionFailed before any request was made.
        if (fusedLocationClient != null && locationCallback != null) {
            fusedLocationClient.removeLocationUpdates(locationCallback);
        }
        if (googleApiClient != null && googleApiClient.isConnected()) {
            googleApiClient.disconnect();
            Log.d(TAG, "stopLocationUpdates");
        }
    }


    public void sendData() {
        // While monitoring is on, only pending data is sent, with true when a distant standalone
        // session id exists. Otherwise sendAll(true) pushes whatever the ended session left
        // unsent.
        if (QOSI.isMonitoring()) {
            if (monitorEngine != null) {
                monitorEngine.send(QOSI.getStandAloneDistantMonitoringSessionId() > 0);
            } else {
                Log.e(TAG, "cannot start monitoring because Monitoring manager is null");
            }
        } else {
            if (monitorEngine != null) {
                //--> envoyer les eventuelles vieilles datas de la session (cas ou vous arretez une session SANS monitoring periodique, alors que des donnees n'ont pas ete envoye
                monitorEngine.sendAll(true);
            } else {
                Log.e(TAG, "cannot send all remaining monitoring datas because Monitoring manager is null");
            }
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onConnected(Bundle bundle) {
        Log.d(TAG, "onConnected");

        // High-accuracy request every 5 s, accepting fixes as often as every 1 s. If neither
        // location permission is granted, no updates are requested.
        locationRequest = LocationRequest.create();
        locationRequest.setInterval(REFRESHING_DELAY);

        locationRequest.setFastestInterval(MINIMUM_REFRESHING_DELAY);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        if (ActivityCompat.checkSelfPermission(this, ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Log.e(TAG, " error : ACCESS_FINE_LOCATION permission is not granted, aborting monitoring service");
            return;
        }else{


            // The callback is kept so that stopLocationUpdates can remove it.
            fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
            fusedLocationClient.requestLocationUpdates(locationRequest,
                    locationCallback = new LocationCallback() {
                        @Override
                        public void onLocationResult(LocationResult locationResult) {
                            // Each result is forwarded to onLocationChanged, so fused fixes follow
                            // the same accuracy and attempt rules.
                            onLocationChanged(locationResult.getLastLocation());
                        }
                    },
                    null);

        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

        // Any client or callback that was set up is removed before the service stops.
        Log.e(TAG, "onConnectionFailed");
        stopLocationUpdates();
        stopSelf();
    }


    @Override
    public void onConnectionSuspended(int i) {
        // Suspension is only logged; the request and callback stay registered.
        Log.e(TAG, "GoogleApiClient connection has been suspend");
    }

    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, QSLocationService.class, JOB_ID, work);
    }

    /**
     * Fallback listener, built in doItWithOldAndroidLocationManager.
     */
    android.location.LocationListener oldLocationListener;

    @SuppressLint("MissingPermission")
    private void doItWithOldAndroidLocationManager() {
        Log.d(TAG, ">>>>>>>> doItWithOldAndroidLocationManager");
        final LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        oldLocationListener = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (location != null) {
                    if (!dataHasAlreadyBeenCollected) {//--> pour s'assurer que l'on ne collectera pas en double) !!!
                        Log.i(TAG, "position from old android location manager: " + location.getLatitude() + ", " + location.getLongitude() + " accuracy: " + location.getAccuracy());

                        locationFixAttempt++;

                        if (location.getAccuracy() < ACCURACY_MINIMUM || locationFixAttempt >= LOCATION_FIX_MAX_ATTEMPT) {
                            dataHasAlreadyBeenCollected = true;

                            stopOldLocationUpdates();

                            Log.i(TAG, "will collect with idMonitoringSession = " + idMonitoringSession);
                            monitorEngine.collect(System.currentTimeMillis(), idMonitoringSession, null, QSMonitoringLogType.timer);

                            sendData(); //--> emission en direct

                            locationFixAttempt = 0;
                            stopSelf();

                        }
                    }
                }
                currentlyProcessingLocation = false;
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {

            }

            @Override
            public void onProviderEnabled(String provider) {

            }

            @Override
            public void onProviderDisabled(String provider) {

            }

            private void stopOldLocationUpdates() {
                // Removes this listener from the manager captured when it was created.
                if (locationManager != null) {
                    locationManager.removeUpdates(this);
                }
            }
        };//fin new LocationListener

        // Without either location permission, the method returns after building the listener and
        // requests nothing.
        if (ActivityCompat.checkSelfPermission(this, ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (locationManager != null) {
            HandlerThread handlerThread = new HandlerThread("location thread");
            handlerThread.start();
            locationManager.requestLocationUpdates(getBestProvider(locationManager), 0, 0, oldLocationListener, handlerThread.getLooper());

            // When only the passive provider is available, a Location with fixed coordinates is
            // passed straight to the listener. It has no accuracy set, so getAccuracy() returns 0,
            // which is under 100, and that first call collects.
            if (getBestProvider(locationManager).matches(LocationManager.PASSIVE_PROVIDER)) {
                Log.e(TAG, "no active locationManager, will use mock location");
                //--> pas de fournisseur actif : on injecte une position fictive pour que la collecte ait lieu
                Location location = new Location("dumpyprovider");
                location.setLatitude(47.2);
                location.setLongitude(-1.4);
                oldLocationListener.onLocationChanged(location);
            }

        } else {
            Log.e(TAG, "locationManager is null, unable to request location updates");
        }
    }

    /**
     * Prefers network, then GPS, then passive, based on getAllProviders(), which lists known
     * providers whether or not they are enabled. For example, a device listing only gps and
     * passive gets gps.
     */
    private String getBestProvider(LocationManager locationManager) {
        if (locationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)) {
            return LocationManager.NETWORK_PROVIDER;
        } else if ((locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER)))
        {
            return LocationManager.GPS_PROVIDER;
        }else{
            return LocationManager.PASSIVE_PROVIDER;
        }
    }

}
