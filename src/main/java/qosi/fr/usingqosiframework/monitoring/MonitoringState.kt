package qosi.fr.usingqosiframework.monitoring

/**
 * The steps of the stand-alone monitoring as the monitoring tab shows them.
 */
enum class MonitoringState {
    /** Not started: the start screen. */
    MONITORING_STATE_ONE,
    /** Running: the results screen, whose button stops it. */
    MONITORING_STATE_TWO,
    /** Stopped, its last session kept: the results screen, whose button resets it. */
    MONITORING_STATE_THREE
}
