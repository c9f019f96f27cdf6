/*
 * Builds the history list of collected test cycles and keeps it sorted. refresh pulls cycles from
 * QSDataCollector oldest first, turns each dated cycle into a QSHistoryEntry with a cached score
 * and download and upload averages, and posts the list to entries. sort reorders that list and
 * posts it again. The getEntries2 overloads create entries lazily and trigger the first refresh,
 * and refresh only posts once entries exists. update, called through IQSUpdateData, chains refresh
 * and sort, reading latestEntries because postValue delivers later.
 */
package qosi.fr.qosiui.History

import android.location.Location

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import java.util.Date

import qosi.fr.qosiui.Common.IQSUpdateData
import qosi.fr.qosiui.Results.QSScore

import melnenix.Collector.QSDataCollector
import melnenix.Collector.QSDataCollector.QSCycleOrder
import melnenix.Collector.QSDataCollector.QSCycleSort
import melnenix.Database.room.Dao.QSCycleDao
import melnenix.Database.room.Entities.QSCycle
import melnenix.Database.room.Entities.QSTest
import melnenix.TestModule.Model.QSActionType
import melnenix.TestModule.Model.QSBitrate

class QSHistoryViewModel : ViewModel(), IQSUpdateData {
    private val TAG = QSHistoryViewModel::class.java.simpleName

    private var mCyclesLiveDatas: LiveData<List<QSCycle>>? = null

    var entries: MutableLiveData<List<QSHistoryEntry>>? = null

    /**
     * Scores cached by cycle script date, so cycles sharing a date reuse one QSScore and later
     * refreshes do not recompute them.
     */
    var scores = mutableMapOf<Date, QSScore>()
    var sortedBy: QSHistorySort = QSHistorySort.date
    var orderBy: QSCycleOrder = QSCycleOrder.ascending
    var cycles: ArrayList<QSCycle> = ArrayList()

    // The entries last built by refresh, which sort reads while their postValue is still pending.
    private var latestEntries: List<QSHistoryEntry>? = null

    /**
     * Only the first call creates entries and runs refresh; later calls return the same LiveData
     * whatever onlyComplete is.
     */
    fun getEntries2(onlyComplete: Boolean): MutableLiveData<List<QSHistoryEntry>> {
        if (entries == null) {
            entries = MutableLiveData()
            refresh(onlyComplete)
            entries?.value.toString()
        }
        return entries!!
    }


    /**
     * Same lazy creation, loading only complete cycles.
     */
    fun getEntries2(): MutableLiveData<List<QSHistoryEntry>> {
        if (entries == null) {
            entries = MutableLiveData()
            refresh(true)
            entries?.value.toString()
        }
        return entries!!
    }

    /**
     * @return all complete cycles, sorted by date ascending.
     */
    fun getAllLiveDatasCycles(cyclesDao: QSCycleDao): LiveData<List<QSCycle>> {
        // The DAO query runs once; later calls return the cached LiveData and ignore the dao
        // passed in.
        if (mCyclesLiveDatas == null) {
            mCyclesLiveDatas = cyclesDao.getAllCompleteCyclesSortedByDateAscending()
        }
        return mCyclesLiveDatas!!
    }

    /**
     * @param onlyComplete if true, only complete cycles are loaded.
     */
    fun refresh(onlyComplete: Boolean) {
        cycles= QSDataCollector.getCycles(QSCycleSort.date, QSCycleOrder.ascending, onlyComplete)

        // Before getEntries2 has created entries nothing is posted, though cycles is still
        // reloaded.
        entries?.let {
            it.postValue(cycles.mapNotNull { cycle ->
                val data = cycle.scriptDate?.let { date ->
                    var score = scores[date]?.value
                    // A missing or null cached value builds a fresh QSScore and stores it; a score
                    // that is still null ends as 0 in the entry.
                    if (score == null) {
                        score = QSScore(cycle).also { score ->
                            scores[date] = score
                        }.value
                    }
                    QSHistoryEntry(cycle,
                        date,
                        score ?: 0,
                        test(cycle, arrayOf(QSActionType.download))?.finalMetrics?.averageBitrate
                            ?: QSBitrate(
                                0.0
                            ),
                        test(
                            cycle,
                            arrayOf(QSActionType.uploadEmbedded, QSActionType.uploadGenerated)
                        )?.finalMetrics?.averageBitrate ?: QSBitrate(0.0),
                        cycle.family,
                        cycle.location ?: Location("")
                    )
                }
                // Cycles without a scriptDate give null here and are dropped by mapNotNull.
                data
            }.also { latestEntries = it })
        }
    }

    /**
     * Returns the first test whose action is any of actionTypes, or null if tests is null or none
     * match; uploads accept either embedded or generated.
     */
    private fun test(cycle: QSCycle, actionTypes: Array<QSActionType>): QSTest? {
        return cycle.tests?.filter { test ->
            actionTypes.contains(test.action)
        }?.firstOrNull()
    }

    fun sort(by: QSHistorySort?, direction: QSCycleOrder? = QSCycleOrder.ascending): List<QSHistoryEntry> {
        val sortBy = by ?: sortedBy
        // An explicit null direction falls back to orderBy, but omitting the argument uses the
        // ascending default.
        val sortDirection = direction ?: orderBy
        val es = entries
        val esm = latestEntries ?: es?.value
        val data = if (es == null || esm == null) {
            null
        } else {
            // Descending order negates the key and still sorts ascending: dates with times 100 and
            // 200 become -100 and -200, so 200 comes first.
            val compare = esm.sortedWith(
                compareBy(
                selector = {
                    val factor = if (sortDirection == QSCycleOrder.ascending) 1 else -1
                    when(sortBy) {
                        QSHistorySort.date -> it.date.time * factor
                        QSHistorySort.dlBitrate -> it.dl.value * factor
                        QSHistorySort.ulBitrate -> it.ul.value * factor
                        QSHistorySort.score -> it.score * factor
                        QSHistorySort.techno -> it.techno.value * factor
                    }
                }))
            compare
        }
        // When no list exists yet, null is posted and an empty list returned.
        entries?.postValue(data)
        return data ?: emptyList<QSHistoryEntry>()
    }

    override fun update() {
        refresh(true)
        // Sorts the entries refresh just built (entries.value still holds the previous list until
        // its post is delivered).
        sort(sortedBy, orderBy)
    }
}
