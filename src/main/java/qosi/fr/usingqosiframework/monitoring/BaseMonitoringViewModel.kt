package qosi.fr.usingqosiframework.monitoring

import android.app.Application
import androidx.lifecycle.AndroidViewModel

/**
 * The monitoring state the home screen holds for its monitoring screens (FragmentExtensions'
 * getMonitoringViewModel()).
 */
open class BaseMonitoringViewModel(application: Application) : AndroidViewModel(application)
