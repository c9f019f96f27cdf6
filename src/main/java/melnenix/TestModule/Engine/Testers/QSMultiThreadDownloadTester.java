/*
 * Measures download by fetching one HTTP resource over several connections at once, each on its
 * own pool thread, and reduces their outcomes to a single result map. initialize must run first:
 * it sizes a fixed pool from the action's thread count and opens one unconnected HttpURLConnection
 * per thread, wrapped in a DownloadEntity. doTest then queues one DownloadTask per entity. Each
 * task streams its response, adds its bytes to a shared total and appends a status map to
 * resultMapList under the tester's lock. When the running counter falls to zero, computeResults
 * picks one map by a status priority that depends on endless mode and passes it to the completion
 * handler; handleTimeout instead disconnects everything and returns a map chosen by a similar
 * priority.
 */
package melnenix.TestModule.Engine.Testers;

import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import melnenix.TestModule.Interfaces.ICompletionHandler;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationDownload;
import melnenix.TestModule.Model.Exceptions.QSTestError;
import melnenix.TestModule.Model.QSAction;
import melnenix.TestModule.Model.QSTestMetrics;
import melnenix.TestModule.Model.QSTestStatus;

/**
 * Download test host that split multiple threads to download the same resource concurrently
 */
public class QSMultiThreadDownloadTester extends QSGenericTester {

    /**
     * Same object as QSMultiThreadDownloadTester.this; the inner task and handleTimeout reach the
     * inherited launch fields and setters through it.
     */
    final QSMultiThreadDownloadTester that = this;
    static final String TAG = "MultiDownloadTester";
    private URL    url;
    /**
     * Starts at Long.MAX_VALUE and is overwritten by every task with the length its own response
     * reports, so the last task to connect sets it.
     */
    private long fileLength = Long.MAX_VALUE;
    Request request;
    OkHttpClient client;
    /**
     * Stays null until initialize builds it.
     */
    ThreadPoolExecutor downloadThreadPool = null;
    /**
     * Holds one entity per thread, filled by initialize and read by doTest and abortCall.
     */
    private List<DownloadEntity> downloadEntityList = new ArrayList<>(0);
    /**
     * Unbounded, so execute never rejects a task; tasks beyond the thread count wait here for a
     * free thread.
     */
    private BlockingQueue<Runnable> downloadWorkQueue = null;
    /**
     * Set by handleTimeout before connections are dropped, so tasks whose reads then fail know to
     * record nothing.
     */
    private boolean timeoutWasReached = false;
    /**
     * Holds 1 only until initialize replaces it with the configured thread number.
     */
    int NUMBER_OF_THREADS = 1;

    /**
     * With allowCoreThreadTimeOut, any pool thread idle for this long exits.
     */
    private static final int KEEP_ALIVE_TIME = 3;
    private static final TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;
    /**
     * Stored by doTest and called by computeResults once every task has reported.
     */
    private ICompletionHandler testCompletionHandler;

    /**
     * One map per finished task, appended under the tester's lock in finishing order.
     */
    private ArrayList<HashMap> resultMapList = new ArrayList<>();
    /**
     * Counts queued tasks that have not yet recorded a result; computeResults reports only at zero
     * or below.
     */
    private int runningTestsNumber = 0;
    /**
     * Sum of bytes read by all tasks; only changed while holding the tester's lock.
     */
    private long totalReadBytes = 0;

    /**
     * Only passes the action to the base tester; no pool or connections exist until initialize
     * runs.
     */
    public QSMultiThreadDownloadTester(QSAction action){
        super(action);
    }


    public void initialize(ICompletionHandler handler) {
        // The action's extra must be a QSExtraConfigurationDownload or this cast throws
        // ClassCastException; a value of zero or less makes the ThreadPoolExecutor constructor
        // throw IllegalArgumentException.
        NUMBER_OF_THREADS = ((QSExtraConfigurationDownload)super.getAction().getExtra()).getThreadNumber();
        downloadWorkQueue = new LinkedBlockingQueue<Runnable>();
        // Core and maximum size are equal and the queue is unbounded, so exactly NUMBER_OF_THREADS
        // downloads can run at once.
        downloadThreadPool = new ThreadPoolExecutor(NUMBER_OF_THREADS,NUMBER_OF_THREADS,KEEP_ALIVE_TIME,KEEP_ALIVE_TIME_UNIT,downloadWorkQueue);
        // Lets even core threads exit after three idle seconds, so threads end once all tasks
        // finish without the pool being shut down.
        downloadThreadPool.allowCoreThreadTimeOut(true);
        this.client = new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false)
                .build();
        // Builds one entity per thread, using the loop index 0 to n-1 as its id.
        for(int i=0; i<NUMBER_OF_THREADS;i++) {
            Request req = new Request.Builder().url(super.getAction().getResource()).build();
            HttpURLConnection urlC = null;
            try {
                this.url = new URL(super.getAction().getResource());
                // openConnection only creates the connection object; no network traffic happens
                // until the task calls connect.
                urlC = (HttpURLConnection) url.openConnection();
                // The Connection: Close header asks the server to close the socket after the
                // response, so each entity keeps its own socket.
                urlC.setRequestProperty("Connection", "Close");
                urlC.setUseCaches(false);
                urlC.setConnectTimeout(30000);
            }catch (IOException e){
                e.printStackTrace();
                // The loop still adds an entity for this index, whose connection may be null;
                // abortCall skips null connections.
                HashMap map = new HashMap(3);
                map.put("status", QSTestStatus.failed);
                handler.onError(QSTestError.failedDuringTest, e.getMessage(), map);
            }
            downloadEntityList.add(new DownloadEntity(req, urlC, i));
        }


        handler.onSuccess(null);
    }

    public void doTest(ICompletionHandler testCompletionHandler) {

        // Records launch time on both the monotonic nanoTime clock and the wall clock; result maps
        // copy these two inherited fields.
        nanoLaunchTime = System.nanoTime();
        launchDate = new Date();
        this.testCompletionHandler = testCompletionHandler;

        // The counter is raised once per task before it is queued. It must reach zero for
        // computeResults to report; a task that ends early waits on the lock until all are queued.
        synchronized (this) {
            for(int i=0;i<downloadEntityList.size();i++) {
                runningTestsNumber++;
                DownloadEntity entity = downloadEntityList.get(i);
                DownloadTask task = new DownloadTask(entity);
                // execute returns at once; the task runs on a pool thread or waits in the
                // unbounded queue.
                downloadThreadPool.execute(task);
            }
        }
    }

    /**
     * Nothing is released here; it reports success with no map.
     */
    public void doAfterTest(QSTestStatus qsTestStatus, QSTestMetrics qsTestMetrics, ICompletionHandler handler) {
        handler.onSuccess(null);
    }

    public HashMap handleTimeout(){
        // Set before abortCall so the IOExceptions caused by the disconnects are logged and
        // skipped rather than recorded as failures.
        this.timeoutWasReached = true;
        abortCall();
        HashMap map = new HashMap(1);
        map.put("status", QSTestStatus.unspecified);

        if(resultMapList.size() > 0){

            // Endless mode prefers the latest ok, then the latest timeout relabelled as ok, then
            // the earliest dropped, failed and offline map.
            if(getAction().isEndlessMode()){
                // The returned map is the object stored in resultMapList, so putting a status here
                // also changes that stored entry.
                map = getResultMapByStatus(QSTestStatus.ok, true);
                if (map != null) {
                    map.put("status", QSTestStatus.ok);
                } else {
                    map = getResultMapByStatus(QSTestStatus.timeout, true);
                    if (map != null) {
                        map.put("status", QSTestStatus.ok);
                    } else {
                        map = getResultMapByStatus(QSTestStatus.dropped);
                        if (map != null) {
                            map.put("status", QSTestStatus.dropped);
                        } else{
                            map = getResultMapByStatus(QSTestStatus.failed);
                            if (map != null) {
                                map.put("status", QSTestStatus.failed);
                            } else{
                                map = getResultMapByStatus(QSTestStatus.offline);
                                if (map != null) {
                                    map.put("status", QSTestStatus.offline);
                                }
                            }
                        }
                    }
                }
            } else {
                // Otherwise the worst outcome wins, earliest match first: offline, failed,
                // dropped, timeout, ok. For example, maps [ok, dropped] yield the dropped map.
                map = getResultMapByStatus(QSTestStatus.offline);
                if (map != null) {
                    map.put("status", QSTestStatus.offline);
                } else {
                    map = getResultMapByStatus(QSTestStatus.failed);
                    if (map != null) {
                        map.put("status", QSTestStatus.failed);
                    } else{
                        map = getResultMapByStatus(QSTestStatus.dropped);
                        if (map != null) {
                            map.put("status", QSTestStatus.dropped);
                        } else{
                            map = getResultMapByStatus(QSTestStatus.timeout);
                            if (map != null) {
                                map.put("status", QSTestStatus.timeout);
                            } else {
                                map = getResultMapByStatus(QSTestStatus.ok);
                                if (map != null) {
                                    map.put("status", QSTestStatus.ok);
                                }
                            }
                        }
                    }
                }
            }

            // Copies the launch fields onto the chosen map; nanoLaunchTime only when doTest has
            // set it.
            if(that.nanoLaunchTime > 0){
                map.put("nanoLaunchTime", that.nanoLaunchTime);
            }
            if(that.launchDate != null){
                map.put("launchDate", that.launchDate);
            }
        }else{
            // No task has finished: builds a fresh map, treating a running test as ok in endless
            // mode and as timeout otherwise.
            map = new HashMap(2);
            map.put("nanoLaunchTime", that.nanoLaunchTime);
            if(that.launchDate != null){
                map.put("launchDate", that.launchDate);
            }

            QSTestStatus status = (getAction().isEndlessMode()) ? QSTestStatus.ok : QSTestStatus.timeout;
            map.put("status", status);
        }

        return map;
    }

    /**
     * Unlike handleTimeout it leaves timeoutWasReached false, so tasks cut off by the disconnect
     * record a failed map with errorMsg unknown error and can trigger computeResults.
     */
    public void abort(){
        abortCall();
    }

    private void updateDataTransfered(long bytes){
        super.setDataTransfered(bytes);
    }

    private void updateProgress(float p){
        Log.d("MultiDownloadTester","dl progress :" + p);
        super.setProgress(p);
    }

    /**
     * Disconnects every connection on a single-use executor so the caller does not wait; shutdown
     * after submit lets the runnable finish and then the thread ends.
     */
    public void abortCall(){
        ExecutorService threadPool = Executors.newFixedThreadPool(1);

        Runnable abortRunnable = () -> {
            for (DownloadEntity i : downloadEntityList) {
                // Disconnecting closes the socket, so a task blocked in connect or read gets an
                // IOException.
                HttpURLConnection connection = i.getUrlC();
                // Null when opening the connection failed in initialize.
                if(connection != null){
                    connection.disconnect();
                }
            }
        };
        threadPool.submit(abortRunnable);
        threadPool.shutdown();
    }

    /**
     * Every caller holds the tester's lock, which keeps the counter check and the list read
     * consistent with tasks finishing concurrently.
     */
    private void computeResults(){
        if(runningTestsNumber <= 0){
            Log.d(TAG, "everything is finishing, computing results...");
            HashMap map = null;
            // Endless mode reports the latest ok map, else the earliest dropped, failed or offline
            // map, always through onSuccess.
            if(getAction().isEndlessMode()){
                map = getResultMapByStatus(QSTestStatus.ok, true);
                if(map != null){
                    testCompletionHandler.onSuccess(map);
                    return;
                }else{
                    map = getResultMapByStatus(QSTestStatus.dropped);
                    if(map != null){
                        testCompletionHandler.onSuccess(map);
                        return;
                    } else {
                        map = getResultMapByStatus(QSTestStatus.failed);
                        if(map != null){
                            testCompletionHandler.onSuccess(map);
                            return;
                        } else {
                            map = getResultMapByStatus(QSTestStatus.offline);
                            if(map != null){
                                testCompletionHandler.onSuccess(map);
                                return;
                            }

                        }
                    }
                }
            } else {
                // Non-endless mode reports the worst outcome first: offline, failed, dropped,
                // timeout, ok, each the earliest match.
                map = getResultMapByStatus(QSTestStatus.offline);
                if(map != null){
                    testCompletionHandler.onSuccess(map);
                    return;
                } else{
                    map = getResultMapByStatus(QSTestStatus.failed);
                    if(map != null){
                        // Failed maps built for a missing length or an IOException carry
                        // completion error, so they go to onError with their stored errorType and
                        // errorMsg; a failed map with completion success goes to onSuccess.
                        if(map.get("completion") != null && map.get("completion") == "error"){
                            testCompletionHandler.onError((QSTestError) map.get("errorType"), (String) map.get("errorMsg"), map);
                        }else{
                            testCompletionHandler.onSuccess(map);
                        }
                        return;
                    }else{
                        map = getResultMapByStatus(QSTestStatus.dropped);
                        if(map != null){
                            testCompletionHandler.onSuccess(map);
                            return;
                        } else {
                            map = getResultMapByStatus(QSTestStatus.timeout);
                            if(map != null){
                                testCompletionHandler.onSuccess(map);
                                return;
                            }else{
                                map = getResultMapByStatus(QSTestStatus.ok);
                                if(map != null){
                                    testCompletionHandler.onSuccess(map);
                                    return;
                                }
                            }

                        }
                    }
                }
            }
        } else {
            // Only logs; the last task to finish makes the report.
            Log.d(TAG, runningTestsNumber + " test(s) still running...");
        }
    }

    /**
     * Searches a shallow copy, so reversing does not reorder the shared list, but the map returned
     * is the stored object. Example: maps [ok#0, dropped#1, ok#2] with revert true give ok#2, with
     * revert false ok#0.
     */
    private HashMap getResultMapByStatus(QSTestStatus status, boolean revert){
        ArrayList<HashMap> tmpList = (ArrayList<HashMap>) resultMapList.clone();
        if(revert){
            Collections.reverse(tmpList);
        }
        for(HashMap map : tmpList){
            // Reference equality suits the enum constants stored under status.
            if(map.containsKey("status") && map.get("status") == status){
                return map;
            }
        }
        return null;
    }

    /**
     * Returns the earliest map with the given status.
     */
    private HashMap getResultMapByStatus(QSTestStatus status){
        return getResultMapByStatus(status, false);
    }


    /**
     * Pairs a connection with the index of its thread; built in initialize, read by DownloadTask
     * and abortCall.
     */
    class DownloadEntity{

        private Request request;
        private HttpURLConnection urlC;
        private int id;

        public DownloadEntity(Request request, HttpURLConnection urlC, int id){
            this.request = request;
            this.urlC = urlC;
            this.id = id;
        }

        public Request getRequest() {
            return request;
        }

        public void setRequest(Request request) {
            this.request = request;
        }

        public HttpURLConnection getUrlC() {
            return urlC;
        }

        public void setUrlC(HttpURLConnection urlC) {
            this.urlC = urlC;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    /**
     * Runs one download on a pool thread; the entity's fields are copied at construction, so later
     * setter calls on the entity do not reach a running task.
     */
    class DownloadTask implements Runnable{

        private Request request;
        private HttpURLConnection urlC;
        private int id;

        public DownloadTask(DownloadEntity entity){
            this.id = entity.getId();
            this.urlC = entity.getUrlC();
            this.request = entity.getRequest();
        }

        InputStream inputStream;
        /**
         * Each task has its own buffer, so every read pulls at most 2048 bytes.
         */
        byte[] buffer = new byte[2048];
        @Override
        public void run() {

            try{
                Log.d("MultiDownloadTester","id of task = " + id);

                urlC.connect();
                inputStream = urlC.getInputStream();

                long responseContentLegnth = 0;
                // getContentLengthLong needs API level 24; the int version also returns -1 when
                // the length exceeds Integer.MAX_VALUE, and both return -1 when the length is
                // unknown.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    responseContentLegnth = urlC.getContentLengthLong();
                } else {
                    responseContentLegnth = urlC.getContentLength();
                }

                that.fileLength =  responseContentLegnth;
                int totalReadBytesPerThread = 0;
                Log.d("dl","responseContentLegnth :" + responseContentLegnth);
                // A negative length ends this task as failed, and it counts as finished like any
                // other outcome.
                if(responseContentLegnth < 0){
                    Log.e("dl","no file found for dl or too big file");
                    HashMap map = new HashMap(3);
                    map.put("status", QSTestStatus.failed);
                    map.put("time", System.currentTimeMillis());
                    map.put("calculationType", QSTimeCalculation.defaultTime);
                    map.put("threadId", this.id);
                    map.put("completion", "error");
                    map.put("errorType", QSTestError.failedDuringTest);
                    map.put("errorMsg", "no file found for dl");
                    synchronized (QSMultiThreadDownloadTester.this) {
                        runningTestsNumber--;
                        resultMapList.add(map);
                        computeResults();
                    }
                    return;
                }else{
                    if (inputStream != null && buffer != null) {
                        while (true) {
                            // read returns up to 2048 bytes, or -1 at end of stream.
                            int count = inputStream.read(buffer);
                            if (count != -1){

                                totalReadBytesPerThread += count;
                                // This total is shared by every task: it grows under the tester's
                                // lock, so that no task's bytes are lost.
                                synchronized (QSMultiThreadDownloadTester.this) {
                                    totalReadBytes += count;
                                    QSMultiThreadDownloadTester.this.that.updateDataTransfered(totalReadBytes);
                                }
                                // Progress uses this thread's bytes only, so each thread
                                // overwrites it with its own percentage: 1024 of 4096 bytes gives
                                // 25.0.
                                QSMultiThreadDownloadTester.this.that.setProgress((float) totalReadBytesPerThread * 100 / responseContentLegnth * 1.0f);
                            }else{
                                break;
                            }
                        }
                    }
                }

                HashMap map = new HashMap();
                map.put("time", System.currentTimeMillis());
                if(QSMultiThreadDownloadTester.this.that.nanoLaunchTime > 0){
                    map.put("nanoLaunchTime", QSMultiThreadDownloadTester.this.that.nanoLaunchTime);
                }
                if(QSMultiThreadDownloadTester.this.that.launchDate != null){
                    map.put("launchDate", QSMultiThreadDownloadTester.this.that.launchDate);
                }

                //Ok s'il y a des bytes récup
                //nok si dropped (malgré qu'on a des bytes stockés)
                //nok si Failed - aucun bytes récup

                //Only bytes are stored to detect dropped.
                if (totalReadBytesPerThread <= 0) {
                    // For a 10000-byte length: 0 bytes gives failed, 6144 gives dropped, and 10000
                    // or more gives ok.
                    map.put("status", QSTestStatus.failed);
                }else if (totalReadBytesPerThread > 0 && totalReadBytesPerThread < responseContentLegnth) {
                    map.put("status", QSTestStatus.dropped);
                }else{
                    map.put("status", QSTestStatus.ok);
                }
                map.put("calculationType", QSTimeCalculation.defaultTime);
                map.put("threadId", this.id);
                // Marked success even when the status is failed, so computeResults passes such a
                // map to onSuccess.
                map.put("completion", "success");

                // Appends this success map to the shared list, alongside the maps that other
                // threads added before or after it.
                synchronized (QSMultiThreadDownloadTester.this) {
                    runningTestsNumber--;
                    resultMapList.add(map);
                    computeResults();
                }

            }catch(IOException ioex){


                // After a timeout nothing is recorded and the counter keeps this task, so
                // computeResults cannot reach zero; the result comes from handleTimeout's return
                // value instead.
                if(timeoutWasReached){
                    Log.d("DL", "call cancelled because timeout was reached");
                }else{
                    ioex.printStackTrace();

                    // Any other IOException ends the task as failed with errorMsg unknown error,
                    // recorded and counted like a normal finish.
                    HashMap map = new HashMap(3);
                    map.put("status", QSTestStatus.failed);
                    map.put("time", System.currentTimeMillis());
                    map.put("calculationType", QSTimeCalculation.defaultTime);
                    map.put("threadId", this.id);
                    map.put("completion", "error");
                    map.put("errorType", QSTestError.failedDuringTest);
                    map.put("errorMsg", "unknown error");
                    synchronized (QSMultiThreadDownloadTester.this) {
                        runningTestsNumber--;
                        resultMapList.add(map);
                        computeResults();
                    }

                }

            }
        }
    }

    /**
     * This interface define a progress listener
     */
    interface ProgressListener {

        /**
         * Called when the progress changes
         * @param read the amount of data read so far
         * @param size the file size
         * @param done whether the download is done or not
         */
        void update(long read, long size, boolean done);
    }


}
