/*
 * Turns one measurement cycle into what the results screens show: formatted bitrates and delays,
 * network and location details, per-category detail rows, per-test feelings with colors, icons and
 * messages, and benchmark data fetched through QSBenchmarkManager. getResults loads the given
 * cycle, or QSDataCollector's last one, and posts its tests as QSTestResultItem objects into
 * resultsMutableLiveData. The result-based getters read that LiveData's current value, so they
 * return null, a placeholder or an empty array until the posted value has been delivered. The
 * cycle field is shared: setCycle and each load method overwrite it, and the cycle-based getters
 * read it directly. The benchmark getters create their LiveData on the first call, start one
 * request and return the same object afterwards, so callers observe it rather than poll.
 */
package qosi.fr.qosiui.Results

import android.app.Application
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlin.NotImplementedError
import kotlin.Pair
import qosi.fr.qosiui.R
import qosi.fr.qosiui.Test.QSTestResultItem
import melnenix.Benchmark.QSBenchmarkLevel
import melnenix.Benchmark.QSBenchmarkPerformance
import melnenix.Benchmark.QSBenchmarkRelativePerfScore
import melnenix.Benchmark.RequestScope
import melnenix.Collector.QSDataCollector
import melnenix.Collector.QSDataCollectorDefaults
import melnenix.Database.room.Entities.QSCycle
import melnenix.Database.room.Entities.QSScenario
import melnenix.Database.room.Entities.QSServer
import melnenix.SystemMetrics.QSSystemMetricsManager
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationDownload
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationYoutube
import melnenix.TestModule.Model.Exceptions.QSGenericException
import melnenix.TestModule.Model.LocationType
import melnenix.TestModule.Model.QSActionType
import melnenix.TestModule.Model.QSBitrate
import melnenix.TestModule.Model.QSBitrateUnit
import melnenix.TestModule.Model.QSNetworkFamily
import melnenix.TestModule.Model.QSScenarioType
import melnenix.TestModule.Model.QSTestMetrics
import melnenix.TestModule.Model.QSTestStatus
import melnenix.Utils.StreamingUtils.QSQualityTag
import melnenix.Webservices.APIServices.IApiCompletionHandler
import melnenix.Webservices.Managers.QSBenchmarkManager
import melnenix.Webservices.QSApiError

/**
 * Takes the Application so that strings, drawables and localized unit names can be resolved
 * without an Activity; mApp keeps that reference for every lookup below.
 */
class QSResultsViewModel(app: Application) : AndroidViewModel(app) {

    /**
     * Log tag used only by the NullPointerException branch of loadRelativePeformances; the other
     * log calls pass literal tags.
     */
    val TAG = "QSResultsViewModel"
    protected val mApp: Application = app
    /**
     * The sections of the results screen; getResultsCategories picks which of them appear for the
     * current scenario type.
     */
    enum class ResultCategory{
        global,
        transfer,
        streaming,
        web;

        /**
         * The custom getter ignores the stored value and maps the constant to a drawable on every
         * read, for example transfer gives results_transert_icon.
         */
        internal var iconRes: Int = 0
            get() = when (this) {
                global -> R.drawable.results_global_icon
                transfer -> R.drawable.results_transert_icon
                streaming -> R.drawable.results_youtube_icon
                web -> R.drawable.results_web_icon
            }

        /**
         * String resource id read by localizedName, resolved through mApp.getString.
         */
        internal var stringId: Int = 0
            get() = when (this) {
                global -> R.string.QosiUI_Results_Global
                transfer -> R.string.QosiUI_Results_TransferTest
                streaming -> R.string.QosiUI_Results_Streaming
                web -> R.string.QosiUI_Results_Web
            }

        /**
         * Returns hyphenated icon names as plain text, for example web gives "results-web-icon";
         * iconName passes it on unchanged.
         */
        internal var iconName: String = ""
            get() = when (this) {
                global -> "results-global-icon"
                transfer -> "results-transert-icon"
                streaming -> "results-youtube-icon"
                web -> "results-web-icon"
            }

        /**
         * A property named toString, not an override of Any.toString(), so printing the enum still
         * yields the constant name such as "transfer" rather than "TRANSFER TEST".
         */
        var toString: String = ""
            get() = when (this) {
                global -> "GLOBAL"
                transfer -> "TRANSFER TEST"
                streaming -> "STREAMING"
                web -> "WEB"
            }

        /**
         * Resolves the label by resource name at runtime instead of through stringId; the dotted
         * names are looked up in the "string" type of the caller's package.
         */
        fun getLocalizedName(_context: Context): String {
            val res = _context.resources
            val identifier = when (this) {
                global -> "QosiUI.Results.Global"
                transfer -> "QosiUI.Results.TransferTest"
                streaming -> "QosiUI.Results.Streaming"
                web -> "QosiUI.Results.Web"
                else -> ""
            }
            // getIdentifier returns 0 when no resource has that name, and getString(0) then throws
            // Resources.NotFoundException.
            return res.getString(res.getIdentifier(identifier, "string", _context.packageName))
        }
    }

    /**
     * Thresholds used by the feeling methods to grade one result as bad, neutral or good.
     */
    private class Boundaries{
        companion object {
            /**
             * Download bounds in kbps: below first is bad, below second is neutral, otherwise
             * good; for example 3000 kbps is neutral.
             */
            val dlBitrate = Pair(2000.0, 5000.0)
            /**
             * Upload bounds in kbps with the same rule: 300 is bad, 1500 is neutral, 2500 is good.
             */
            val ulBitrate = Pair(400.0, 2000.0)
            /**
             * getFeelingWeb grades bad only when strictly more than this many pages failed, so one
             * failure out of several can still be good.
             */
            var webFailedPageBoundary = 1
                private set
            /**
             * Seconds; an average web loading time strictly above 5.0 grades neutral.
             */
            var webElapsedTimeBoundary = 5.0
                private set
            /**
             * A stream with lagCount at or above this value is graded bad, so a single lag is
             * enough.
             */
            var streamLagBoundary = 1
                private set
            /**
             * Compared with initialisationDelay, which the neutral stream message divides by 1000
             * to show seconds; a delay above 10000 grades neutral.
             */
            var streamInitializationTimeBoundary = 10000
                private set
        }
    }

    /**
     * Application variant used to pick the feeling messages
     */
    enum class AppName {
        /**
         * Selects the plain stream feeling strings; getFeeling passes it.
         */
        DEFAULT,
        /**
         * Selects the _UFC variants of the stream feeling strings; only getUFCFeeling passes it.
         */
        UFC
    }


    /**
     * Source for the location, network, date and traffic getters; setCycle and every load method
     * replace it, and a null argument to a load method falls back to
     * QSDataCollector.getLastCycle().
     */
    private var cycle : QSCycle? = null
    /**
     * Set by loadResults only when the loaded cycle has one, so a cycle without a scenario leaves
     * the previous value in place; isSpeedTest, isFullTest, getFileType, getStreamQuality and
     * getScore read it.
     */
    var scenario : QSScenario? = null
    var server : QSServer? = null

    /**
     * Placeholder shown wherever a value is missing.
     */
    private val noValue:String = "-"

    // Bitrate
    val estimatedMaxDlBitrate = QSBitrate(300, QSBitrateUnit.mbps)
    val estimatedMaxUlBitrate = QSBitrate(50, QSBitrateUnit.mbps)
    /**
     * Unit into which maxBitrate converts and in which the bitrate strings and feeling messages
     * are formatted; getDlUnitString and getUlUnitString print it.
     */
    var bitrateUnit : QSBitrateUnit = QSBitrateUnit.mbps

    // Score
    val estimatedMaxScoreValue = 200000

    // Latency
    val latencyUnitString = "ms"

    // Web
    val webUnitString = "s"


    // Youtube
    val youtubeUnitString = "s"


    /**
     * cycle is still null while the object is built, so scenario and server stay null here and are
     * filled in only once loadResults runs.
     */
    init {
        scenario = cycle?.scenario
        server = cycle?.server
        bitrateUnit = QSBitrateUnit.mbps
    }

    /**
     * Fixed RGB colors returned by Feeling.getColor for good, neutral and bad.
     */
    companion object {
        val COLOR_GOOD = Color.rgb(92, 154, 114)
        val COLOR_NEUTRAL = Color.rgb(246, 166, 85)
        val COLOR_BAD = Color.rgb(214, 46, 47)
    }

    /**
     * Plain accessors; setCycle swaps the cycle without reloading results, so the LiveData-based
     * values keep reflecting whichever cycle was loaded before.
     */
    public fun getCycle() : QSCycle? {
        return cycle
    }

    public fun setCycle(cycle : QSCycle?) {
        this.cycle = cycle
    }

    public fun getDlUnitString(): String {
        return bitrateUnit.toString()
    }

    /**
     * Highest average bitrate among download results, or null when results are not loaded or
     * contain no download.
     */
    public fun getDlBitrate() : QSBitrate? {
        return maxBitrate(listOf(QSActionType.download))
    }
    /**
     * Two decimals in bitrateUnit, for example 12.3 gives "12.30"; String.format uses the default
     * locale, so the decimal separator may be a comma. Returns null, not the placeholder, when
     * there is no download.
     */
    public fun getDlBitrateString() : String? {
        return getDlBitrate()?.run {
            String.format("%.2f", intoUnit(bitrateUnit))
        }
    }

    public fun getUlBitrate() : QSBitrate? {
        // Both upload kinds are pooled, so the highest value across generated and embedded uploads
        // wins.
        return maxBitrate(listOf(QSActionType.uploadGenerated, QSActionType.uploadEmbedded))
    }
    public fun getUlBitrateString() : String? {
        return getUlBitrate()?.run {
            String.format("%.2f", intoUnit(bitrateUnit))
        }
    }
    public fun getUlUnitString(): String {
        return bitrateUnit.toString()
    }

    /**
     * Integer mean of elapsedTime over latency results with status ok; latencyUnitString labels it
     * as milliseconds.
     */
    public fun getLatencyDelay() : Long? {
        return averageDelay(listOf(QSActionType.latency))
    }
    /**
     * Unlike the bitrate strings this one falls back to "-", which getDetails then joins with "ms"
     * into "-ms".
     */
    public fun getLatencyDelayString() : String? {
        return getLatencyDelay()?.run {
            String.format("%d", this)
        } ?: noValue
    }

    /**
     * Mean elapsed time of ok web results divided by 1000, for example a mean of 2300 gives 2.3.
     */
    public fun getWebDelay() : Double? {
        return averageDelay(listOf(QSActionType.web))?.run {
            toDouble() / 1000
        }
    }
    public fun getWebDelayString() : String? {
        return getWebDelay()?.run {
            String.format("%.1f", this)
        } ?: noValue
    }

    /**
     * The three streaming kinds are averaged together as one pool, not per kind.
     */
    public fun getYoutubeDelay() : Double? {
        return averageDelay(listOf(QSActionType.youtube, QSActionType.stream, QSActionType.streaming))?.run {
            toDouble() / 1000
        }
    }
    public fun getYoutubeDelayString() : String? {
        return getYoutubeDelay()?.run {
            String.format("%.1f", this)
        } ?: noValue
    }

    /**
     * True only when at least one streaming result finished with status ok, because averageDelay
     * ignores every other status.
     */
    public fun isStreamingHLS() : Boolean {
        return averageDelay(listOf(QSActionType.streaming)) != null
    }

    /**
     * Same conversion as the web delay, applied to sms results.
     */
    public fun getSmsDelay() : Double? {
        return averageDelay(listOf(QSActionType.sms))?.run {
            toDouble() / 1000
        }
    }
    public fun getSmsDelayString() : String? {
        return getSmsDelay()?.run {
            String.format("%.1f", this)
        } ?: noValue
    }

    /**
     * On wifi the family's display string replaces the SIM provider name; with no cycle or no
     * provider name the result is an empty string, not the placeholder.
     */
    public fun getOperatorName() : String{
        if(cycle?.family == QSNetworkFamily.wifiFamily) {
            Log.i("QSResultVM", "cycle.family = wifiFam, we call getStringFromFamily")
            return QSNetworkFamily.getStringFromFamily(QSNetworkFamily.wifiFamily)
        }
        return cycle?.simServiceProviderName ?: ""
    }

    /**
     * Returns -1 when there is no cycle or its family has no icon here, so callers must check
     * before using it as a resource id.
     */
    public fun getTechnoImage() : Int {
        return when(cycle?.family) {
            QSNetworkFamily.wifiFamily -> R.drawable.techno_wifi_icon
            QSNetworkFamily._2GFamily -> R.drawable.techno_2g_icon
            QSNetworkFamily._3GFamily -> R.drawable.techno_3g_icon
            QSNetworkFamily._4GFamily -> R.drawable.techno_4g_icon
            QSNetworkFamily._5GFamily -> R.drawable.techno_5g_icon
            else -> {
                -1
            }
        }
    }

    public fun getLocationType() : LocationType?{
        return cycle?.userLocationType
    }
    /**
     * Null and any type not listed fall back to the indoor icon; train and metro share one icon.
     */
    public fun getLocationTypeImage() : Int {
        val locType = cycle?.userLocationType
        if(locType == LocationType.indoor) {
            return R.drawable.usage_indoor
        }
        else if(locType == LocationType.outdoor) {
            return R.drawable.usage_outdoor
        }
        else if(locType == LocationType.car) {
            return R.drawable.usage_car
        }
        else if(locType == LocationType.train || locType == LocationType.metro) {
            return R.drawable.usage_train
        }
        else {
            return R.drawable.usage_indoor
        }
    }

    public fun getCity() : String? {
        return cycle?.locationCity
    }
    public fun getCountry() : String?{
        return cycle?.locationCountry
    }


    /**
     * Null only when there is no cycle; a cycle whose scriptDate is null makes the !! throw.
     */
    public fun getCycleDate() : String? {
        return cycle?.run {
            QSDataCollectorDefaults.formattedDateOnly(scriptDate!!)
        }
    }
    public fun getCycleTime() : String? {
        return cycle?.run {
            QSDataCollectorDefaults.formattedTimeOnly(scriptDate!!)
        }
    }

    public fun getApn(): String? {
        return cycle?.apn
    }

    /**
     * Reads only the first test of the cycle and removes double-quote characters from the value.
     */
    public fun getExternalIP() : String? {
        return cycle?.tests?.firstOrNull()?.externalIP?.replace("\"","")
    }

    /**
     * SSID from the first test, with the same quote stripping as the external IP.
     */
    public fun getWifiSsid() : String?{
        return cycle?.tests?.firstOrNull()?.wifiSSID?.value?.replace("\"","")
    }

    /**
     * ISP address from the first test, quotes stripped.
     */
    public fun getIspip(): String? {
        return cycle?.tests?.firstOrNull()?.ispIp?.replace("\"","")
    }

    /// Score
    public fun getScore(): QSScore {
        // Needs results to be loaded: a null LiveData or value makes the cast throw, which
        // loadRelativePeformances and toString inherit.
        return QSScore(resultsMutableLiveData?.value as ArrayList<QSTestResultItem>, scenario)
    }

    /// Rank
    public fun getLevels(qsCycle:QSCycle?, scope: RequestScope): LiveData<ArrayList<QSBenchmarkLevel>> {
        // The LiveData is created and the request started only on the first call; later calls
        // return the same LiveData and ignore their qsCycle and scope arguments.
        if(levelsLiveDatas == null) {
            levelsLiveDatas = MutableLiveData()
            loadLevels(qsCycle, scope)
        }
        return levelsLiveDatas!!
    }

    // Perf
    public fun getPerformances(qsCycle:QSCycle?): LiveData<ArrayList<QSBenchmarkPerformance>> {
        // Same one-time creation as getLevels, so a second call with another cycle does not
        // refetch.
        if(performancesLiveDatas == null) {
            performancesLiveDatas = MutableLiveData()
            loadPeformances(qsCycle)
        }
        return performancesLiveDatas!!
    }

    // Perf
    public fun getRelativePerformances(qsCycle:QSCycle?): LiveData<QSBenchmarkRelativePerfScore> {
        // Same pattern; loadRelativePeformances posts null on every failure path, so observers
        // receive a value either way.
        if(relativePerformancesLiveDatas == null) {
            relativePerformancesLiveDatas = MutableLiveData()
            loadRelativePeformances(qsCycle)
        }
        return relativePerformancesLiveDatas!!
    }

    /**
     * 0 until the levels request has delivered a list.
     */
    public fun getLevelCount(): Int {
        return levelsLiveDatas?.value?.let { levels ->
            levels.count()
        } ?: 0
    }

    /**
     * Scans the levels from last to first and returns the index of the first level met whose score
     * is at or below the given score. With scores 0, 100, 500 and a score of 250, index 2 is
     * skipped and 1 is returned. Returns -1 when every level is above the score and 0 when no
     * levels are loaded.
     */
    public fun getIndex(score:Double) : Int {
        levelsLiveDatas?.value?.let { levels ->
            levels.listIterator(levels.size).run {
                while(hasPrevious()) {
                    // After previous() the cursor sits on the element just returned, so
                    // nextIndex() equals that element's index.
                    if(previous().score <= score){
                        return nextIndex()
                    }
                }
                return -1

            }
        }
        return 0
    }

    /**
     * These stay null until the matching getter creates them; the load methods dereference them
     * with !!, so each load must only run after its getter.
     */
    private var levelsLiveDatas: MutableLiveData<ArrayList<QSBenchmarkLevel>>? = null
    private var performancesLiveDatas: MutableLiveData<ArrayList<QSBenchmarkPerformance>>? = null
    private var relativePerformancesLiveDatas: MutableLiveData<QSBenchmarkRelativePerfScore>? = null

    // Loading data

    private fun loadLevels(qsCycle: QSCycle?, scope: RequestScope){
        // A new manager instance is made per request.
        val benchmark = QSBenchmarkManager.newInstance()
        this.cycle = qsCycle ?: QSDataCollector.getLastCycle()

        // With no cycle at all the method returns without posting, so the levels LiveData never
        // receives a value.
        if (this.cycle == null) {
            Log.e("ResultViewModel", "error : cannot find any result")
            return
        }

        benchmark.getLevels(this.cycle!!, scope, object : IApiCompletionHandler<Any> {
            override fun onSuccess(data: Any?) {
                // postValue lets the callback run on any thread; a payload that is not an
                // ArrayList posts null, and the element type is not checked.
                levelsLiveDatas!!.postValue(data as? ArrayList<QSBenchmarkLevel>)
            }

            // Errors are only logged, so observers of the levels keep waiting.
            override fun onError(e: QSApiError, errorMessage: String, data: Any?) {
                Log.e("ResultViewModel", "error :" + errorMessage)
            }
        })
    }

    /**
     * Public, but its success callback dereferences performancesLiveDatas with !!, so
     * getPerformances has to have run first.
     */
    fun loadPeformances(qsCycle: QSCycle?){
        val benchmark = QSBenchmarkManager.newInstance()
        this.cycle = qsCycle ?: QSDataCollector.getLastCycle()

        if (this.cycle == null) {
            Log.e("ResultViewModel", "error : cannot find any result")
            return
        }

        benchmark.getPerformances(this.cycle!!, object : IApiCompletionHandler<Any> {
            override fun onSuccess(data: Any?) {
                performancesLiveDatas!!.postValue(data as? ArrayList<QSBenchmarkPerformance>)
            }

            override fun onError(e: QSApiError, errorMessage: String, data: Any?) {
                Log.e("ResultViewModel", "error :" + errorMessage)
            }
        })
    }

    /**
     * Refreshes the streaming fields from the current results first, so streamingLoadingDuration
     * is up to date when it is sent below.
     */
    fun loadRelativePeformances(qsCycle: QSCycle?) {
        setStreamingDatas()
        val benchmark = QSBenchmarkManager.newInstance()
        this.cycle = qsCycle ?: QSDataCollector.getLastCycle()

        // Posting null here, unlike loadLevels, lets observers stop waiting when no cycle exists.
        if (this.cycle == null) {
            Log.e("ResultViewModel", "error : cannot find any result")
            relativePerformancesLiveDatas!!.postValue(null)
            return
        }
        // Bitrates are sent as whole kbps, with the fraction dropped by toLong; each value stays
        // null when there is no matching result.
        val dlBitRate_kbps = getDlBitrate()?.intoUnit(QSBitrateUnit.kbps)?.toLong()
        val ulBitRate_kbps =  getUlBitrate()?.intoUnit(QSBitrateUnit.kbps)?.toLong()
        // Converts the averaged seconds back to milliseconds and truncates to a Long.
        val webElapsedTime_ms = getWebDelay()?.times(1000)?.toLong()

        // The catch covers NullPointerExceptions raised while the arguments are built, such as
        // getScore failing on missing results, or raised synchronously by the call; observers then
        // get null.
        try {
            benchmark.getRelativePerformances(
                this.cycle!!,
                dlBitRate_kbps,
                ulBitRate_kbps,
                getLatencyDelay(),
                webElapsedTime_ms,
                streamingLoadingDuration,
                getScore().value?.toLong(),
                object : IApiCompletionHandler<QSBenchmarkRelativePerfScore> {
                    override fun onSuccess(data: QSBenchmarkRelativePerfScore) {
                        relativePerformancesLiveDatas!!.postValue(data)
                    }

                    override fun onError(e: QSApiError, errorMessage: String, data: Any?) {
                        Log.e("ResultViewModel", "error :" + errorMessage)
                        relativePerformancesLiveDatas!!.postValue(null)
                    }
                })
        }catch (e: NullPointerException) {
            Log.e(TAG, "error : cannot request relative performances", e)
            relativePerformancesLiveDatas!!.postValue(null)
        }
    }




    // ----------------------------------------------
    // Results
    // ----------------------------------------------
    var resultsMutableLiveData : MutableLiveData<List<QSTestResultItem>>? = null

    /**
     * Creates the LiveData and loads once; later calls return the same LiveData regardless of
     * qsCycle.
     */
    fun getResults(qsCycle: QSCycle?) : LiveData<List<QSTestResultItem>> {
        resultsMutableLiveData ?: run {
            resultsMutableLiveData = MutableLiveData()
            loadResults(qsCycle)
        }
        return resultsMutableLiveData!!
    }

    /**
     * The posted list becomes visible only once the main thread delivers it, so getters called
     * right after this still see the old value.
     */
    private fun loadResults(qsCycle: QSCycle?) {
        this.cycle = qsCycle ?: QSDataCollector.getLastCycle()

        // Only non-null scenario and server values are copied, so earlier ones survive a cycle
        // that lacks them.
        cycle?.scenario?.run {
            this@QSResultsViewModel.scenario = this
        }
        cycle?.server?.run {
            this@QSResultsViewModel.server = this
        }
        // A null cycle reaches getResultsFromCycle as null and posts an empty list.
        resultsMutableLiveData!!.postValue(cycle.run { getResultsFromCycle(this) })
    }

    // ----------------------------------------------
    // Categories
    // ----------------------------------------------
    private var resultsCategories: Array<ResultCategory> = emptyArray()

    /**
     * Both checks read the scenario that loadResults copied, so they are false before results are
     * loaded.
     */
    public fun isSpeedTest() : Boolean{
        return scenario?.type == QSScenarioType.SPEEDTEST
    }

    public fun isFullTest() : Boolean{
        return scenario?.type == QSScenarioType.FULLTEST
    }

    /**
     * Keeps the test order and drops any test missing an action or a status; a null cycle or null
     * test list yields an empty list.
     */
    private fun getResultsFromCycle(qsCycle: QSCycle?): List<QSTestResultItem>{
        return qsCycle?.tests?.mapNotNull {
            val actionType = it.action
            val status = it.status
            if (actionType != null && status != null) {
                QSTestResultItem(actionType, status, it.finalMetrics)
            } else {
                null
            }
        } ?: arrayListOf()
    }

    /**
     * Unlike averageDelay this keeps results of every status. Each average is converted to
     * bitrateUnit before comparing; downloads of 40 and 55 mbps give QSBitrate(55, mbps).
     */
    private fun maxBitrate(actionTypes : List<QSActionType>): QSBitrate? {
        resultsMutableLiveData?.value?.run {
            val filtered = filter { actionTypes.contains(it.actionType) }
            if (filtered.isNotEmpty()) {
                // The fold starts at 0.0, so when every value is negative the result is 0.
                val max = filtered.map { it.metrics.averageBitrate.intoUnit(bitrateUnit) }.fold(0.0) { acc, bitrate -> if (bitrate > acc) bitrate else acc }
                return QSBitrate(max, bitrateUnit)
            }
        }
        return null
    }

    /**
     * Returns null when results are not loaded or no result of these types has status ok.
     */
    private fun averageDelay(actionTypes : List<QSActionType>): Long? {
        resultsMutableLiveData?.value?.run {
            val filtered = filter {(
                actionTypes.contains(it.actionType)) && (
                    it.status == QSTestStatus.ok
                )
            }
            // Summed as Long milliseconds before dividing.
            val sumOfElapsedTimes = filtered.fold(0L) { acc: Long, qsTestResultItem: QSTestResultItem -> acc + qsTestResultItem.metrics.elapsedTime }

            if(filtered.isNotEmpty()){
                // Integer division truncates: 120 and 125 give 245 / 2 = 122.
                return sumOfElapsedTimes / filtered.size
            }
        }
        return null
    }

    fun setResultsCategories(categories: Array<ResultCategory>) {
        resultsCategories = categories
    }

    /**
     * when(true) takes the first branch whose condition holds: a full test gets all four
     * categories, a speed test global and transfer, and anything else, including a null scenario,
     * global only.
     */
    fun getResultsCategories() : Array<ResultCategory> {
        return when (true) {
            isFullTest() -> arrayOf(
                ResultCategory.global,
                ResultCategory.transfer,
                ResultCategory.streaming,
                ResultCategory.web
            )
            isSpeedTest() -> arrayOf(
                ResultCategory.global,
                ResultCategory.transfer
            )
            else -> {
                arrayOf(ResultCategory.global)
            }
        }
    }

    fun iconName(category: ResultCategory): String {
        return category.iconName
    }

    /**
     * Uses the enum's stringId rather than the name lookup in getLocalizedName.
     */
    fun localizedName(category: ResultCategory): String {
        return mApp.getString(category.stringId)
    }

    /**
     * Context.getDrawable exists from API 21; older versions go through ContextCompat.
     */
    fun iconDrawable(category: ResultCategory): Drawable? {
        return if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            mApp.getDrawable(category.iconRes)
        }
        else{
            ContextCompat.getDrawable(mApp, category.iconRes)
        }
    }




    private var details: HashMap<ResultCategory, Array<Pair<String, String>>>? = null
    private var detailWithStringIdentifier: HashMap<ResultCategory, Array<Pair<String, String>>>? = null
    private var detailWithString: HashMap<ResultCategory, Array<Pair<String, String>>>? = null

    public fun setDetails(details: HashMap<ResultCategory, Array<Pair<String, String>>>?){
        this.details = details
    }
    /**
     * Each call rebuilds every category from the current cycle and results, after refreshing the
     * streaming fields, and returns label-to-value pairs keyed by category with localized labels.
     */
    public fun getDetails() : HashMap<ResultCategory, Array<Pair<String, String>>>{
        setStreamingDatas()

        // getApn().toString() turns a missing APN into the text "null", not the placeholder; the
        // same holds for the SSID on wifi.
        var networkNameLabel = Pair(mApp.getString(R.string.QosiUI_Results_Apn), getApn().toString())
        if(cycle?.family == QSNetworkFamily.wifiFamily)
        {
            networkNameLabel = Pair(mApp.getString(R.string.QosiUI_Results_Ssid),getWifiSsid().toString())
        }
        // Traffic is divided twice by 1024, so 5242880 gives "5.00" plus the Mo suffix. Speed is
        // multiplied by 3.6 and shown with the km/h suffix, so 10 gives "36". Accuracy is rounded
        // to whole metres. Latitude and longitude print "null" when missing.
        val globalList = arrayOf(
            Pair(mApp.getString(R.string.QosiUI_Results_ConsumedData), getTotalTraffic()?.run{String.format("%.2f", (this.toFloat() / 1024) / 1024)+mApp.getString(R.string.QosiUI_Results_Mo)} ?: noValue),
            Pair(mApp.getString(R.string.QosiUI_Results_Speed), getSpeed()?.run{String.format("%.0f", this * 3.6)+mApp.getString(R.string.QosiUI_Results_Kmps)} ?: noValue),
            Pair(mApp.getString(R.string.QosiUI_Results_Latitude), getLatitude().toString()),
            Pair(mApp.getString(R.string.QosiUI_Results_Longitude), getLongitude().toString()),
            Pair(mApp.getString(R.string.QosiUI_Results_Accuracy), getAccuracy()?.run{Math.rint(this).toInt().toString()+"m"} ?: noValue),
            networkNameLabel
        )

        // getServerName already returns "-" when no server exists, so the fallback here is not
        // reached in that case.
        val transferTestList = arrayOf(
            Pair(mApp.getString(R.string.QosiUI_Results_Server), getServerName() ?: noValue),
            Pair(mApp.getString(R.string.QosiUI_Results_Latency), String.format("%s%s", getLatencyDelayString(), latencyUnitString)),
            Pair(mApp.getString(R.string.QosiUI_Results_FileType), getFileType() ?: noValue)
        )
        // Durations are milliseconds shown as seconds with two decimals, for example 1500 gives
        // "1.50s". The fields start at 0, so without any stream result this shows "0.00s" rather
        // than "-".
        val streamingList = arrayOf(
            Pair(mApp.getString(R.string.QosiUI_Results_Quality), getStreamQuality() ?: noValue),
            Pair(mApp.getString(R.string.QosiUI_Results_StreamingDelay), streamingLoadingDuration?.run{String.format("%.2fs", (this.toFloat() / 1000))} ?: noValue),
            Pair(mApp.getString(R.string.QosiUI_Results_StreamingInitialisationDelay), streamingConnexionDelay?.run{String.format("%.2fs", (this.toFloat() / 1000))} ?: noValue),
            Pair(mApp.getString(R.string.QosiUI_Results_Lags), streamingLagDuration?.run{String.format("%.2fs", (this.toFloat() / 1000))} ?: noValue)
        )
        // URL-to-delay rows; when getWebDelays returns null a single "-" / "-" row is shown
        // instead.
        val webList = getWebDelays()?.toTypedArray() ?: arrayOf(Pair(noValue, noValue))

        return hashMapOf(Pair(ResultCategory.global, globalList), Pair(ResultCategory.transfer, transferTestList), Pair(ResultCategory.streaming, streamingList), Pair(ResultCategory.web, webList))
    }
    public fun setDetailWithStringIdentifier(details: HashMap<ResultCategory, Array<Pair<String, String>>>?){
        detailWithStringIdentifier = details
    }

    /**
     * Same values as getDetails, but each label is the resource name as plain text instead of the
     * localized string, and the global list has no APN or SSID row.
     */
    public fun getDetailWithStringIdentifier() : HashMap<ResultCategory, Array<Pair<String, String>>>{
        setStreamingDatas()

        val globalList = arrayOf(
            Pair("QosiUI_Results_ConsumedData", getTotalTraffic()?.run{String.format("%.2f", (this.toFloat() / 1024) / 1024)+mApp.getString(R.string.QosiUI_Results_Mo)} ?: noValue),
            Pair("QosiUI_Results_Speed", getSpeed()?.run{String.format("%.0f", this * 3.6)+mApp.getString(R.string.QosiUI_Results_Kmps)} ?: noValue),
            Pair("QosiUI_Results_Latitude", getLatitude().toString()),
            Pair("QosiUI_Results_Longitude", getLongitude().toString()),
            Pair("QosiUI_Results_Accuracy", getAccuracy()?.run{Math.rint(this).toInt().toString()+"m"} ?: noValue)
        )

        val transferTestList = arrayOf(
            Pair("QosiUI_Results_Server", getServerName() ?: noValue),
            Pair("QosiUI_Results_Latency", String.format("%s%s", getLatencyDelayString(), latencyUnitString)),
            Pair("QosiUI_Results_FileType", getFileType() ?: noValue)
        )
        val streamingList = arrayOf(
            Pair("QosiUI_Results_Quality", getStreamQuality() ?: noValue),
            Pair("QosiUI_Results_StreamingDelay", streamingLoadingDuration?.run{String.format("%.2fs", (this.toFloat() / 1000))} ?: noValue),
            Pair("QosiUI_Results_StreamingInitialisationDelay", streamingConnexionDelay?.run{String.format("%.2fs", (this.toFloat() / 1000))} ?: noValue),
            Pair("QosiUI_Results_Lags", streamingLagDuration?.run{String.format("%.2fs", (this.toFloat() / 1000))} ?: noValue)
        )
        val webList = getWebDelays()?.toTypedArray() ?: arrayOf(Pair(noValue, noValue))

        return hashMapOf(Pair(ResultCategory.global, globalList), Pair(ResultCategory.transfer, transferTestList), Pair(ResultCategory.streaming, streamingList), Pair(ResultCategory.web, webList))
    }

    public fun setDetailWithString(details: HashMap<ResultCategory, Array<Pair<String, String>>>?){
        detailWithString = details
    }

    internal var systemMetricsManager : QSSystemMetricsManager? = null

    /**
     * Unlike the other two builders, the GPS rows come from the live system metrics manager, not
     * from the cycle.
     */
    public fun getDetailWithString() : HashMap<ResultCategory, Array<Pair<String, String>>>{
        try {
            // If the manager cannot be obtained the exception is only printed, and the GPS
            // values then show the placeholder.
            systemMetricsManager = QSSystemMetricsManager.getInstance()
        } catch (e: QSGenericException) {
            e.printStackTrace()
        }

        setStreamingDatas()

        // Accuracy text goes through Integer.parseInt, which throws NumberFormatException when
        // formatedAccuracy returns anything that is not a plain integer.
        val globalList = arrayOf(
            Pair("QosiUI_Results_ConsumedData", getTotalTraffic()?.run{String.format("%.2f", (this.toFloat() / 1024) / 1024)+mApp.getString(R.string.QosiUI_Results_Mo)} ?: noValue),
            Pair("QosiUI_Results_Speed", getSpeed()?.run{String.format("%.0f", this * 3.6)+mApp.getString(R.string.QosiUI_Results_Kmps)} ?: noValue),
            Pair("QosiUI_Results_Latitude", systemMetricsManager?.qsgpsData?.formatedLatitude()?.toString() ?: noValue),
            Pair("QosiUI_Results_Longitude", systemMetricsManager?.qsgpsData?.formatedLongitude()?.toString() ?: noValue),
            Pair("QosiUI_Results_Accuracy", systemMetricsManager?.qsgpsData?.formatedAccuracy()?.run{Integer.parseInt(this).toString()+"m"} ?: noValue)
        )

        val transferTestList = arrayOf(
            Pair("QosiUI_Results_Server", getServerName() ?: noValue),
            Pair("QosiUI_Results_Latency", String.format("%s%s", getLatencyDelayString(), latencyUnitString)),
            Pair("QosiUI_Results_FileType", getFileType() ?: noValue)
        )
        val streamingList = arrayOf(
            Pair("QosiUI_Results_Quality", getStreamQuality() ?: noValue),
            Pair("QosiUI_Results_StreamingDelay", streamingLoadingDuration?.run{String.format("%.2fs", (this.toFloat() / 1000))} ?: noValue),
            Pair("QosiUI_Results_StreamingInitialisationDelay", streamingConnexionDelay?.run{String.format("%.2fs", (this.toFloat() / 1000))} ?: noValue),
            Pair("QosiUI_Results_Lags", streamingLagDuration?.run{String.format("%.2fs", (this.toFloat() / 1000))} ?: noValue)
        )
        val webList = getWebDelays()?.toTypedArray() ?: arrayOf(Pair(noValue, noValue))

        return hashMapOf(Pair(ResultCategory.global, globalList), Pair(ResultCategory.transfer, transferTestList), Pair(ResultCategory.streaming, streamingList), Pair(ResultCategory.web, webList))
    }


    /**
     * Rebuilds all four categories through getDetails on every call and returns one of them.
     */
    public fun getCategoryContent(category: ResultCategory): Array<Pair<String, String>>?
    {
        val categoryDetails = getDetails()
        return categoryDetails[category]
    }

    // Overview
    // Total traffic
    public fun getTotalTraffic(): Long? {
        // Returns 0 rather than null when there is no cycle or traffic, so the consumed data row
        // shows "0.00" instead of "-".
        return try{
            cycle?.totalTraffic ?: 0
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
    }
    /**
     * The detail builders multiply speed by 3.6 and label it km/h, treating it as metres per
     * second.
     */
    public fun getSpeed() : Double? = cycle?.speed
    public fun getAccuracy() : Double? = cycle?.locationAccuracy
    public fun getLatitude() : Double? = cycle?.location?.latitude
    public fun getLongitude() : Double? = cycle?.location?.longitude

    // Transfer test
    public fun getServerName() : String? {
        // Falls back to "-" itself, so callers never see null here.
        return cycle?.server?.name ?: noValue
    }
    // Transfer test
    public fun getFileType() : String? {
        // Takes the file extension of the first action whose default extra is a download
        // configuration; null when the scenario is missing or has none.
        return scenario?.actions?.let { actions ->
            actions.mapNotNull {
                it.defaultConfiguration.extra as? QSExtraConfigurationDownload
            }.firstOrNull()?.let {
                it.fileExtension
            }
        }
    }

    // Streaming
    public fun getStreamQuality() : String? {
        // The first YouTube configuration decides; its quality is turned into an Int and mapped to
        // a QSQualityTag string, and a null quality gives null.
        return scenario?.actions?.let { actions ->
            actions.mapNotNull {
                it.defaultConfiguration.extra as? QSExtraConfigurationYoutube
            }.firstOrNull()?.let {
                it.quality?.let {
                    QSQualityTag(it.toInt()).stringValue()
                }
            }
        }
    }

    /**
     * Written only by setStreamingDatas from the first streaming-type result and never reset, so
     * they keep earlier values when newer results contain no stream.
     */
    var streamingConnexionDelay: Long? = 0
    var streamingLoadingDuration: Long? = 0
    var streamingLagDuration: Long? = 0

    /**
     * Copies lag, initialisation and loading times from the first stream, YouTube or streaming
     * result, in result order.
     */
    internal fun setStreamingDatas(){
        resultsMutableLiveData?.value?.let{
            resultItems ->
            // Loading time
            val loadingResultItem = resultItems.filter { it.actionType == QSActionType.stream || it.actionType == QSActionType.youtube || it.actionType == QSActionType.streaming }

            // The return exits setStreamingDatas itself, leaving the three fields as they were.
            if(loadingResultItem.isEmpty()) {
                return
            }

            // lagDuration and initialisationDelay are converted with toLong, while elapsedTime is
            // already a Long.
            streamingLagDuration = loadingResultItem[0].metrics.lagDuration.toLong()
            streamingConnexionDelay = loadingResultItem[0].metrics.initialisationDelay.toLong()
            streamingLoadingDuration = loadingResultItem[0].metrics.elapsedTime
        }
    }


    // Web stats
    // Web Delay list
    public fun getWebDelays() : List<Pair<String,String>>? {
        // Needs both loaded results and a cycle with tests; otherwise it returns null.
        resultsMutableLiveData?.value?.let{
            resultItems ->
            val webResultItems = resultItems.filter { it.actionType == QSActionType.web }
            // Web results and web tests are paired by position, and zip stops at the shorter list.
            cycle?.tests?.let{
                tests ->
                val webTests = tests.filter { it.action == QSActionType.web }

                return webResultItems.zip(webTests).mapNotNull{
                    // This return leaves getWebDelays, not only the lambda, so a single web test
                    // without a URL makes the whole list null and the callers show one "-" row.
                    val url = it.second.url ?: return null
                    val delay = String.format("%.2fs", (it.first.metrics.elapsedTime.toFloat() / 1000))
                    return@mapNotNull Pair(url, delay)
                }
            }
        }
        return null
    }

    // ----------------------------------------------
    // Explanations
    // ----------------------------------------------
    private fun testMetrics(actionTypes : Array<QSActionType>): Array<QSTestMetrics> {
        // Metrics of the matching results in list order; an empty array when results are not
        // loaded.
        resultsMutableLiveData?.value?.let{
            resultItems ->
            return resultItems.filter { actionTypes.contains(it.actionType) }.map { it.metrics }.toTypedArray()
        }
        return emptyArray()
    }

    private fun testMetrics(actionType : QSActionType): Array<QSTestMetrics> {
        resultsMutableLiveData?.value?.let{
            resultItems ->
            return resultItems.filter { it.actionType == actionType }.map { it.metrics }.toTypedArray()
        }
        return emptyArray()
    }

    private fun testStatuses(actionTypes : Array<QSActionType>): Array<QSTestStatus?> {
        resultsMutableLiveData?.value?.let{
            resultItems ->
            return resultItems.filter { actionTypes.contains(it.actionType) }.map { it.status }.toTypedArray()
        }
        return emptyArray()
    }

    /**
     * Download and upload explanations read only the first result of the exact type passed, while
     * web and streaming reuse the feeling grade. Types not handled return null before getFeeling
     * is reached, so its NotImplementedError cannot occur from here.
     */
    public fun getExplanations(actionType: QSActionType): String? {
        when (actionType) {
            QSActionType.download -> {
                testMetrics(actionType).firstOrNull()?.let {
                    // Both explanation lines are derived from this mops rate, which is read
                    // through the QSBitrate conversion.
                    val bitsPerSeconds = it.averageBitrate.intoUnit(QSBitrateUnit.mops)
                    // A zero or negative rate gives an empty string, and no download result at all
                    // falls through to null.
                    if(bitsPerSeconds > 0) {
                        val explanationFirstLine =
                            String.format(mApp.getString(R.string.QosiUI_Results_Explanations_Download_Timing), 10.0F, 10.0F / bitsPerSeconds)

                        // With a rate of 2.5 the first line gets 10.0 and 4.0 and this line gets
                        // 150.0.
                        val downloadBandwidthInKMPerMinute = bitsPerSeconds * 60
                        val explanationSecondLine =
                            String.format(mApp.getString(R.string.QosiUI_Results_Explanations_Download_Bandwith), downloadBandwidthInKMPerMinute)
                        return "$explanationFirstLine\n$explanationSecondLine"
                    }
                    return ""
                }
            }
            // The same scheme with 5.0 in place of 10.0: at a rate of 2.5 the first line gets 5.0
            // and 2.0.
            QSActionType.uploadGenerated, QSActionType.uploadEmbedded -> {
                testMetrics(actionType).firstOrNull()?.let {
                    val bitspSeconds = it.averageBitrate.intoUnit(QSBitrateUnit.mops)
                    if(bitspSeconds > 0) {
                        val explanationFirstLine =
                            String.format(mApp.getString(R.string.QosiUI_Results_Explanations_Upload_Timing), 5.0F, 5.0F / bitspSeconds)

                        val uploadBandwidthInKMPerMinute = bitspSeconds * 60
                        val explanationSecondLine =
                            String.format(mApp.getString(R.string.QosiUI_Results_Explanations_Upload_Bandwith), uploadBandwidthInKMPerMinute)

                        return "$explanationFirstLine\n$explanationSecondLine"
                    }
                    return ""
                }
            }
            // Null when there are no web results, because getFeelingWeb returns null.
            QSActionType.web -> {
                when (getFeeling(actionType)) {
                    is Feeling.good -> return mApp.getString(R.string.QosiUI_Results_Explanations_Web_Best)
                    is Feeling.neutral -> return mApp.getString(R.string.QosiUI_Results_Explanations_Web_Average)
                    is Feeling.bad -> return mApp.getString(R.string.QosiUI_Results_Explanations_Web_Bad)
                    null -> return null
                }
            }
            // The exact stream type passed decides which first result is graded, using the DEFAULT
            // strings.
            QSActionType.stream, QSActionType.youtube, QSActionType.streaming -> {
                when (getFeeling(actionType)) {
                    is Feeling.good -> return mApp.getString(R.string.QosiUI_Results_Explanations_Stream_Best)
                    is Feeling.neutral -> return mApp.getString(R.string.QosiUI_Results_Explanations_Stream_Average)
                    is Feeling.bad -> return mApp.getString(R.string.QosiUI_Results_Explanations_Stream_Bad)
                    null -> return null
                }
            }
            else -> {
                return null
            }
        }

        return null
    }

    // Feeling
    sealed class Feeling {
        /**
         * Each grade carries its own message; getMessage returns it and getColor and
         * getIconDrawable depend only on the subclass.
         */
        class good( val msg: String):Feeling()
        class neutral( val msg: String):Feeling()
        class bad( val msg: String):Feeling()

        private var color : Int = 0
        private var message : String? = null

        fun setColor(color: Int) {
            this.color = color
        }

        /**
         * Maps the subclass to the companion colors.
         */
        fun getColor() : Int {
            when (this) {
                is Feeling.good -> return COLOR_GOOD
                is Feeling.neutral -> return COLOR_NEUTRAL
                is Feeling.bad -> return COLOR_BAD
            }
        }

        /**
         * Smile, neutral and sad emoji for good, neutral and bad, with the same API 21 split as
         * iconDrawable.
         */
        fun getIconDrawable(app:Application) : Drawable? {
            when (this) {
                is Feeling.good -> return  if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    app.getDrawable(R.drawable.emoji_smile)
                } else {
                    ContextCompat.getDrawable(app, R.drawable.emoji_smile)
                }
                is Feeling.neutral -> {
                    return  if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        app.getDrawable(R.drawable.emoji_neutral)
                    } else {
                        ContextCompat.getDrawable(app, R.drawable.emoji_neutral)
                    }
                }
                is Feeling.bad -> {
                    return  if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        app.getDrawable(R.drawable.emoji_sad)
                    } else {
                        ContextCompat.getDrawable(app, R.drawable.emoji_sad)
                    }
                }
            }
        }

        fun setMessage(message: String?) {
            this.message = message
        }

        fun getMessage() : String{
            when (this) {
                is Feeling.good -> return msg
                is Feeling.neutral -> return msg
                is Feeling.bad -> return msg
            }
        }
    }


    /**
     * Grades an overall score: below 500 is bad, 500 through 5000 is neutral, above 5000 is good,
     * so 5000 is neutral and 5001 is good. The message is empty, and a null score value makes the
     * !! throw.
     */
    public fun getFeeling(score: QSScore): Feeling {
        if (score.value!! < 500) {
            return Feeling.bad("")
        } else if (score.value!! <= 5000) {
            return Feeling.neutral("")
        } else {
            return Feeling.good("")
        }
    }


    /**
     * Grades only the first result of the type. The message shows the rate in bitrateUnit, but the
     * grade compares the rate in kbps with Boundaries.dlBitrate, so 1500 kbps is bad. Returns null
     * when no such result exists.
     */
    private fun getFeelingDownloadAndRequest(actionType: QSActionType): Feeling? {
        testMetrics(actionType).firstOrNull()?.let {
            val downloadFeelingMessage = String.format(mApp.getString(R.string.QosiUI_Results_Feeling_Download), it.averageBitrate.intoUnit(bitrateUnit), bitrateUnit.getLocalizedShortName(mApp.applicationContext))
            // Bounds are checked in ascending order, so the first one exceeded by the rate ends
            // the chain.
            return if (it.averageBitrate.intoUnit(QSBitrateUnit.kbps) < Boundaries.dlBitrate.first) {
                Feeling.bad(msg = downloadFeelingMessage)
            } else if (it.averageBitrate.intoUnit(QSBitrateUnit.kbps) < Boundaries.dlBitrate.second) {
                Feeling.neutral(msg = downloadFeelingMessage)
            } else {
                Feeling.good(msg = downloadFeelingMessage)
            }
        }
        return null
    }

    /**
     * Same scheme against Boundaries.ulBitrate, for the exact upload type passed.
     */
    private fun getFeelingUploadGeneratedAndUploadEmbedded(actionType: QSActionType): Feeling? {
        testMetrics(actionType).firstOrNull()?.let {
            val uploadFeelingMessage = String.format(mApp.getString(R.string.QosiUI_Results_Feeling_Upload), it.averageBitrate.intoUnit(bitrateUnit), bitrateUnit.getLocalizedShortName(mApp.applicationContext))
            return if (it.averageBitrate.intoUnit(QSBitrateUnit.kbps) < Boundaries.ulBitrate.first) {
                Feeling.bad(msg = uploadFeelingMessage)
            } else if (it.averageBitrate.intoUnit(QSBitrateUnit.kbps) < Boundaries.ulBitrate.second) {
                Feeling.neutral(msg = uploadFeelingMessage)
            } else {
                Feeling.good(msg = uploadFeelingMessage)
            }
        }
        return null
    }

    /**
     * Returns null when results are not loaded or contain no result of this type.
     */
    private fun getFeelingWeb(actionType: QSActionType): Feeling? {
        resultsMutableLiveData?.value?.let { resultItems ->
            val webResultItems = resultItems.filter {
                it.actionType == actionType
            }
            if(webResultItems.isEmpty()){
                return null
            }
            val loadedWebResultItems = webResultItems.filter {
                it.status == QSTestStatus.ok
            }

            // Only pages with status ok count towards the loading time.
            val sumElapsedTimes = loadedWebResultItems.fold(0L) { acc: Long, qsTestResultItem: QSTestResultItem -> acc + qsTestResultItem.metrics.elapsedTime }
            // Milliseconds to seconds. With no loaded page this is 0 / 0, which is NaN, but that
            // case takes the NoneLoaded message below instead.
            val averageLoadingTime = sumElapsedTimes.toDouble() / loadedWebResultItems.size.toFloat() / 1000F

            val failedWebLoadings = webResultItems.size - loadedWebResultItems.size
            val feelingMessage = mApp.getString(R.string.QosiUI_Results_Feeling_Web_AverageTime, averageLoadingTime)
            // Checks run in order: nothing loaded, then too many failures, then slow average. With
            // four pages of which three loaded in 2000, 4000 and 9000 ms, the average is 5.0 s and
            // one page failed, so neither limit is exceeded and the grade is good.
            return if (loadedWebResultItems.isEmpty()) {
                Feeling.bad(msg = mApp.getString(R.string.QosiUI_Results_Feeling_Web_NoneLoaded))
            } else if(failedWebLoadings > Boundaries.webFailedPageBoundary) {
                Feeling.bad(msg = feelingMessage)
            } else if (averageLoadingTime > Boundaries.webElapsedTimeBoundary) {
                Feeling.neutral(msg = feelingMessage)
            } else {
                Feeling.good(msg = feelingMessage)
            }
        }
        return null
    }

    /**
     * Grades the first result of the exact type passed. Checks run in this order: timeout, any
     * other non-ok status, lag count, initialisation delay, and otherwise good. AppName only picks
     * which string variant is used.
     */
    private fun getFeelingStreamAndYoutubeAndStreaming(actionType: QSActionType, appName: AppName): Feeling? {
        resultsMutableLiveData?.value?.let { resultItems ->
            val streamItems = resultItems.filter {
                it.actionType == actionType
            }
            // With no result of this type the method falls through to null.
            streamItems.firstOrNull()?.let {
                val status = it.status
                val metrics = it.metrics
                // A timeout has its own "did not play entirely" message and is tested before the
                // general non-ok case, which would also match it.
                if (status == QSTestStatus.timeout) {
                    return Feeling.bad(
                        mApp.getString(
                            when (appName) {
                                AppName.DEFAULT -> R.string.QosiUI_Results_Feeling_Stream_DidNotPlayEntirely
                                AppName.UFC -> R.string.QosiUI_Results_Feeling_Stream_DidNotPlayEntirely_UFC
                            }))
                } else if (status != QSTestStatus.ok) {
                    return Feeling.bad(
                        mApp.getString(
                            when (appName) {
                                AppName.DEFAULT -> R.string.QosiUI_Results_Feeling_Stream_DidNotPlay
                                AppName.UFC -> R.string.QosiUI_Results_Feeling_Stream_DidNotPlay_UFC
                            }))
                } else if (metrics.lagCount >= Boundaries.streamLagBoundary) {
                    return Feeling.bad(
                        mApp.getString(when (appName) {
                            AppName.DEFAULT -> R.string.QosiUI_Results_Feeling_Stream_Lags
                            AppName.UFC -> R.string.QosiUI_Results_Feeling_Stream_Lags_UFC
                        }, metrics.lagCount))
                } else if (metrics.initialisationDelay > Boundaries.streamInitializationTimeBoundary) {
                    // A stream with no lag and 12000 initialisation delay lands here as neutral,
                    // shown as 12 seconds.
                    val feelingMessage = mApp.getString(R.string.QosiUI_Results_Feeling_Stream_Initialized, (metrics.initialisationDelay.toFloat() / 1000F))
                    return Feeling.neutral(msg=feelingMessage)
                } else {
                    // Both variants grade good; they differ only in the message string.
                    when (appName) {
                        AppName.DEFAULT -> {
                            val msg = mApp.getString(R.string.QosiUI_Results_Feeling_Stream_NoProblem)
                            return Feeling.good(
                                msg = msg
                            )
                        }
                        AppName.UFC -> {
                            val msg = mApp.getString(R.string.QosiUI_Results_Feeling_Stream_NoProblem_UFC)
                            return Feeling.good(
                                msg = msg
                            )
                        }
                    }
                }
            }
        }
        return null
    }

    /**
     * Same dispatch as getFeeling, except that stream, YouTube and streaming results use the UFC
     * strings.
     */
    public fun getUFCFeeling(actionType: QSActionType): Feeling? {
        when (actionType) {
            QSActionType.download, QSActionType.request -> {
                return getFeelingDownloadAndRequest(actionType)
            }

            QSActionType.uploadGenerated, QSActionType.uploadEmbedded -> {
                return getFeelingUploadGeneratedAndUploadEmbedded(actionType)
            }

            QSActionType.web -> {
                return getFeelingWeb(actionType)
            }

            QSActionType.stream, QSActionType.youtube, QSActionType.streaming -> {
                return getFeelingStreamAndYoutubeAndStreaming(actionType, AppName.UFC)
            }

            QSActionType.latency,
            QSActionType.wait,
            QSActionType.twitterPost,
            QSActionType.tvLive,
            QSActionType.audioLive,
            QSActionType.call,
            QSActionType.sms,
            QSActionType.ping,
            QSActionType.pingTCP,
            QSActionType.unhandled -> {
                // Types with no grading rule throw NotImplementedError instead of returning null,
                // so callers must not pass them.
                throw NotImplementedError()
            }
        }
    }

    /**
     * Routes each action type to its grading method with the DEFAULT strings; download and request
     * share the download bounds.
     */
    public fun getFeeling(actionType: QSActionType): Feeling? {
        when (actionType) {
            QSActionType.download, QSActionType.request -> {
                return getFeelingDownloadAndRequest(actionType)
            }

            QSActionType.uploadGenerated, QSActionType.uploadEmbedded -> {
                return getFeelingUploadGeneratedAndUploadEmbedded(actionType)
            }

            QSActionType.web -> {
                return getFeelingWeb(actionType)
            }

            QSActionType.stream, QSActionType.youtube, QSActionType.streaming -> {
                return getFeelingStreamAndYoutubeAndStreaming(actionType, AppName.DEFAULT)
            }

            QSActionType.latency,
            QSActionType.wait,
            QSActionType.twitterPost,
            QSActionType.tvLive,
            QSActionType.audioLive,
            QSActionType.call,
            QSActionType.sms,
            QSActionType.ping,
            QSActionType.pingTCP,
            QSActionType.unhandled -> {
                throw NotImplementedError()
            }
        }
    }

    /**
     * Dumps every computed value for logging. It calls getScore, so it throws when results have
     * not been loaded.
     */
    override fun toString(): String {
        return "bitrateUnit:$bitrateUnit\n" +
            "dlUnitString:${getDlUnitString()}\n" +
            "dlBitrate:${getDlBitrate()?.value}\n" +
            "dlBitrateString:${getDlBitrateString()}\n" +
            "ulBitrate:${getUlBitrate()?.value}\n" +
            "ulBitrateString:${getUlBitrateString()}\n" +
            "ulUnitString:${getUlUnitString()}\n" +
            "latencyDelay:${getLatencyDelay()}\n" +
            "latencyDelayString:${getLatencyDelayString()}\n" +
            "latencyUnitString:$latencyUnitString\n" +
            "webDelay:${getWebDelay()}\n" +
            "webDelayString:${getWebDelayString()}\n" +
            "webUnitString:$webUnitString\n" +
            "youtubeDelay:${getYoutubeDelay()}\n" +
            "youtubeDelayString:${getYoutubeDelayString()}\n" +
            "youtubeUnitString:$youtubeUnitString\n" +
            "smsDelay:${getSmsDelay()}\n" +
            "smsDelayString:${getSmsDelayString()}\n" +
            "operatorName:${getOperatorName()}\n" +
            "locationType:${getLocationType()}\n" +
            "city:${getCity()}\n" +
            "country:${getCountry()}\n" +
            "cycleDate:${getCycleDate()}\n" +
            "cycleTime:${getCycleTime()}\n" +
            "score:${getScore().value}\n" +
            "totalTraffic:${getTotalTraffic()}\n" +
            "speed:${getSpeed()}\n" +
            "accuracy:${getAccuracy()}\n" +
            "latitude:${getLatitude()}\n" +
            "longitude:${getLongitude()}\n" +
            "serverName:${getServerName()}\n" +
            "fileType:${getFileType()}\n" +
            "streamQuality:${getStreamQuality()}\n" +
            "streamingConnexionDelay:$streamingConnexionDelay\n" +
            "streamingLoadingDuration:$streamingLoadingDuration\n" +
            "streamingLagDuration:$streamingLagDuration"
    }

}
