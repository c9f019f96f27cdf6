package melnenix.Monitoring

import java.util.Date

/**
 * Stat data class for mos score data
 */
data class MosScoreStat(val date : Date, val score : Double)
