/*
 * Passes a downloaded scenario list straight to the wrapped handler. When the download fails, it
 * answers instead with the active scenarios kept in local storage, or with notFound when that
 * lookup returns null. The API error and its message are only logged at debug level and never
 * passed on.
 */
package melnenix

import android.util.Log
import java.util.ArrayList
import melnenix.Database.room.Entities.QSScenario
import melnenix.TestModule.Interfaces.ICompletionHandler
import melnenix.TestModule.Model.Exceptions.QSTestError
import melnenix.Webservices.APIServices.IApiCompletionHandler
import melnenix.Webservices.Managers.QSScenarioManager
import melnenix.Webservices.QSApiError

/**
 * Description : respond to appUser download scenario request in debug
 */
class DownloadScenariosEraseHandler(private val completionHandler: ICompletionHandler<ArrayList<QSScenario>>?) : IApiCompletionHandler<ArrayList<QSScenario>> {

    override fun onSuccess(data: ArrayList<QSScenario>) {
        completionHandler!!.onSuccess(data)
    }

    override fun onError(e: QSApiError, message: String, o: Any?) {
        // faire une redirection vers la bd

        Log.d(QOSI.TAG, "onError   ===>$e   $message => trying local database")
        val scenarioManager = QSScenarioManager.newInstance()
        val localScenarios = scenarioManager.getActiveScenariosFromLocalStorage()

        if (localScenarios == null)
            // An empty but non-null local list counts as success.
            completionHandler!!.onError(QSTestError.notFound, "No scenario available", null)
        else
            completionHandler!!.onSuccess(localScenarios)
    }

}
