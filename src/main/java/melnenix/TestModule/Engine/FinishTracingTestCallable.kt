package melnenix.TestModule.Engine

import android.location.Location
import android.util.Log
import java.util.concurrent.Callable
import java.util.concurrent.RejectedExecutionException
import melnenix.Database.room.Entities.QSTrace
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationDownload
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationRequest
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationUploadEmbedded
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationUploadGenerated
import melnenix.TestModule.Model.Exceptions.QSGenericException
import melnenix.TestModule.Model.Exceptions.QSTestError
import melnenix.TestModule.Model.QSAction
import melnenix.TestModule.Model.QSActionType
import melnenix.TestModule.Model.QSNetworkTechno
import melnenix.TestModule.Model.QSTestMetrics
import melnenix.TestModule.Model.QSTestStatus
import melnenix.Utils.MyUtils

/**
 * Finish current test and any pending traces
 *
 * @param action  Action to be traced
 */
internal class FinishTracingTestCallable(
  private val tracer: QSTracer,
  private val action: QSAction,
  private val metrics: QSTestMetrics,
  private val status: QSTestStatus,
  private val error: QSTestError?
) : Callable<Long?> {
  @Throws(QSGenericException::class)
  override fun call(): Long? {
    try {
      val id: Long?
      val insertId = tracer.lastInsertTestId
      // A test is finished only when one is in progress and its insert id is 0 or more. Otherwise
      // nothing is written, the tracer state is kept, and -1 is returned.
      if (tracer.currentTest != null && insertId != null && insertId >= 0) {
        tracer.currentTest?.action = action.type

        // find traces for this test
        tracer.currentTest?.traces = tracer.db.qsTraceDao().getAllTracesFromIdTest(insertId) as ArrayList<QSTrace>

        // trigger test results computation
        tracer.currentTest = tracer.currentTest?.computeResults()
        // a test with no trace takes the techno of the network at its end
        if (tracer.currentTest?.allTechnos == null) {
          val techno = tracer.metric { tracer.qsSystemMetricsManager?.qsNetworkData }?.techno
          tracer.currentTest?.allTechnos = (techno as? QSNetworkTechno ?: QSNetworkTechno.notAvailable).getValue()
        }

        // copy bitrate bounds to metrics
        metrics.minBitrate = tracer.currentTest!!.minBitrate!!
        // These non-null assertions throw if computeResults left a bound null. That
        // NullPointerException is caught below, and the tracer is reset with -1 returned, so the
        // test row is never updated.
        metrics.maxBitrate = tracer.currentTest!!.maxBitrate!!

        // add metrics that will prevail (test metrics)
        tracer.currentTest?.startDate = metrics.startDate
        // These values overwrite the ones computeResults produced, so the measured test metrics
        // are the ones that get stored.
        tracer.currentTest?.initializedDate = metrics.initializedDate
        tracer.currentTest?.endDate = metrics.endDate
        tracer.currentTest?.launchDate = metrics.launchDate
        tracer.currentTest?.totalDuration = metrics.elapsedTime
        tracer.currentTest?.launchDuration = metrics.initialisationDelay
        tracer.currentTest?.networkQSGlobalTraffic = metrics.deviceDataTransfered
        tracer.currentTest?.status = status
        tracer.currentTest?.testTraffic = metrics.dataTransfered
        tracer.currentTest?.actionConfigId = action.idConfig
        tracer.currentTest?.url = action.resource
        tracer.currentTest?.screenshot = action.screenshoot

        // The cast fails with a ClassCastException when action.extra does not match the action
        // type. That exception is not one of the caught types and leaves the tracer state as it
        // is.
        when (action.type) {
          QSActionType.download -> tracer.currentTest?.extension =
              (action.extra as QSExtraConfigurationDownload).fileExtension
          QSActionType.request -> tracer.currentTest?.extension =
              (action.extra as QSExtraConfigurationRequest).fileExtension
          QSActionType.uploadEmbedded -> tracer.currentTest?.extension =
              (action.extra as QSExtraConfigurationUploadEmbedded).fileExtension
          QSActionType.uploadGenerated -> tracer.currentTest?.extension =
              (action.extra as QSExtraConfigurationUploadGenerated).fileExtension
          QSActionType.pingTCP -> {
            tracer.currentTest?.packetLoss = metrics.packetLoss
            tracer.currentTest?.streamLagDuration = metrics.lagDuration
          }
          else -> {
          }
        }

        //add errors metrics to test
        if (error != null) {
          // An error name is appended to any comment already set. When there is no error, the
          // comment is replaced by metrics.testComment.
          if (tracer.currentTest?.comment != null) {
            tracer.currentTest?.comment = tracer.currentTest?.comment.toString() + " (error :" + error.name + ")"
          } else {
            tracer.currentTest?.comment = "error :" + error.name
          }
        } else {
          tracer.currentTest?.comment = metrics.testComment
        }

        // A lag count of 0 leaves the existing lag fields alone. For pingTCP, lagDuration has
        // already been copied above.
        if (metrics.lagCount > 0) {
          tracer.currentTest?.streamLagCount = metrics.lagCount
          tracer.currentTest?.streamLagDuration = metrics.lagDuration
        }

        // update location
        if (tracer.shouldGeocodeLocation) {
          if (tracer.currentTest?.locationEnabled == true) {
            // The geocoder answers synchronously: its completion handler sets the place on the
            // tracer's current test before the test row is updated below.
            val location = Location("")
            // When locationEnabled is true, both coordinates must be non-null, or the call falls
            // into the NullPointerException path.
            location.latitude = tracer.currentTest!!.locationLatitude!!
            location.longitude = tracer.currentTest!!.locationLongitude!!
            val diagManager = tracer.qsSystemMetricsManager
            if (MyUtils.isHuaweiBrand()) {
              diagManager?.getmLocationManagerHuawei()?.geocode(location, GeocodeHuaweiCompletionHandler(tracer))
            } else {
              diagManager?.getmLocationManager()?.geocode(location, GeocodeCompletionHandler(tracer))
            }
          }
        }

        // update test information in local db
        id = tracer.currentTest?.id
        // This update is written before the traces are renamed, so a failure while renaming leaves
        // the test row saved.
        tracer.db.qsTestDao().update(tracer.currentTest!!)

        // last timer trace event name
        if (tracer.currentTest!!.traces != null) {
          // copy traces
          val tracesList = tracer.currentTest!!.traces!!.toList()

          if (tracesList.isNotEmpty()) {
            // order traces asc
            val sortedLogs = tracesList.sortedWith(TraceTagComparator())
            // Sorting with TraceTagComparator puts the trace chosen as last at the end. The name
            // change below goes to every trace that shares its tag, so more than one row can be
            // renamed.
            val lastTrace = sortedLogs.last()
            // change trace event name for last trace
            for (trace in tracesList) {
              if (trace.tag == lastTrace.tag) {
                trace.eventName = QSTracer.LAST_TIMER_TRACE
                // update trace information in local db
                tracer.db.qsTraceDao().update(trace)
              }
            }
          }
        }

        // set objects to null, reset internal state
        tracer.tracing = false
        // Clearing currentTest lets a new test start. Every path that returns -1 after an
        // exception clears it the same way.
        tracer.currentTest = null
        return id
      } else {
        // Both conditions are checked separately, so one call can log both errors.
        if (tracer.currentTest == null) {
          Log.e(QSTracer.TAG, "[Tracer] finish trace ERROR: cannot finish test because none has been started")
        }
        // if test have not been inserted in local db
        if (tracer.lastInsertTestId == null) {
          Log.e(QSTracer.TAG, "[Tracer] finish trace ERROR: error while recording test in local database")
        }
        // -1 also covers a lastInsertTestId that is negative but not null, and that case gets no
        // log line.
        return -1
      }
    } catch (ree: RejectedExecutionException) {
      // The tracer is reset the same way on a rejected execution, so the next test is not blocked
      // by a stale currentTest.
      Log.e(QSTracer.TAG, "RejectedExecutionException :" + ree.toString())
      // set objects to null, reset internal state
      tracer.tracing = false
      tracer.currentTest = null
      return -1
    } catch (nle: NullPointerException) {
      Log.e(QSTracer.TAG, "NullPointerException :" + nle.toString())
    }
    // set objects to null, reset internal state
    tracer.tracing = false
    tracer.currentTest = null
    return -1
  }
}
