/*
 * Measures network latency by sending a configured number of HEAD requests to the action's
 * resource, one after another on a background AsyncTask. Each call is timed in milliseconds, with
 * a 100 ms pause after each. The result is the median of the samples after the first one is
 * dropped, and the raw samples, joined by "|", are kept as the comment. Normal completion is
 * reported from onPostExecute. handleTimeout instead cancels the call and the task and builds the
 * same result itself, provided at least three samples exist. Request failures are reported from
 * the background thread through onError.
 */
package melnenix.TestModule.Engine.Testers;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import melnenix.QOSI;
import melnenix.TestModule.Interfaces.ICompletionHandler;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationLatency;
import melnenix.TestModule.Model.Exceptions.QSTestError;
import melnenix.TestModule.Model.QSAction;
import melnenix.TestModule.Model.QSTestMetrics;
import melnenix.TestModule.Model.QSTestStatus;

public class QSLatencyTester extends QSGenericTester {

    final QSLatencyTester that = this;
    OkHttpClient client;
    private ICompletionHandler testCompletionHandler;
    DownloadAsyncTask asyncTask;
    private Call mCall;

    ArrayList<Integer> latencies = null;
    ArrayList<Request> requests = null;

    /**
     * Set by handleTimeout before it cancels the call. The background loop reads it to tell an
     * IOException caused by the timeout from a real failure.
     */
    private boolean timeoutWasReached = false;
    private static final int PAUSE_INTER_LATENCY = 100;
    /**
     * The default of 5 only sizes the lists in the constructor; the configured count then replaces
     * it.
     */
    int numberOfLatenciesToDo = 5;
    /**
     * handleTimeout needs at least this many samples to report a time instead of a timeout.
     */
    static final int MINIMUM_LATENCIES_COUNT = 3;
    static final String TAG = "QSLatencyTester";


    public QSLatencyTester(QSAction action) {
        super(action);

        latencies = new ArrayList<>(numberOfLatenciesToDo);
        requests = new ArrayList<>(numberOfLatenciesToDo);

        // The extra must be a latency configuration, or the cast throws ClassCastException.
        QSExtraConfigurationLatency latencyExtra = (QSExtraConfigurationLatency) action.getExtra();
        numberOfLatenciesToDo = latencyExtra.getCount();
    }

    @Override
    public void initialize(ICompletionHandler iCompletionHandler) {
        super.setProgress(0);
        // Create an interceptor to log the incoming and outgoing response body
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        // Use the shared client and prepare the requests
        client = QOSI.getSharedHttpClient();
        client.newBuilder().addNetworkInterceptor(logging).build();

        // Builds identical HEAD requests up front, one per sample. With a count of 0 the list
        // stays empty, the loop returns "ok" at once, and onPostExecute reports unknownError.
        for (int y = 0; y < numberOfLatenciesToDo; y++) {
            Request request = new Request.Builder().url(this.getAction().getResource())
                    .head()
                    .build();
            requests.add(request);
        }
        iCompletionHandler.onSuccess(null);
    }

    @Override
    public void doTest(ICompletionHandler iCompletionHandler) {
        testCompletionHandler = iCompletionHandler;
        // A new task is created for each doTest call, and it carries the handler that receives
        // success or error.
        asyncTask = new DownloadAsyncTask();
        asyncTask.setCompletionHandler(testCompletionHandler);
        asyncTask.execute();
    }

    @Override
    public void doAfterTest(QSTestStatus status, QSTestMetrics testStatistics, ICompletionHandler iCompletionHandler) {
        iCompletionHandler.onSuccess(null);
    }

    @Override
    public HashMap handleTimeout() {
        // Must be set before abortCall. Cancelling makes execute throw, and the loop checks this
        // flag to return quietly instead of reporting an error.
        timeoutWasReached = true;

        abortCall();

        if (asyncTask != null) {
            asyncTask.cancel(true);
        }
        HashMap map = new HashMap(2);
        // without enough measured latencies the test counts as timed out
        if (latencies.size() >= MINIMUM_LATENCIES_COUNT) {
            // The comment is built before the first sample is removed, so it keeps every sample.
            that.setComment(TextUtils.join("|", latencies));
            // ignore the first latency as it is usually the highest
            if(latencies.size()>1)      latencies.remove(0);
            Collections.sort(latencies);
            // Example: samples 120, 40, 60, 50 give the comment 120|40|60|50. Dropping 120 and
            // sorting leaves 40, 50, 60, whose median is 50.
            map.put("time",calculateMedian(latencies).longValue());
            map.put("status",QSTestStatus.ok);
            map.put("calculationType", QSTimeCalculation.specificTime);
        } else {
            map.put("status", getAction().isEndlessMode() ? QSTestStatus.ok : QSTestStatus.timeout);
        }
        return map;
    }

    @Override
    public void abort()
    {
        Log.d(TAG, "=== aborting ===");
        abortCall();
        if (asyncTask != null) {
            asyncTask.cancel(false);
        }
    }

    /**
     * Expects a sorted list. An empty list gives 0, and an odd size returns the middle element. An
     * even size gives the integer mean of the two middle elements, so 40, 51 gives 45.
     */
    public Integer calculateMedian(ArrayList<Integer> a) {
        if (a.size() == 0) {
            return 0;
        }
        if (a.size() % 2 == 0) {
            return (a.get(a.size() / 2) + a.get(a.size() / 2 - 1)) / 2;
        } else {
            return a.get(a.size() / 2);
        }
    }

    /**
     * Runs the request loop off the main thread. Progress and the final report come back through
     * onProgressUpdate and onPostExecute, which run on the main thread.
     */
    private class DownloadAsyncTask extends AsyncTask<Object, Object, String> {

        ICompletionHandler iCompletionHandler;

        void setCompletionHandler(ICompletionHandler handler) {
            iCompletionHandler = handler;
        }

        @Override
        protected String doInBackground(Object... params) {
            for (int i = 0; i < requests.size(); i++) {
                // start time in milliseconds
                Date startTimeInMillis = new Date();
                Response response = null;
                try {
                    // mCall is overwritten on each round, so abortCall always reaches the call
                    // currently in flight.
                    mCall = client.newCall(requests.get(i));
                    response = mCall.execute();
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.d(TAG, "Exception 1=>" + e.getMessage());
                    if (timeoutWasReached) {
                        Log.d("DL", "call cancelled because timeout was reached");
                        return "timeout triggered";
                    } else {

                        // The map's status is failed when no bytes are recorded and dropped when
                        // bytes and progress are both positive. In any other case the map has no
                        // status.
                        HashMap map = new HashMap(3);
                        map.put("nanoEndTime", System.nanoTime());
                        map.put("endTimeInMillis",System.currentTimeMillis());
                        map.put("time",System.currentTimeMillis());
                        map.put("calculationType", QSTimeCalculation.defaultTime);
                        if (getDataTransfered()<=0) {
                            map.put("status",QSTestStatus.failed);
                        } else  if((getProgress()>0)){
                            map.put("status",QSTestStatus.dropped);
                        }
                        iCompletionHandler.onError(QSTestError.failedDuringTest,"error :"+e.getMessage(),map);
                        return "error";

                    }
                }

                // abort when the response is not successful
                if (response == null || !response.isSuccessful()) {
                    // A null response appears as code -1 in the message. A cancelled call is not
                    // reported, and returning "error" stops onPostExecute from sending anything.
                    if (!mCall.isCanceled()) {
                        iCompletionHandler.onError(QSTestError.failedDuringTest,"response code :"+(response!=null?response.code():-1),response);
                    } else {
                        Log.d(TAG, " mCall.isCanceled()? " + mCall.isCanceled());
                    }
                    return "error";
                }

                // latency calculation
                int i2 = (int) (new Date().getTime() - startTimeInMillis.getTime());
                // The sample covers the whole execute call, from just before the request until
                // execute returns, measured in milliseconds with wall-clock Date.
                latencies.add(i2);

                // The index is sent as a string, and onProgressUpdate maps it to 100 * (i + 1) /
                // count. With 5 requests, the second one (i = 1) gives 40.
                publishProgress("" + i);

                // pause 100ms between every request
                try {
                    // The pause also follows the last request. An interrupted sleep is only
                    // logged, and the loop goes on.
                    Thread.sleep(PAUSE_INTER_LATENCY);
                } catch (Exception ex) {
                    Log.d(TAG, "Exception =>" + ex.getMessage());
                }
            }
            return "ok";
        }

        @Override
        protected void onProgressUpdate(Object... progress) {
            that.setProgress(100 * (1.0f + Integer.parseInt((String) progress[0])) / ((float) numberOfLatenciesToDo));
        }

        @Override
        protected void onPostExecute(String result) {
            // After a cancel, abort or handleTimeout reports the outcome, and after an error it was
            // already reported, so nothing is sent here.
            if ((mCall != null && mCall.isCanceled()) || "error".equals(result)) {
                return;
            }
            Log.d(TAG, "result : " + result);

            HashMap map = new HashMap(3);
            // Long.MAX_VALUE is only a placeholder, since the map is sent only in the branch that
            // replaces time with the median.
            map.put("time",Long.MAX_VALUE);
            if (latencies != null && latencies.size() > 0) {

                that.setComment(TextUtils.join("|", latencies));
                // ignore the first latency as it is usually the highest
                if(latencies.size()>1)      latencies.remove(0);
                Collections.sort(latencies);


                map.put("time",calculateMedian(latencies).longValue());
                map.put("status",QSTestStatus.ok);
                map.put("calculationType", QSTimeCalculation.specificTime);
                iCompletionHandler.onSuccess(map);



            } else {
                // With no samples, the error is sent without a map.
                iCompletionHandler.onError(
                        QSTestError.unknownError,
                        " an problem occured with connexion",
                        null);
            }

        }
    }

    /**
     * Cancels only the current request. mCall is null before the first request is created.
     */
    public void abortCall(){
        if(mCall != null)
            mCall.cancel();
    }

}
