package melnenix.SystemMetrics.Job

import android.telephony.CellLocation
import melnenix.TestModule.Model.QSDuplexMode
import melnenix.TestModule.Model.QSOverrideNetworkType

/**
 * Cellular state kept up to date by QSCellularManager from its PhoneStateListener and carrier
 * aggregation broadcasts. networkTechno holds a QSNetworkTechno, or a QSGenericError when the
 * techno could not be read. serviceState and dataConnectionState start at -1 (no value yet), so the
 * first reported state always counts as a change.
 */
class QSCellularData {
    var cellInfos: QSCellInfos? = null
    var phoneType: Int = 0
    var nrState: NRState? = null
    var isNRConnected: Boolean = false
    var isNRRestricted: Boolean = false
    var isNRNotRestricted: Boolean = false
    var isCA: Boolean = false
    var networkTechno: Any? = null
    var serviceState: Int = -1
    var roaming: Boolean = false
    /**
     * Stays null until a channel number has been read.
     */
    var channelNumber: Int? = null
    var cellBandwidths: String? = null
    var duplexMode: QSDuplexMode? = null
    var isManualSelected: Boolean = false
    var signalStrength: QSCellularSignalStrength? = null
    var overrideNetworkType: QSOverrideNetworkType? = null
    /**
     * 0 is TelephonyManager.CALL_STATE_IDLE, the state assumed before any call state arrives.
     */
    var callState: Int = 0
    var cellLocation: CellLocation? = null
    /**
     * 0 is TelephonyManager.DATA_ACTIVITY_NONE until data activity is reported.
     */
    var dataActivity: Int = 0
    var dataConnectionState: Int = -1
}
