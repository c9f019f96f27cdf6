/*
 * Tracks the device position through the Huawei fused location client and publishes each fix to
 * java.util.Observer instances registered on this object. The constructor checks fine-location
 * permission and asks for the last known location; if that task succeeds it reports readiness to
 * the callback, builds a request from the stored interval and priority, and starts periodic
 * updates. A broadcast receiver for provider changes sends a gps/network map to the same
 * observers, so observers get either a Location or a Map and must check the type. A Geocoder call
 * turns a Location into a QSLocationPlace and reports through a completion handler.
 */
package melnenix.SystemMetrics.Managers

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import android.util.Log

import androidx.core.content.ContextCompat

import com.huawei.hmf.tasks.OnCompleteListener
import com.huawei.hmf.tasks.Task
import com.huawei.hms.location.FusedLocationProviderClient
import com.huawei.hms.location.LocationAvailability
import com.huawei.hms.location.LocationCallback
import com.huawei.hms.location.LocationRequest
import com.huawei.hms.location.LocationResult
import com.huawei.hms.location.LocationServices

import java.io.IOException
import java.util.Locale
import java.util.Observable
import java.util.Observer

import melnenix.SystemMetrics.Interfaces.IObservableProtocole
import melnenix.SystemMetrics.Interfaces.LocationTrackerCallback
import melnenix.TestModule.Interfaces.ICompletionHandler
import melnenix.TestModule.Interfaces.IQSEventListener
import melnenix.TestModule.Model.Exceptions.QSTestError
import melnenix.TestModule.Model.QSLocationPlace

class QSLocationManagerHuawei(internal var mContext: Context,
        var mCallback: LocationTrackerCallback) : Observable(), LocationListener, IObservableProtocole {

    /**
     * Returns false when no listener was set and true after clearing one, so callers can tell
     * whether anything was removed.
     */
    fun removeEventListener() : Boolean{
        if(eventListener == null)
            return false
        eventListener = null
        return true
    }

    /**
     * Read only by traceEvent, which logs an error instead of forwarding when this is null.
     */
    var eventListener: IQSEventListener? = null
    /**
     * The fused callback currently registered; it is replaced on every startLocationUpdates call
     * and is the handle that removeLocationUpdates needs to cancel delivery.
     */
    var locationCallback: LocationCallback? = null
    internal var mLocation: Location? = null
    internal var mLocationRequest: LocationRequest? = null
    /**
     * Interval values are milliseconds, converted to Long when passed to LocationRequest; the
     * defaults give 5000 ms and 1000 ms.
     */
    internal var mLocationInterval: Int = 0
    internal var mLocationFastInterval: Int = 0
    internal var mLocationPriority: Int = 0
    /**
     * Set true only once requestLocationUpdates completes successfully and false only once removal
     * succeeds, so it lags the calls themselves; createLocationRequest reads it to stop a running
     * request first.
     */
    internal var requestingLocationUpdate: Boolean = false
    internal var isReady: Boolean = false
    internal lateinit var mLocationManager: LocationManager
    /**
     * Both flags are a snapshot taken in init at construction; the provider-change receiver keeps
     * its own fields and does not update these.
     */
    var isGpsEnabled: Boolean = false
    var isLocationEnabled: Boolean = false
    internal var mLocationProviderChangedReceiver: LocationProviderChangedReceiver? = null

    private lateinit var mFusedLocationProviderClient: FusedLocationProviderClient

    /**
     * The defaults must be assigned before getLastLocation, because its completion passes them to
     * createLocationRequest; mLocationManager must be assigned before init, which reads it and
     * registers the receiver that also reads it.
     */
    init {
        mLocationInterval = QSLocationManagerHuawei.DEFAULT_LOCATION_INTERVAL
        mLocationFastInterval = QSLocationManagerHuawei.DEFAULT_LOCATION_FATEST_INTERVAL
        mLocationPriority = QSLocationManagerHuawei.DEFAULT_LOCATION_PRIORITY
        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(mContext)
        getLastLocation()
        mLocationManager = mContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        init()
    }

    /**
     * Without fine-location permission it reports false to the callback and no request is created
     * or started; a failed task is only logged, and the callback is not told.
     */
    private fun getLastLocation() {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == android.content.pm.PackageManager.PERMISSION_GRANTED) {
            val locationTask = mFusedLocationProviderClient.lastLocation
            locationTask.addOnCompleteListener(object : OnCompleteListener<Location> {
                override fun onComplete(task: Task<Location>) {
                    if (task != null) {
                        if (task.isSuccessful) {
                            mLocation = task.result
                            mCallback.onLocationTrackerReady(true)
                            // createLocationRequest has to run first, because the no-argument
                            // startLocationUpdates uses the mLocationRequest it builds.
                            createLocationRequest(mLocationInterval, mLocationFastInterval, mLocationPriority)
                            startLocationUpdates()
                        } else {
                            val e = task.exception
                            Log.e(TAG, "mLocation : " + e.message)
                        }
                    }
                }
            })
        } else {
            Log.d(TAG, "-----permissionFineLocation NOT GRANTED----")
            mCallback.onLocationTrackerReady(false)
        }
    }

    /**
     * LocationListener entry point; setChanged is required before notifyObservers, otherwise
     * Observable skips the notification.
     */
    override fun onLocationChanged(location: Location) {
        setChanged()
        notifyObservers(location)
    }

    /**
     * Only stores the values; the shown code reads them only in the constructor path, so later
     * changes affect updates only after createLocationRequest is called with them and updates are
     * restarted.
     */
    fun setCustomLocationParams(locationInterval: Int,
                                locationFastInterval: Int, locationPriority: Int) {
        mLocationInterval = locationInterval
        mLocationFastInterval = locationFastInterval
        mLocationPriority = locationPriority
    }

    /**
     * Stops an active request before replacing mLocationRequest, but does not start the new one;
     * callers must call startLocationUpdates afterwards.
     */
    fun createLocationRequest(interval: Int, fastestInterval: Int, priority: Int) {
        if (requestingLocationUpdate) {
            stopLocationUpdates()
        }
        mLocationRequest = LocationRequest()
        mLocationRequest!!.setInterval(interval.toLong())
        mLocationRequest!!.setFastestInterval(fastestInterval.toLong())
        mLocationRequest!!.setPriority(priority)
    }

    fun startLocationUpdates() {
        startLocationUpdates(mLocationRequest)
    }

    /**
     * The old callback is removed before a new one is created, so repeated starts do not leave two
     * callbacks both notifying observers; results are delivered on the main looper.
     */
    fun startLocationUpdates(locationRequest: LocationRequest?) {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == android.content.pm.PackageManager.PERMISSION_GRANTED) {
            if (locationCallback != null) {
                mFusedLocationProviderClient.removeLocationUpdates(locationCallback)
            }
            locationCallback = object : LocationCallback() {
                override fun onLocationResult(locationResult: LocationResult) {
                    super.onLocationResult(locationResult)
                    setChanged()
                    // Only the most recent fix of each batch is forwarded to observers.
                    notifyObservers(locationResult.lastLocation)
                }

                override fun onLocationAvailability(locationAvailability: LocationAvailability) {
                    super.onLocationAvailability(locationAvailability)
                }
            }
            mFusedLocationProviderClient
                    .requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper())
                    .addOnCompleteListener(object : OnCompleteListener<Void> {
                        override fun onComplete(task: Task<Void>?) {
                            if (task!!.isSuccessful()) {
                                requestingLocationUpdate = true
                                Log.d(TAG, "requestLocationUpdates success")
                            } else {
                                val e = task.exception
                                if (e != null) {
                                    Log.e(TAG, e.message ?: e.toString())
                                }
                            }
                        }
                    })
        } else {
            Log.d(TAG, "access coarse location  permission denied!")
        }
    }

    /**
     * Uses whatever callback is stored in locationCallback, and requestingLocationUpdate is
     * cleared only when the removal task succeeds.
     */
    fun stopLocationUpdates() {
        mFusedLocationProviderClient.removeLocationUpdates(locationCallback)
                .addOnCompleteListener(object : OnCompleteListener<Void> {
                    override fun onComplete(task: Task<Void>?) {
                        if (task!!.isSuccessful()) {
                            requestingLocationUpdate = false
                            Log.d(TAG, "removeLocationUpdates success")
                        } else {
                            val e = task.exception
                            if (e != null) {
                                Log.e(TAG, e.message ?: e.toString())
                            }
                        }
                    }
                })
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
     * REDUCED_LISTENER asks for a 300000 ms (5 min) interval with a 10000 ms fastest interval and
     * priority 102; BEST_ACCURACY_LISTENER uses 5000 ms, 1000 ms and high accuracy; any other
     * value reuses mLocationRequest. None of these requests is stored in mLocationRequest.
     */
    fun start(listenerType: Int) {
        if (listenerType == QSLocationManagerHuawei.Companion.REDUCED_LISTENER) {
            val locationRequest = LocationRequest().setInterval(5 * 60 * 1000L).setFastestInterval(10 * 1000L).setPriority(102)
            startLocationUpdates(locationRequest)
        } else if (listenerType == QSLocationManagerHuawei.Companion.BEST_ACCURACY_LISTENER) {
            val locationRequest = LocationRequest().setInterval(QSLocationManagerHuawei.Companion.DEFAULT_LOCATION_INTERVAL.toLong()).setFastestInterval(DEFAULT_LOCATION_FATEST_INTERVAL.toLong()).setPriority(QSLocationManagerHuawei.Companion.DEFAULT_LOCATION_PRIORITY)
            startLocationUpdates(locationRequest)
        } else {
            startLocationUpdates()
        }
    }

    override fun setObserver(observer: Observer) {
        this.addObserver(observer)
    }

    override fun removeObserver(observer: Observer) {
        this.deleteObserver(observer)
    }

    /**
     * Lets the inner receiver and other callers push any object to all observers through the same
     * setChanged then notifyObservers pair.
     */
    override fun setObjectChanged(obj: Any) {
        this.setChanged()
        this.notifyObservers(obj)
    }

    /**
     * isLocationEnabled becomes true if either GPS or network is enabled; for example, GPS off and
     * network on gives isGpsEnabled false and isLocationEnabled true.
     */
    private fun init() {
        isGpsEnabled = this.mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        isLocationEnabled = this.mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || this.mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)

        mLocationProviderChangedReceiver = LocationProviderChangedReceiver()
        val intent = IntentFilter()
        intent.addAction("android.location.PROVIDERS_CHANGED")
        mContext.registerReceiver(mLocationProviderChangedReceiver, intent)
    }

    /**
     * Only unregisters the provider receiver; location updates keep running until pause or
     * stopLocationUpdates is called.
     */
    fun stopTracking() {
        mContext.unregisterReceiver(mLocationProviderChangedReceiver)
    }

    /**
     * On each PROVIDERS_CHANGED broadcast it re-reads both providers and publishes a map such as
     * {gps=false, network=true} to the outer class's observers.
     */
    inner class LocationProviderChangedReceiver : BroadcastReceiver() {
        var isGpsEnabled: Boolean = false
        var isNetworkEnabled: Boolean = false

        override fun onReceive(context: Context, intent: Intent) {
            isGpsEnabled = this@QSLocationManagerHuawei.mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            isNetworkEnabled = this@QSLocationManagerHuawei.mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
            val map = HashMap<String, Boolean>(2)
            map["gps"] = isGpsEnabled
            map["network"] = isNetworkEnabled
            setObjectChanged(map)
        }
    }

    enum class QSLocationManagerHuaweiError private constructor() {
        denied, timeout, cannotRefreshLocation, cannotGeocodePlace
    }

    /**
     * Geocoder.getFromLocation blocks the calling thread; the French locale sets the language of
     * the returned names, and at most one address is requested.
     */
    fun geocode(_location : Location, iCompletionHandler : ICompletionHandler<QSLocationPlace>) {
        val geocoder = Geocoder(mContext, Locale.FRANCE)
        try {
            val addresses = geocoder.getFromLocation(
                    _location.latitude,
                    _location.longitude,
                    // Get just a single address.
                    1)
            // A null or empty result becomes QSTestError.notFound; an IOException becomes
            // unknownError carrying the exception message.
            if (addresses != null && addresses.size > 0) {
                val address = addresses[0]
                val  qsLocationPlace = getQSLocationPlaceFromAddress(address)
                iCompletionHandler.onSuccess(qsLocationPlace)
            } else {
                iCompletionHandler.onError(QSTestError.notFound,"no address found",null)
            }
        } catch (e: IOException) {
            e.printStackTrace()
            iCompletionHandler.onError(QSTestError.unknownError,e.message,null)
        }
    }


    /**
     * Copies only the administrative fields; street-level parts of the Address are not carried
     * over, and any of these fields may be null.
     */
    private fun getQSLocationPlaceFromAddress(address: Address): QSLocationPlace {
        val result = QSLocationPlace()
        result.city = address.locality
        result.country = address.countryName
        result.countryCode = address.countryCode
        result.postalCode = address.postalCode
        result.state = address.adminArea
        result.county = address.subAdminArea
        return result
    }
    /**
     * Forwards to eventListener when one is set, otherwise logs an error so the dropped event is
     * still visible.
     */
    private fun traceEvent(event: String) {
        if (eventListener != null)
            eventListener!!.traceEvent(event)
        else
            Log.e(TAG, "cannot trace event because listener is null")

    }

    companion object {

        /**
         * Values accepted by start(listenerType); any other integer falls through to the stored
         * request.
         */
        val REDUCED_LISTENER = 1
        val BEST_ACCURACY_LISTENER = 2
        // Default interval for requesting the location
        val DEFAULT_LOCATION_INTERVAL = 1000 * 5
        val DEFAULT_LOCATION_FATEST_INTERVAL = 1000 * 1
        // Default method for requesting location and prioritise power or accuracy
        // Use PRIORITY_HIGH_ACCURACY if there's a need for precise location at the expense of
        // battery performance else you should you PRIORITY_BALANCED_POWER_ACCURACY
        val DEFAULT_LOCATION_PRIORITY = LocationRequest.PRIORITY_HIGH_ACCURACY
        /**
         * Log tag shared by every log call in this class.
         */
        internal var TAG = "LocationTracker"
    }
}
