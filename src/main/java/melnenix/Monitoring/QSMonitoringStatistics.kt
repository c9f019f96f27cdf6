/*
 * Groups the monitoring series and the voice end-cause breakdown into one value, with an empty
 * default and an emptiness check.
 */
package melnenix.Monitoring

data class QSMonitoringStatistics(
        val networkEvolutionDistribution : List<QSNetworkDistribution>,
        val cellularEvolutionDistribution : List<QSCellularDistribution>,
        val dataConsumptionEvolutionDistribution : List<QSDataUsageDistribution>,
        val voiceEndCauseDistribution : QSEndCauseStat,
        val mosScoreEvolution : List<MosScoreStat>
) {
    /**
     * Every list starts as a fresh empty list, so isEmpty returns true for this instance.
     */
    constructor() : this(ArrayList(0), ArrayList(0), ArrayList(0), QSEndCauseStat(ArrayList()), ArrayList(0))

    fun isEmpty() : Boolean {
        // A single non-empty series or end-cause entry makes this false.
        return cellularEvolutionDistribution.isEmpty()
                && networkEvolutionDistribution.isEmpty()
                && dataConsumptionEvolutionDistribution.isEmpty()
                && mosScoreEvolution.isEmpty()
                && voiceEndCauseDistribution.data.isEmpty()
    }
}
