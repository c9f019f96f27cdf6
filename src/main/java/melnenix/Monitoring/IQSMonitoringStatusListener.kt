package melnenix.Monitoring

/**
 * Told when the stand-alone monitoring starts, stops, expires or loses its last session.
 */
interface IQSMonitoringStatusListener {
    fun onMonitoringStarted()
    fun onMonitoringStopped()
    fun onLastSessionDestroyed()
    fun onMonitoringExpired()
}
