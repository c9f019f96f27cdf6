/*
 * Runs a streaming download test. initialize builds a Retrofit service on a fixed base URL and
 * must run before doTest. doTest enqueues a GET for a fixed file name and keeps the completion
 * handler. A successful response goes to a background AsyncTask, which copies the body into a
 * temporary file on external storage and records cumulative bytes and percent progress in the base
 * class. When the stream ends, the task reports a status map and deletes the file. handleTimeout
 * and abort both cancel the HTTP call and the copy task, and the failure paths report no error
 * once the call is cancelled.
 */
package melnenix.TestModule.Engine.Testers;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import melnenix.TestModule.Interfaces.ICompletionHandler;
import melnenix.TestModule.Model.Exceptions.QSTestError;
import melnenix.TestModule.Model.QSAction;
import melnenix.TestModule.Model.QSTestMetrics;
import melnenix.TestModule.Model.QSTestStatus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public class QSDownloadTesterWithStream extends QSGenericTester {

    final QSDownloadTesterWithStream that = this;

    Request request;
    OkHttpClient client;
    RetrofitInterface downloadService;
    private Context mContext;
    private ICompletionHandler testCompletionHandler;
    private Call<ResponseBody> mCall;
    private  AsyncTask mDownloadTask;

    /**
     * Starts at Long.MAX_VALUE and is replaced by the body's content length in saveToDisk.
     * Comparing the bytes received against it decides between dropped and ok.
     */
    private long fileLength = Long.MAX_VALUE;
    static final String TAG ="QSDlTesterWithStream";

    public interface RetrofitInterface {
        @Streaming
        @GET
        Call<ResponseBody> downloadFileByUrl(@Url String fileUrl);
    }


    public QSDownloadTesterWithStream(QSAction action,Context context) {
        super(action);
        mContext = context;
    }

    @Override

    public void initialize(ICompletionHandler iCompletionHandler) {

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://test.speed-provider.example/dl/")
                .client(httpClient.build())
                .build();

        // downloadService is assigned only here, so doTest would dereference null if initialize
        // had not run first.
        downloadService = retrofit.create(RetrofitInterface.class);

        // Setup needs no network round trip, so success is reported at once with no payload.
        iCompletionHandler.onSuccess(null);
    }

    @Override
    public void doTest(final ICompletionHandler iCompletionHandler) {

        // Kept in a field because saveToDisk, which runs later on the background task, reports the
        // final result through it.
        testCompletionHandler = iCompletionHandler;
        // The relative file name is resolved against the base URL from initialize. mCall is kept
        // so that abortCall can cancel it.
        mCall = downloadService.downloadFileByUrl("262144000.mp3");
        mCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                // Retrofit delivers enqueue callbacks on the Android main thread, so the blocking
                // file copy is moved to an AsyncTask. A non-2xx code skips the copy and becomes an
                // error through QSTestError.fromErrorCode, with the raw response attached.
                if (response.isSuccessful()) {
                    Log.d("QSDlTesterWithStream", "success ! response code " + response.code());
                    mDownloadTask = new AsyncTask<Void, Long, Void>() {

                        @Override
                        protected Void doInBackground(Void... voids) {
                            saveToDisk(response.body());
                            return null;
                        }

                    }.execute();

                } else {
                    Log.d("QSDlTesterWithStream", "error ! response code " + response.code());
                    iCompletionHandler.onError(QSTestError.fromErrorCode(response.code()),"response code :"+response.code(),response);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                Log.d("QSDlTesterWithStream", "onFailure ! ");
                // Cancelling through abortCall also ends up here, so only failures of a call that
                // is still live are reported as failedDuringTest.
                if(!mCall.isCanceled()){
                    iCompletionHandler.onError(QSTestError.failedDuringTest,t.getMessage(),null);
                    Log.e("QSDlTesterWithStream", t.getMessage());
                }

            }
        });
    }

    @Override
    public void doAfterTest(QSTestStatus status, QSTestMetrics metrics, ICompletionHandler iCompletionHandler) {
        iCompletionHandler.onSuccess(null);

    }

    @Override
    public HashMap handleTimeout() {
        // The call is cancelled before the task is interrupted by cancel(true). The read failure
        // that follows is therefore seen in saveToDisk with mCall already cancelled, and it is not
        // reported.
        abortCall();
        if(mDownloadTask != null){
            mDownloadTask.cancel(true);
        }
        // Launch times are included only once set, because nanoLaunchTime stays 0 and launchDate
        // stays null until something assigns them. In endless mode, running out of time counts as
        // ok; otherwise it counts as timeout.
        HashMap map = new HashMap(2);
        if (that.nanoLaunchTime > 0) {
            map.put("nanoLaunchTime", that.nanoLaunchTime);
        }
        if (that.launchDate != null)
            map.put("launchDate", that.launchDate);
        map.put("status",getAction().isEndlessMode() ? QSTestStatus.ok : QSTestStatus.timeout);
        return map;

    }

    @Override
    public void abort() {
        if(mDownloadTask != null){
            mDownloadTask.cancel(true);
        }
        abortCall();
    }

    /**
     * Stores the cumulative byte count, which the end-of-stream status check reads back through
     * getDataTransfered.
     */
    private void updateDataTransfered(long dataTransfered){
        super.setDataTransfered(dataTransfered);
        Log.d("QSDlTesterWithStream", "data transfered = "+dataTransfered);
    }

    private void updateProgress(float progress){
        Log.d("QSDlTesterWithStream", "dl progress :" + progress);
        super.setProgress(progress);
    }

    public void abortCall(){
        if(mCall != null)
            mCall.cancel();
    }

    /**
     * Runs on the background task and owns both streams until the finally block closes them.
     * Example: with a content length of 4000 bytes and a connection that ends after 3000, the last
     * progress is 75 and the status is dropped. Reading all 4000 bytes gives ok, and reading none
     * gives failed.
     */
    public void saveToDisk(ResponseBody body) {
        InputStream is = null;
        OutputStream os = null;
        try {
            // cleanFile removes any file left by an earlier run and returns its path, and
            // FileOutputStream then creates the file.
            File outputFile = cleanFile("tmp.file");

            Log.d("QSDlTesterWithStream","File Size="+body.contentLength());
            // OkHttp gives -1 when the length is unknown. In that case any positive byte count is
            // not below it, and the status becomes ok.
            that.fileLength = body.contentLength();
            is = body.byteStream();
            os = new FileOutputStream(outputFile);

            byte data[] = new byte[4096];
            int count;
            int progress = 0;
            // Each read of up to 4096 bytes is written out, then the running total and the percent
            // value (100 * bytes / content length) are pushed to the base class.
            while ((count = is.read(data)) != -1) {
                os.write(data, 0, count);
                progress+=count;
                Log.d("QSDlTesterWithStream", "Progress: "+progress+"/"+body.contentLength()+" >>>> "+(float)progress/(float)body.contentLength());
                that.updateDataTransfered(progress);
                super.setProgress(100 * (float) progress / body.contentLength());
            }
            os.flush();
            Log.d("QSDlTesterWithStream", "<<<<<<<< File saved successfully! >>>>>>>>>>>");

            // With no stored handler, nothing is reported and the temporary file stays on disk.
            if (testCompletionHandler != null) {

                Log.d("QSDlTesterWithStream","File length  = "+outputFile.length());
                    HashMap map = new HashMap(3);

                    // time is the wall-clock moment the stream ended, marked with calculationType
                    // defaultTime.
                    map.put("time",System.currentTimeMillis());
                if (getDataTransfered()<=0) {
                    map.put("status",QSTestStatus.failed);
                } else  if(getDataTransfered()>0 && getDataTransfered() < that.fileLength){
                    map.put("status",QSTestStatus.dropped);
                }else {
                    map.put("status",QSTestStatus.ok);
                }
                map.put("calculationType", QSTimeCalculation.defaultTime);
                testCompletionHandler.onSuccess(map);
                cleanFile("tmp.file");
            }
            return;
        } catch (IOException e) {
            e.printStackTrace();
            Log.d("QSDlTesterWithStream", "Failed to save the file!");
            cleanFile("tmp.file");
            // No error is sent when the failure follows a cancelled call, because abort or a
            // timeout stopped the copy.
            if(!mCall.isCanceled())
                testCompletionHandler.onError(QSTestError.failedDuringTest,"error : "+e.getMessage()+" Failed to save the file!",null);
        } finally {
            // Closing happens on every path, including the early return after success. A failure
            // to close is only logged.
            try {
                if (is != null) is.close();
                if (os != null) os.close();
            } catch (IOException e) {
                e.printStackTrace();
                Log.d("QSDlTesterWithStream", "error : " + e.getMessage() + " Failed to save the file!");
            }
        }

    }

    /**
     * Builds the path under the external storage root, creates the directory if it is absent, and
     * deletes any existing file of that name. The returned File itself is not created.
     */
    private File cleanFile(String fileName){
        String baseDir = Environment.getExternalStorageDirectory().toString();
        File dir = new File(baseDir+"/_QOSI_tmp_dl/");
        dir.mkdirs();
        String pathName = fileName;
        File retFile = new File(dir, pathName);
        if(retFile.exists())
            retFile.delete();

        return retFile ;
    }


    interface ProgressListener {
        void update(long bytesRead, long contentLength, boolean done);
    }
}
