/*
 * Turns the call holder's state callbacks into LiveData flags for the call screen, and passes
 * hang-up and pick-up through to the holder. Dialing or an answered call hides the pick-up button.
 * A disconnect logs the end cause to the monitoring session and then asks the activity to finish.
 * The holder is a singleton, so creating a new view model overwrites the previous one's handlers.
 */
package melnenix.Call.call

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import melnenix.Call.call.callholder.QSCurrentCallHolder
import melnenix.Monitoring.QSMonitoringLogType
import melnenix.QOSI

class QSCallViewModel(): ViewModel() {

    val shouldHidePickUpButton : MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    val shouldFinishActivity : MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    init {
        shouldHidePickUpButton.value = false
        shouldFinishActivity.value = false

        QSCurrentCallHolder.onDialingState = {
            shouldHidePickUpButton.value = true
        }

        // The argument has the form "Code=<n>|Reason=<text>", built by the in-call service from
        // the call's disconnect cause.
        QSCurrentCallHolder.onDisconnectedState = {
            onCallDisconnectState(it)
            shouldFinishActivity.value = true
        }

        QSCurrentCallHolder.onPickedUpState = {
            shouldHidePickUpButton.value = true
        }
    }

    fun onCallHangUp() {
        QSCurrentCallHolder.hangUp()
    }

    fun onCallPickUp() {
        QSCurrentCallHolder.pickUp()
    }

    /**
     * Once this is cleared, a later disconnect neither logs the end cause nor sets
     * shouldFinishActivity.
     */
    fun resetCallDisconnectState() {
        QSCurrentCallHolder.onDisconnectedState = null
    }

    fun resetPickUpButtonVisibility() {
        shouldHidePickUpButton.value = false
    }

    private fun onCallDisconnectState(logValue: String) {
        QOSI.addMonitoringLogToCurrentSession(QSMonitoringLogType.call_endcause, logValue)
    }
}
