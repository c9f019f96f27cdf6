/*
 * Passes a downloaded scenario list to the wrapped handler. When the download fails, it falls back
 * to the active scenarios from local storage and reports notFound only if that lookup returns
 * null. It behaves like DownloadScenariosEraseHandler, except that the failure is logged as an
 * error.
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
 * Description : respond to appUser download scenario request
 */
class DownloadScenariosHandler(private val completionHandler: ICompletionHandler<ArrayList<QSScenario>>?) : IApiCompletionHandler<ArrayList<QSScenario>> {

    override fun onSuccess(data: ArrayList<QSScenario>) {
        // completionHandler is nullable but asserted here and in onError, so constructing this
        // handler with null throws on the first reply.
        completionHandler!!.onSuccess(data)
    }

    override fun onError(e: QSApiError, message: String, o: Any?) {
        // faire une redirection vers la bd

        Log.e(QOSI.TAG, "onError   ===>$e   $message => trying local database")
        val scenarioManager = QSScenarioManager.newInstance()
        val localScenarios = scenarioManager.getActiveScenariosFromLocalStorage()

        if (localScenarios == null)
            completionHandler!!.onError(QSTestError.notFound, "No scenario available", null)
        else
            completionHandler!!.onSuccess(localScenarios)
    }

}
