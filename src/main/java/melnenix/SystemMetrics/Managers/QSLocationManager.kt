/*
 * Tracks the device location through Google Play services' fused location provider and passes each
 * fix, and each GPS or network provider on/off change, to java.util.Observer subscribers. The
 * constructor builds and connects a GoogleApiClient, reads the LocationManager and registers a
 * broadcast receiver for provider changes. Once the client connects and fine-location permission
 * is granted, mCallback is told the tracker is ready, a LocationRequest is built from the stored
 * interval and priority fields, and updates start on the main looper. Observers receive a Location
 * for each fix and a provider-name-to-Boolean map for provider changes. geocode separately turns a
 * Location into a QSLocationPlace and reports through a completion handler.
 */
package melnenix.SystemMetrics.Managers

import android.Manifest
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import android.util.Log
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices

import java.io.IOException
import java.util.HashMap
import java.util.Locale
import java.util.Observable
import java.util.Observer

import qosi.fr.melnenix.R

import melnenix.SystemMetrics.Interfaces.IObservableProtocole
import melnenix.SystemMetrics.Interfaces.LocationTrackerCallback
import melnenix.SystemMetrics.QSSystemMetricsManager
import melnenix.TestModule.Interfaces.ICompletionHandler
import melnenix.TestModule.Interfaces.IQSEventListener
import melnenix.TestModule.Model.Exceptions.QSTestError
import melnenix.TestModule.Model.QSLocationPlace

/**
 * Lint's missing-permission warning is silenced; the fine-location permission is instead checked
 * at runtime before the last location is read and before updates are requested.
 */
@SuppressLint("MissingPermission")
class QSLocationManager(internal var mContext: Context, var mCallback: LocationTrackerCallback) : Observable(),
    com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks, com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener,
    com.google.android.gms.location.LocationListener, IObservableProtocole {

    /**
     * Intervals are milliseconds, as LocationRequest takes them; the priority is one of
     * LocationRequest's PRIORITY_* constants.
     */
    internal var mLocationInterval: Int = 0
    internal var mLocationFastInterval: Int = 0
    internal var mLocationPriority: Int = 0
    var googleApiClient: com.google.android.gms.common.api.GoogleApiClient? = null
        internal set

    var eventListener: IQSEventListener? = null
    /**
     * Set only from the last known location in onConnected, so it stays null until then and may
     * still be null if no fix is cached.
     */
    internal var mLocation: Location? = null
    internal var mLocationRequest: LocationRequest? = null
    /**
     * True from a successful requestLocationUpdates until stopLocationUpdates;
     * createLocationRequest uses it to remove the running subscription before replacing the
     * request.
     */
    internal var requestingLocationUpdate: Boolean = false
    internal var isReady: Boolean = false
    internal var mLocationManager: LocationManager
    /**
     * Both flags are read once in init; the receiver below updates its own fields of the same
     * names, not these.
     */
    var isGpsEnabled: Boolean = false
    var isLocationEnabled: Boolean = false
    internal var mLocationProviderChangedReceiver: LocationProviderChangedReceiver? = null

    //Error Locationmanager
    enum class QSLocationManagerError {
        denied,
        timeout,
        cannotRefreshLocation,
        cannotGeocodePlace
    }


    /**
     * The client must be built before connecting, because connectGoogleApiClient throws when it is
     * null. mLocationManager must be assigned before init() reads it. The connection is
     * asynchronous, so onConnected runs later.
     */
    init {
        mLocationInterval = DEFAULT_LOCATION_INTERVAL
        mLocationFastInterval = DEFAULT_LOCATION_FATEST_INTERVAL
        mLocationPriority = DEFAULT_LOCATION_PRIORITY

        buildGoogleApiClient()
        connectGoogleApiClient()

        this.mLocationManager = this.mContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        init()
    }

    /**
     * Returns false when no listener was set, true when one was cleared.
     */
    fun removeEventListener(): Boolean {
        if (eventListener == null) {
            return false
        }
        eventListener = null
        return true
    }

    override fun onConnected(bundle: Bundle?) {
        val permissionFineLocation = ContextCompat.checkSelfPermission(
            mContext,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        Log.v(TAG, "-- GoogleApiClient is connected --")
        if (permissionFineLocation == PackageManager.PERMISSION_GRANTED) {
            // The fused provider may return null here when no recent fix exists.
            this.mLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient)

            // Readiness is reported before the request is built and updates start.
            mCallback.onLocationTrackerReady(true)

            createLocationRequest(
                mLocationInterval,
                mLocationFastInterval, mLocationPriority
            )
            startLocationUpdates()
        } else {
            // Without the fine-location permission no request is made and mCallback is told the
            // tracker is not ready.
            Log.d(TAG, "-----permissionFineLocation NOT GRANTED----")
            mCallback.onLocationTrackerReady(false)
        }
    }

    /**
     * Reconnecting makes onConnected run again, which rebuilds the request and restarts updates.
     */
    override fun onConnectionSuspended(i: Int) {
        connectGoogleApiClient()
    }

    /**
     * A failed connection only reports not ready; no reconnect is attempted.
     */
    override fun onConnectionFailed(connectionResult: com.google.android.gms.common.ConnectionResult) {
        mCallback.onLocationTrackerReady(false)
    }

    /**
     * Null fixes are dropped. setChanged is required because java.util.Observable skips
     * notifyObservers unless the changed flag is set.
     */
    override fun onLocationChanged(location: Location?) {
        if (location != null) {
            setChanged()
            notifyObservers(location)
        }
    }

    /**
     * Only stores the values. They shape a request when onConnected next calls
     * createLocationRequest, and a running subscription keeps its old settings.
     */
    fun setCustomLocationParams(mLocationInterval: Int, mLocationFastInterval: Int, mLocationPriority: Int) {
        this.mLocationInterval = mLocationInterval
        this.mLocationFastInterval = mLocationFastInterval
        this.mLocationPriority = mLocationPriority
    }

    /**
     * The null guard keeps a single client per manager.
     */
    private fun buildGoogleApiClient() {
        if (googleApiClient == null) {
            googleApiClient = com.google.android.gms.common.api.GoogleApiClient.Builder(mContext)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build()
        }
    }

    /**
     * Throws NullPointerException if the client was never built; the constructor builds it before
     * the first call.
     */
    fun connectGoogleApiClient() {
        if (googleApiClient != null) {
            googleApiClient!!.connect()
        } else
            throw NullPointerException()
    }

    fun disconnectGoogleApiClient() {
        if (googleApiClient != null) {
            googleApiClient!!.disconnect()
        } else
            throw NullPointerException()
    }

    /**
     * Stops running updates first so the old subscription is not left active. It does not start
     * new ones; onConnected calls startLocationUpdates right after.
     */
    fun createLocationRequest(interval: Int, fastestInterval: Int, priority: Int) {
        if (requestingLocationUpdate)
            stopLocationUpdates()

        mLocationRequest = LocationRequest()
        mLocationRequest!!.interval = interval.toLong()
        if (mLocationRequest != null)
            mLocationRequest!!.fastestInterval = fastestInterval.toLong()
        if (mLocationRequest != null)
            mLocationRequest!!.priority = priority
    }

    @JvmOverloads
    fun startLocationUpdates(locationRequest: LocationRequest? = mLocationRequest) {
        // With no client nothing happens. If the client is not connected yet, the call is only
        // logged and not queued; onConnected starts updates once the connection exists.
        if (googleApiClient != null) {
            if (googleApiClient!!.isConnected) {
                val permissionAccessCoarseLocationApproved = ContextCompat.checkSelfPermission(
                    mContext, Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED

                if (permissionAccessCoarseLocationApproved) {
                    // Fixes are delivered to onLocationChanged on the main thread.
                    LocationServices.FusedLocationApi.requestLocationUpdates(
                        googleApiClient, locationRequest, this, Looper.getMainLooper()
                    )
                    requestingLocationUpdate = true
                } else {
                    Log.d(TAG, "access coarse location  permission denied!")
                }
            } else {
                Log.d(TAG, "mGoogleApiClient not connected yet")
            }
        }
    }

    /**
     * Updates are removed only when connected, but the flag is cleared either way.
     */
    fun stopLocationUpdates() {
        if (googleApiClient != null) {
            if (googleApiClient!!.isConnected)
                LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this)
            requestingLocationUpdate = false
        }
    }

    fun pause() {
        stopLocationUpdates()
    }

    fun start() {
        startLocationUpdates()
    }

    fun start(locationRequest: LocationRequest) {
        startLocationUpdates(locationRequest)
    }

    /**
     * Example: REDUCED_LISTENER (1) asks for a fix every 5 * 60000 = 300000 ms, at most every
     * 10000 ms, with balanced power. BEST_ACCURACY_LISTENER (2) uses 5000 ms, at most every 1000
     * ms, with high accuracy. Any other value reuses mLocationRequest. Neither built request is
     * stored in mLocationRequest.
     */
    fun start(type: Int) {

        when (type) {
            REDUCED_LISTENER -> startLocationUpdates(
                LocationRequest()
                    .setInterval(5 * 60000)
                    .setFastestInterval(10000)
                    .setPriority(
                        LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
                    )
            )
            BEST_ACCURACY_LISTENER -> startLocationUpdates(
                LocationRequest()
                    .setInterval(DEFAULT_LOCATION_INTERVAL.toLong())
                    .setFastestInterval(1000)
                    .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
            )
            else -> start()
        }
    }

    /**
     * OBSERVABLE PROTOCOLE
     */

    override fun setObserver(observer: Observer) {
        addObserver(observer)
    }

    override fun removeObserver(observer: Observer) {
        deleteObserver(observer)
    }

    /**
     * The provider receiver calls this to push its provider map to observers.
     */
    override fun setObjectChanged(o: Any) {
        setChanged()
        notifyObservers(o)
    }

    private fun init() {
        isGpsEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        // True when either the GPS or the network provider is on.
        isLocationEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || mLocationManager.isProviderEnabled(
            LocationManager.NETWORK_PROVIDER
        )
        mLocationProviderChangedReceiver = LocationProviderChangedReceiver()

        val filter = IntentFilter()
        filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION)
        // The receiver stays registered on mContext until stopTracking is called.
        mContext.registerReceiver(mLocationProviderChangedReceiver, filter)
    }

    /**
     * Only unregisters the provider receiver; location updates and the client connection are left
     * as they are. A second call makes Android throw IllegalArgumentException because the receiver
     * is no longer registered.
     */
    fun stopTracking() {
        mContext.unregisterReceiver(mLocationProviderChangedReceiver)
    }

    fun geocode(_location: Location, iCompletionHandler: ICompletionHandler<QSLocationPlace>) {
        // Locale.FRANCE makes the returned place names French. getFromLocation runs synchronously
        // on the calling thread and asks for at most one result.
        val geocoder = Geocoder(mContext, Locale.FRANCE)
        try {
            val addresses =
                geocoder.getFromLocation(_location.latitude, _location.longitude, 1)
            if (addresses != null && addresses.size > 0) {
                val address = addresses[0]
                iCompletionHandler.onSuccess(getQSLocationPlaceFromAddress(address))
            } else {
                iCompletionHandler.onError(QSTestError.notFound, "no address found", null)
            }

        } catch (ioException: IOException) {
            ioException.printStackTrace()
            // Catch network or other I/O problems.
            iCompletionHandler.onError(QSTestError.unknownError, ioException.message, null)
        }

    }

    /**
     * Copies six Address fields; any of them can be null when the geocoder lacks that detail.
     */
    private fun getQSLocationPlaceFromAddress(address: Address): QSLocationPlace {
        val qsLocationPlace = QSLocationPlace()

        qsLocationPlace.city = address.locality
        qsLocationPlace.country = address.countryName
        qsLocationPlace.countryCode = address.countryCode
        qsLocationPlace.postalCode = address.postalCode
        qsLocationPlace.state = address.adminArea
        qsLocationPlace.county = address.subAdminArea

        return qsLocationPlace
    }

    /**
     * Declared inner so it can read the outer mLocationManager and publish through the outer
     * setObjectChanged.
     */
    inner class LocationProviderChangedReceiver : BroadcastReceiver() {

        var isGpsEnabled: Boolean = false
        var isNetworkEnabled: Boolean = false

        /**
         * The previous GPS state comes from the shared metrics singleton and is null when it holds
         * no GPS data.
         */
        override fun onReceive(context: Context, intent: Intent) {
            val metrics = QSSystemMetricsManager.getInstance()
            val gpsData = metrics.qsgpsData
            val previousStatus: Boolean? = gpsData?.isGpsEnabled

            isGpsEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            isNetworkEnabled = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)

            val locationProviderEnabled = HashMap<String, Boolean>(2)
            locationProviderEnabled[LocationManager.GPS_PROVIDER] = this.isGpsEnabled
            locationProviderEnabled[LocationManager.NETWORK_PROVIDER] = isNetworkEnabled

            setObjectChanged(locationProviderEnabled)

            // Warn only when the GPS provider has just been switched off
            if (!this.isGpsEnabled && previousStatus != this.isGpsEnabled)
                // Example: previous true and now false shows the toast. Previous null and now
                // false also shows it, since null differs from false. Previous false and now false
                // shows nothing.
                Toast.makeText(
                    mContext,
                    mContext.getString(R.string.warning_problem_gps_provider_message),
                    Toast.LENGTH_LONG
                ).show()

        }
    }

    /**
     * Logs an error instead of tracing when no listener is set.
     */
    private fun traceEvent(event: String) {
        if (eventListener != null) {
            if (eventListener != null)
                eventListener!!.traceEvent(event)
            else
                throw NullPointerException()
        } else
            Log.e(TAG, "cannot trace event because listener is null")
    }

    companion object {
        internal var TAG = "LocationTracker"

        /**
         * Defaults in milliseconds: a 5000 ms interval and a 1000 ms fastest interval, used by the
         * constructor and by the BEST_ACCURACY_LISTENER request.
         */
        val DEFAULT_LOCATION_INTERVAL = 5000
        val DEFAULT_LOCATION_FATEST_INTERVAL = 1000
        val DEFAULT_LOCATION_PRIORITY = LocationRequest.PRIORITY_HIGH_ACCURACY

        /**
         * Type codes accepted by start(type).
         */
        val REDUCED_LISTENER = 1
        val BEST_ACCURACY_LISTENER = 2
    }


}
