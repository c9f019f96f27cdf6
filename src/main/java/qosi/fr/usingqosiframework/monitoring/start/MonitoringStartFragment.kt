/*
 * Inflates the start screen. On the start button, it maps the checked radio button to a session
 * duration and passes it to the shared monitoring view model's startMonitoring. The view model
 * then moves the state to running, and the home screen's observer replaces this screen with the
 * results screen.
 */
package qosi.fr.usingqosiframework.monitoring.start

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup

import androidx.fragment.app.Fragment

import melnenix.Monitoring.QSMonitoringSessionDuration

import qosi.fr.usingqosiframework.R
import qosi.fr.usingqosiframework.util.getMonitoringViewModel

/**
 * The monitoring tab before monitoring starts: the user picks how long it runs and starts it; the
 * home screen then shows the results screen.
 */
open class MonitoringStartFragment : Fragment() {

    /**
     * Keys are the radio button ids inside fragment_monitoring_start_durations. Any button added
     * to that group needs an entry here, or starting with it selected fails.
     */
    private val durations = mapOf(
        R.id.fragment_monitoring_start_duration_day to QSMonitoringSessionDuration.day,
        R.id.fragment_monitoring_start_duration_week to QSMonitoringSessionDuration.week,
        R.id.fragment_monitoring_start_duration_month to QSMonitoringSessionDuration.month,
        R.id.fragment_monitoring_start_duration_year to QSMonitoringSessionDuration.year,
        R.id.fragment_monitoring_start_duration_always to QSMonitoringSessionDuration.always
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_monitoring_start, container, false)
        val choice = view.findViewById<RadioGroup>(R.id.fragment_monitoring_start_durations)!!
        view.findViewById<View>(R.id.fragment_monitoring_start_button)!!.setOnClickListener {
            // getValue throws NoSuchElementException when the checked id is not a key, including
            // -1 when no button is checked.
            getMonitoringViewModel().startMonitoring(durations.getValue(choice.checkedRadioButtonId))
        }
        return view
    }
}
