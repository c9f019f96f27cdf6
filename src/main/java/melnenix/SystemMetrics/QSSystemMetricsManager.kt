/*
 * Gathers device, network, traffic, cellular, Wi-Fi and location readings from separate
 * sub-managers into one process-wide object and relays their changes to its own observers. The
 * companion getInstance builds the single instance from an Application context. The constructor's
 * init() gets system services, adds the device, network, cellular and Wi-Fi managers, and copies
 * their data into the cached qs*Data fields. Each sub-manager notifies this object, and update()
 * folds each change into the cache before passing it on. Location tracking starts only through
 * addLocationTracker, and start or pause act only after onLocationTrackerReady(true).
 */
package melnenix.SystemMetrics

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.ScanResult
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.telephony.TelephonyManager
import android.util.Log

import androidx.core.content.ContextCompat

import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationRequest

import java.util.Observable
import java.util.Observer

import android.location.LocationManager

import melnenix.QOSI
import melnenix.SystemMetrics.Interfaces.IObservableProtocole
import melnenix.SystemMetrics.Interfaces.LocationTrackerCallback
import melnenix.SystemMetrics.Job.QSCellularData
import melnenix.SystemMetrics.Job.QSDeviceData
import melnenix.SystemMetrics.Job.QSGPSData
import melnenix.SystemMetrics.Job.QSLocationProvider
import melnenix.SystemMetrics.Job.QSNetworkData
import melnenix.SystemMetrics.Job.QSTrafficsData
import melnenix.SystemMetrics.Job.QSWifiData
import melnenix.SystemMetrics.Managers.QSCellularManager
import melnenix.SystemMetrics.Managers.QSDeviceManager
import melnenix.SystemMetrics.Managers.QSLocationManager
import melnenix.SystemMetrics.Managers.QSLocationManagerHuawei
import melnenix.SystemMetrics.Managers.QSNetworkManager
import melnenix.SystemMetrics.Managers.QSWifiManager
import melnenix.TestModule.Interfaces.ICompletionHandler
import melnenix.TestModule.Interfaces.IQSEventListener
import melnenix.TestModule.Model.Exceptions.QSGenericError
import melnenix.TestModule.Model.Exceptions.QSGenericException
import melnenix.TestModule.Model.Exceptions.QSTestError
import melnenix.TestModule.Model.QSLocationPlace
import melnenix.TestModule.Model.QSNetworkFamily
import melnenix.TestModule.Model.QSNetworkTechno
import melnenix.Utils.MyUtils

/**
 * Acts on both sides of the observer pattern. As Observer it receives sub-manager notifications in
 * update(); as Observable it relays them to clients registered with setObserver. It implements
 * LocationTrackerCallback so that the location managers, which get this instance in their
 * constructors, can report readiness back.
 */
class QSSystemMetricsManager private constructor(_context: Context?) : Observable(), Observer, LocationTrackerCallback,
    IObservableProtocole {

    // NETWORK MANAGERS
    private var mConnectivityManager: ConnectivityManager? = null
    private var mNetworkInfo: NetworkInfo? = null

    // WIFI MANAGERS
    private var mWifiInfo: WifiInfo? = null
    private var mQSWifiManager: QSWifiManager? = null
    private var mWifiManager: WifiManager? = null

    // PHONE MANAGERS
    var mTelephonyManager: TelephonyManager? = null
    private var mQSCellularManager: QSCellularManager? = null

    // LOCATION MANAGERS
    private var mLocationManager: LocationManager? = null
    /**
     * Only one of these two is created, chosen by MyUtils.isHuaweiBrand() in addLocationTracker.
     * Most location methods check the brand again before picking one.
     */
    private var mQSLocationManager: QSLocationManager? = null
    private var mQSLocationManagerHuawei: QSLocationManagerHuawei? = null
    /**
     * Copied from the Google-based manager when that manager is created; removeLocationTracker
     * does not clear it.
     */
    private var mGoogleApiClientSingleton: GoogleApiClient? = null

    // DEVICE MANAGER
    private var mQSDeviceManager: QSDeviceManager? = null

    private var mQSNetworkManager: QSNetworkManager? = null

    /**
     * Replaced wholesale by refreshCellularDataValues and patched field by field by the
     * signal-strength, cell-info and carrier-aggregation refreshers. It has no guard, so it reads
     * null while no cellular manager exists.
     */
    var qsCellularData: QSCellularData? = null
        private set

    /**
     * Created by init() and afterwards only mutated, by addLocationTracker, onLocationTrackerReady
     * and location notifications in update(). Its values are lost if init() runs its first branch
     * again.
     */
    var qsgpsData: QSGPSData? = null
        private set

    /**
     * Becomes true only when all four core managers were added. While it is false, each init()
     * call re-creates every data object and retries the missing managers.
     */
    private var isInit = false
    /**
     * Set only from an AIRPLANE_MODE_CHANGED map sent by the network manager, so it stays false
     * until such a map arrives.
     */
    var isAirplaneMode: Boolean = false
        private set
    /**
     * Written only by onLocationTrackerReady; it gates pauseLocationListener and the
     * startLocationListener variants.
     */
    private var isLocationTrackerOn: Boolean = false

    /**
     * Each flag records whether its add*Manager call succeeded. init() skips managers whose flag
     * is true and combines all four into isInit. Removing a manager does not clear its flag.
     */
    private var hasQSWifiManager: Boolean = false
    private var hasQSCellularManager: Boolean = false
    private var hasQSDeviceManager: Boolean = false
    private var hasQSNetworkManager: Boolean = false

    /**
     * Unlike the other guarded getters, this one does not refresh. The value is whatever init() or
     * update() last stored, including the type and techno overrides that update() applies. It
     * throws once the network manager is absent, for example after removeNetworkTracker.
     */
    var qsNetworkData: QSNetworkData? = null
        @Throws(QSGenericException::class)
        get() {
            if (mQSNetworkManager == null) {
                throw QSGenericException(QSGenericError.undefinedValue,
                        " QSNetworkManager hasn't been added yet")
            }
            return field
        }
        private set

    var qsTrafficsData: QSTrafficsData? = null
        @Throws(QSGenericException::class)
        get() {
            if (mQSNetworkManager == null) {
                throw QSGenericException(QSGenericError.undefinedValue,
                        " QSNetworkManager hasn't been added yet")
            }
            // Pulled from the network manager on every read. The assignment goes through the
            // private setter, so the getter returns the just-updated backing field.
            refreshTrafficsDataValues()
            return field
        }
        private set

    var qsDeviceData: QSDeviceData? = null
        @Throws(QSGenericException::class)
        get() {

            // In the pro app, a missing manager is reported as a missing READ_PHONE_STATE
            // permission when that permission is indeed denied, because addDeviceManager refuses
            // to create the manager without it. Otherwise the generic not-added error follows. The
            // getter never tries to add the manager itself.
            if (QOSI.isProApp && mQSDeviceManager == null) {
                if (ContextCompat.checkSelfPermission(
                        context!!,
                        Manifest.permission.READ_PHONE_STATE
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    throw QSGenericException(
                        QSGenericError.undefinedValue,
                        " Missing READ_PHONE_STATE Permission. Cannot authenticate this device."
                    )
                }
            }
            if (mQSDeviceManager == null) {
                throw QSGenericException(QSGenericError.undefinedValue,
                        " QSDeviceManager hasn't been added yet")
            }
            refreshDeviceDataValues()
            return field
        }
        private set

    var qsWifiData: QSWifiData? = null
        @Throws(QSGenericException::class)
        get() {
            if (mQSWifiManager == null) {
                throw QSGenericException(QSGenericError.undefinedValue,
                        " QSWifiManager hasn't been added yet")
            }

            // Refreshed from the Wi-Fi manager on every read, as with traffic and device data.
            refreshWifiDataValues()
            return field
        }
        private set

    /**
     * The setter fans the listener out to each sub-manager that exists when the property is
     * assigned, and only to the location manager that matches the device brand. Managers added
     * later do not receive it unless the property is assigned again.
     */
    internal var eventListener: IQSEventListener? = null
        set(eventListener) {
            field = eventListener
            if (!MyUtils.isHuaweiBrand() && mQSLocationManager != null) {
                mQSLocationManager!!.eventListener = eventListener
            }
            if (MyUtils.isHuaweiBrand() && mQSLocationManagerHuawei != null) {
                mQSLocationManagerHuawei!!.eventListener = eventListener
            }
            if (mQSNetworkManager != null) {
                mQSNetworkManager!!.eventListener = eventListener
            }

            if (mQSDeviceManager != null) {
                mQSDeviceManager!!.eventListener = eventListener
            }
            if (mQSCellularManager != null) {
                mQSCellularManager!!.eventListener = eventListener
            }
            if (mQSWifiManager != null) {
                mQSWifiManager!!.eventListener = eventListener
            }


        }

    internal fun removeEventListener(): Boolean {

        // Returns false without touching the sub-managers when no listener is set.
        if (eventListener == null) {
            return false
        }
        if (!MyUtils.isHuaweiBrand() && mQSLocationManager != null) {
            mQSLocationManager!!.removeEventListener()
        }
        if (MyUtils.isHuaweiBrand() && mQSLocationManagerHuawei != null) {
            mQSLocationManagerHuawei!!.removeEventListener()
        }
        if (mQSNetworkManager != null) {
            mQSNetworkManager!!.removeEventListener()
        }

        if (mQSDeviceManager != null) {
            mQSDeviceManager!!.removeEventListener()
        }
        if (mQSCellularManager != null) {
            mQSCellularManager!!.removeEventListener()
        }
        if (mQSWifiManager != null) {
            mQSWifiManager!!.removeEventListener()
        }
        // Assigning null runs the setter above, which passes null down to the same sub-managers
        // once more.
        eventListener = null
        return true

    }

    /**
     * Returns the stored manager if there is one. Otherwise it builds a new manager on each call
     * without storing it, so this is not the instance that addLocationTracker later keeps.
     */
    internal fun getmLocationManager(): QSLocationManager {
        return mQSLocationManager ?: QSLocationManager(context!!, this)
    }

    /**
     * Same contract as getmLocationManager, applied to the Huawei manager.
     */
    internal fun getmLocationManagerHuawei(): QSLocationManagerHuawei {
        return mQSLocationManagerHuawei ?: QSLocationManagerHuawei(context!!, this)
    }

    init {
        context = _context
        if (_context == null) {
            throw QSGenericException(QSGenericError.unknownValue,
                    "error while creating instance : Context is null ")
        }
        // Only an Application context passes this check; any other context is rejected with
        // wrongContext. The context is kept in a companion field that outlives any single
        // component.
        if (_context !is Application) {
            throw QSGenericException(QSGenericError.wrongContext, "You must use an Application Context instead of $_context")
        }

        // Because init() runs here, getInstance returns an instance whose managers and data are
        // already set up, as far as permissions allowed.
        init()
    }


    /**
     * May be called again. Once isInit is true it only refreshes the cached data; while it is
     * false it rebuilds everything and retries the missing managers.
     */
    fun init() {

        Log.d("SMMgr", ">>>> initialisation <<<<<")
        Log.d("SMMgr", ">>>> init = $isInit")

        if (!isInit) {

            // New data objects are created before any manager is added. The refresh calls below
            // then overwrite them with each manager's object, or with null when that manager is
            // missing.
            qsgpsData = QSGPSData()
            qsNetworkData = QSNetworkData()

            qsDeviceData = QSDeviceData()
            qsCellularData = QSCellularData()
            qsWifiData = QSWifiData()

            mConnectivityManager = context!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            mWifiManager = context!!.getSystemService(Context.WIFI_SERVICE) as WifiManager
            mTelephonyManager = context!!.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            mLocationManager = context!!.getSystemService(Context.LOCATION_SERVICE) as LocationManager


            // Each add call checks its own conditions. A refused READ_PHONE_STATE leaves only that
            // manager's flag false and does not stop the others.
            if (!hasQSDeviceManager) {
                addDeviceManager()
            }

            if (!hasQSNetworkManager) {
                addNetworkManager()
            }

            if (!hasQSCellularManager) {
                addCellularManager()
            }

            if (!hasQSWifiManager) {
                addWifiManager()
            }
        } else {
            Log.d("SMMgr", ">>>> SystemMetricsManager already initialised <<<<<")
        }

        // These refreshes run on every call, even when the object is already initialised. Worked
        // case: on API 24 or later without READ_PHONE_STATE, the network manager is never added.
        // refreshNetworkDataValues then stores null through the safe call, and the qsNetworkData
        // getter throws anyway.
        refreshNetworkDataValues()
        refreshTrafficsDataValues()
        refreshCellularDataValues()
        refreshWifiDataValues()

        // Example: device, network and Wi-Fi are added but cellular is refused. The expression
        // gives true && true && false && true = false, so the next init() repeats the first
        // branch.
        this.isInit = this.hasQSDeviceManager && this.hasQSNetworkManager && this.hasQSCellularManager && this.hasQSWifiManager

    }


    /**
     * When the Wi-Fi manager or the context is missing, this reports through the handler's onError
     * instead of throwing. Otherwise it forwards the manager's scan results or error unchanged.
     */
    fun scanWifi(completionHandler: ICompletionHandler<List<ScanResult>>) {
        val wifiManager = mQSWifiManager
        if (wifiManager == null) {
            completionHandler.onError(QSTestError.unauthorized,
                    "unable to scan Wifi networks, WifiManager is not initialised", null)
            return
        }

        if (context == null) {
            completionHandler.onError(QSTestError.unauthorized,
                    "unable to scan Wifi networks, context is null", null)
            return
        }


        wifiManager.scanWifi(context!!,
                object : ICompletionHandler<List<ScanResult>> {
                    override fun onSuccess(data: List<ScanResult>) {
                        completionHandler.onSuccess(data)
                    }

                    override fun onError(e: QSTestError, message: String, o: Any?) {
                        completionHandler.onError(e, message, o)
                    }
                })
    }

    /**
     * The refresh helpers copy the manager's current object into the cache. When the manager is
     * absent, the safe call stores null.
     */
    private fun refreshDeviceDataValues() {
        qsDeviceData = mQSDeviceManager?.qsDeviceData
    }

    private fun refreshTrafficsDataValues() {
        qsTrafficsData = mQSNetworkManager?.qsTrafficsData
    }

    /**
     * Asks the network manager to rebuild its entities before reading, whereas
     * refreshNetworkDataValues only reads the current object.
     */
    private fun resetNetworkDataValues() {
        qsNetworkData = mQSNetworkManager?.refreshNetworkEntities()?.qsNetworkData
    }

    private fun refreshNetworkDataValues() {
        qsNetworkData = mQSNetworkManager?.qsNetworkData
    }

    /**
     * Calls refreshCellularEntities() on the manager before reading, so the whole cached cellular
     * object is replaced.
     */
    private fun refreshCellularDataValues() {
        qsCellularData = mQSCellularManager?.refreshCellularEntities()?.qsCellularData
    }

    /**
     * Patches only signalStrength into the existing cached object and leaves the other cellular
     * fields as last refreshed. It does nothing when the cache is null.
     */
    private fun refreshSignalStrengthValues() {
        if (qsCellularData != null) {
            qsCellularData!!.signalStrength = mQSCellularManager?.qsCellularData?.signalStrength
        }

    }

    private fun refreshCellInfoValues() {
        if (qsCellularData != null) {
            qsCellularData!!.cellInfos = mQSCellularManager?.qsCellularData?.cellInfos
        }
    }

    @Throws(QSGenericException::class)
    private fun refreshCarrierAggregationValue() {
        if (qsCellularData != null) {
            // When the cellular manager or its isCA value is null, the elvis throw raises
            // NullPointerException rather than the declared QSGenericException, and update() does
            // not catch it.
            qsCellularData!!.isCA = mQSCellularManager?.qsCellularData?.isCA ?: throw NullPointerException()
        }
        // The cellular technology is copied into the network data only while the current family is
        // cellular. This keeps a Wi-Fi or Ethernet techno set by update() from being overwritten.
        if (mQSNetworkManager != null && qsNetworkData?.type == QSNetworkFamily.cellularFamily) {
            qsNetworkData?.techno = qsCellularData?.networkTechno
        } else {
            Log.d(TAG, "not changing techno because wifi family")
        }
    }

    private fun refreshWifiDataValues() {
        qsWifiData = mQSWifiManager?.qsWifiData
    }


    fun addDeviceManager() {

        // Does nothing when the manager already exists or the context is null. The
        // READ_PHONE_STATE check applies only when QOSI.isProApp is true; otherwise the manager is
        // created whatever the permission state.
        if (mQSDeviceManager == null) {
            Log.d(TAG, "device manager is " + mQSDeviceManager)
            if (context != null) {
                val permission = ContextCompat.checkSelfPermission(
                        context!!,
                        Manifest.permission.READ_PHONE_STATE)
                if (QOSI.isProApp && permission != PackageManager.PERMISSION_GRANTED) {
                    Log.e(TAG, "cannot add deviceManager because permission.READ_PHONE_STATE is not granted")
                    hasQSDeviceManager = false
                } else {
                    Log.d(TAG, "permission is $permission , pro app? " + QOSI.isProApp)
                    mQSDeviceManager = QSDeviceManager(context!!)
                    // Registering this object as observer lets the device manager's SIM-change
                    // arrays reach update().
                    mQSDeviceManager!!.setObserver(this)
                    hasQSDeviceManager = true
                    refreshDeviceDataValues()
                }
            }

        }
    }

    fun addCellularManager() {

        // On API 24 (N) and later, the manager is created only when READ_PHONE_STATE is granted;
        // below that, no permission check is made. Both branches then register this object and
        // attach the phone-state and carrier-aggregation listeners. Listener failures are only
        // printed, and hasQSCellularManager stays true even if both listeners fail.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val permission = context!!.packageManager.checkPermission(Manifest.permission.READ_PHONE_STATE, context!!.packageName)
            if (permission == PackageManager.PERMISSION_GRANTED) {
                if (mQSCellularManager == null) {
                    mQSCellularManager = QSCellularManager(context)
                    hasQSCellularManager = true
                    mQSCellularManager!!.setObserver(this)

                    try {
                        addPhoneStateListener()
                        Log.d("SMMgr", ">>>> addPhoneStateListener ( mQSCellularManager was NOT null) <<<<<")
                    } catch (e: QSGenericException) {
                        e.printStackTrace()
                    }

                    try {
                        addCarrierAggregationListener()
                    } catch (e: QSGenericException) {
                        e.printStackTrace()
                    }

                }

            } else {
                hasQSCellularManager = false
                Log.e(TAG, "cannot add QSCellularManager because permission.READ_PHONE_STATE is not granted")
            }

        } else {

            if (mQSCellularManager == null) {
                mQSCellularManager = QSCellularManager(context)
                hasQSCellularManager = true
                mQSCellularManager!!.setObserver(this)
                try {
                    addPhoneStateListener()
                    Log.d("SMMgr", ">>>> addPhoneStateListener ( mQSCellularManager was null) <<<<<")

                } catch (e: QSGenericException) {
                    e.printStackTrace()
                }

                try {
                    addCarrierAggregationListener()
                } catch (e: QSGenericException) {
                    e.printStackTrace()
                }

            }
        }
    }

    fun addNetworkManager() {

        // Uses the same API 24 permission gate as the cellular manager. An existing manager is
        // kept and registered again rather than skipped, and no listener is attached here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val permission = context!!.packageManager.checkPermission(Manifest.permission.READ_PHONE_STATE, context!!.packageName)
            if (permission == PackageManager.PERMISSION_GRANTED) {
                if (mQSNetworkManager == null) {
                    mQSNetworkManager = QSNetworkManager(context)
                }
                mQSNetworkManager!!.setObserver(this)
                hasQSNetworkManager = true
            } else {
                hasQSNetworkManager = false
                Log.e(TAG, "cannot add QSNetworkManager because permission.READ_PHONE_STATE is not granted")
            }

        } else {
            if (mQSNetworkManager == null) {
                mQSNetworkManager = QSNetworkManager(context)
            }
            mQSNetworkManager!!.setObserver(this)
            hasQSNetworkManager = true
        }

    }

    fun addWifiManager() {

        // There is no permission check here. The flag is set to true and reset to false if
        // addWifiStateListener throws. A manager whose listener failed therefore counts as not
        // added, and init() retries while reusing the existing instance.
        if (mQSWifiManager == null) {
            mQSWifiManager = QSWifiManager(context)
        }
        mQSWifiManager!!.setObserver(this)
        hasQSWifiManager = true
        try {
            addWifiStateListener()
        } catch (e: QSGenericException) {
            e.printStackTrace()
            hasQSWifiManager = false
        }

    }

    /**
     * **************** PHONE STATE LISTENER ***********************
     */
    @Throws(QSGenericException::class)
    fun addPhoneStateListener() {
        // Throws when called before the cellular manager exists. addCellularManager calls it only
        // after creating the manager.
        if (mQSCellularManager == null) {
            throw QSGenericException(QSGenericError.undefinedValue,
                    " QSCellularManager hasn't been added yet")
        }
        mQSCellularManager?.addPhoneStateListener()
    }

    @Throws(QSGenericException::class)
    fun addCarrierAggregationListener() {
        if (mQSCellularManager == null) {
            throw QSGenericException(QSGenericError.undefinedValue,
                    " QSCellularManager hasn't been added yet")
        }
        mQSCellularManager?.addCarrierAggregationListener()
    }


    /**
     * **************** WIFI STATE LISTENER ***********************
     */
    @Throws(QSGenericException::class)
    fun addWifiStateListener() {
        // Throws when called before addWifiManager has created the Wi-Fi manager.
        if (mQSWifiManager == null) {
            throw QSGenericException(QSGenericError.undefinedValue,
                    " mQSWifiManager hasn't been added yet")
        }
        mQSWifiManager?.addWifiStateListener()
    }


    /**
     * **************** LOCATION TRACKER LISTENER ***********************
     */
    fun addLocationTracker() {

        // Creates at most one manager, for the detected brand; a second call while that manager
        // exists does nothing. The GPS flag is read at once, and the call throws
        // NullPointerException if the manager reports null for isGpsEnabled. Tracking counts as on
        // only after the manager calls onLocationTrackerReady(true).
        if (!MyUtils.isHuaweiBrand() && mQSLocationManager == null) {
            mQSLocationManager = QSLocationManager(context!!, this)
            mQSLocationManager!!.setObserver(this)
            mGoogleApiClientSingleton = mQSLocationManager?.googleApiClient
            qsgpsData?.isGpsEnabled = mQSLocationManager?.isGpsEnabled ?: throw NullPointerException()
        } else if (MyUtils.isHuaweiBrand() && mQSLocationManagerHuawei == null) {

            mQSLocationManagerHuawei = QSLocationManagerHuawei(context!!, this)
            mQSLocationManagerHuawei!!.setObserver(this)
            qsgpsData?.isGpsEnabled = mQSLocationManagerHuawei?.isGpsEnabled ?: throw NullPointerException()

        }
    }

    fun geocode(_location: Location, iCompletionHandler: ICompletionHandler<QSLocationPlace>) {

        // Delegates to the brand's location manager. Without a prior addLocationTracker, it
        // answers through onError with unauthorized instead of throwing.
        if (MyUtils.isHuaweiBrand()) {
            if (mQSLocationManagerHuawei != null) {
                mQSLocationManagerHuawei?.geocode(_location, iCompletionHandler)

            } else {
                iCompletionHandler.onError(QSTestError.unauthorized,
                        "Cannot geocode because no loactionTracker was added. Please use QSSystemMetricsHuawei.addLocationTracker() first",
                        null)
            }
        } else {
            if (mQSLocationManager != null) {
                mQSLocationManager?.geocode(_location, iCompletionHandler)
            } else {
                iCompletionHandler.onError(QSTestError.unauthorized,
                        "Cannot geocode because no loactionTracker was added. Please use QSSystemMetrics.addLocationTracker() first",
                        null)
            }
        }

    }


    fun addLocationTracker(locationInterval: Int, locationFatestInterval: Int, priority: Int) {


        // Makes sure the brand's manager exists, then passes the intervals and priority unchanged
        // to its setCustomLocationParams.
        addLocationTracker()

        if (MyUtils.isHuaweiBrand()) {
            if (mQSLocationManagerHuawei != null) {
                mQSLocationManagerHuawei?.setCustomLocationParams(locationInterval, locationFatestInterval, priority)
            }
        } else {
            if (mQSLocationManager != null) {
                mQSLocationManager?.setCustomLocationParams(locationInterval, locationFatestInterval, priority)
            }
        }
    }

    /**
     * Called back by the location managers. On true, the GPS-enabled flag is re-read from the
     * brand's manager, and a null manager or null value throws NullPointerException. The stored
     * readiness then gates the pause and start methods.
     */
    override fun onLocationTrackerReady(isReady: Boolean) {

        if (isReady) {

            Log.v(TAG, "== Location Tracker is ON ==")
            qsgpsData?.isGpsEnabled = if (MyUtils.isHuaweiBrand())
                mQSLocationManagerHuawei?.isGpsEnabled ?: throw NullPointerException()
            else
                mQSLocationManager?.isGpsEnabled ?: throw NullPointerException()

        } else {
            Log.v(TAG, "== Location Tracker is OFF ==")
        }

        isLocationTrackerOn = isReady
    }

    /**
     * Does nothing until the tracker has reported ready; after that it pauses the brand's manager.
     */
    fun pauseLocationListener() {

        if (isLocationTrackerOn) {
            if (MyUtils.isHuaweiBrand()) {
                if (mQSLocationManagerHuawei != null) {
                    mQSLocationManagerHuawei?.pause()
                }
            } else {
                if (mQSLocationManager != null) {
                    mQSLocationManager?.pause()
                }
            }

        }

    }

    /**
     * Like pause, this acts only after readiness. The overload below passes an integer type
     * through to the manager's start(type).
     */
    fun startLocationListener() {

        if (isLocationTrackerOn) {
            if (MyUtils.isHuaweiBrand()) {
                if (mQSLocationManagerHuawei != null) {
                    mQSLocationManagerHuawei?.start()
                }
            } else {
                if (mQSLocationManager != null) {
                    mQSLocationManager?.start()
                }
            }
        }

    }

    fun startLocationListener(type: Int) {

        if (isLocationTrackerOn) {
            if (MyUtils.isHuaweiBrand()) {
                if (mQSLocationManagerHuawei != null) {
                    mQSLocationManagerHuawei?.start(type)
                }
            } else {
                if (mQSLocationManager != null) {
                    mQSLocationManager?.start(type)
                }
            }
        }

    }

    /**
     * Uses only the Google-based manager and checks no brand. On Huawei devices addLocationTracker
     * never creates that manager, so this call does nothing there.
     */
    fun startLocationListener(locationRequest: LocationRequest) {

        if (isLocationTrackerOn) {
            if (mQSLocationManager != null) {
                mQSLocationManager?.start(locationRequest)
            }
        }

    }

    /**
     * Uses only the Huawei manager and takes the HMS request type. Without that manager, the call
     * does nothing.
     */
    fun startLocationListenerHuawei(locationRequest: com.huawei.hms.location.LocationRequest) {

        if (isLocationTrackerOn) {
            if (mQSLocationManagerHuawei != null) {
                mQSLocationManagerHuawei?.start(locationRequest)
            }
        }

    }


    /**
     * **************** REMOVE LISTENERS ***********************
     */
    fun removePhoneStateListener() {

        mQSCellularManager?.removePhoneStateListener()
        Log.v(TAG, "== PhoneState Listener has been removed ==")
        // Besides removing the phone-state listener, this unregisters this object from the network
        // manager. Network-type changes then stop reaching update() and the clients.
        mQSNetworkManager?.deleteObserver(this)
    }

    fun removeCarrierAggregationListener() {

        mQSCellularManager?.removeCarrierAggregationListener()
        Log.v(TAG, "== CarrierAggregation Listener has been removed ==")
    }

    fun removeWifiStateListener() {

        mQSWifiManager?.removeWifiStateListener()
        Log.v(TAG, "== WifiState Listener has been removed ==")
        // Also unregisters from the Wi-Fi manager. The Wi-Fi getter still refreshes from the
        // manager, but change notifications stop.
        mQSWifiManager?.deleteObserver(this)
    }

    fun removeAllTrackers() {
    }

    fun removeNetworkTracker() {

        mQSNetworkManager?.stopTracking()
        mQSNetworkManager?.deleteObserver(this)
        // Clearing the reference makes the qsNetworkData and qsTrafficsData getters throw.
        // hasQSNetworkManager stays true, so init() will not add the manager back; call
        // addNetworkManager() to restore it.
        mQSNetworkManager = null
        Log.v(TAG, "== Network Tracker has been removed ==")
    }

    fun removeLocationTracker() {

        // Stops updates and tracking on the brand's manager and drops it. Afterwards geocode
        // reports an error, start calls do nothing, and a later addLocationTracker builds a new
        // manager. The Google variant also disconnects its GoogleApiClient before stopping
        // tracking.
        if (MyUtils.isHuaweiBrand()) {
            mQSLocationManagerHuawei?.stopLocationUpdates()
            mQSLocationManagerHuawei?.stopTracking()
            mQSLocationManagerHuawei?.deleteObserver(this)
            mQSLocationManagerHuawei = null
        } else {
            mQSLocationManager?.stopLocationUpdates()
            mQSLocationManager?.disconnectGoogleApiClient()
            mQSLocationManager?.stopTracking()
            mQSLocationManager?.deleteObserver(this)
            mQSLocationManager = null
        }

        Log.v(TAG, "== Location Tracker has been removed ==")
    }

    /*
     * *********************** UPDATE METHOD *************************
     * IMPORTANT : YOU MUST NOTIFY OBSERVERS FROM HERE
     */
    override fun update(o: Observable, arg: Any) {

        // Location notifications are accepted only from the manager that matches the device brand.
        // Any argument from that manager is rebroadcast unchanged after the cache is updated.
        if (!MyUtils.isHuaweiBrand() && o is QSLocationManager ||
                MyUtils.isHuaweiBrand() && o is QSLocationManagerHuawei) {

            if (arg is Location) {
                qsgpsData?.latitude = arg.latitude
                qsgpsData?.longitude = arg.longitude
                // Location reports accuracy and speed as Float, and they are widened to Double for
                // the GPS cache.
                qsgpsData?.accuracy = arg.accuracy.toDouble()
                qsgpsData?.speed = arg.speed.toDouble()
                qsgpsData?.provider = QSLocationProvider.getQSLocationProviderFromString(arg.provider)
            }

            if (arg is Map<*, *>) {
                // The map carries the GPS on/off state under the key gps. The cast throws if that
                // entry is missing or is not a Boolean.
                qsgpsData?.isGpsEnabled = arg["gps"] as Boolean
            }

            setObjectChanged(arg)
        }

        if (o is QSNetworkManager) {


            // The cache is first replaced by the manager's object, and then connected, type and
            // techno are overwritten according to the change code. A cellular change also rebuilds
            // the cellular cache so that its techno can be copied.
            this.refreshNetworkDataValues()

            // 110: cellular, 111: wifi, 116: ethernet, 112: unknown network type
            if (arg == MyUtils.NETWORK_TYPE_CHANGED_TO_CELLULAR) {
                Log.i("QSSystemMetricsManager", "NETWORK_TYPE_CHANGED_TO_CELLULAR")
                this.refreshCellularDataValues()

                qsNetworkData?.connected = true
                qsNetworkData?.type = QSNetworkFamily.cellularFamily
                if (qsCellularData != null) {
                    Log.i(TAG, "QSNetworkData not null, techno = " + qsNetworkData?.techno)
                    // Example: on a switch to cellular with a cellular cache present, connected
                    // becomes true, type becomes cellularFamily and techno is taken from the
                    // cache's networkTechno. With the cache null, techno becomes notAvailable
                    // instead.
                    qsNetworkData?.techno = qsCellularData!!.networkTechno
                } else {
                    qsNetworkData?.techno = QSNetworkTechno.notAvailable
                    Log.i(TAG, "QSNetworkData null, techno = " + qsNetworkData?.techno)
                }

            } else if (arg == MyUtils.NETWORK_TYPE_CHANGED_TO_WIFI) {
                Log.i("QSSystemMetricsManager", "NETWORK_TYPE_CHANGED_TO_WIFI")
                qsNetworkData?.connected = true
                qsNetworkData?.type = QSNetworkFamily.wifiFamily
                qsNetworkData?.techno = QSNetworkTechno.wifi

            } else if (arg == MyUtils.NETWORK_TYPE_CHANGED_TO_ETHERNET) {
                Log.i("QSSystemMetricsManager", "NETWORK_TYPE_CHANGED_TO_ETHERNET")
                qsNetworkData?.connected = true
                qsNetworkData?.type = QSNetworkFamily.ethernetFamily
                qsNetworkData?.techno = QSNetworkTechno.ethernet
            } else if (arg == MyUtils.NETWORK_TYPE_CHANGED_TO_UNKNOWN) {
                Log.i("QSSystemMetricsManager", "NETWORK_TYPE_CHANGED_TO_UNKNOWN")
                qsNetworkData?.connected = false
                qsNetworkData?.type = QSNetworkFamily.unknownFamily
                qsNetworkData?.techno = QSNetworkTechno.notAvailable
            } else if (arg is Map<*, *>) {
                // Airplane-mode state arrives as a map. Maps without that key change nothing but
                // are still rebroadcast.
                if (arg.containsKey(MyUtils.AIRPLANE_MODE_CHANGED)) {
                    isAirplaneMode = arg[MyUtils.AIRPLANE_MODE_CHANGED] as Boolean
                }
            }

            setObjectChanged(arg)
        }

        if (o is QSCellularManager) {
            // A carrier-aggregation change first updates isCA and the cellular network techno, and
            // then the full cellular refresh replaces the cached object.
            if (arg == MyUtils.IS_CA_CHANGED) {

                this.refreshCarrierAggregationValue()
                this.refreshCellularDataValues()

            } else if (arg == MyUtils.SIGNAL_STRENGTH_CHANGED) {
                this.refreshSignalStrengthValues()
            } else if (arg == MyUtils.CELL_INFO_CHANGED) {
                this.refreshCellInfoValues()
            } else if (arg is Array<*>) {
                // An array of two or more elements is a SIM change when its first element is
                // SIM_CARD_CHANGED. Other arrays of that size cause no refresh but are still
                // rebroadcast. Arrays of zero or one element fall back to a network and cellular
                // refresh.
                if (arg.size > 1) {
                    // 117: subscription id changed, arg[1] holds the new id
                    if (arg[0] == MyUtils.SIM_CARD_CHANGED) {
                        refreshCellularDataValues()
                        refreshCarrierAggregationValue()
                        refreshSignalStrengthValues()
                        // arg[1] must be an Int subscription id. The device manager is told only
                        // after the cellular data, carrier aggregation and signal strength were
                        // refreshed.
                        mQSDeviceManager?.updateTelephonyEntities(arg[1] as Int)
                    }
                } else {
                    this.refreshNetworkDataValues()
                    this.refreshCellularDataValues()
                }
            } else {
                // Any other notification from the cellular manager refreshes network and cellular
                // data before it is rebroadcast.
                this.refreshNetworkDataValues()
                this.refreshCellularDataValues()
            }

            setObjectChanged(arg)
        }

        if (o is QSWifiManager) {

            // Only these six change codes refresh the Wi-Fi cache and are passed on. Any other
            // Wi-Fi notification is dropped without being rebroadcast.
            if (arg == QSWifiManager.WIFI_INFO_CHANGED
                    ||
                    arg == QSWifiManager.WIFI_SUPPLICANT_CHANGED
                    ||
                    arg == QSWifiManager.WIFI_RSSI_CHANGED
                    ||
                    arg == QSWifiManager.WIFI_STATE_CHANGED
                    ||
                    arg == QSWifiManager.WIFI_NETWORK_CHANGED
                    ||
                    arg == QSWifiManager.WIFI_EXTRA_DATA_CHANGED) {
                this.refreshWifiDataValues()

                setObjectChanged(arg)
            }

        }

        // The device manager's SIM-change array makes the cellular manager register its
        // phone-state listener for the new subscription id held in arg[1]. This message is not
        // rebroadcast to the clients.
        if (o is QSDeviceManager && arg is Array<*>) {

            if (arg.size > 1) {
                if (arg[0] == MyUtils.SIM_CARD_CHANGED) {
                    mQSCellularManager?.registerPhoneStateListener(arg[1] as Int)
                }
            }

        }
    }

    companion object {

        /**
         * Set by the constructor and by the first getInstance(Context) call. It is read by the
         * no-argument getInstance and by the managers this class creates.
         */
        var context: Context? = null
            private set
        internal var instance: QSSystemMetricsManager? = null
            private set
        internal val TAG = "QSSystemMetricsManager"


        @JvmStatic
        @Throws(QSGenericException::class)
        fun getInstance(_context: Context): QSSystemMetricsManager {
            // The first context given is kept and later calls do not replace it. Once an instance
            // exists, the argument is not used at all.
            if (context == null) {
                context = _context
            }

            if (instance == null) {
                instance = QSSystemMetricsManager(_context)
            }

            return instance!!

        }

        @JvmStatic
        @Throws(QSGenericException::class)
        fun getInstance() : QSSystemMetricsManager{
            // Builds the instance from the stored context if none exists yet. If
            // getInstance(Context) was never called, that context is null and the constructor
            // throws QSGenericException.
            if (instance == null) {
                instance = QSSystemMetricsManager(context)
            }
            return instance!!
        }
    }

    /**
     * Registration goes to java.util.Observable's own list, so clients receive whatever update()
     * passes to setObjectChanged.
     */
    override fun setObserver(observer: Observer) {
        this.addObserver(observer)
    }

    override fun removeObserver(observer: Observer) {
        this.deleteObserver(observer)
    }

    override fun setObjectChanged(o: Any) {
        // setChanged must come first, because java.util.Observable.notifyObservers does nothing
        // unless the changed flag is set. It clears the flag after notifying, so each call
        // delivers one round of notifications.
        this.setChanged()
        this.notifyObservers(o)
    }

}
