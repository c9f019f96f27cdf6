/*
 * Downloads the action's resource over a plain HttpURLConnection and grades the run by how many
 * bytes arrived against the advertised length. initialize only prepares the connection. doTest
 * opens and reads it on a one-thread executor and reports to the handler from that thread.
 * handleTimeout or abort close the connection from yet another thread, which makes the blocked
 * read throw. The timeoutWasReached flag is set before closing, and it stops that exception from
 * being reported a second time as a failure. Result maps carry the status, a time and defaultTime
 * as the calculation type.
 */
package melnenix.TestModule.Engine.Testers;

import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import melnenix.TestModule.Interfaces.ICompletionHandler;
import melnenix.TestModule.Model.Exceptions.QSTestError;
import melnenix.TestModule.Model.QSAction;
import melnenix.TestModule.Model.QSTestMetrics;
import melnenix.TestModule.Model.QSTestStatus;

public class QSRequestTester extends QSGenericTester {
    static final String TAG = "QSRequestTester";

    private URL url;
    private HttpURLConnection urlC;
    private ICompletionHandler testCompletionHandler;
    /**
     * Reference to the tester for use inside the anonymous Runnable, where this would name the
     * Runnable.
     */
    final QSRequestTester that = this;

    /**
     * Starts at Long.MAX_VALUE and is replaced by the response's Content-Length in doTest. The
     * dropped/ok grading compares the byte count against it.
     */
    private long fileLength = Long.MAX_VALUE;
    OkHttpClient client;
    Request request;
    InputStream inputStream;
    /**
     * The read buffer is reused for every chunk, so each read returns at most 2048 bytes.
     */
    byte[] buffer = new byte[2048];

    private Call mCall;
    /**
     * Set by handleTimeout before the connection is closed, so the IOException the worker then
     * gets is dropped without a report.
     */
    private boolean timeoutWasReached = false;

    public QSRequestTester(QSAction action) {
        super(action);
    }

    @Override
    public void initialize(ICompletionHandler completionHandler) {

        client = new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false)
                .build();
        request = new Request.Builder()
                .url(super.getAction().getResource())
                .build();
        // If opening the connection fails, onError is called and initialisation stops there.
        try {
            // new URL throws MalformedURLException, an IOException, for a bad resource, so that
            // case lands in the catch below. openConnection does not contact the server yet; the
            // real connection is made by connect in doTest.
            url = new URL(super.getAction().getResource());
            urlC = (HttpURLConnection) url.openConnection();
            // The server is asked to close the connection after the response, and with caching off
            // each run fetches the body from the network. setConnectTimeout covers only
            // connecting; reads have no limit, so a stalled read ends only through handleTimeout
            // or abort.
            urlC.setRequestProperty("Connection", "Close");
            urlC.setUseCaches(false);
            urlC.setConnectTimeout(30 * 1000);
        } catch (IOException e) {
            e.printStackTrace();
            // The failure map holds the status and a System.nanoTime time, and no calculation
            // type.
            HashMap map = new HashMap(3);
            map.put("status", QSTestStatus.failed);
            map.put("time", System.nanoTime());
            completionHandler.onError(QSTestError.failedDuringTest, e.getMessage(), map);
            return;
        }

        completionHandler.onSuccess(null);
    }

    @Override
    public void doTest(ICompletionHandler completionHandler) {
        // A single worker thread runs the blocking transfer. shutdown right after submit lets this
        // task finish and then ends the thread, so doTest returns at once and the handler is
        // called from the worker.
        ExecutorService es = Executors.newFixedThreadPool(1);
        es.submit(new Runnable() {
            @Override
            public void run() {
                try {

                    urlC.connect();
                    inputStream = urlC.getInputStream();
                    long responseContentLegnth;
                    // getContentLengthLong exists from API 24. The int version reports -1 for
                    // bodies over Integer.MAX_VALUE bytes, and those then take the error branch.
                    if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.N)
                    {
                        //LONG method
                        responseContentLegnth = urlC.getContentLengthLong();
                    }
                    else {
                        //INT method :
                        responseContentLegnth = urlC.getContentLength();
                    }

                    that.fileLength = responseContentLegnth;

                    Log.d("dl","responseContentLegnth :" + responseContentLegnth);
                    int count;
                    // The length is -1 when the server sends no Content-Length, as with a chunked
                    // reply. Such responses are reported as errors without reading the body.
                    if (responseContentLegnth >= 0)
                    {
                        long total = 0;

                        // total is the running byte count and progress is its share of the
                        // advertised length. For example, 512 of 2048 bytes gives 25.0.
                        while ((count = inputStream.read(buffer)) != -1) {
                            total += count;
                            that.updateDataTransfered(total);
                            that.setProgress(total * 100.0F / responseContentLegnth );
                        }

                        HashMap resultMap = new HashMap(3);
                        resultMap.put("time", System.currentTimeMillis());
                        // Launch stamps are added to the map only when they are present.
                        if (that.nanoLaunchTime > 0)
                        {
                            resultMap.put("nanoLaunchTime", that.nanoLaunchTime );
                        }
                        if (that.launchDate != null)
                        {
                            resultMap.put("launchDate", that.launchDate );
                        }

                        // Grading by bytes counted: none gives failed, fewer than Content-Length
                        // gives dropped, and the full length or more gives ok. For example, 600 of
                        // 1000 bytes is dropped.
                        if (that.getDataTransfered() <= 0)
                            resultMap.put("status", QSTestStatus.failed);
                        else if (that.getDataTransfered() > 0 && that.getDataTransfered() < that.fileLength)
                        {
                            resultMap.put("status", QSTestStatus.dropped);
                        }
                        else
                        {
                            resultMap.put("status", QSTestStatus.ok);
                        }
                        resultMap.put("calculationType", QSTimeCalculation.defaultTime);
                        completionHandler.onSuccess(resultMap);
                        return;
                    }
                    else
                    {
                        Log.e("dl","no file found for dl or too big file");
                        HashMap map = new HashMap(3);
                        map.put("status", QSTestStatus.failed);
                        map.put("time", System.currentTimeMillis());
                        map.put("calculationType", QSTimeCalculation.defaultTime);
                        completionHandler.onError(QSTestError.failedDuringTest,"no file found for dl", map);
                        return;
                    }

                } catch (IOException e) {
                    // After a timeout, the close made by abortCall shows up here as an
                    // IOException. handleTimeout has already returned the result, so nothing is
                    // reported.
                    if (timeoutWasReached)
                    {
                        Log.d("DL","call cancelled because timeout was reached");
                        return;
                    }
                    e.printStackTrace();
                    HashMap map = new HashMap(3);
                    map.put("status", QSTestStatus.failed);
                    map.put("time", System.currentTimeMillis());
                    map.put("calculationType", QSTimeCalculation.defaultTime);
                    // Any other I/O failure is reported as failed, including an HTTP error status
                    // that makes getInputStream throw.
                    completionHandler.onError(QSTestError.failedDuringTest,"no file found for dl", map);
                }
            }
        });
        es.shutdown();

        mCall = client.newCall(request);
    }

    @Override
    public void doAfterTest(QSTestStatus status, QSTestMetrics testMetrics, ICompletionHandler completionHandler) {
        completionHandler.onSuccess(null);
    }

    @Override
    public HashMap handleTimeout()
    {
        // The flag is set before the close so the worker already sees it when its read fails.
        timeoutWasReached = true;
        this.abortCall();

        HashMap map = new HashMap(2);
        if (that.nanoLaunchTime > 0)
        {
            map.put("nanoLaunchTime", that.nanoLaunchTime );
        }
        if (that.launchDate != null)
        {
            map.put("launchDate", that.launchDate );
        }
        // In endless mode, running until the timeout is the expected end, so the run counts as ok;
        // otherwise it is a timeout.
        map.put("status", this.getAction().isEndlessMode() ? QSTestStatus.ok : QSTestStatus.timeout);
        return map;
    }

    @Override
    public void abort() {
        abortCall();
    }

    private void updateDataTransfered(final long dataTransfered) {
        super.setDataTransfered(dataTransfered);
    }

    private void updateProgress(final float progress) {
        Log.d(TAG, "dl progress :" + progress);
        super.setProgress(progress);
    }

    public void abortCall()
    {
        // Closing runs on its own short-lived thread so the caller does not block. disconnect
        // interrupts the worker's read, and urlC is cleared so a second abort skips it.
        ExecutorService executor = Executors.newFixedThreadPool(1);
        executor.submit(() -> {
            if (mCall != null) {
                mCall.cancel();
            }

            if (urlC != null) {
                urlC.disconnect();
                urlC = null;
            }
        });
        executor.shutdown();
    }


    interface ProgressListener {
        void update(long bytesRead, long contentLength, boolean done);
    }
}
