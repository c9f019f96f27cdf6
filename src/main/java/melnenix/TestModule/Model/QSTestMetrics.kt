package melnenix.TestModule.Model

import java.util.Date

/**
 * Final figures of one test, filled by the test runner from what the tester reports. Times are
 * in milliseconds unless the name says nano (System.nanoTime values).
 */
class QSTestMetrics(val startDate: Date) {

    /**
     * nanoTime when the metrics were created, i.e. at startDate.
     */
    val nanoStartTime: Long = System.nanoTime()

    /**
     * This is the wall-clock start in milliseconds since the epoch.
     */
    var startTimeInMillis: Long = startDate.time

    /**
     * nanoTime of initializedDate, placed on the nano clock from its distance to startDate.
     */
    var nanoInitializedTime: Long = 0L
        private set

    /**
     * Date the tester finished initialising and the measure began.
     */
    var initializedDate: Date? = null
        set(value) {
            field = value
            // The millisecond offset becomes nanoseconds. A date 250 ms after startDate gives
            // nanoStartTime + 250,000,000. Setting null leaves the previous nanoInitializedTime in
            // place.
            if (value != null) nanoInitializedTime = nanoStartTime + (value.time - startDate.time) * 1000000L
        }

    var nanoLaunchTime: Long = 0L
    var launchDate: Date? = null
    var nanoEndTime: Long = 0L
    var endTimeInMillis: Long = 0L

    /**
     * Date of endTimeInMillis, null while the end is not known.
     */
    val endDate: Date?
        get() = if (endTimeInMillis > 0) Date(endTimeInMillis) else null

    var elapsedTime: Long = 0L
    var launchDuration: Long = 0L
    var dataTransfered: Long = 0L
    var deviceDataTransfered: Long = 0L
    var testComment: String? = null
    var errorMsg: String? = null

    var lagCount: Int = 0
    var lagDuration: Long = 0L

    var firstPingDelay: Float = 0f
    var packetLoss: Float = 0f
    var maxDelay: Float = 0f
    var minDelay: Float = 0f
    var numberOfPacketSent: Int = 0
    var packetSize: Int = 0
    var percentOfPacketLost: Int = 0
    var sigma: Float = 0f
    var totalTime: Float = 0f
    var avgTime: Float = 0f
    var jitter: Float = 0f
    var maxTime: Float = 0f
    var median: Float = 0f
    var minTime: Float = 0f
    var percentDropped: Float = 0f

    var minBitrate: QSBitrate? = null
    var maxBitrate: QSBitrate? = null

    /**
     * Time the test took to get going: the launch duration the tester reported, else the time from
     * initialisation to launch, else the time from start to initialisation.
     */
    val initialisationDelay: Long
        get() = when {
            // A reported launchDuration is used as is, in milliseconds.
            launchDuration > 0 -> launchDuration
            // Nano difference over 1,000,000 gives milliseconds, truncated. A launch 1,200,400,000
            // ns after initialisation gives 1200.
            nanoLaunchTime > 0 && initializedDate != null -> (nanoLaunchTime - nanoInitializedTime) / 1000000
            // A jump of the wall clock between startDate and initializedDate shifts this value,
            // because nanoInitializedTime comes from the Date difference.
            initializedDate != null -> (nanoInitializedTime - nanoStartTime) / 1000000
            else -> 0L
        }

    /**
     * Bytes transferred by the test over its elapsed time, in octets per second.
     */
    val averageBitrate: QSBitrate
        get() = QSBitrate(if (elapsedTime > 0) dataTransfered / (elapsedTime / 1000.0) else 0.0, QSBitrateUnit.ops)
}
