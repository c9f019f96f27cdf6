/*
 * Returns the hosting activity's monitoring view model, throwing IllegalArgumentException when the
 * host isn't a BaseBottomHomeActivity or yields null.
 */
package qosi.fr.usingqosiframework.util

import androidx.fragment.app.Fragment

import qosi.fr.usingqosiframework.home.BaseBottomHomeActivity
import qosi.fr.usingqosiframework.monitoring.BaseMonitoringViewModel

fun Fragment.getMonitoringViewModel(): BaseMonitoringViewModel {

    return (activity as? BaseBottomHomeActivity)?.monitoringViewModel
        ?: throw IllegalArgumentException()
}
