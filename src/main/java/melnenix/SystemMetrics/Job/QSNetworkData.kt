package melnenix.SystemMetrics.Job

/**
 * Active network as QSNetworkManager sees it. type holds a QSNetworkFamily and techno a
 * QSNetworkTechno, or a QSGenericError when they could not be read; the NetworkInfo values
 * (state, detailed state, extra info, reason) and the internal IP likewise hold the value, a
 * QSGenericError marker or an error text.
 */
class QSNetworkData {
    var type: Any? = null
    var techno: Any? = null
    /**
     * connected and available stay false until a reading sets them.
     */
    var connected: Boolean = false
    var available: Boolean = false
    var internalIp: Any? = null
    var networkInfoState: Any? = null
    var networkInfoDetailedState: Any? = null
    var networkIsRoaming: Boolean = false
    var networkIsConnectedOrConnecting: Boolean = false
    var networkIsFailover: Boolean = false
    var networkIsNotMetered: Boolean = false
    var networkExtraInfo: Any? = null
    var networkReason: Any? = null
    /**
     * Estimated link bandwidth in kbps; both stay null until set, so a zero is a reading and not a
     * missing one.
     */
    var linkDownstreamBandwithKbps: Int? = null
    var linkUpstreamBandwithKbps: Int? = null
}
