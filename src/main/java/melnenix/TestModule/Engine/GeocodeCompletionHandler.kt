/*
 * Receives the result of a reverse geocoding lookup. A found place becomes the current test's
 * location and the tracer's saved place. A failure only raises the tracer flag, so finishCycle
 * later gives the saved place to tests without a city.
 */
package melnenix.TestModule.Engine

import android.util.Log

import melnenix.TestModule.Interfaces.ICompletionHandler
import melnenix.TestModule.Model.Exceptions.QSTestError
import melnenix.TestModule.Model.QSLocationPlace

class GeocodeCompletionHandler(private val tracer: QSTracer) : ICompletionHandler<QSLocationPlace> {
    override fun onSuccess(data: QSLocationPlace?) {
        tracer.currentTest?.location = data!!
        tracer.savedGeolocData = data
    }

    override fun onError(e: QSTestError, message: String?, extra: Any?) {
        tracer.atLeastOneEmptyGeolocData = true
        Log.d("QSTracer", "<<<<<<<<<<<<< atLeastOneEmptyGeolocData >>>>>>>>>>>>>");
    }
}
