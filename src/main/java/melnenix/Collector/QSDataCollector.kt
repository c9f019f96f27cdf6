/*
 * Reads test cycles, monitoring sessions, logs, incident tickets and screenshot files from local
 * storage and uploads them to a server through generated API services. Database reads run as
 * callables on fixed thread pools created per call, and callers mostly block on Future.get, so
 * each step finishes before the next one starts. Shared state lives in the singleton's fields: the
 * current pools, the lists being sent, remaining-task counters, failure flags and progress
 * delegates. The close* methods report to the stored delegate, reset the failure flag and shut the
 * matching pools down, so a send method must set the delegate and pools before they are called.
 */
package melnenix.Collector

import android.content.Context
import android.os.AsyncTask
import android.os.Environment
import android.util.Log

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

import java.io.File
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Semaphore

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

import melnenix.Database.room.Entities.QSCycle
import melnenix.Database.room.Entities.QSIncidentTicket
import melnenix.Database.room.Entities.QSMonitoringLog
import melnenix.Database.room.Entities.QSMonitoringSession
import melnenix.Database.room.Entities.QSScenario
import melnenix.Database.room.Entities.QSTest
import melnenix.Database.room.QSDatabaseHelper
import melnenix.QOSI
import melnenix.SystemMetrics.Interfaces.IProgressResult
import melnenix.TestModule.Interfaces.ICompletionHandler
import melnenix.Webservices.APIServices.IApiCompletionHandler
import melnenix.Webservices.APIServices.QSCollectorApiService
import melnenix.Webservices.APIServices.QSIncidentTicketApiService
import melnenix.Webservices.ApiResponse.ApiResponseDeserialiser
import melnenix.Webservices.ApiResponse.CycleApiResponseDeserialiser
import melnenix.Webservices.ApiResponse.IncidentTicketApiResponseDeserialiser
import melnenix.Webservices.Managers.QSScenarioManager
import melnenix.Webservices.QSApiError
import melnenix.Webservices.ServiceGenerator

/**
 * Singleton, so every field below is process-wide: two overlapping calls of the same send method
 * replace each other's pools, lists and delegates.
 */
object QSDataCollector{

    /**
     * Loads the most recent cycle and attaches its tests, scenario and server. All lookups go
     * through one single-thread pool and each get() waits, so they run strictly in order, and the
     * later lookups only happen once a cycle exists. Returns null when the application context is
     * null, when no cycle is stored, or when any step throws.
     */
    fun getLastCycle(): QSCycle? {
        val TAG ="QSDataCollector"
        try {
            if (QOSI.applicationContext != null) {
                // tasking
                val poolForCycles = Executors.newFixedThreadPool(1)

                // cycle
                var cycle: QSCycle? = null

                // database helper
                val databaseHelper = QSDatabaseHelper.getInstance(QOSI.applicationContext)

                // getting last cycle
                cycle = poolForCycles.submit (LastCycleCallable(databaseHelper)).get()


                // If the first lookup finds nothing, the pool is shut down and null is returned
                // without issuing the remaining queries.
                if( cycle != null){
                    // getting tests
                    cycle.tests = poolForCycles.submit (LastCycleTestsCallable(databaseHelper,cycle)).get()


                    // getting scenario
                    var scenario = poolForCycles.submit (LastCycleScenarioCallable(databaseHelper,cycle)).get()
                    var server = poolForCycles.submit (LastCycleServerCallable(databaseHelper,cycle)).get()

                    // scenario runnables
                    val scenariosRunnable = poolForCycles.submit (LastCycleRunnable(databaseHelper,scenario)).get()

                    // populating scenario in the cycle
                    cycle.scenario = scenario


                    // populating server in the cycle
                    cycle.server = server
                    // Shutdown only refuses new submissions; every callable submitted above has
                    // already been awaited by this point.
                    poolForCycles.shutdown()



                }else{
                 poolForCycles.shutdown()
                 return null
                }

                return cycle


            } else {
                // Without a context no database helper can be obtained, so the method logs and
                // gives up.
                Log.e(TAG, "QOSI.applicationcontext is null")
                return null
            }

        } catch (e: Exception) {
            // Any failure, including an exception thrown inside a callable and wrapped in
            // ExecutionException by get(), ends here and yields null.
            e.printStackTrace()
            return null
        }

    }


    /**
     * Returns the count produced by HistorySizeCallable, falling back to 0 when the callable
     * yields null.
     */
    fun getHistoryDatabaseSize(applicationContext:Context): Int {
        val poolForHistory = Executors.newFixedThreadPool(1)
        val databaseHelper = QSDatabaseHelper.getInstance(applicationContext)


        // Every call creates a new pool, which is shut down once the size is read.
        val size = poolForHistory.submit (HistorySizeCallable(databaseHelper)).get()
        poolForHistory.shutdown()

        if (size != null) {
            return size
        } else {
            return 0
        }
    }


     /**
      * Unlike the history size, the count comes back through an IntRef that DataToSendCallable
      * writes, not through the Future's value. If the task is interrupted or throws, the method
      * still returns whatever the ref holds, which is 0 unless the callable wrote to it before
      * failing.
      */
     fun getNumberOfDataToSend(applicationContext:Context): Int {
        // filled in by the callable
        val dataToSendSize = Ref.IntRef()
        dataToSendSize.element = 0
        val poolForHistory = Executors.newFixedThreadPool(1)
        val databaseHelper = QSDatabaseHelper.getInstance(applicationContext)

        try {
            poolForHistory.submit (DataToSendCallable(dataToSendSize,databaseHelper)).get()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        } catch (e: ExecutionException) {
            e.printStackTrace()
        }
        poolForHistory.shutdown()

        return dataToSendSize.element
    }



    /*** =============================== GET CYCLE ================================ **/
    fun getCycles(sortedBy: QSCycleSort,ascending:QSCycleOrder,onlyComplete:Boolean):ArrayList<QSCycle> {
        // tasking
        val poolForCycleList = Executors.newFixedThreadPool(2)
        // The pool has two threads, but every submit is immediately followed by get(), so the
        // queries still run one at a time in submission order. Each tests and scenario callable is
        // given its own fresh Ref.ObjectRef holders, so nothing carries between cycles through
        // them.
        var localCycles: ArrayList<QSCycle> = ArrayList(0)
        var localCycleScenario:QSScenario ?=null
        val databaseHelper =  QSDatabaseHelper.getInstance(QOSI.applicationContext)
        var scenariosOfActiveSubscription:ArrayList<QSScenario> = ArrayList()
        var scenariosObjectIdOfActiveSubscription: List<Long?> = listOf()

        when(sortedBy){
            // Date sorting is the path that narrows the list to the active subscription; the other
            // branch keeps every stored cycle.
            QSCycleSort.date ->
            {
                // Any order other than ascending uses the descending callable; onlyComplete is
                // passed through as the callable's first argument.
                if(ascending == QSCycleOrder.ascending)   {
                    if (onlyComplete) {
                        localCycles = poolForCycleList.submit (  CycleListAscendingCallable(true,databaseHelper)).get()

                    } else {
                        localCycles = poolForCycleList.submit (  CycleListAscendingCallable(false,databaseHelper)).get()

                    }

                }else{
                    if (onlyComplete) {
                        localCycles = poolForCycleList.submit (  CycleListDescendingCallable(true,databaseHelper)).get()

                    } else {
                        localCycles = poolForCycleList.submit (  CycleListDescendingCallable(false,databaseHelper)).get()

                    }
                }

                // getting active subscription
                val instance =  QSScenarioManager.newInstance()
                scenariosOfActiveSubscription = instance.getActiveScenariosFromLocalStorage()
                scenariosObjectIdOfActiveSubscription = scenariosOfActiveSubscription.map { it.objectId }


                // filtering by active subscription

                val cyclesOfActiveSubscription = ArrayList(localCycles.filter {
                    // Example: active scenarios with objectIds 3 and 5 keep cycles whose
                    // scenarioId is 3 or 5 and drop one whose scenarioId is 4.
                    scenariosObjectIdOfActiveSubscription.contains(it.scenarioId)
                })
                localCycles = cyclesOfActiveSubscription

                // filling tests and scenario

                for (cycle in localCycles) {

                    // getting tests
                    cycle.tests = poolForCycleList.submit (CycleTestsCallable(cycle,poolForCycleList,databaseHelper,Ref.ObjectRef(),Ref.ObjectRef(),Ref.ObjectRef(),Ref.ObjectRef(),Ref.ObjectRef(),Ref.ObjectRef(),Ref.ObjectRef())).get()


                    // getting scenario
                    localCycleScenario = poolForCycleList.submit (CycleScenarioCallable(cycle,poolForCycleList,databaseHelper,Ref.ObjectRef(),Ref.ObjectRef(),Ref.ObjectRef(),Ref.ObjectRef(),Ref.ObjectRef(),Ref.ObjectRef(),Ref.ObjectRef())).get()
                    // localCycleScenario is reused across loop passes, so it holds the previous
                    // cycle's scenario until it is overwritten here.
                    cycle.scenario = localCycleScenario

                }

            }
            else ->
            {
                // All stored cycles are loaded in the callable's order, with no completeness or
                // subscription filter, then filled with tests and scenario exactly as in the date
                // branch.
                localCycles = poolForCycleList.submit (AllCyclesCallable(databaseHelper)).get()

                // filling tests and scenario

                for (cycle in localCycles) {

                    // getting tests
                    cycle.tests = poolForCycleList.submit (CycleTestsCallable(cycle,poolForCycleList,databaseHelper,Ref.ObjectRef(),Ref.ObjectRef(),Ref.ObjectRef(),Ref.ObjectRef(),Ref.ObjectRef(),Ref.ObjectRef(),Ref.ObjectRef())).get()


                    // getting scenario
                    localCycleScenario = poolForCycleList.submit (CycleScenarioCallable(cycle,poolForCycleList,databaseHelper,Ref.ObjectRef(),Ref.ObjectRef(),Ref.ObjectRef(),Ref.ObjectRef(),Ref.ObjectRef(),Ref.ObjectRef(),Ref.ObjectRef())).get()
                    cycle.scenario = localCycleScenario

                }
            }
        }



        // Nothing is pending at shutdown, since every task submitted in the loops was awaited.
        poolForCycleList.shutdown()
        return localCycles

    }



    /********* Sending cycle to server ********/
    fun sendCyclesToServer(includingTraces: Boolean = true):Boolean{

        // init
        poolForCycles = Executors.newFixedThreadPool(1)
        poolForUpdatingCycles = Executors.newFixedThreadPool(1)
        // Loads every cycle to send, records it in cyclesToSend and reminingTasksForCycles, then
        // uploads the cycles one after another. The lenient Gson built here is also allowed to
        // write NaN and Infinity, which a default Gson refuses.
        val gson =  GsonBuilder().setLenient().serializeSpecialFloatingPointValues().create()
        val databaseHelper = QSDatabaseHelper.getInstance(QOSI.applicationContext)
        val service = ServiceGenerator.createService(QSCollectorApiService::class.java,"cycle", ServiceGenerator.authenticator, CycleApiResponseDeserialiser::class.java)

        // getting cycle
        val daoCyclesFuture = poolForCycles?.submit (CycleListCallable(databaseHelper))
        // A failed load is only printed, so cyclesToSend and the counter keep the values left by
        // an earlier run and the loop below works on that list.
        try {
            val daoCycles = daoCyclesFuture?.get()
            cyclesToSend = daoCycles
            reminingTasksForCycles = daoCycles!!.size
        } catch (e: InterruptedException) {
            e.printStackTrace()
        } catch (e: ExecutionException) {
            e.printStackTrace()
        }


        // sending cycle to server

        if (cyclesToSend != null) {
            // Each get() waits for that cycle's CycleSendTask before the next is submitted, so
            // uploads never overlap.
            for (cycle in cyclesToSend!!) {

                // sending cycle
                val sendingCycleResult = poolForCycles?.submit (CycleSendTask(cycle,databaseHelper,includingTraces,gson,service))?.get()

            }
        }

        Log.d(TAG, "[ScriptRunner] finished cycle 5GMark")

        // The return value does not reflect whether any cycle failed to upload.
        return true

    }



    /**
     * Progress-reporting overload: keeps the delegate for closeExecutorsForCycles, loads the
     * cycles with CycleListCallableAsync, then starts uploadCycles on a GlobalScope coroutine and
     * returns true at once without waiting. A call with no arguments resolves to the first
     * overload, because this one needs a delegate.
     */
    fun sendCyclesToServer(includingTraces: Boolean = true,delegate: IProgressResult<Int>):Boolean{

        delegateForCycleSending = delegate

        // init
        poolForCycles = Executors.newFixedThreadPool(1)
        val gson =  GsonBuilder().setLenient().serializeSpecialFloatingPointValues().create()
        val databaseHelper = QSDatabaseHelper.getInstance(QOSI.applicationContext)
        val service = ServiceGenerator.createService(QSCollectorApiService::class.java,"cycle", ServiceGenerator.authenticator, CycleApiResponseDeserialiser::class.java)

        // getting cycle
        val daoCyclesFuture = poolForCycles?.submit (CycleListCallableAsync(databaseHelper))
        try {
            val daoCycles = daoCyclesFuture?.get()
            cyclesToSend = daoCycles
            reminingTasksForCycles = daoCycles!!.size
        } catch (e: InterruptedException) {
            e.printStackTrace()
        } catch (e: ExecutionException) {
            e.printStackTrace()
        }

           // Starts with zero permits and is handed to uploadCycles; nothing in this method
           // acquires or releases it.
           val semaphore = Semaphore(0)
            // The Deferred from async is dropped, so the caller cannot await the upload here; its
            // outcome is reported through delegateForCycleSending when closeExecutorsForCycles
            // runs.
            GlobalScope.async {
                uploadCycles(databaseHelper,includingTraces,gson,service,semaphore,delegate)
            }

        return true

    }



    /*** =============================== SENDING MONITORING SESSION ================================ **/

    @Throws(InterruptedException::class, ExecutionException::class)
    fun sendMonitoringSessionsToServer():Boolean{

        // Same blocking pattern as the first cycle upload, for the "monitoringsession" endpoint:
        // sessions are loaded into sessionsToSend and reminingTasksForSessions, then each
        // SessionUploadTask is awaited before the next. Returns true whenever it returns normally;
        // exceptions from the loop's get() propagate as declared.
        poolForMonitorSessions = Executors.newFixedThreadPool(1)
        val gson =  GsonBuilder().setLenient().serializeSpecialFloatingPointValues().create()
        val databaseHelper = QSDatabaseHelper.getInstance(QOSI.applicationContext)

        val service = ServiceGenerator.createService(QSCollectorApiService::class.java,"monitoringsession", ServiceGenerator.authenticator, ApiResponseDeserialiser::class.java)

        // getting monitoring sessions
        val sessionsFuture = poolForMonitorSessions?.submit (SessionListCallable(databaseHelper))
        // As with cycles, a failed load leaves sessionsToSend from an earlier call in place.
        try {
            val sessions = sessionsFuture?.get()
            sessionsToSend = sessions
            reminingTasksForSessions = sessions!!.size
        } catch (e: InterruptedException) {
            e.printStackTrace()
        } catch (e: ExecutionException) {
            e.printStackTrace()
        }



        if(sessionsToSend != null){

            for (session in sessionsToSend!!) {
                val submit =  poolForMonitorSessions?.submit (SessionUploadTask(session,gson,service,databaseHelper))?.get()

            }
        }


        return true

    }




    /*** =============================== SENDING MONITORING SESSION FOR CURRENT SESSION ================================ **/

    @Throws(InterruptedException::class, ExecutionException::class)
    fun sendMonitoringSessionToServer(currentSessionId:Long):Boolean{

        // Uploads one stored session by its local id. The result is the negation of
        // monitoringSessionUploadFailed, which starts true and is set to false by
        // closeExecutorForUniqueSession; since get() blocks, the task has finished by the time the
        // flag is read.
        poolForUniqueMonitorSession = Executors.newFixedThreadPool(1)
        val gson =  GsonBuilder().setLenient().serializeSpecialFloatingPointValues().create()

        val databaseHelper = QSDatabaseHelper.getInstance(QOSI.applicationContext)
        val service = ServiceGenerator.createService(QSCollectorApiService::class.java,"monitoringsession", ServiceGenerator.authenticator, ApiResponseDeserialiser::class.java)

        // getting monitoring sessions

        val currentSessionFuture = poolForUniqueMonitorSession?.submit (SessionCallable(databaseHelper,currentSessionId))
        // Interruption or a failing SessionCallable makes the method return false straight away.
        val currentSession = try {
            currentSessionFuture?.get()
        } catch (e: InterruptedException) {
            e.printStackTrace()
            return false
        } catch (e: ExecutionException) {
            e.printStackTrace()
            return false
        }


        // If no session is found, no upload runs and the return value still reflects the flag's
        // current state, for example false on a first call because the flag starts true.
        if(currentSession != null){

            val currentSessionSendingResult =  poolForUniqueMonitorSession?.submit (MonitoringSessionTask(currentSession,gson,service,currentSessionId,databaseHelper))?.get()

            Log.d(TAG, ">>> shutting down pool")

        }

        return !monitoringSessionUploadFailed
    }



    /**
     * Asynchronous counterpart: keeps the delegate for closeExecutorsForSessions, loads sessions
     * with SessionListCallableAsync, then runs SessionsUploader.send on a GlobalScope coroutine
     * and returns true without waiting. The delegate may be null, in which case the safe calls in
     * closeExecutorsForSessions report nothing.
     */
    fun sendMonitoringSessionsToServer(delegate: IProgressResult<Int>?):Boolean{

        delegateForMonitoringSessionsSending = delegate


        poolForMonitorSessions = Executors.newFixedThreadPool(1)
        val gson =  GsonBuilder().setLenient().serializeSpecialFloatingPointValues().create()
        val databaseHelper = QSDatabaseHelper.getInstance(QOSI.applicationContext)

        val service = ServiceGenerator.createService(QSCollectorApiService::class.java,"monitoringsession", ServiceGenerator.authenticator, ApiResponseDeserialiser::class.java)

        // getting monitoring sessions
        val sessionsFuture = poolForMonitorSessions?.submit (SessionListCallableAsync(databaseHelper))
        try {
            val sessions = sessionsFuture?.get()
            sessionsToSend = sessions
            reminingTasksForSessions = sessions!!.size
        } catch (e: InterruptedException) {
            e.printStackTrace()
        } catch (e: ExecutionException) {
            e.printStackTrace()
        }

        // Zero permits at creation; it is only handed on to SessionsUploader.
        val semaphore = Semaphore(0)
        GlobalScope.async {
            // background thread
            SessionsUploader(gson,service,semaphore,delegate,databaseHelper).send()
        }

        return true

    }

    /*** =============================== SENDING MONITORING LOGS ================================ **/

    @Throws(InterruptedException::class, ExecutionException::class)
    fun sendMonitoringLogsToServer(monitoringSessionId:Long,distantMonitoringSessionId:Long):Boolean{

        val TAG ="DataCollector"

        Log.d(TAG, ">>>>>>>>>> sending  logs with monitoring Id = "+monitoringSessionId+"  and server session id ="+distantMonitoringSessionId+" " )

        // The previous logs pool is shut down before it is replaced, so it takes no new work while
        // tasks already queued on it still finish.
        poolForMonitorLogss?.shutdown()
        poolForMonitorLogss = Executors.newFixedThreadPool(1)
        val gson =  GsonBuilder().setLenient().serializeSpecialFloatingPointValues().create()
        val databaseHelper = QSDatabaseHelper.getInstance(QOSI.applicationContext)

        // The remote session id is placed in the path, so an id of 42 gives
        // "monitoringsession/42/logs".
        val service = ServiceGenerator.createService(QSCollectorApiService::class.java,"monitoringsession/${distantMonitoringSessionId}/logs", ServiceGenerator.authenticator, ApiResponseDeserialiser::class.java)

        // getting monitoring logs
        val logsFuture = poolForMonitorLogss?.submit (LogListCallable(databaseHelper,monitoringSessionId))
        try {
            val logs = logsFuture?.get() as ArrayList<QSMonitoringLog>
            logsToSend = logs
            reminingTasksForLogs = logs.size
        } catch (e: InterruptedException) {
            e.printStackTrace()
        } catch (e: ExecutionException) {
            e.printStackTrace()
        }



        if(logsToSend != null){
            // The loaded logs are not passed to LogsUploadTask; it receives only the remote
            // session id, service and helper, while the list stays in logsToSend. The get() waits
            // for the task before the method returns true.
            val submitLogs =  poolForMonitorLogss?.submit (LogsUploadTask(gson,service,distantMonitoringSessionId,databaseHelper))?.get()
        }


        return true

    }



    /******** ticket ***************************************************/
    // send un ticket

    @Throws(InterruptedException::class, ExecutionException::class)
    fun sendTicket(idTicketToSend: Int,delegate:IApiCompletionHandler<Int>){

        // init
        poolForIncidentTicket = Executors.newFixedThreadPool(1)
        poolForUpdatingIncidentTicket = Executors.newFixedThreadPool(1)
        // Looks up the ticket by id, wraps its serialized form under a "ticket" key, for example
        // {"ticket": {...}}, and posts it to the "incident" endpoint. The lookup blocks, but
        // TicketSendCallable is only submitted, never awaited, so the method returns before the
        // server answers.
        val databaseHelper = QSDatabaseHelper.getInstance(QOSI.applicationContext)


        // getting ticket
        delegateForTicket = delegate
        // Exceptions from this get() are not caught here and reach the caller, as the @Throws
        // annotation declares.
        val gatheredTicket = poolForIncidentTicket?.submit (TicketCallable(databaseHelper,idTicketToSend))?.get()


        gatheredTicket?.let {

            // serializing object
            val gson = GsonBuilder().setLenient().serializeSpecialFloatingPointValues().create()
            val element = JsonObject()
            // The tree is built with a default Gson; only the final toJson uses the lenient
            // builder that writes special floating-point values.
            element.add("ticket", Gson().toJsonTree(it.serialized))
            val  json = gson.toJson(element)

            Log.d("incidentticket",json)

            val service = ServiceGenerator.createService(QSIncidentTicketApiService::class.java,"incident", ServiceGenerator.authenticator, IncidentTicketApiResponseDeserialiser::class.java)

            try {
                // sending ticket
                poolForIncidentTicket?.submit( TicketSendCallable(service,json,it,databaseHelper) )
            }catch (e:Exception){
                Log.e(TAG, "error while sending incident ticket")
                delegateForTicket?.onError(QSApiError.serverError,"error while sending incident ticket",null)
            }

        } ?: run {
            // A ticket missing from the database is reported to the delegate as a serverError.
            Log.e(TAG, "error cannot find this ticket in db")
            delegateForTicket?.onError(QSApiError.serverError,"error cannot find this ticket in db",null)
        }

    }


    // update un ticket
    fun updateTicket(ticket: QSIncidentTicket, delegate: IApiCompletionHandler<Int>) {

        // init
        val gson = GsonBuilder().setLenient().serializeSpecialFloatingPointValues().create()

        // serializing object
        val element = JsonObject()
        // Uses the same {"ticket": ...} wrapping as sendTicket but targets "incident/<objectId>".
        // TicketUpdateSender is submitted to poolForUpdatingIncidentTicket2 and not awaited, so
        // the method returns before the request completes.
        element.add("ticket", Gson().toJsonTree(ticket!!.serialized))
        val json = gson.toJson(element)

        Log.d("incidentticket",json)



        poolForIncidentTicket = Executors.newFixedThreadPool(1)
        poolForUpdatingIncidentTicket2 = Executors.newFixedThreadPool(1)
        val databaseHelper = QSDatabaseHelper.getInstance(QOSI.applicationContext)

        delegateForTicket = delegate
        val ticketId = ticket!!.objectId

        // The object id is placed in the path, so an id of 7 gives
        // "incident/7".
        val service = ServiceGenerator.createService(QSIncidentTicketApiService::class.java,"incident/${ticketId}", ServiceGenerator.authenticator, IncidentTicketApiResponseDeserialiser::class.java)

        if (poolForUpdatingIncidentTicket2 != null){
            val result  = poolForUpdatingIncidentTicket2!!.submit (TicketUpdateSender(service,ticket,json))
        }

    }




    /***************** SCREENSHOT ******************************************/



    fun getAllScreenshots():ArrayList<String>{
        // Returns bare file names, not paths, from the _QOSI_Screenshots folder under external
        // storage, in the order listFiles gives. The list is empty when the folder is missing, or
        // when listFiles returns null because the path is not a directory or cannot be read.
        var screenshots = ArrayList<String>(0)
        val imagesPath =Environment.getExternalStorageDirectory().toString() + "/_QOSI_Screenshots/"
        val imagesFolder = File(imagesPath)



            if(imagesFolder.exists()){
                val files = imagesFolder!!.listFiles()
                if(files != null){
                    for (file in files){
                        screenshots.add(file.name)
                    }

                }

            }



        return screenshots

    }


    /**
     * Runs ScreenshotCallable with the storage root, the file name and the caller's handler.
     * result.get() blocks until the callable ends; shutdown right after submit does not stop the
     * task. Both normal paths return false, and true comes back only when an exception is thrown,
     * such as a failing callable surfacing as ExecutionException from get().
     */
    fun sendScreenshot(filename:String,delegate: ICompletionHandler<Int>):Boolean{

        // A new pool is made on every call and shut down once its task is submitted.
        val screenshotPool = Executors.newFixedThreadPool(2)

        val rootPath =Environment.getExternalStorageDirectory().toString()
         try {
             if( screenshotPool != null) {
                 val result = screenshotPool.submit(ScreenshotCallable(rootPath, filename, delegate))
                 screenshotPool.shutdown()
                 if(result != null && result.get() != null){
                     return false
                 }
             }
             Log.d(TAG, "no available pool")
             return false
         } catch (e: Exception) {
             e.message?.let { Log.e(TAG, it) }
             return true
         }

    }



    /**
     * Starts a batch upload of every file in the screenshot folder and keeps the delegate in
     * delegateForScreenshotsSending. With an empty folder no task is started and nothing is
     * reported from this method.
     */
    fun sendscreenshots(delegate: IProgressResult<Int>) {

        // init
        poolForWebScreenshots = Executors.newFixedThreadPool(2)
        delegateForScreenshotsSending = delegate


        // getting screenshots

        screenshotsToSend = getAllScreenshots()
        // Counters are reset per batch; three files give nbToSend = 3 and nbSent = 0 before
        // SendScreenshotsTask starts on AsyncTask's background thread.
        nbSent = 0
        sendingScreenshotFailed = false
        nbToSend = screenshotsToSend!!.count()



        if(screenshotsToSend != null){
            if(screenshotsToSend!!.isNotEmpty()){

                SendScreenshotsTask().execute()

            }
        }

    }



    /**
     * Gson maps this to and from {"sessionId": <long>}.
     */
    data class SessionId(@SerializedName("sessionId") val sessionId:Long)

     enum class QSCycleSort {

         date

    }

     enum class QSCycleOrder {

        ascending,descending

    }

    /**
     * Defaults for callers of getCycles: sort by date, descending order.
     */
    val defaultSort = QSCycleSort.date

    val defaultOrder = QSCycleOrder.descending

    /******** vars *******************/

    internal var TAG = "QSDataCollector"

    /**
     * Starts true; sendMonitoringSessionToServer returns its negation, and
     * closeExecutorForUniqueSession clears it.
     */
    internal var monitoringSessionUploadFailed = true
    var monitoringUploadFailed = false
    /**
     * Read and reset by closeExecutorsForCycles to choose between didFinished and
     * didFinishedWithError; monitoringUploadFailed plays the same role for
     * closeExecutorsForSessions.
     */
    var cycleUploadFailed = false
    /**
     * Cleared by sendscreenshots at the start of each batch.
     */
    var sendingScreenshotFailed = false
    private var screenshotUploadFailed = false

    /**
     * Each send call replaces its pool field with a new pool; the close* methods shut down
     * whichever pool is stored at that moment.
     */
    internal var poolForCycles: ExecutorService? = null
    internal var poolForMonitorSessions:ExecutorService ?= null
    internal var poolForUniqueMonitorSession: ExecutorService ?= null
    internal var poolForMonitorLogss:ExecutorService?=null
    private var poolForIncidentTicket:ExecutorService?=null
    private var poolForUpdatingIncidentTicket2:ExecutorService?=null

    private var poolForWebScreenshots: ExecutorService? = null
    internal var poolForUpdatingCycles: ExecutorService? = null
    internal var poolForUpdatingIncidentTicket: ExecutorService? = null

    internal var delegateForScreenshotsSending: IProgressResult<Int>? = null
    private var delegateForCycleSending: IProgressResult<Int>? = null
    private var delegateForMonitoringSessionsSending: IProgressResult<Int>? = null

    internal var delegateForTicket: IApiCompletionHandler<Int>? = null


    /**
     * Lists loaded by the latest send call; a failed load leaves the previous list in place.
     */
    internal var cyclesToSend: List<QSCycle>? = null
    private var screenshotsToSend: ArrayList<String>? = null
    internal var sessionsToSend: List<QSMonitoringSession>? = null
    internal var logsToSend: ArrayList<QSMonitoringLog>? = null

    /**
     * Each counter is set to the size of the list loaded for its kind of data.
     */
    internal var reminingTasksForCycles = 0
    internal var reminingTasksForSessions = 0
    internal var reminingTasksForLogs = 0

    /**
     * Screenshot batch counters; nbToSend and nbSent are reset by sendscreenshots, and index is
     * read only for logging in this object.
     */
    var nbToSend = 0
    var nbSent = 0
    var index =0


    /**
     * Reports the outcome of an asynchronous cycle upload. The flag is reset before the delegate
     * is called, so the next run starts clean. Both cycle pools are then shut down, which lets
     * tasks already queued finish but refuses new ones.
     */
    internal fun closeExecutorsForCycles() {
        Log.d(TAG, "========== all tasks are finished ===========")
        if (cycleUploadFailed) {
            cycleUploadFailed = false
            delegateForCycleSending?.didFinishedWithError("error while uploading result")
        } else {
            delegateForCycleSending?.didFinished()
        }

        if (poolForCycles != null) {
            poolForCycles!!.shutdown()
        }
        if (poolForUpdatingCycles != null) {
            poolForUpdatingCycles!!.shutdown()
        }

    }

    /**
     * Clearing monitoringSessionUploadFailed is what lets sendMonitoringSessionToServer return
     * true; no delegate is notified, and the single-session pool is shut down.
     */
    fun closeExecutorForUniqueSession() {
        Log.d(TAG, "==========  task for uniqueMonitorSessions is finished ===========")
        if (monitoringSessionUploadFailed) {
            monitoringSessionUploadFailed = false
        }
        if (poolForUniqueMonitorSession != null) {
            poolForUniqueMonitorSession!!.shutdown()
        }
    }

    fun closeExecutorsForSessions() {
        Log.d(TAG, "========== all tasks for monitorSessions are finished ===========")
        // Same reset-then-report order as for cycles; the session pool is shut down after.
        if (monitoringUploadFailed) {
            monitoringUploadFailed = false
            delegateForMonitoringSessionsSending?.didFinishedWithError("error while uploading monitoring sessions")
        } else {
            delegateForMonitoringSessionsSending?.didFinished()
        }
        poolForMonitorSessions?.shutdown()

    }

    /**
     * Only shuts the logs pool down; no delegate or flag is involved.
     */
    fun closeExecutorsForLogs() {
        Log.d(TAG, "========== all tasks for monitorLogs are finished ===========")
        poolForMonitorLogss?.shutdown()

    }

     /**
      * Shuts down all three ticket pools; since sendTicket and updateTicket each replace
      * poolForIncidentTicket, only the most recently stored pool is reached.
      */
     internal fun closeExecutorsForIncidentTicket() {
        Log.d(TAG, "========== all tasks for incident ticket are finished ===========")
        if( poolForIncidentTicket != null){
            poolForIncidentTicket!!.shutdown()
        }
        if( poolForUpdatingIncidentTicket != null){
            poolForUpdatingIncidentTicket!!.shutdown()
        }

         if( poolForUpdatingIncidentTicket2 != null){
             poolForUpdatingIncidentTicket2!!.shutdown()
         }

    }



    /************* inner class ***************************/
    // async task for screenshot sending
    private class SendScreenshotsTask : AsyncTask<Void, Void, Boolean>() {

        /**
         * Sends the screenshots one at a time. sendScreenshot already waits for its callable, and
         * the loop then polls the shared BooleanRef every 200 ms until the
         * ScreenshotCompletionHandler wrapping it sets it to true.
         */
        override fun doInBackground(vararg params: Void?): Boolean? {

            val isScreenshotFinishedUploading = Ref.BooleanRef()
            isScreenshotFinishedUploading.element = false

            // For two names this runs i = 0 and i = 1; an empty list gives the empty range 0..-1
            // and the task returns true at once.
            for(i in 0..(QSDataCollector.screenshotsToSend!!.size-1)){

                val screenshotToSend = QSDataCollector.screenshotsToSend!!.get(i)



                if (screenshotToSend != null) {
                    Log.d(TAG, "sending screnshot :" + QSDataCollector.index + " ==> " + screenshotToSend)
                    sendScreenshot(screenshotToSend,ScreenshotCompletionHandler(isScreenshotFinishedUploading))



                    // wait until the completion handler reports the upload as done
                    while(! isScreenshotFinishedUploading.element){
                        Log.d(TAG, "waiting for sending")
                        Thread.sleep(200)
                    }
                    // Reset before the next file so that its wait is not satisfied by this file's
                    // completion.
                    isScreenshotFinishedUploading.element =false

                }
            }



            return true
        }

        override fun onProgressUpdate(vararg progress: Void?) {
            super.onProgressUpdate(*progress)
        }

        override fun onPostExecute(result: Boolean?) {
            if (result != null) {
            }
        }
    }


}
