/*
 * Holds one measurement cycle as a Room row: device, SIM, Wi-Fi, cellular, network and user values
 * are copied in by the set...Properties methods, and the scenario and server are linked by id. The
 * scenario and server are loaded from local storage on first read and cached in their backing
 * fields. The tests list is not stored with the row; when a caller sets it, it feeds serialization
 * and the derived family, location, speed, traffic and accuracy values, most of which read only
 * the first test. getSerialized builds the nested map, leaving out absent optional values.
 * setIpGeoloc works on the database directly and blocks the caller until every update has
 * finished.
 */
package melnenix.Database.room.Entities

import android.location.Location

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

import java.io.Serializable
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.RejectedExecutionException

import melnenix.Collector.QSDataCollectorDefaults
import melnenix.Database.room.QSDatabase
import melnenix.Database.room.QSDatabaseHelper
import melnenix.QOSI
import melnenix.SystemMetrics.Job.QSCellularData
import melnenix.SystemMetrics.Job.QSDeviceData
import melnenix.SystemMetrics.Job.QSNetworkData
import melnenix.SystemMetrics.Job.QSWifiData
import melnenix.TestModule.Interfaces.IQSSerialize
import melnenix.TestModule.Model.Exceptions.QSGenericError
import melnenix.TestModule.Model.LocationType
import melnenix.TestModule.Model.QSActionType
import melnenix.TestModule.Model.QSDuplexMode
import melnenix.TestModule.Model.QSIPGeoloc
import melnenix.TestModule.Model.QSNetworkFamily
import melnenix.TestModule.Model.QSUserObservations
import melnenix.Utils.MyUtils
import melnenix.Webservices.Managers.QSScenarioManager
import melnenix.Webservices.Managers.QSServerManager

@Entity
class QSCycle : IQSSerialize , Serializable {

    var scriptDate: Date? = null
    var batteryLevel: Float = 0F
    var simIsoCountryCode: String? = null
    var simServiceProviderName: String? = null
    var wifiMacAdress: String? = null
    var serverId: Long = 0
    var userReference: String? = null
    var userComment: String? = null
    /**
     * Defaults to unspecified, so the serialized user map carries a locationType even when no
     * observations were applied.
     */
    var userLocationType: LocationType? = LocationType.unspecified
    var userIncidentIdTicket: Int = 0
    var memberId: Int = 0
    var scenarioId: Long? = null
    var mccmnc: String? = null
    var imsi: String? = null
    @ColumnInfo(name = "slot_index")
    var slotIndex: Int? = null
    var isComplete: Boolean = false
    @ColumnInfo(name = "is_manual_selection")
    var isManualSelection: Boolean? = null
    var token: String? = null
    var isSent: Boolean = false
    var apn: String? = null
    /**
     * Computed at construction from QOSI.appVersionName plus a fixed suffix after "|", and sent as
     * "version" in getSerialized.
     */
    var version: String? = QOSI.appVersionName + "|0.13.98"

    @PrimaryKey (autoGenerate = true)
    var id: Int = 0

    /**
     * Loads the scenario from local storage when it is not set yet
     */
    @Ignore
    var scenario: QSScenario? = null
        get() {
            // A null scenarioId skips the lookup. If the lookup returns null, the field stays null
            // and the next read tries the lookup again.
            if (field == null) {
                scenarioId?.let {
                    field = QSScenarioManager.newInstance().getScenarioFromLocalStorage(it)
                }
            }
            return field
        }

    /**
     * Loads the server from local storage when it is not set yet
     */
    @Ignore
    var server: QSServer? = null
        get() {
            if (field == null) {
                // serverId defaults to 0, so a cycle with no server set looks up server 0.
                field = QSServerManager.newInstance().getServerFromLocalStorage(serverId)
            }
            return field
        }

    /**
     * Excluded from both the Room columns and Java serialization; setIpGeoloc assigns it before
     * use.
     */
    @Transient
    @Ignore
    var db: QSDatabase? = null

    /**
     * Not persisted with the cycle. While it is null, family is unknownFamily, location is an
     * empty Location, and traffic, speed, accuracy, city and country are null.
     */
    @Ignore
    var tests: List<QSTest>? = null

    @Transient
    @Ignore
    val pool : ExecutorService = Executors.newFixedThreadPool(1)

    fun setDeviceProperties(qsDeviceData: QSDeviceData) {
        // These casts throw ClassCastException when the collector returned a non-String value,
        // whereas mccmnc and imsi below turn a QSGenericError into null.
        this.simIsoCountryCode = qsDeviceData.telephonyManagerSimCountryIso as String
        this.simServiceProviderName = qsDeviceData.telephonyManagerSimOperatorName as String
        this.batteryLevel = qsDeviceData.batteryLevel
        this.mccmnc = if (qsDeviceData.telephonyManagerSimOperator is QSGenericError) null else qsDeviceData.telephonyManagerSimOperator.toString()
        this.imsi = if (qsDeviceData.telephonyManagerSubscriberId is QSGenericError) null else qsDeviceData.telephonyManagerSubscriberId.toString()
        this.slotIndex = qsDeviceData.slotIndex
    }

    fun setWifiProperties(qsWifiData: QSWifiData) {
        // A null address stays null, so getSerialized then leaves out the network entry.
        this.wifiMacAdress = qsWifiData.wifiMacAdress?.toString()
    }

    fun setCellularProperties(qsCellularData: QSCellularData) {
        this.isManualSelection = qsCellularData.isManualSelected
        this.duplexMode = qsCellularData.duplexMode
    }

    fun setNetworkProperties(qsNetworkData: QSNetworkData) {
        // A null extra info leaves apn null, so getSerialized leaves out the cellular entry.
        this.apn = qsNetworkData.networkExtraInfo?.toString()
    }

    fun setUserObservationsProperties(qsUserObservations: QSUserObservations?) {
        // A null argument leaves the previous user values untouched.
        qsUserObservations?.let {
            this.userReference = it.reference
            this.userComment = it.comment
            this.userLocationType = it.locationType
        }
    }

    /**
     * Applies the IP geolocation to every stored test of this cycle
     */
    fun setIpGeoloc(ipgeoloc: QSIPGeoloc) {

        // Fills a local list read from the database by cycle id, not the tests property, so
        // in-memory tests keep their old ipgeoloc.
        var list : List<QSTest>? = ArrayList<QSTest>(0)
        db = QSDatabaseHelper.getInstance(QOSI.applicationContext)
        val pool : ExecutorService = Executors.newSingleThreadExecutor()
        try {

        // get() blocks until the query finishes, so the list is filled before the loop runs.
        // Because the executor is single-threaded, this query and every update run one after
        // another. For example, 3 tests mean 1 query followed by 3 awaited updates.
        pool.submit (Callable<Long> {
            list = db!!.qsTestDao().getAllTestsFromIdCycle(this.id.toLong())
            return@Callable -1
        }).get()

        for (item in list.orEmpty()) {
            item.ipgeoloc = ipgeoloc
            pool.submit(Callable {
                try {
                    // The DAO's Int result becomes a Long that nobody reads. Any other exception
                    // reaches the caller wrapped in an ExecutionException from get(), after the
                    // finally block has shut the executor down.
                    return@Callable db!!.qsTestDao().update(item).toLong()
                }catch (e : RejectedExecutionException){
                    return@Callable null
                }
                catch (e : NullPointerException)
                {
                    return@Callable null
                }
            }).get()
        }
        } finally {
            pool.shutdown()
        }
   }


    /**
     * Declared below the methods, but it is still a column named duplex_mode, filled by
     * setCellularProperties.
     */
    @ColumnInfo(name = "duplex_mode")
    var duplexMode: QSDuplexMode? = null

    override fun toString(): String {
        // Leaves out token, version, mccmnc, imsi, slot, APN and duplex mode.
        return "QSCycle(id=$id, scriptDate=$scriptDate, batteryLevel=$batteryLevel, simIsoCountryCode=$simIsoCountryCode, simServiceProviderName=$simServiceProviderName, wifiMacAdress=$wifiMacAdress, serverId=$serverId, userReference=$userReference, userComment=$userComment, userLocationType=$userLocationType, userIncidentIdTicket=$userIncidentIdTicket, memberId=$memberId, scenarioId=$scenarioId, tests=$tests)"
    }

    override fun getSerialized(): HashMap<String, Any?> {
        var serialized = HashMap<String, Any?>(1)

        this.scriptDate?.let {
            // The "date" key appears only when scriptDate is set.
            serialized["date"] = QSDataCollectorDefaults.formattedDate(it)
        }

        // These three keys are always written, even when token or version is null.
        serialized["server_id"] = this.serverId
        serialized["version"] = this.version
        serialized["token"] = this.token

        this.slotIndex?.let {
            serialized["slot_index"] = it
        }

        this.isManualSelection?.let {
            serialized["is_manual_selection"] = it
        }

        this.duplexMode?.let {
            serialized["duplex_mode"] = it.stringValue
        }
        this.tests?.let {
            // Each test contributes its own serialized map, in list order.
            value -> serialized["tests"] = value.map { item -> item.serialized }
        }

        // Add device properties
        serialized["device"] = HashMap<String, Any>(1).apply {
            this["batteryLevel"] = this@QSCycle.batteryLevel
        }

        // sim subfields
        serialized["sim"] = HashMap<String, Any?>(3).apply {
            this["countryCode"] = this@QSCycle.simIsoCountryCode
            this["provider"] = this@QSCycle.simServiceProviderName
            this["mccmnc"] = this@QSCycle.mccmnc
            this["imsi"] = this@QSCycle.imsi

        }

        // Cellular
        val cellular = HashMap<String, Any>(1)
        // cellular is attached only when apn is non-null, so it never appears empty.
        this.apn?.let {
            cellular["apn"] = it
            serialized["cellular"] = cellular
        }

        // Network
        val network = HashMap<String, Any>(1)
        this.wifiMacAdress?.let {
            network["macAddress"] = it
        }
        if (network.isNotEmpty()) {
            serialized["network"] = network
        }

        this.scenarioId?.let {
            serialized["scenario_id"] = it
        }


        // Add user customizable properties
        val user = HashMap<String, Any>(0).apply {

            // Read from the stored settings on every call, with "" as the default when unset.
            val userRef = MyUtils.getPreference(QOSI.applicationContext, "user_reference", "").toString()
            val userCommentEditTxt = MyUtils.getPreference(QOSI.applicationContext, "user_comment", "").toString()

            // Empty user reference and comment fall back to the values saved in the settings
            if (this@QSCycle.userReference.isNullOrEmpty()) {
                // For example, an empty userReference with a saved preference "ABC" gives
                // reference "ABC"; with no preference saved it gives "". Because both keys are
                // written on every path, the user map is never empty and serialized always gets a
                // "user" entry.
                this["reference"] = userRef
            } else {
                this@QSCycle.userReference?.let {
                    this["reference"] = it
                }
            }

            if (this@QSCycle.userComment.isNullOrEmpty()){
                this["comment"] = userCommentEditTxt
            } else {
                this@QSCycle.userComment?.let {
                    this["comment"] = it
                }
            }

            this@QSCycle.userLocationType?.let {
                this["locationType"] = it.stringValue
            }
        }
        if (user.isNotEmpty()) {
            serialized["user"] = user
        }

        return serialized
    }

    /**
     * Get the best network family among the technologies of the tests
     *
     * @return QSNetworkFamily
     */
    @Transient
    @Ignore
    var family: QSNetworkFamily = QSNetworkFamily.unknownFamily
        get() {
            // A null tests list gives unknownFamily. An empty list passes an empty set to
            // getBestFamily.
            if (this.tests == null) return QSNetworkFamily.unknownFamily
            // Each test's getAllTechnos result goes into a HashSet, so equal results count once
            // before the best family is chosen.
            val techno = HashSet(tests!!.map {
                item -> item.getAllTechnos()
            })

            return QSNetworkFamily.getBestFamily(techno)
        }

    /**
     * Get the location position
     *
     * @return Location
     */
    @Transient
    @Ignore
    var location: Location? = Location("")
        get() {
            // The provider is empty. A null latitude or longitude on the first test leaves that
            // coordinate at Location's default of 0.0.
            var location = Location("")
            if (this.tests == null || this.tests!!.isEmpty()) return Location("")

            this.tests!!.first().locationLatitude?.let {
                location.latitude = it
            }

            this.tests!!.first().locationLongitude?.let {
                location.longitude = it
            }

            return location
        }

    /**
     * Get the average speed of the first test
     *
     * @return speed Double
     */
    @Transient
    @Ignore
    var speed: Double? = null
        get() {
            // getLocation() never returns null, so this always reads the first test's
            // locationAvgSpeed. An empty tests list gives null.
            return location?.let {
                this@QSCycle.tests?.firstOrNull()?.locationAvgSpeed
            }
        }

    /**
     * Get the total traffic generated during test
     *
     * @return traffic Long
     */
    @Ignore
    @Transient
    var totalTraffic: Long? = null
        get() {
            // A null tests list gives null and an empty list gives 0. Uploads and downloads add
            // testTraffic; every other action adds networkQSGlobalTraffic, which throws
            // NullPointerException when null. For example, a download with testTraffic 500 and a
            // ping with global traffic 80 give 580.
            return this.tests?.fold(0L) { total, item ->

                if (item.testTraffic == null || item.action?.name == null) return@fold total

                when(item.action?.name!!) {
                    QSActionType.uploadGenerated.name,
                    QSActionType.uploadEmbedded.name,
                    QSActionType.download.name -> item.testTraffic!!
                    else -> item.networkQSGlobalTraffic!!
                } + total
            }
        }

    /**
     * Get the best location accuracy
     *
     * @return bestAccuracy Double
     */
    @Ignore
    @Transient
    var locationAccuracy: Double? = null
        get() {
            // getLocation() is never null, so this early return never happens. An empty tests list
            // gives null.
            val location = this.location ?: return null
            return this.tests?.firstOrNull()?.locationBestAccuracy

        }

    /**
     * Get the location city
     *
     * @return locationCity String
     */
    @Ignore
    @Transient
    var locationCity: String? = null
        get() {
            // Reads only the first test. An empty tests list gives null.
            return this.tests?.firstOrNull()?.locationCity

        }

    /**
     * Get the location country
     *
     * @return locationCountry String
     */
    @Ignore
    @Transient
    var locationCountry: String? = null
        get() {
            // Reads only the first test. An empty tests list gives null.
            return this.tests?.firstOrNull()?.locationCountry
        }

}
