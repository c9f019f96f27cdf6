package melnenix.Monitoring

import java.util.ArrayList

import kotlin.Pair

/**
 * Data class for end cause stat
 */
data class QSEndCauseStat(val data : ArrayList<Pair<QSEndCause, Double>>)
