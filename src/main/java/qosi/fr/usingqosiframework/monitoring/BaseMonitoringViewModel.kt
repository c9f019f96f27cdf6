package qosi.fr.usingqosiframework.monitoring

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import melnenix.Monitoring.QSMonitoringSessionDuration
import melnenix.QOSI

/**
 * The monitoring state the home screen holds for its monitoring screens (FragmentExtensions'
 * getMonitoringViewModel()): start, stop, then reset the framework's stand-alone monitoring.
 */
open class BaseMonitoringViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Starts from the framework's state, so a new view model shows the real step rather than the
     * start screen.
     */
    private val state = MutableLiveData<MonitoringState>(currentState())

    val monitoringState: LiveData<MonitoringState>
        get() = state

    /** The framework's state: running (or starting), stopped with its last session kept, or none. */
    private fun currentState(): MonitoringState = when {
        // A monitoring that is still starting already counts as running.
        QOSI.isMonitoring() || QOSI.isMonitoringStarting() -> MonitoringState.MONITORING_STATE_TWO
        QOSI.isLastMonitoringSessionAvailable() -> MonitoringState.MONITORING_STATE_THREE
        else -> MonitoringState.MONITORING_STATE_ONE
    }

    fun startMonitoring(duration: QSMonitoringSessionDuration) {
        QOSI.startMonitoring(getApplication(), duration)
        // Set right away, without waiting for the framework to report it running.
        state.value = MonitoringState.MONITORING_STATE_TWO
    }

    /** The results screen's button: stops a running monitoring, resets a stopped one. */
    fun handleStopButtonClick() {
        // A null state or the start state does nothing.
        when (state.value) {
            MonitoringState.MONITORING_STATE_TWO -> {
                // the session's logs go up; its results stay viewable until reset
                QOSI.stopMonitoring(getApplication())
                // Lets currentState() report the stopped state when the view model is created
                // again.
                QOSI.setIsLastMonitoringSessionAvailable(true)
                state.value = MonitoringState.MONITORING_STATE_THREE
            }
            MonitoringState.MONITORING_STATE_THREE -> {
                QOSI.reinitializeMonitoring()
                state.value = MonitoringState.MONITORING_STATE_ONE
            }
            else -> Unit
        }
    }
}
