/*
 * Holds the process-wide state of the measurement framework in a companion object and exposes it
 * as static entry points for authentication, scenario download, standalone monitoring and incident
 * tickets. init() must run first with an Application context: it records that context, restores
 * the persisted flags, ids and timestamps from shared preferences, builds the test configuration
 * and finally sets isReady, which the authentication methods check before sending anything. Most
 * setters assign a field and also save it through MyUtils.savePreference with applicationContext,
 * so the values survive a restart. Network calls are built through ServiceGenerator and finish
 * asynchronously in handler objects that receive the caller's completion handler.
 */
package melnenix

import android.app.Activity
import android.app.AlarmManager
import android.app.Application
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.util.Log

import java.net.MalformedURLException
import java.net.URL
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors

import okhttp3.OkHttpClient

import melnenix.Collector.QSDataCollector
import melnenix.Database.room.Entities.QSIncidentTicket
import melnenix.Database.room.Entities.QSScenario
import melnenix.Database.room.QSDatabaseHelper
import melnenix.Monitoring.IQSMonitoringStatusListener
import melnenix.Monitoring.QSMonitoringAggregatedLog
import melnenix.Monitoring.QSMonitoringEngine
import melnenix.Monitoring.QSMonitoringLogType
import melnenix.Monitoring.QSMonitoringManager
import melnenix.Monitoring.QSMonitoringSessionDuration
import melnenix.Monitoring.QSMonitoringStatistics
import melnenix.Receivers.AlarmReceiverForStandAloneMonitoring
import melnenix.SystemMetrics.QSSystemMetricsManager
import melnenix.TestModule.Interfaces.ICompletionHandler
import melnenix.TestModule.Interfaces.IIntentInterceptor
import melnenix.TestModule.Model.Exceptions.QSApiException
import melnenix.TestModule.Model.Exceptions.QSGenericError
import melnenix.TestModule.Model.Exceptions.QSGenericException
import melnenix.TestModule.Model.Exceptions.QSTestError
import melnenix.TestModule.Model.QSIPGeoloc
import melnenix.TestModule.Model.QSLaunchMode
import melnenix.TestModule.Model.QSServerChoicePolicy
import melnenix.Utils.MyUtils
import melnenix.Utils.QSEnvironment
import melnenix.Webservices.APIServices.IApiCompletionHandler
import melnenix.Webservices.APIServices.QSAppUserApiService
import melnenix.Webservices.APIServices.QSAuthenticationApiService
import melnenix.Webservices.APIServices.QSIPGeolocApiService
import melnenix.Webservices.APIServices.QSScoreApiService
import melnenix.Webservices.APIServices.QSTeamApiService
import melnenix.Webservices.APIServices.QSTermsApiService
import melnenix.Webservices.AccessToken
import melnenix.Webservices.ApiResponse.ApiResponseDeserialiser
import melnenix.Webservices.ApiResponse.IPGeolocApiResponseDeserialiser
import melnenix.Webservices.Managers.QSScenarioManager
import melnenix.Webservices.Managers.QSServerManager
import melnenix.Webservices.QSApiError
import melnenix.Webservices.QSBackendAPIAuth
import melnenix.Webservices.QSScoreApi
import melnenix.Webservices.QSTeam
import melnenix.Webservices.QSTestConfiguration
import melnenix.Webservices.QSTestServer
import melnenix.Webservices.ServiceGenerator

/**
 * The  QOSI Class is the starting point to use QOSI framework
 * In order to work properly, you first have to configure publics vars and ask for authentication
 */

class QOSI {
    companion object {
        @JvmStatic
        var applicationContext: Context? = null

        /**
         * the framework works in this mode. Default is production
         */
        @JvmStatic
        var environment: QSEnvironment = QSEnvironment.production
            set(value) {
                // The value is saved before the field is assigned, and when this runs before
                // init() the applicationContext passed here is still null.
                MyUtils.savePreference(applicationContext, "environment", value)
                field = value
            }

        /**
         * this var can be used to override baseurl fo web service, by default it's null
         */
        @JvmStatic
        var customApiBaseUrl: String? = null

        /**
         * Describes the test's configuration
         */
        @JvmStatic
        var configuration: QSTestConfiguration? = null

        /**
         * Parsed into a URL twice: once by the defaultTestServer initializer below, which catches
         * a parse failure and leaves the server null, and again in init(), which turns the same
         * failure into a QSGenericException.
         */
        internal val DEFAULT_TEST_SERVER_URL = "https://measure-server.example"

        /**
         * Default test server
         */
        @JvmStatic
        var defaultTestServer: QSTestServer? = try {
            // Server id 0 identifies the default server; init() replaces this instance with a new
            // one built the same way.
            QSTestServer(0, URL(DEFAULT_TEST_SERVER_URL))
        } catch (e: MalformedURLException) {
            e.printStackTrace()
            null
        }

        /**
         * Unlike environment, this setter assigns the field before saving it. init(context, flag)
         * writes its flag through this setter and later reads the same "isProApp" key back.
         */
        @JvmStatic
        var isProApp: Boolean = false
            set(value) {
                field = value
                MyUtils.savePreference(applicationContext, "isProApp", value)
            }

        /**
         * true once init() has completed
         */
        @JvmStatic
        var isReady: Boolean = false

        /**
         * indicates that the application is launched by autolaunch's alarm
         */
        @JvmStatic
        var isFromAutolaunch: Boolean = false
            /**
             * Only framework code can change this flag. addIntentInterceptor sets it to true when
             * the launching intent carries fromAutolaunch, and no method here sets it back to
             * false.
             */
            internal set

        @JvmStatic
        var isMonitoringPro: Boolean = false

        /**
         * Shared by both startMonitoring overloads and by stopMonitoring, so the PendingIntent
         * rebuilt on stop matches the one the alarm was scheduled with; with a different code the
         * cancel would not reach the scheduled alarm.
         */
        internal val MONITORING_REQUEST_CODE = 101
        /**
         * 15 × 60 = 900 seconds, used when no refresh time is stored or when
         * setMonitoringRefreshTime receives null.
         */
        internal val MONITORING_FREQUENCY_DEFAULT: Long = 15 * 60 // secondes
        internal val MONITORING_BATCH_SIZE_DEFAULT: Long = 3 // heartbeat size trigger

        @JvmStatic
        var monitoringBatchSize: Long = MONITORING_BATCH_SIZE_DEFAULT // heartbeat trigger

        @JvmStatic
        var monitoringProSessionId: Long = -1

        @JvmStatic
        var distantMonitoringProSessionId: Long = -1

        /**
         * Seconds since the epoch, or -1 meaning the session has no end. It is written only
         * through setMonitoringEndTimeStamp, which also persists it.
         */
        @JvmStatic
        var monitoringEndTimestamp: Long = -1
            private set

        /**
         * listener notified when monitoring starts, stops or when the last session is destroyed
         */
        @JvmStatic
        var monitoringStatusListener: IQSMonitoringStatusListener? = null

        @JvmStatic
        var sharedHttpClient: OkHttpClient? = null

        @JvmStatic
        var appVersionName = ""

        @JvmStatic
        var authToken: String? = null
            private set

        @JvmStatic
        var applicationSecret = ""
            private set

        @JvmStatic
        var applicationKey = ""
            private set

        /**
         * Backing fields for the is… and set… accessor pairs below; most setters persist under
         * their own preference key, and init() reloads them at start.
         */
        private var isMonitoring: Boolean = false
        private var isConnectedToApp: Boolean = false
        private var isConnectedToPortal: Boolean = false
        private var isMonitoringExpired: Boolean = false
        private var isScenarioRunning: Boolean = false

        private val pref: SharedPreferences? = null
        private val editor: SharedPreferences.Editor? = null

        internal var TAG = "qosi"
        internal var TOKEN_KEY = "token"
        internal var IS_APP_AUTHENTICATED_KEY = "is_app_authenticated"

        @JvmStatic
        internal var SERVER_CHOICE_POLICY = "server_choice_policy"

        const val FRAMEWORK_VERION_NAME = "0.13.98"
        const val VERSION_2 = "1.0"

        @JvmStatic
        var qosiPreferenceName = "fr.qosi.framework.preferences"

        @JvmStatic
        val qosiPreferenceNameLegacy = "fr.qosi.framework.preferences"

        const val DOWNLOADED_FILES_DIRECTORY = "extra_ul_files/"
        const val EXTENSION_DEFAULT_NAME = ".file"
        private var deviceUserAgent: String? = null
        private var isLastMonitoringSessionAvailable: Boolean = false
        const val DEFAULT_TRACE_RATE = 1000
        const val DEFAULT_TEST_UPDATE_RATE = 100
        /**
         * Used by init() as the default when reading "currentIncidentTicketId", so reading back
         * exactly this value means no ticket id was stored.
         */
        const val NO_VALUE_INT = -1000
        const val DEFAULT_YOUTUBE_QUALITY = 18
        const val DEFAULT_WEB_SCREENSHOT_QUALITY = 80 //in %
        const val WEB_SCREENSHOT_RANDOM_RATE = 10
        const val SCREENSHOT_MAX_HEIGHT_PIXEL = 1080

        @JvmStatic
        val LOGIN_PREFERENCE = "login_preference"

        /**
         * channel's intent
         */
        const val ACTION_LAUNCH_ACTIVIY = "fr.qosi.framework.LAUNCH"
        const val ACTION_LAUNCH_ACTIVIY_FROM_SONDE = "fr.qosi.framework.LAUNCH_FROM_SONDE"

        const val ACTION_LISTEN_CALL_STATE = "fr.qosi.framework.listen_call_state"
        const val ACTION_LISTEN_END_OF_CALL = "fr.qosi.framework.listen_end_of_call"

        /**
         * Autolaunch properties
         */
        @JvmStatic
        internal var autolaunchOptions: HashMap<*, *>? = null

        /**
         * Written into a ticket's idQSCycle by setCycleIsLinkedWithLastIncidentTicket to mark it
         * as linked to a cycle; no code here reassigns it.
         */
        private var INCIDENT_TICKET_LINKED_WITH_CYCLE_FLAG = -1

        /**
         * Background test properties
         */
        const val BACKGROUND_TEST_REPEATING_INTERVAL_KEY = "repeatingInterval"
        const val BACKGROUND_TEST_EXACT_TIME_FOR_TEST_KEY = "exactTimeForTest"
        const val BACKGROUND_TEST_NOTIF_ID = 1339
        const val BACKGROUND_TEST_SHOULD_LAUNCHSERVICE_KEY = "background_test_should_launch_service"
        const val BACKGROUND_TEST_SHOULD_STOPSERVICE_KEY = "background_test_should_stop_service"
        const val BACKGROUND_TEST_SESSION_DURATION_KEY = "background_test_session_duration"
        const val BACKGROUND_TEST_ENDING_TIME_KEY = "background_test_ending_time"
        const val BACKGROUND_MODE_KEY = "background_mode"
        /* END - Background test properties */

        const val CHANNEL_ID = "auto_launch_notif_channel_id"
        const val CHANNEL_NAME = "auto_launch_notif_channel_name"
        const val CHANNEL_DESCRIPTION = "auto_launch_notif_channel_description"
        /* END - AutoLaunch properties */

        const val RECORDED_SCREENSHOTS_DIR = "/_QOSI_Screenshots/"
        const val DOWNLOADED_FILES_DIR = "/_QOSI_tmp_dl/"

        const val APP_USER_EMAIL_KEY = "email"
        const val APP_USER_FIRST_NAME_KEY = "first_name"
        const val APP_USER_LAST_NAME_KEY = "last_name"
        const val APP_USER_SOCIAL_ID = "social_id"

        /**
         * 1 × 60 × 60 × 1000 = 3,600,000 ms, the minimum gap between two server list downloads
         * made by authenticate or processServerRequest.
         */
        private var INTERVALL_BETWEEN_SERVERLIST_CHECK: Long = 1 * 60 * 60 * 1000 // try to update server list once per hour
        /**
         * Starts at class-load time, but firstServerListCheck is true until the first download, so
         * the first check fetches the list whatever this holds.
         */
        private var lastServerlistCheckMillis: Long = Date().time
        private var firstServerListCheck: Boolean = true

        const val EMBEDDED_FILES_DIRECTORY = "embedded_files/"
        /**
         * Starts true, and init() restores it with true as the default, so unless false was
         * stored, authenticate ignores any stored token and sends a full authentication request.
         */
        private var shouldForceAuthentication = true
        const val SCREENSHOT_QUALITY = 100 //in %

        private var osVersion: String? = null
        private const val DEFAULT_COUNTRY = "FR"

        /**
         * Taken from the default locale once, when the class loads; a later change of locale does
         * not update it.
         */
        internal var currentCountry = Locale.getDefault().country

        private var currentIncidentTicketToEmail: QSIncidentTicket? = null

        private var isCycleLinkedWithLastIncidentTicket = false

        /**
         * In seconds, the same unit as MONITORING_FREQUENCY_DEFAULT.
         */
        private var monitoringRefreshTime: Long =
            MONITORING_FREQUENCY_DEFAULT // in seconds, monitoring refresh time
        private var monitoringSessionId: Long = -1
        private var monitoringStartTimeStamp: Long = -1
        private var standAloneDistantMonitoringSessionId: Long = -1
        const val EMPTY_DRAWABLE_ID = -1
        private var isMonitoringStarting: Boolean = false
        const val NOT_AVAILABLE_STRING_VALUE = "NA"
        const val PIPE = "|"

        /**
         * Ticket ids and the linked cycle id use null for none; each has a remove method below
         * that clears both the field and its preference.
         */
        private var currentIncidentTicketId: Int? = null
        private var currentIncidentTicketDistantId: Int? = null
        private var idCyleLinkedWithIncidentTicket: Int? = null

        @JvmStatic
        fun isMonitoringStarting(): Boolean {
            return isMonitoringStarting
        }

        /**
         * Compares the end timestamp with the current time, both in seconds. Example: end
         * 1,000,200 and now 1,000,500 gives −300 ≤ 0 with a positive end, so the session is
         * expired. An end of -1 means unlimited, so it never expires by time, and a session that
         * is not monitoring counts as expired in every case. The stored isMonitoringExpired field
         * is not read here.
         */
        @JvmStatic
        fun isMonitoringExpired(): Boolean {
            val endTimestamp = monitoringEndTimestamp
            return (endTimestamp - Date().time / 1000 <= 0 && endTimestamp > 0) || !isMonitoring()
        }

        /**
         * Callers pass seconds or -1; the fixed-duration startMonitoring computes the value as the
         * start timestamp plus the session duration.
         */
        @JvmStatic
        fun setMonitoringEndTimeStamp(monitoringEndTimestamp: Long) {
            this.monitoringEndTimestamp = monitoringEndTimestamp
            MyUtils.savePreference(applicationContext, "QOSI_monitoringEndTimestamp", monitoringEndTimestamp)
        }

        @JvmStatic
        fun getMonitoringStartTimeStamp(): Long {
            return monitoringStartTimeStamp
        }

        @JvmStatic
        fun setMonitoringStartTimeStamp(monitoringStartTimeStamp: Long) {
            this.monitoringStartTimeStamp = monitoringStartTimeStamp
            MyUtils.savePreference(applicationContext, "QOSI_monitoringStartTimestamp", monitoringStartTimeStamp)
        }

        @JvmStatic
        internal fun setIsMonitoringExpired(isMonitoringExpired: Boolean) {
            this.isMonitoringExpired = isMonitoringExpired
            MyUtils.savePreference(applicationContext, "QOSI_IsMonitoringExpired", isMonitoringExpired)
        }

        @JvmStatic
        fun isLastMonitoringSessionAvailable(): Boolean {
            return isLastMonitoringSessionAvailable
        }

        /**
         * onLastSessionDestroyed fires on every call, whether the new value is true or false,
         * including the restore done in init() and the call made by reinitializeMonitoring.
         */
        @JvmStatic
        fun setIsLastMonitoringSessionAvailable(isLastMonitoringSessionAvailable: Boolean) {
            this.isLastMonitoringSessionAvailable = isLastMonitoringSessionAvailable
            MyUtils.savePreference(
                applicationContext,
                "QOSI_LastMonitoringSessionIsAvailable",
                isLastMonitoringSessionAvailable
            )
            monitoringStatusListener?.onLastSessionDestroyed()
        }

        @JvmStatic
        fun getMonitoringRefreshTime(): Long? {
            return monitoringRefreshTime
        }

        /**
         * A null argument sets the field to MONITORING_FREQUENCY_DEFAULT (900 s), while the
         * preference receives the argument exactly as passed, null included.
         */
        @JvmStatic
        fun setMonitoringRefreshTime(monitoringRefreshTime: Long?) {
            this.monitoringRefreshTime = monitoringRefreshTime ?: MONITORING_FREQUENCY_DEFAULT
            MyUtils.savePreference(applicationContext, "QOSI_monitoringRefreshTime", monitoringRefreshTime)
        }

        @JvmStatic
        fun isMonitoring(): Boolean {
            return isMonitoring
        }

        /**
         * Clearing isMonitoringStarting here means a start or stop always ends the starting phase;
         * init() therefore restores isMonitoring before isMonitoringStarting so the stored
         * starting flag is not lost. The listener hears onMonitoringStarted or onMonitoringStopped
         * on every call, even when the value does not change.
         */
        @JvmStatic
        fun setIsMonitoring(isMonitoring: Boolean) {
            this.isMonitoring = isMonitoring
            this.isMonitoringStarting = false
            MyUtils.savePreference(applicationContext, "isMonitoring", isMonitoring)
            val listener = monitoringStatusListener
            if (listener != null) {
                if (isMonitoring) {
                    listener.onMonitoringStarted()
                } else {
                    listener.onMonitoringStopped()
                }
            }
        }

        @JvmStatic
        fun setIsMonitoringStarting(isMonitoringStarting: Boolean) {
            this.isMonitoringStarting = isMonitoringStarting
            MyUtils.savePreference(applicationContext, "isMonitoringStarting", isMonitoringStarting)
        }

        @JvmStatic
        fun getMonitoringSessionId(): Long {
            return monitoringSessionId
        }

        @JvmStatic
        fun setMonitoringSessionId(monitoringSessionId: Long) {
            this.monitoringSessionId = monitoringSessionId
            MyUtils.savePreference(applicationContext, "monitoringSessionId", monitoringSessionId)
        }

        @JvmStatic
        fun setMonitoringDuration(sessionDuration: QSMonitoringSessionDuration) {
            monitoringSessionId = monitoringSessionId
            MyUtils.savePreference(applicationContext, "monitoringSessionId", monitoringSessionId)
        }

        @JvmStatic
        fun getStandAloneDistantMonitoringSessionId(): Long {
            return standAloneDistantMonitoringSessionId
        }

        /**
         * Reset to -1 by clearMonitoring; getMonitoringLogs and getMonitoringStats send this
         * server-side id, not the local monitoringSessionId.
         */
        @JvmStatic
        internal fun setStandAloneDistantMonitoringSessionId(standAloneDistantMonitoringSessionId: Long) {
            this.standAloneDistantMonitoringSessionId = standAloneDistantMonitoringSessionId
            MyUtils.savePreference(
                applicationContext,
                "standAloneDistantMonitoringSessionId",
                standAloneDistantMonitoringSessionId
            )
        }

        @JvmStatic
        internal var isShouldForceAuthentication: Boolean
            get() {
                return shouldForceAuthentication
            }
            set(value) {
                shouldForceAuthentication = value
                MyUtils.savePreference(applicationContext, "shouldForceAuthentication", value)
            }

        @JvmStatic
        fun isConnectedToPortal(): Boolean {
            return isConnectedToPortal
        }

        @JvmStatic
        internal fun setIsConnectedToPortal(isConnectedToPortal: Boolean) {
            this.isConnectedToPortal = isConnectedToPortal
            MyUtils.savePreference(applicationContext, "isConnectedToPortal", isConnectedToPortal)
        }

        @JvmStatic
        fun isConnectedToApp(): Boolean {
            return isConnectedToApp
        }

        /**
         * Asks AccessToken on every read instead of keeping a cached flag, so the result follows
         * whatever token AccessToken holds at that moment.
         */
        @JvmStatic
        val isServerConnected: Boolean
            get() {
                return AccessToken.hasToken(applicationContext)
            }

        @JvmStatic
        internal fun setIsConnectedToApp(isConnectedToApp: Boolean) {
            this.isConnectedToApp = isConnectedToApp
            MyUtils.savePreference(applicationContext, "isConnectedToApp", isConnectedToApp)
        }

        @JvmStatic
        fun getOsVersion(): String? {
            return osVersion
        }

        @JvmStatic
        internal fun setOsVersion(osVersion: String?) {
            this.osVersion = osVersion
            MyUtils.savePreference(applicationContext, "osVersion", osVersion)
        }

        /**
         * The new value is compiled as a regular expression and matched against the whole stored
         * string. Example: stored "Agent/1.0" and new "Agent/1.0" match, so nothing is written; a
         * new value whose pattern does not match the stored string replaces it and is saved. When
         * nothing is stored yet, the new value is always stored.
         */
        @JvmStatic
        fun setDeviceUserAgent(deviceUserAgent: String) {
            val current = this.deviceUserAgent
            // keeps the stored value when the new one matches it
            if (current != null && deviceUserAgent.toRegex().matches(current)) {
                return
            }
            this.deviceUserAgent = deviceUserAgent
            MyUtils.savePreference(applicationContext, "deviceUserAgent", deviceUserAgent)
        }

        @JvmStatic
        fun getDeviceUserAgent(): String? {
            return deviceUserAgent
        }

        /**
         * Saves through the context passed in rather than applicationContext; authenticate and
         * init() both pass their Application context here.
         */
        @JvmStatic
        internal fun setApplicationSecret(_context: Context, applicationSecret: String) {
            this.applicationSecret = applicationSecret
            MyUtils.savePreference(_context, "qosi_app_secret", applicationSecret)
        }

        @JvmStatic
        internal fun setApplicationKey(_context: Context, applicationKey: String) {
            this.applicationKey = applicationKey
            MyUtils.savePreference(_context, "qosi_app_key", applicationKey)
        }

        @JvmStatic
        internal fun setAuthToken(context: Context?, _authToken: String?) {
            authToken = _authToken
            MyUtils.savePreference(context, "authToken", _authToken)
        }

        /**
         * Routes an activity's launching intent to exactly one interceptor callback. With no
         * intent or no extras, onNothing runs and the result is false. With extras but no
         * fromAutolaunch flag, onOtherIntentIntercept receives the bundle and the result is false.
         * With the flag, every extra is copied into an options map, stored in autolaunchOptions,
         * and passed with the scenario to onAutolaunchIntercept; only this path returns true.
         */
        @JvmStatic
        fun addIntentInterceptor(activity: Activity, interceptor: IIntentInterceptor): Boolean {
            // this function can be used to trigger action on interceptors such as autolaunch
            if (activity.intent != null && activity.intent.extras != null) {
                val bundle = activity.intent.extras

                // A new manager is created on every call; its non-null assertion only runs when
                // scenario_id holds a Long, because let is skipped otherwise.
                val manager = QSScenarioManager.newInstance()
                // The extras may hold scenario_id as a Long. A missing key or any other type
                // leaves the scenario null.
                var scenario: QSScenario? = (bundle!!.get("scenario_id") as? Long)?.let { manager!!.getScenarioFromLocalStorage(it) }

                // the launch mode is read but not taken into account
                scenario?.configuration?.launchMode ?: QSLaunchMode.auto

                if (activity.intent.getBooleanExtra("fromAutolaunch", false)) {
                    // The map copies every key of the bundle, fromAutolaunch included, with its
                    // value unconverted.
                    var options = HashMap<String, Any?>(0)

                    val iterator = bundle.keySet().iterator()
                    while (iterator.hasNext()) {
                        val key = iterator.next() as String
                        // Logs the iterator object itself, then the key and its value, once for
                        // each extra.
                        Log.d(TAG, iterator.toString() + ":" + key + " => " + bundle.get(key))
                        options.put(key, bundle.get(key))
                    }

                    // Set before the interceptor runs, so code called from onAutolaunchIntercept
                    // already sees the autolaunch state and options.
                    QOSI.isFromAutolaunch = true
                    QOSI.autolaunchOptions = options
                    interceptor.onAutolaunchIntercept(
                        options,
                        scenario
                    )
                    return true
                } else {
                    interceptor.onOtherIntentIntercept(bundle)
                    return false
                }

            } else {
                interceptor.onNothing()
                return false
            }
        }

        /**
         * this function can be used to add a log in current realtime monitoring session
         */
        @JvmStatic
        fun addMonitoringLogToCurrentSession(
            type: QSMonitoringLogType,
            extra: String?
        ): Boolean {
            // Returns false without recording anything when init() has not run or no session is
            // active. Otherwise the log is passed to a QSMonitoringEngine built for this call,
            // under the current local session id and the wall-clock time in milliseconds, and the
            // method returns true.
            if (!isReady) {
                Log.w(
                    "QOSI",
                    "QOSI framework has not been initialized. use QOSI.init() first"
                )
                return false
            }
            if (!isMonitoring) {
                Log.w(
                    "QOSI",
                    "cannot add MonitoringLog because QOSI is not currently monitoring"
                )
                return false
            } else {
                // isReady is set at the end of init(), after applicationContext has been assigned,
                // so the context is present whenever this branch is reached after a normal init().
                val engine = QSMonitoringEngine(applicationContext!!)
                engine.collect(System.currentTimeMillis(), monitoringSessionId, extra, type)
            }
            return true
        }

        @JvmStatic
        internal fun addIdCycleToCurrentIncidentTicket(insertedCycleId: Int): Boolean {
            // Does nothing when no incident ticket is current. Otherwise the cycle id is recorded
            // and persisted at once, and the database update is submitted to a one-thread pool;
            // shutdown lets the submitted task finish but does not wait for it, so the method
            // returns before the row is written. The result is false on both paths.
            currentIncidentTicketId?.let {

                setIdCycleLinkedWithIncidentTicket(insertedCycleId)

                val executor = Executors.newFixedThreadPool(1)
                executor.submit(
                    AddIdCycleCallable(
                        QSDatabaseHelper.getInstance(applicationContext),
                        it,
                        insertedCycleId
                    )
                )
                executor.shutdown()
            }

            return false
        }

        @JvmStatic
        @Throws(QSGenericException::class)
        fun appAuthenticate(
            _context: Context?,
            email: String,
            password: String,
            iCompletionHandler: IApiCompletionHandler<Any>
        ): Boolean {
            // The initialisation check comes first, so before init() even a null context yields an
            // onError callback and false rather than an exception. After init(), a null context or
            // one that is not an Application throws QSGenericException. True only means the
            // request was enqueued; the outcome reaches the caller through AppAuthenticateHandler.
            if (!isReady) {
                iCompletionHandler.onError(
                    QSApiError.initialisationFailed,
                    "QOSI framework has not been initialized. use QOSI.init() first",
                    null
                )
                return false
            }
            when (_context) {
                null -> {
                    throw QSGenericException(
                        QSGenericError.unknownValue,
                        "error while creating instance : Context is null "
                    )
                }
                !is Application -> throw QSGenericException(
                    QSGenericError.wrongContext,
                    "You must use an Application Context instead of $_context"
                )
            }
            ServiceGenerator.createService(
                QSAuthenticationApiService::class.java,
                "appuser/authenticate",
                ServiceGenerator.authenticator,
                ApiResponseDeserialiser::class.java
            ).appAuthenticate(email, password).enqueue(
                AppAuthenticateHandler(_context, iCompletionHandler)
            )
            return true
        }

        @JvmStatic
        @Throws(QSGenericException::class)
        fun appUserCreate(
            _context: Context,
            email: String,
            password: String,
            firstName: String,
            lastName: String,
            socialId: String,
            iCompletionHandler: IApiCompletionHandler<Any>
        ): Boolean {
            return appUserGenericCreate(
                _context, email, password, firstName, lastName, socialId, iCompletionHandler
            )
        }

        @JvmStatic
        @Throws(QSGenericException::class)
        fun appUserCreate(
            _context: Context,
            email: String,
            password: String,
            firstName: String,
            lastName: String,
            iCompletionHandler: IApiCompletionHandler<Any>
        ): Boolean {
            return appUserGenericCreate(
                _context, email, password, firstName, lastName, null, iCompletionHandler
            )
        }

        @JvmStatic
        @Throws(QSGenericException::class)
        private fun appUserGenericCreate(
            _context: Context?,
            email: String,
            password: String,
            firstName: String,
            lastName: String,
            socialId: String?,
            iCompletionHandler: IApiCompletionHandler<Any>
        ): Boolean {
            // Shared body of both appUserCreate overloads, the shorter of which passes a null
            // socialId. Checks run in the same order as in appAuthenticate: initialisation, then
            // context, then an asynchronous request whose result arrives through
            // AppUserCreateHandler.
            if (!isReady) {
                iCompletionHandler.onError(
                    QSApiError.initialisationFailed,
                    "QOSI framework has not been initialized. use QOSI.init() first",
                    null
                )
                return false
            }
            when (_context) {
                null -> {
                    throw QSGenericException(
                        QSGenericError.unknownValue,
                        "error while creating instance : Context is null "
                    )
                }
                !is Application -> throw QSGenericException(
                    QSGenericError.wrongContext,
                    "You must use an Application Context instead of $_context"
                )
            }

            ServiceGenerator.createService(
                QSAuthenticationApiService::class.java,
                "appuser",
                ServiceGenerator.authenticator,
                ApiResponseDeserialiser::class.java
            ).appUserCreate(email, password, firstName, firstName, lastName, socialId).enqueue(
                AppUserCreateHandler(iCompletionHandler, _context)
            )
            return true
        }

        @JvmStatic
        @Throws(QSGenericException::class)
        fun authenticate(
            _context: Context?,
            apiKey: String,
            secret: String,
            iCompletionHandler: IApiCompletionHandler<String>
        ): Boolean {
            // The key and secret are saved and the request authenticator is rebuilt from them
            // before either branch runs, so services created later through ServiceGenerator use
            // these credentials even when this call takes the stored-token path.
            if (!isReady) {
                iCompletionHandler.onError(
                    QSApiError.initialisationFailed,
                    "QOSI framework has not been initialized. use QOSI.init() first",
                    null
                )
                return false
            }
            when (_context) {
                null -> {
                    throw QSGenericException(
                        QSGenericError.unknownValue,
                        "error while creating instance : Context is null "
                    )
                }
                !is Application -> throw QSGenericException(
                    QSGenericError.wrongContext,
                    "You must use an Application Context instead of $_context"
                )
            }
            setApplicationKey(_context, apiKey)
            setApplicationSecret(_context, secret)
            ServiceGenerator.authenticator = QSBackendAPIAuth(
                apiKey,
                secret,
                _context
            )
            // Needs applicationContext from init() and device data from the metrics manager; if
            // either is null the !! throws a NullPointerException here.
            val qsDeviceData =
                QSSystemMetricsManager.getInstance(applicationContext!!).qsDeviceData!!


            // The stored token is reused only when all three hold: the stored OS version, used as
            // a regular expression, matches the device's current version; a token is stored; and
            // no forced authentication is pending. init() restores osVersion with "UNKNOWN" as
            // default, and a version such as "13" does not match it, so that case takes the
            // network branch.
            if (qsDeviceData.buildOSVERSION.matches(osVersion!!.toRegex()) &&
                AccessToken.getAccessToken(_context) != null &&
                !isShouldForceAuthentication) {
                Log.d("QOSI", "token already exists")
                // Hourly throttle for the server list: after the first check, the stored token is
                // returned directly while less than an hour has passed. Example: last check at T,
                // now T + 1,800,000 ms gives 1,800,000 − 3,600,000 = −1,800,000 ≤ 0, so onSuccess;
                // at T + 3,700,000 the result is 100,000 > 0 and the list is downloaded again.
                if (!firstServerListCheck && Date().time - lastServerlistCheckMillis - INTERVALL_BETWEEN_SERVERLIST_CHECK <= 0) {
                    iCompletionHandler.onSuccess(AccessToken.getAccessToken(_context))
                }
                else{
                    Log.d("QOSI", "get server list for first connection or after one hour")
                    // The timestamp is moved forward before the download starts, so a failed
                    // download still postpones the next attempt by an hour.
                    firstServerListCheck = false
                    lastServerlistCheckMillis = Date().time
                    // The caller's handler is wrapped in AuthenticateServerListHandler, so on this
                    // path it is not called directly here. A null country falls back to
                    // DEFAULT_COUNTRY.
                    refreshServerList(QOSI.currentCountry ?: DEFAULT_COUNTRY, AuthenticateServerListHandler(iCompletionHandler, _context), QOSI.applicationContext)
                }
            }else {
                ServiceGenerator.createService(
                    QSAuthenticationApiService::class.java,
                    "authenticate",
                    ServiceGenerator.authenticator,
                    ApiResponseDeserialiser::class.java
                ).authenticate(
                    (if ((qsDeviceData.telephonyManagerDeviceId is QSGenericError)) {
                        // Thrown while the request arguments are evaluated, so nothing is enqueued
                        // when the device identifier came back as an error value instead of an id.
                        throw QSGenericException(
                            qsDeviceData.telephonyManagerDeviceId as QSGenericError,
                            "unable to determine uuid"
                        )
                    } else {
                        qsDeviceData.telephonyManagerDeviceId
                    }).toString(),
                    "ANDROID",
                    qsDeviceData.buildMODEL,
                    qsDeviceData.buildOSVERSION,
                    qsDeviceData.buildBRAND,
                    qsDeviceData.buildDEVICE,
                    deviceUserAgent,
                    qsDeviceData.buildPRODUCT
                )
                    .enqueue(
                        AuthenticateHandler(iCompletionHandler, _context, qsDeviceData)
                    )
            }
            return true
        }

        /**
         * Applies the same hourly throttle as authenticate, but downloads the list through
         * QSServerManager with currentCountry and no fallback country. On the stored-token path
         * the context must be non-null or the !! throws. There is no initialisation or context
         * type check here.
         */
        internal fun processServerRequest(iCompletionHandler: IApiCompletionHandler<String>, _context: Context?) {
            if (!firstServerListCheck && Date().time - lastServerlistCheckMillis - INTERVALL_BETWEEN_SERVERLIST_CHECK <= 0) {
                iCompletionHandler.onSuccess(AccessToken.getAccessToken(_context!!))
            }else{
                firstServerListCheck = false
                lastServerlistCheckMillis = Date().time
                QSServerManager.newInstance()!!.getAvailableServers(
                    QOSI.currentCountry,
                    ProcessServerRequestHandler(iCompletionHandler, _context)
                )
            }
        }

        /**
         * Downloads the server list for the given country on every call, without the hourly
         * throttle and without touching the throttle's timestamps.
         */
        @JvmStatic
        fun refreshServerList(
            currentCountry: String,
            iCompletionHandler: IApiCompletionHandler<Any>,
            _context: Context?
        ) {
            QSServerManager.newInstance()!!.getAvailableServers(
                currentCountry,
                RefreshServerListHandler(iCompletionHandler, _context)
            )
        }

        @JvmStatic
        @Throws(QSGenericException::class)
        fun portalAuthenticate(
            _context: Context?,
            teamName: String,
            teamSecret: String,
            iCompletionHandler: IApiCompletionHandler<Any>
        ): Boolean {
            // Same guard order as appAuthenticate. The team name goes to PortalAuthenticateHandler
            // together with the context, so the handler has both when the response arrives.
            if (!isReady) {
                iCompletionHandler.onError(
                    QSApiError.initialisationFailed,
                    "QOSI framework has not been initialized. use QOSI.init() first",
                    null
                )
                return false
            }
            when (_context) {
                null -> {
                    throw QSGenericException(
                        QSGenericError.unknownValue,
                        "error while creating instance : Context is null "
                    )
                }
                !is Application -> throw QSGenericException(
                    QSGenericError.wrongContext,
                    "You must use an Application Context instead of $_context"
                )
            }
            ServiceGenerator.createService(
                QSAuthenticationApiService::class.java,
                "portal/authenticate",
                ServiceGenerator.authenticator,
                ApiResponseDeserialiser::class.java
            ).portalAuthenticate(teamName, teamSecret).enqueue(
                PortalAuthenticateHandler(iCompletionHandler, _context, teamName)
            )
            return true
        }

        @JvmStatic
        fun getAuthenticatedAppUser(
            _context: Context,
            iCompletionHandler: IApiCompletionHandler<Any>
        ): Boolean {
            // Unlike the authenticate calls, this makes no isReady or context check, and the
            // service is built without ApiResponseDeserialiser.
            val api =
                ServiceGenerator.createService(
                    QSAppUserApiService::class.java,
                    "appuser",
                    ServiceGenerator.authenticator
                )
            api.authenticatedAppUser.enqueue(
                AuthenticatedAppUserHandler(
                    iCompletionHandler
                )
            )
            return true
        }

        @JvmStatic
        fun disconnectFromPortal(_context: Context, iCompletionHandler: IApiCompletionHandler<Any>) {
            // Only enqueues the request; flags such as isConnectedToPortal are not changed in this
            // method, and any update happens in DisconnectFromPortalHandler.
            ServiceGenerator.createService(
                QSAuthenticationApiService::class.java,
                "portal/disconnect",
                ServiceGenerator.authenticator,
                ApiResponseDeserialiser::class.java
            )
                .disconnectFromPortal().enqueue(
                    DisconnectFromPortalHandler(iCompletionHandler, _context)
                )
        }

        @JvmStatic
        @Throws(QSApiException::class)
        fun disconnectFromApp(_context: Context, iCompletionHandler: IApiCompletionHandler<*>) {
            // Same pattern as disconnectFromPortal, for the app user session; isConnectedToApp is
            // not changed in this method.
            ServiceGenerator.createService(
                QSAuthenticationApiService::class.java,
                "appuser/disconnect",
                ServiceGenerator.authenticator,
                ApiResponseDeserialiser::class.java
            )
                .disconnectFromApp().enqueue(
                    DisconnectFromAppHandler(iCompletionHandler, _context)
                )
        }

        @JvmStatic
        @Throws(QSApiException::class)
        fun resetPassword(
            _context: Context,
            _email: String,
            _url: String?,
            iCompletionHandler: IApiCompletionHandler<*>
        ) {
            // _url may be null and is passed to the service as it is; the result arrives through
            // ResetPasswordHandler.
            ServiceGenerator.createService(
                QSAuthenticationApiService::class.java,
                "appuser/reset",
                ServiceGenerator.authenticator,
                ApiResponseDeserialiser::class.java
            )
                .resetPassword(_email, _url).enqueue(
                    ResetPasswordHandler(iCompletionHandler)
                )
        }


        @JvmStatic
        @Throws(QSGenericException::class)
        fun init(_applicationContext: Context) {
            // Before anything is read, the preference name is made app-specific: while it still
            // equals the legacy name, the package name is appended. The legacy name is used as a
            // regular expression, whose dots match any character; after the append the longer name
            // no longer matches, which stops the two-argument init from appending a second time.
            // The stored pro flag, false if absent, is then passed on.
            when (_applicationContext) {
                !is Application -> throw QSGenericException(
                    QSGenericError.wrongContext,
                    " you must init framework with Application Context"
                )
            }
            if (qosiPreferenceName.matches(qosiPreferenceNameLegacy.toRegex()))
                qosiPreferenceName = qosiPreferenceName + _applicationContext.packageName
            var currentIsProApp = MyUtils.getPreference(_applicationContext, "isProApp", false)
            init(_applicationContext, currentIsProApp as Boolean)
        }

        @JvmStatic
        @Throws(QSGenericException::class)
        fun init(_applicationContext: Context, _isProApp: Boolean) {
            //called only once at application create
            if(isReady){
                // After a successful init, later calls change nothing, not even the pro flag
                // passed in.
                Log.d("QOSI", "already initialised")
                return
            }
            // Checked after the isReady test, so once initialised even a context that is not an
            // Application returns without an exception.
            when (_applicationContext) {
                !is Application -> throw QSGenericException(
                    QSGenericError.wrongContext,
                    " you must init framework with Application Context"
                )
            }

            if (qosiPreferenceName.matches(qosiPreferenceNameLegacy.toRegex()))
                qosiPreferenceName = qosiPreferenceName + _applicationContext.packageName

            /* init application context */
            applicationContext = _applicationContext

            /* set prefs (api keys, ...) */

            this.isProApp = _isProApp

            /** init shared http client */
            sharedHttpClient = OkHttpClient()


            // applicationContext is assigned above, before these restores, because every setter
            // passes it to savePreference. Each value is read under its current key with the value
            // under the same legacy key as default, and restoring through the setters saves each
            // value again in the current store.
            setIsConnectedToApp(MyUtils.getPreference(
                _applicationContext,
                "isConnectedToApp",
                MyUtils.getLegacyPreference(_applicationContext, "isConnectedToApp", false) as Boolean
            ) as Boolean)
            setIsConnectedToPortal(MyUtils.getPreference(
                _applicationContext,
                "isConnectedToPortal",
                MyUtils.getLegacyPreference(_applicationContext, "isConnectedToPortal", false) as Boolean
            ) as Boolean)
            setOsVersion(MyUtils.getPreference(_applicationContext, "osVersion", "UNKNOWN") as String)

            // NO_VALUE_INT marks "no ticket stored". A stored id is restored only when one was saved,
            // and otherwise the id stays null.
            if(MyUtils.getPreference(_applicationContext, "currentIncidentTicketId", NO_VALUE_INT) != NO_VALUE_INT)
                setCurrentIncidentTicketId(MyUtils.getPreference(_applicationContext, "currentIncidentTicketId", NO_VALUE_INT) as Int?)
            setDeviceUserAgent(MyUtils.getPreference(_applicationContext, "deviceUserAgent", "") as String)
            authToken = MyUtils.getPreference(
                _applicationContext,
                "authToken",
                MyUtils.getLegacyPreference(_applicationContext, "authToken", "") as String
            ) as String

            // Reads the same key that the isProApp setter above saved the init argument under.
            isProApp = MyUtils.getPreference(
                _applicationContext,
                "isProApp",
                MyUtils.getLegacyPreference(_applicationContext, "isProApp", false) as Boolean
            ) as Boolean
            setApplicationKey(
                _applicationContext, MyUtils.getPreference(
                    _applicationContext,
                    "qosi_app_key",
                    MyUtils.getLegacyPreference(_applicationContext, "qosi_app_key", "") as String
                ) as String
            )
            setApplicationSecret(
                _applicationContext, MyUtils.getPreference(
                    _applicationContext,
                    "qosi_app_secret",
                    MyUtils.getLegacyPreference(_applicationContext, "qosi_app_secret", "") as String
                ) as String
            )
            isShouldForceAuthentication = MyUtils.getPreference(
                _applicationContext,
                "shouldForceAuthentication",
                true
            ) as Boolean
            // Listeners registered before init() are notified here with onMonitoringStarted or
            // onMonitoringStopped, and a few lines below with onLastSessionDestroyed. This flag
            // must be restored before isMonitoringStarting, because setIsMonitoring clears that
            // one.
            setIsMonitoring(MyUtils.getPreference(
                _applicationContext,
                "isMonitoring",
                MyUtils.getLegacyPreference(_applicationContext, "isMonitoring", false) as Boolean
            ) as Boolean)
            setIsMonitoringStarting(MyUtils.getPreference(
                _applicationContext,
                "isMonitoringStarting",
                MyUtils.getLegacyPreference(_applicationContext, "isMonitoringStarting", false) as Boolean
            ) as Boolean)
            setMonitoringSessionId(MyUtils.getPreference(
                _applicationContext,
                "monitoringSessionId",
                MyUtils.getLegacyPreference(_applicationContext, "monitoringSessionId", -1L) as Long
            ) as Long)
            setStandAloneDistantMonitoringSessionId(MyUtils.getPreference(
                _applicationContext,
                "standAloneDistantMonitoringSessionId",
                MyUtils.getLegacyPreference(_applicationContext, "standAloneDistantMonitoringSessionId", -1L) as Long
            ) as Long)
            // The restored flag is kept in its field, but isMonitoringExpired() computes expiry
            // from the end timestamp and isMonitoring instead.
            setIsMonitoringExpired(MyUtils.getPreference(
                _applicationContext,
                "QOSI_IsMonitoringExpired",
                MyUtils.getLegacyPreference(_applicationContext, "QOSI_IsMonitoringExpired", false) as Boolean
            ) as Boolean)
            setIsLastMonitoringSessionAvailable(MyUtils.getPreference(
                _applicationContext,
                "QOSI_LastMonitoringSessionIsAvailable",
                MyUtils.getLegacyPreference(_applicationContext, "QOSI_LastMonitoringSessionIsAvailable", false) as Boolean
            ) as Boolean)
            setMonitoringStartTimeStamp(MyUtils.getPreference(
                _applicationContext,
                "QOSI_monitoringStartTimestamp",
                MyUtils.getLegacyPreference(_applicationContext, "QOSI_monitoringStartTimestamp", -1L) as Long
            ) as Long)
            setMonitoringEndTimeStamp(MyUtils.getPreference(
                _applicationContext,
                "QOSI_monitoringEndTimestamp",
                MyUtils.getLegacyPreference(_applicationContext, "QOSI_monitoringEndTimestamp", -1L) as Long
            ) as Long)
            // Defaults to 900 s; unlike the keys above, no legacy store is consulted for this key
            // or for the configuration values that follow.
            setMonitoringRefreshTime(MyUtils.getPreference(
                _applicationContext,
                "QOSI_monitoringRefreshTime",
                MONITORING_FREQUENCY_DEFAULT
            ) as Long)

            // A new configuration replaces any set before init(). Its update rate, trace rate,
            // video quality and server choice policy are then read from preferences with the
            // DEFAULT_ constants as defaults; the policy is stored as its integer code and turned
            // back into an enum by enumFromInt.
            configuration = QSTestConfiguration(_applicationContext)
            configuration?.testUpdateRate = MyUtils.getPreference(
                _applicationContext,
                "test_update_rate",
                DEFAULT_TEST_UPDATE_RATE
            ) as Int
            configuration?.traceRate = MyUtils.getPreference(
                _applicationContext,
                "trace_rate",
                DEFAULT_TRACE_RATE
            ) as Int
            configuration?.youtubeDefaultQuality = (MyUtils.getPreference(
                _applicationContext,
                "youtube_quality",
                DEFAULT_YOUTUBE_QUALITY
            ) as Int)
            configuration?.serverChoicePolicy = (QSServerChoicePolicy.enumFromInt(
                MyUtils.getPreference(
                    _applicationContext,
                    "server_choice_policy",
                    QSServerChoicePolicy.none.code
                ) as Int
            ))

            try {
                // Rebuilt here so that a parse failure stops initialisation with an exception,
                // leaving isReady false, instead of the silent null of the field initializer.
                defaultTestServer = QSTestServer(0, URL(DEFAULT_TEST_SERVER_URL))

            } catch (e: MalformedURLException) {
                Log.e("QOSI", "MalformedURLException :" + e.message)
                throw QSGenericException(
                    QSGenericError.catchedError,
                    " unable to create default server"
                )

            }

            /* server list */
            QSServerManager.newInstance()?.let {
                // Servers come from local storage only; a fresh list is downloaded later, when
                // authenticate or processServerRequest finds it due. If newInstance returns null,
                // the configuration's server list is left unset.
                configuration?.servers = it.getServersFromLocalStorage()
            }
            Log.d("QOSI", "trying to get serverlist from local storage")
            // Set last, so an exception anywhere above leaves the framework uninitialised and a
            // later init() call runs the whole sequence again.
            isReady = true
        }

        @JvmStatic
        fun downloadScenarios(completionHandler: ICompletionHandler<ArrayList<QSScenario>>): ArrayList<QSScenario>? {
            // Returns null on every call; the scenarios reach the caller only through the
            // completion handler, once the download completes.
            QSScenarioManager.newInstance()!!.getAvailableScenarios(
                DownloadScenariosHandler(completionHandler))
            return null
        }

        @JvmStatic
        fun downloadScenarios(completionHandler: ICompletionHandler<ArrayList<QSScenario>>, erase: Boolean): ArrayList<QSScenario>? {
            // The erase flag is passed through to the manager unchanged; what it removes is
            // decided there.
            QSScenarioManager.newInstance()!!.getAvailableScenarios(
                DownloadScenariosEraseHandler(completionHandler),
                erase
            )
            return null
        }

        @JvmStatic
        fun getScenariosFromLocalDatabase(completionHandler: ICompletionHandler<ArrayList<QSScenario>>): ArrayList<QSScenario>? {
            // Answers synchronously, before returning. A null list from storage becomes onError
            // with notFound, while an empty list is still passed to onSuccess, so callers have to
            // handle both.
            val manager = QSScenarioManager.newInstance()!!
            var scenarios = manager.getScenariosFromLocalStorage()
            if(scenarios == null) completionHandler.onError(QSTestError.notFound, "No scenario available", null)
            else completionHandler.onSuccess(scenarios)

            return null
        }

        @JvmStatic
        fun getActiveScenariosFromLocalDatabase(completionHandler: ICompletionHandler<ArrayList<QSScenario>>): ArrayList<QSScenario>? {
            // Same contract as getScenariosFromLocalDatabase, limited to the scenarios that
            // storage reports as active.
            val manager = QSScenarioManager.newInstance()!!
            var scenarios = manager.getActiveScenariosFromLocalStorage()
            if(scenarios == null) completionHandler.onError(QSTestError.notFound, "No scenario available", null)
            else completionHandler.onSuccess(scenarios)

            return null
        }

        @JvmStatic
        fun requestIpGeoloc(completionHandler: ICompletionHandler<QSIPGeoloc>) {
            // Uses its own deserializer for the geolocation response; no initialisation check is
            // made before the request is enqueued.
            val api =
                ServiceGenerator.createService(
                    QSIPGeolocApiService::class.java, "geoip",
                    ServiceGenerator.authenticator,
                    IPGeolocApiResponseDeserialiser::class.java
                )
            api.ipGeoloc.enqueue(
                IpGeolocHandler(
                    completionHandler
                )
            )

        }

        @JvmStatic
        fun startMonitoring(context: Context?) {
            if (context != null) {
                // Starts an unlimited session: earlier ids and timestamps are cleared, the end is
                // set to -1 and the start to the current time in seconds. isMonitoring is not set
                // here; the method schedules a broadcast to AlarmReceiverForStandAloneMonitoring
                // about 500 ms later. FLAG_CANCEL_CURRENT drops any PendingIntent with the same
                // request code and intent, so a repeated start replaces the earlier one instead of
                // adding a second.
                clearMonitoring()
                setMonitoringEndTimeStamp(-1)
                setMonitoringStartTimeStamp(Date().getTime() / 1000)
                val alarmMgr = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

                val intent = Intent(context.applicationContext, AlarmReceiverForStandAloneMonitoring::class.java)
                val alarmIntent = PendingIntent.getBroadcast(
                    context.applicationContext, MONITORING_REQUEST_CODE, intent,
                    PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )


                // Set the alarm to start approximately half a second from now
                val time: Long = System.currentTimeMillis()
                // From API 23 the exact alarm also fires while the device is idle; on API 21 and
                // 22 an alarm clock entry is used, with the same PendingIntent as its show intent.
                // Below API 21 neither branch runs and no alarm is scheduled.
                if (Build.VERSION.SDK_INT >= 23) {
                    // Wakes up the device in Doze Mode

                    alarmMgr.setExactAndAllowWhileIdle(
                        AlarmManager.RTC_WAKEUP,
                        time + (500), alarmIntent
                    )
                } else if (Build.VERSION.SDK_INT >= 21)
                    alarmMgr.setAlarmClock(AlarmManager.AlarmClockInfo(time + (500), alarmIntent), alarmIntent)
            } else
                Log.e(TAG, "error : context is null, cannot launch BraodcastReceiver")
        }

        @JvmStatic
        @Throws(QSGenericException::class)
        fun startMonitoring(context: Context?, duration: QSMonitoringSessionDuration) {
            // For the always duration, the starting flag is set and the single-argument overload
            // takes over, which clears the monitoring state again and records a new start time.
            // For a fixed duration, the end is the start in seconds plus duration.duration: a
            // start of 1,000,000 and a duration of 3,600 gives an end of 1,003,600.
            clearMonitoring()
            setIsMonitoringStarting(true)
            setMonitoringStartTimeStamp(Date().getTime() / 1000)
            if (duration === QSMonitoringSessionDuration.always) {
                setMonitoringEndTimeStamp(-1)
                startMonitoring(context)
                return
            }
            setMonitoringEndTimeStamp(getMonitoringStartTimeStamp() + (duration.duration))

            // Unlike the single-argument overload, a null context throws here, after the start
            // time, end time and starting flag have already been saved.
            if (context != null) {

                val alarmMgr = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

                val intent = Intent(context.applicationContext, AlarmReceiverForStandAloneMonitoring::class.java)
                val alarmIntent = PendingIntent.getBroadcast(
                    context.applicationContext, MONITORING_REQUEST_CODE, intent,
                    PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )


                // Set the alarm to start approximately half a second from now

                val time: Long = System.currentTimeMillis()
                if (Build.VERSION.SDK_INT >= 23) {
                    // Wakes up the device in Doze Mode

                    alarmMgr.setExactAndAllowWhileIdle(
                        AlarmManager.RTC_WAKEUP,
                        time + (500), alarmIntent
                    )
                } else if (Build.VERSION.SDK_INT >= 21)
                    alarmMgr.setAlarmClock(AlarmManager.AlarmClockInfo(time + (500), alarmIntent), alarmIntent)
            } else {
                Log.e(TAG, "error : context is null, cannot launch BraodcastReceiver")
                throw QSGenericException(
                    QSGenericError.undefinedValue,
                    "Context is null"
                )
            }
        }

        @JvmStatic
        @Throws(QSGenericException::class)
        fun stopMonitoring(context: Context?) {
            // The flags are cleared and persisted before the context is checked, so a null context
            // still ends the session locally before the exception. The alarm is cancelled through
            // a PendingIntent rebuilt with the same request code and receiver.
            setIsMonitoring(false)
            setIsMonitoringStarting(false)
            if (context != null) {
                Log.d(TAG, "cancelAlarmManager for standalone monitoring")
                val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

                val intent = Intent(context, AlarmReceiverForStandAloneMonitoring::class.java)
                val pi = PendingIntent.getBroadcast(context, MONITORING_REQUEST_CODE, intent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)

                am.cancel(pi)
            } else {
                Log.e(TAG, "error : context is null, cannot stop Alarm Manager")
                throw QSGenericException(
                    QSGenericError.undefinedValue,
                    "Context is null"
                )
            }

            // Reached only when the context was present, because the null case throws above.
            QSDataCollector.sendMonitoringSessionsToServer()
        }

        /**
         * Resets the local and server session ids and both timestamps to -1, persisting each;
         * isMonitoring and isMonitoringStarting are left as they are.
         */
        private fun clearMonitoring() {
            setStandAloneDistantMonitoringSessionId(-1)
            setMonitoringSessionId(-1)
            setMonitoringEndTimeStamp(-1)
            setMonitoringStartTimeStamp(-1)
        }

        @JvmStatic
        fun clearMonitoringPro() {
            // Only the in-memory pro session ids are reset; unlike clearMonitoring, nothing is
            // persisted.
            distantMonitoringProSessionId = -1
            monitoringProSessionId = -1
        }

        fun stopMonitoringPro() {
        }

        @JvmStatic
        fun reinitializeMonitoring() {
            // Fires onLastSessionDestroyed through the setter before clearing; afterwards the log
            // and statistics requests use the session id -1.
            setIsLastMonitoringSessionAvailable(false)
            clearMonitoring()
        }

        @JvmStatic
        fun getMonitoringLogs(iApiCompletionHandler: IApiCompletionHandler<List<QSMonitoringAggregatedLog>>) {
            // The manager factory can return null, which is reported through the same handler as
            // unknownError instead of throwing.
            val manager = QSMonitoringManager.newInstance()
            if(manager == null) iApiCompletionHandler.onError(QSApiError.unknownError, "Error while creating Monitoring manager", null)
            else manager.getMonitoringLogs(standAloneDistantMonitoringSessionId, MonitoringLogsHandler(iApiCompletionHandler))
        }

        @JvmStatic
        fun getMonitoringStats(iApiCompletionHandler: IApiCompletionHandler<QSMonitoringStatistics>){
            // Same shape as getMonitoringLogs, also keyed by the server-side standalone session
            // id.
            val manager = QSMonitoringManager.newInstance()
            if(manager == null) iApiCompletionHandler.onError(QSApiError.unknownError, "Error while creating Monitoring manager", null)
            else manager.getMonitoringStats(standAloneDistantMonitoringSessionId, MonitoringStatsHandler(iApiCompletionHandler))
        }

        @JvmStatic
        val historyDatabaseSize: Int
            get() {
                // Computed on each read and needs init() to have run; with applicationContext
                // still null the !! throws.
                return QSDataCollector.getHistoryDatabaseSize(applicationContext!!)
            }

        @JvmStatic
        val sizeOfDataToSend: Int
            get() {
                // Same precondition as historyDatabaseSize.
                return QSDataCollector.getNumberOfDataToSend(applicationContext!!)
            }

        @JvmStatic
        @Throws(InterruptedException::class, ExecutionException::class)
        fun sendIncidentTicket(ticket: QSIncidentTicket,
                               apiCompletionHandler: IApiCompletionHandler<Int>){
            // The insert runs on a one-thread pool, but get() blocks the calling thread until the
            // row is written, and a failure inside the insert surfaces as ExecutionException. The
            // returned id becomes the current ticket id, persisted, before the upload starts, so
            // addIdCycleToCurrentIncidentTicket and setCycleIsLinkedWithLastIncidentTicket can use
            // it.
            val executor = Executors.newFixedThreadPool(1)
            var id =
                executor.submit(
                    InsertIncidentTicketCallable(
                        QSDatabaseHelper.getInstance(applicationContext),
                        ticket
                    )
                ).get()
            executor.shutdown()

            setCurrentIncidentTicketId(id)

            QSDataCollector.sendTicket(id,
                SendIncidentTicketHandler(apiCompletionHandler))
        }

        @JvmStatic
        fun getCurrentIncidentTicketToEmail(): QSIncidentTicket? {
            return currentIncidentTicketToEmail
        }

        @JvmStatic
        fun setCurrentIncidentTicketToEmail(currentIncidentTicketToEmail: QSIncidentTicket?) {
            // Held in memory only; unlike the ticket ids, nothing is saved to preferences, so it
            // is lost when the process ends.
            this.currentIncidentTicketToEmail = currentIncidentTicketToEmail
        }

        @JvmStatic
        internal fun getCurrentIncidentTicketId(): Int? {
            return currentIncidentTicketId
        }

        @JvmStatic
        internal fun setCurrentIncidentTicketId(currentIncidentTicketId: Int?) {
            // init() restores this id only when the stored value differs from NO_VALUE_INT.
            this.currentIncidentTicketId = currentIncidentTicketId
            MyUtils.savePreference(applicationContext, "currentIncidentTicketId", currentIncidentTicketId)
        }

        @JvmStatic
        internal fun removeCurrentIncidentTicketId() {
            currentIncidentTicketId = null
            MyUtils.removePreference(applicationContext, "currentIncidentTicketId")
        }

        @JvmStatic
        internal fun getIdCycleLinkedWithIncidentTicket(): Int? {
            return idCyleLinkedWithIncidentTicket
        }

        @JvmStatic
        internal fun setIdCycleLinkedWithIncidentTicket(idCyleLinkedWithIncidentTicket: Int?) {
            this.idCyleLinkedWithIncidentTicket = idCyleLinkedWithIncidentTicket
            MyUtils.savePreference(applicationContext, "idCyleLinkedWithIncidentTicket", idCyleLinkedWithIncidentTicket)
        }

        @JvmStatic
        internal fun removeIdCycleLinkedWithIncidentTicketId() {
            idCyleLinkedWithIncidentTicket = null
            MyUtils.removePreference(applicationContext, "idCyleLinkedWithIncidentTicket")
        }

        @JvmStatic
        internal fun getCurrentIncidentTicketDistantId(): Int? {
            return currentIncidentTicketDistantId
        }

        @JvmStatic
        internal fun setCurrentIncidentTicketDistantId(currentIncidentTicketDistantId: Int?) {
            this.currentIncidentTicketDistantId = currentIncidentTicketDistantId
            MyUtils.savePreference(applicationContext, "currentIncidentTicketDistantId", currentIncidentTicketDistantId)
        }

        @JvmStatic
        internal fun removeCurrentIncidentTicketDistantId() {
            currentIncidentTicketDistantId = null
            MyUtils.removePreference(applicationContext, "currentIncidentTicketDistantId")
        }

        @JvmStatic
        @Throws(InterruptedException::class, ExecutionException::class)
        fun setCycleIsLinkedWithLastIncidentTicket(isLinked: Boolean) {
            // With no current ticket, the flag is forced back to false and its preference removed,
            // whatever was passed. With a ticket, the flag is persisted; if the ticket has no
            // server id yet, the method stops there. Otherwise the ticket to update is loaded on a
            // one-thread pool, blocking on get(), its idQSCycle is set to
            // INCIDENT_TICKET_LINKED_WITH_CYCLE_FLAG (-1), and the update is sent.
            isCycleLinkedWithLastIncidentTicket = isLinked
            currentIncidentTicketId?.let {
                MyUtils.savePreference(
                    applicationContext,
                    "isCycleLinkedWithLastIncidentTicket",
                    isCycleLinkedWithLastIncidentTicket
                )


                if (currentIncidentTicketDistantId == null || currentIncidentTicketId == null) {
                    // This return leaves the whole function, not only the let block, so the ?: run
                    // branch below does not run.
                    return
                }
                val executor = Executors.newFixedThreadPool(1)
                var ticket =
                    executor.submit(
                        TicketToUpdateCallable(
                            QSDatabaseHelper.getInstance(
                                applicationContext
                            )
                        )
                    ).get()
                executor.shutdown()

                // TicketToUpdateCallable receives only the database, so which ticket it returns is
                // decided there; a null result skips the update.
                if (ticket != null) {

                    ticket.idQSCycle = INCIDENT_TICKET_LINKED_WITH_CYCLE_FLAG
                    QSDataCollector.updateTicket(ticket, UpdateTicketHandler())
                }
            } ?: run {
                isCycleLinkedWithLastIncidentTicket = false
                MyUtils.removePreference(applicationContext, "isCycleLinkedWithLastIncidentTicket")
            }
        }

        @JvmStatic
        internal fun isCycleLinkedWithLastIncidentTicket(): Boolean {
            return isCycleLinkedWithLastIncidentTicket
        }

        @JvmStatic
        fun isScenarioRunning(): Boolean {
            return isScenarioRunning
        }

        @JvmStatic
        internal fun setIsScenarioRunning(isScenarioRunning: Boolean) {
            // In memory only and never persisted, so it starts false after a restart.
            this.isScenarioRunning = isScenarioRunning
        }

        @JvmStatic
        fun getTeamList(apiCompletionHandler: IApiCompletionHandler<List<QSTeam>>) {
            // The service is kept in a nullable local; the lambda handed to TeamListHandler sets
            // that captured local to null when the handler invokes it.
            var api: QSTeamApiService? = ServiceGenerator.createService(
                QSTeamApiService::class.java,
                "account/teams",
                ServiceGenerator.authenticator
            )

            api!!.getTeamList()
                .enqueue(
                    TeamListHandler(
                        {
                            api = null
                        }, apiCompletionHandler
                    )
                )

        }

        @JvmStatic
        fun getScore(idCycle: String, apiCompletionHandler: IApiCompletionHandler<QSScoreApi>) {
            // The path is built with a string template inside literal braces, so idCycle "42"
            // gives "cycle/{42}/score"; the same id also goes to getScore and to ScoreHandler.
            var api: QSScoreApiService? = ServiceGenerator.createService(
                QSScoreApiService::class.java,
                "cycle/{$idCycle}/score",
                ServiceGenerator.authenticator
            )

            api!!.getScore(idCycle).enqueue(
                ScoreHandler({
                    api = null
                }, idCycle, apiCompletionHandler)
            )
        }

        @JvmStatic
        fun isConsented(apiCompletionHandler: IApiCompletionHandler<Boolean>) {
            // Same pattern as getTeamList, but the service uses ApiResponseDeserialiser; the
            // Boolean result reaches the caller through IsConsentedHandler.
            var api: QSTermsApiService? = ServiceGenerator.createService(
                QSTermsApiService::class.java,
                "terms/consented",
                ServiceGenerator.authenticator,
                ApiResponseDeserialiser::class.java
            )

            api!!.isConsented()
                .enqueue(
                    IsConsentedHandler(
                        {
                            api = null
                        }, apiCompletionHandler
                    )
                )
        }

        @JvmStatic
        fun consent(apiCompletionHandler: IApiCompletionHandler<Boolean>) {
            // Sends the consent request with the same local-clearing pattern as isConsented; like
            // it, no initialisation check is made first.
            var api: QSTermsApiService? = ServiceGenerator.createService(
                QSTermsApiService::class.java,
                "terms/consent",
                ServiceGenerator.authenticator,
                ApiResponseDeserialiser::class.java
            )

            api!!.consent()
                .enqueue(
                    ConsentHandler(
                        {
                            api = null
                        }, apiCompletionHandler
                    )
                )
        }


    }
}
