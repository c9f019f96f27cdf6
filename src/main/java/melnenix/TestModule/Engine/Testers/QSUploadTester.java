/*
 * Uploads a payload to the action's resource URL with OkHttp and reports progress, bytes sent,
 * timing and a final status through completion handlers. initialize chooses the payload from the
 * action's extra: random bytes generated in a background task, an embedded asset that is streamed
 * or copied to a file, a file already in internal storage, or a file downloaded from the extra's
 * URL. Each successful path ends by setting the shared requestBody and request fields and calling
 * the handler's onSuccess, which doTest needs because it sends that stored request. handleTimeout
 * and abort cancel the upload and any download through abortCall, and the timeoutWasReached flag
 * keeps the failure callback from also reporting a call that the timeout cancelled.
 */
package melnenix.TestModule.Engine.Testers;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import io.github.lizhangqu.coreprogress.ProgressHelper;
import io.github.lizhangqu.coreprogress.ProgressUIListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.BufferedSink;
import okio.Okio;

import melnenix.TestModule.Interfaces.ICompletionHandler;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationUploadEmbedded;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationUploadGenerated;
import melnenix.TestModule.Model.Exceptions.QSTestError;
import melnenix.TestModule.Model.Exceptions.QSTestException;
import melnenix.TestModule.Model.QSAction;
import melnenix.TestModule.Model.QSTestMetrics;
import melnenix.TestModule.Model.QSTestStatus;
import melnenix.Utils.RequestBodyUtil;

public class QSUploadTester extends QSGenericTester {

    Context _context;
    /**
     * Lets the anonymous callbacks and the inner task reach this tester's fields and inherited
     * members.
     */
    final QSUploadTester that = this;
    static final String TAG = "QSUploadTester";
    /**
     * Raw body built during initialize; requestBodyWithProgress wraps whatever this holds at call
     * time, so it must be assigned first.
     */
    RequestBody requestBody;
    Request request;

    Request downloadRequest;

    OkHttpClient client;
    /**
     * mCall is the upload and mDownloadCall the optional fetch of the file to upload; abortCall
     * cancels both.
     */
    private Call mCall, mDownloadCall;

    /**
     * Record the asset copy before and after createFileFromAssets renames it.
     */
    File oldFile = null;
    File newFile = null;

    File fileToUpload = null;
    /**
     * Compared with the bytes transferred in onFailure to tell a dropped upload from a failed one;
     * set by the generation task, or by doTest from fileToUpload.
     */
    long fileSize = 0;
    String sendingMode = null;

    InputStream inputStream = null;
    private ICompletionHandler testInitialisationCompletionHandler, testCompletionHandler;
    /**
     * Closed in handleTimeout's cleanup thread when it is not null.
     */
    Response originalResponse = null;
    /**
     * Set by handleTimeout before it cancels the call, so the onFailure that the cancel triggers
     * stays silent.
     */
    private boolean timeoutWasReached = false;
    File downloadedFile = null;

    public QSUploadTester(QSAction action) {
        super(action);
    }

    public QSUploadTester(QSAction action, Context context) {
        super(action);
        _context = context;
    }

    @Override
    public void initialize(final ICompletionHandler iCompletionHandler) {

        testInitialisationCompletionHandler = iCompletionHandler;
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        // Every client timeout is the action's timeout plus 10 seconds (30 gives 40 s), leaving
        // margin past the action's own limit; retries are off so a broken connection is reported
        // rather than silently resent.
        client = new OkHttpClient.Builder()
                .addInterceptor(logging)
                .readTimeout(that.getAction().getTimeout() + 10, TimeUnit.SECONDS)
                .writeTimeout(that.getAction().getTimeout() + 10, TimeUnit.SECONDS)
                .connectTimeout(that.getAction().getTimeout() + 10, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false)
                .build();

        // Both modes go through generateFileToUpload, which returns null at once, so fileToUpload
        // stays null here; the STREAM/FILE choice is made later in the task's onPostExecute.
        if (that.getAction().getExtra() instanceof QSExtraConfigurationUploadGenerated) {
            switch (((QSExtraConfigurationUploadGenerated) getAction().getExtra()).getSendingMode()) {
                case "STREAM":
                    fileToUpload = generateFileToUpload(((QSExtraConfigurationUploadGenerated) getAction().getExtra()).getFileSize(), iCompletionHandler);
                    break;
                case "FILE":
                    fileToUpload = generateFileToUpload(((QSExtraConfigurationUploadGenerated) getAction().getExtra()).getFileSize(), iCompletionHandler);
                    break;
                default:
                    // An unknown mode string reports missingActionExtra and leaves request unset.
                    iCompletionHandler.onError(QSTestError.missingActionExtra, "missing sending mode", null);
                    break;
            }
        } else if (that.getAction().getExtra() instanceof QSExtraConfigurationUploadEmbedded) {

            switch (((QSExtraConfigurationUploadEmbedded) getAction().getExtra()).getSendingMode()) {
                case "STREAM":
                    InputStream is = null;
                    try {
                        is = _context.getAssets().open("embedded_files/" + ((QSExtraConfigurationUploadEmbedded) getAction().getExtra()).getFilename() + ((QSExtraConfigurationUploadEmbedded) getAction().getExtra()).getFileExtension());
                        // On this path the request is built from the asset stream, then success
                        // is reported.
                        requestBody = RequestBodyUtil.create(MultipartBody.FORM, is);
                    } catch (IOException e) {
                        // A missing asset reports missingFileToUpload and returns before any
                        // request is built.
                        iCompletionHandler.onError(QSTestError.missingFileToUpload, "embedded file is missing", null);
                        return;
                    }
                    request = new Request.Builder()
                            .url(that.getAction().getResource())
                            .post(requestBodyWithProgress())
                            .build();
                    iCompletionHandler.onSuccess(null);
                    break;
                case "FILE":
                    // The first source that yields a file wins: the asset copied to external
                    // storage, then "<filename>.file" in the internal files directory, then a
                    // download from the extra's URL.
                    fileToUpload = createFileFromAssets(((QSExtraConfigurationUploadEmbedded) getAction().getExtra()).getFilename());
                    if (fileToUpload == null) {
                        fileToUpload = getFileFromInternalMemory(((QSExtraConfigurationUploadEmbedded) getAction().getExtra()).getFilename() + ".file");
                        if (fileToUpload == null) {
                            // The download is asynchronous, so this handler's onSuccess or onError
                            // runs later on an OkHttp callback thread, after initialize has
                            // returned.
                            downloadFile(((QSExtraConfigurationUploadEmbedded) getAction().getExtra()).getUrl(), new ICompletionHandler<File>() {
                                @Override
                                public void onSuccess(File data) {

                                    // The downloaded file in internal storage, possibly one left
                                    // from an earlier run.
                                    fileToUpload = data;
                                    //finally, create the request body
                                    requestBody = new MultipartBody.Builder()
                                            .setType(MultipartBody.FORM)
                                            .addFormDataPart("file", fileToUpload.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), fileToUpload))
                                            .build();
                                    //finally, create the request
                                    request = new Request.Builder()
                                            .url(that.getAction().getResource())
                                            .post(requestBodyWithProgress())
                                            .build();
                                    iCompletionHandler.onSuccess(null);
                                }

                                @Override
                                public void onError(QSTestError error, String message, Object data) {

                                    // Any download error, including the notFound for a null URL,
                                    // reaches the caller as missingFileToUpload.
                                    iCompletionHandler.onError(QSTestError.missingFileToUpload, "embedded file is missing", null);

                                }

                            });
                        } else {
                            //finally, create the request body
                            requestBody = new MultipartBody.Builder()
                                    .setType(MultipartBody.FORM)
                                    .addFormDataPart("file", fileToUpload.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), fileToUpload))
                                    .build();
                            //finally, create the request
                            request = new Request.Builder()
                                    .url(that.getAction().getResource())
                                    .post(requestBodyWithProgress())
                                    .build();
                            iCompletionHandler.onSuccess(null);
                        }

                    } else {
                        //finally, create the request body
                        requestBody = new MultipartBody.Builder()
                                .setType(MultipartBody.FORM)
                                .addFormDataPart("file", fileToUpload.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), fileToUpload))
                                .build();
                        //finally, create the request
                        request = new Request.Builder()
                                .url(that.getAction().getResource())
                                .post(requestBodyWithProgress())
                                .build();
                        iCompletionHandler.onSuccess(null);
                    }
                    break;
                default:
                    iCompletionHandler.onError(QSTestError.missingActionExtra, "missing sending mode", null);
                    break;
            }
        } else {
            // Reached for an extra of any other type, and for a null extra since instanceof is
            // false for null.
            iCompletionHandler.onError(QSTestError.missingActionExtra, "missing arguments to perform test", null);
        }


    }

    /**
     * Wraps the current requestBody so that writing it reports progress; launch time is stamped
     * when bytes start flowing rather than when the call is queued.
     */
    private RequestBody requestBodyWithProgress() {
        return ProgressHelper.withProgress(requestBody, new ProgressUIListener() {

            @Override
            public void onUIProgressStart(long totalBytes) {
                super.onUIProgressStart(totalBytes);
                // These inherited fields feed the event maps in doTest and handleTimeout; they
                // keep their defaults if no progress ever started.
                that.nanoLaunchTime = System.nanoTime();
                that.launchDate = new Date();
            }

            @Override
            public void onUIProgressChanged(long numBytes, long totalBytes, float percent, float speed) {
                // The percent value is scaled by 100, so 0.25 becomes 25.
                that.updateProgress(percent * 100);
                that.updateDataTransfered(numBytes);
            }

        });
    }

    /**
     * Returns null when the name does not exist in the app's internal files directory.
     */
    private File getFileFromInternalMemory(String fileName) {
        File returnedFile = new File(that._context.getFilesDir(), fileName);
        if (!returnedFile.exists()) {
            return null;
        }
        return returnedFile;
    }

    @Override
    public void doTest(final ICompletionHandler iCompletionHandler) throws QSTestException {

        // Kept so onResponse can check it before reporting success.
        testCompletionHandler = iCompletionHandler;
        mCall = client.newCall(request);
        // On the generated and STREAM paths fileToUpload is null, so fileSize keeps the value set
        // by the generation task, or 0.
        if (fileToUpload != null) {
            fileSize = fileToUpload.length();
        }
        mCall.enqueue(new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {

                e.printStackTrace();
                Log.d(TAG, "onFailure " + e.toString());
                // Calls cancelled by abort or by handleTimeout are only logged; for a timeout,
                // handleTimeout returns the result instead.
                if (!call.isCanceled() && !timeoutWasReached) {
                    HashMap eventDictionary = new HashMap(3);
                    eventDictionary.put("time", System.currentTimeMillis());
                    if (that.nanoLaunchTime > 0) {
                        eventDictionary.put("nanoLaunchTime", that.nanoLaunchTime);
                    }
                    if (that.launchDate != null) {
                        eventDictionary.put("launchDate", that.launchDate);
                    }
                    eventDictionary.put("nanoEndTime", System.nanoTime());
                    eventDictionary.put("endTimeInMillis", System.currentTimeMillis());
                    eventDictionary.put("calculationType", QSTimeCalculation.defaultTime);
                    eventDictionary.put("status", QSTestStatus.failed);

                    // A partial transfer counts as dropped: with a 1,000,000-byte file and 400,000
                    // bytes sent the status is dropped, with 0 sent it stays failed. When fileSize
                    // is 0 this can never hold.
                    if (getDataTransfered() > 0 && getDataTransfered() < fileSize) {
                        eventDictionary.put("status", QSTestStatus.dropped);
                    }
                    iCompletionHandler.onError(QSTestError.failedDuringTest, "error :" + e.getMessage() + " " + (e.getCause() != null ? e.getCause() : " - "), eventDictionary);
                } else {
                    Log.d(TAG, "onFailure ====== call was cancelled ? " + call.isCanceled() + "====== timeout reached ?" + timeoutWasReached);
                }

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    Log.d(TAG, "error ! response code " + response.code());
                    // Non-2xx codes are mapped through fromErrorCode, and the response itself is
                    // passed as the error data.
                    iCompletionHandler.onError(QSTestError.fromErrorCode(response.code()), "response code" + response.code(), response);
                } else {
                    Log.d(TAG, "success ! response code :" + response.code());
                    // doTest sets this before enqueueing, so it is normally non-null here.
                    if (testCompletionHandler != null) {
                        HashMap eventDictionary = new HashMap(6);
                        if (that.nanoLaunchTime > 0) {
                            eventDictionary.put("nanoLaunchTime", that.nanoLaunchTime);
                        }
                        if (that.launchDate != null) {
                            eventDictionary.put("launchDate", that.launchDate);
                        }
                        eventDictionary.put("nanoEndTime", System.nanoTime());
                        eventDictionary.put("endTimeInMillis", System.currentTimeMillis());
                        eventDictionary.put("time", System.currentTimeMillis());
                        eventDictionary.put("status", QSTestStatus.ok);
                        eventDictionary.put("calculationType", QSTimeCalculation.defaultTime);
                        testCompletionHandler.onSuccess(eventDictionary);
                    }
                }

            }

        });

    }

    @Override
    public void doAfterTest(QSTestStatus withStatus, QSTestMetrics withMetrics, ICompletionHandler iCompletionHandler) {
        iCompletionHandler.onSuccess(null);
    }

    @Override
    public HashMap handleTimeout() {
        // Set before cancelling so the resulting onFailure sees it and does not report an error.
        timeoutWasReached = true;
        abortCall();

        // Closing the response and evicting pooled connections run off the calling thread; any
        // exception there is only printed.
        new Thread(() -> {
            try {
                if (originalResponse != null) {
                    originalResponse.close();
                }
                if (client != null) {
                    client.connectionPool().evictAll();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();

        HashMap eventDictionary = new HashMap(2);
        if (that.nanoLaunchTime > 0) {
            eventDictionary.put("nanoLaunchTime", that.nanoLaunchTime);
        }
        if (that.launchDate != null) {
            eventDictionary.put("launchDate", that.launchDate);
        }
        // In endless mode reaching the timeout counts as ok; otherwise the status is timeout.
        eventDictionary.put("status", that.getAction().isEndlessMode() ? QSTestStatus.ok : QSTestStatus.timeout);
        return eventDictionary;
    }

    @Override
    public void abort() {
        abortCall();
    }

    private void updateDataTransfered(long bytes) {
        super.setDataTransfered(bytes);
    }

    private void updateProgress(float progress) {
        super.setProgress(progress);
    }

    /**
     * Copies assets/embedded_files/<name>.file to the external storage root and renames it with
     * the configured extension: "sample" with ".jpg" goes from sample.file to sample.jpg. Returns
     * null if the asset cannot be opened or copied. It casts the extra to the embedded type, so it
     * serves only that path.
     */
    private File createFileFromAssets(String fileName) {

        try {
            InputStream stream = _context.getAssets().open("embedded_files/" + fileName + ".file");

            File file = getFileFromInputStream(stream, (fileName + ".file"));
            if (file == null) {
                return null;
            }

            // The last dot is the one before "file", because the copied name always ends in
            // ".file".
            int pos = file.getName().lastIndexOf('.');

            oldFile = file;
            File path = Environment.getExternalStorageDirectory();
            newFile = new File(path, file.getName().substring(0, pos) + ((QSExtraConfigurationUploadEmbedded) that.getAction().getExtra()).getFileExtension());
            file.renameTo(newFile);

            return newFile;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Copies the stream into a file of that name at the external storage root in 2048-byte chunks.
     * Any exception while opening or writing is logged and gives null, but an IOException from
     * closing the output propagates to the caller.
     */
    public File getFileFromInputStream(InputStream inputStream, String fileName) throws IOException {
        OutputStream output = null;
        File path = Environment.getExternalStorageDirectory();
        File file = new File(path, fileName);
        try {

            // write the inputStream to a FileOutputStream
            output = new FileOutputStream(file);

            int read = 0;
            byte[] bytes = new byte[2048];

            // read returns -1 only at end of stream; a 0-byte read just writes nothing.
            while ((read = inputStream.read(bytes)) > -1) {
                output.write(bytes, 0, read);
            }

            return file;

        } catch (Exception e) {
            Log.e(TAG, "Exception", e);
        } finally {

            if (output != null) {
                output.close();
            }

        }
        return null;
    }

    /**
     * Starts the task and returns null at once; the task's onPostExecute builds the request and
     * then calls compHandler.onSuccess.
     */
    File generateFileToUpload(final long fileSize, ICompletionHandler compHandler) {
        QSUploadTester.FileGenerationAsyncTask fileGenerationAsyncTask = new QSUploadTester.FileGenerationAsyncTask();
        fileGenerationAsyncTask.setCompletionHandler(compHandler);
        fileGenerationAsyncTask.execute();

        return null;
    }


    /**
     * ASYNC TASKS
     **/
    private class FileGenerationAsyncTask extends AsyncTask<Object, Object, String> {

        /**
         * Set before execute; called once the request is built.
         */
        ICompletionHandler iCompletionHandler;
        byte[] bytes;

        void setCompletionHandler(ICompletionHandler iCompletionHandler) {
            this.iCompletionHandler = iCompletionHandler;
        }

        @Override
        protected String doInBackground(Object... params) {
            Log.d(TAG, "-- starting creating file --");
            // The size is narrowed to int for the array length, so it must fit in an int; the
            // bytes are filled with random data in the background.
            fileSize = ((QSExtraConfigurationUploadGenerated) that.getAction().getExtra()).getFileSize();
            bytes = new byte[(int) fileSize];
            new SecureRandom().nextBytes(bytes);
            Log.d(TAG, "-- array created --");
            return "ok";
        }

        @Override
        protected void onPostExecute(String str) {
            Log.d(TAG, "onPostExecute");
            // The name carries the size (tmpFileToUpload1048576 for 1 MiB); openFileOutput writes
            // into getFilesDir with MODE_PRIVATE, overwriting an earlier file, so this File points
            // at what is written.
            File file = new File(that._context.getFilesDir(), "tmpFileToUpload" + fileSize);
            try {
                FileOutputStream outputStream = that._context.openFileOutput("tmpFileToUpload" + fileSize, Context.MODE_PRIVATE);
                outputStream.write(bytes);
                outputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.d(TAG, "generated file size = " + file.length());
            // The mode is read again from the extra; the embedded cast in the else branch applies
            // only if the extra is not the generated type.
            switch (that.getAction().getExtra() instanceof QSExtraConfigurationUploadGenerated ? ((QSExtraConfigurationUploadGenerated) that.getAction().getExtra()).getSendingMode() : ((QSExtraConfigurationUploadEmbedded) that.getAction().getExtra()).getSendingMode()) {
                case "STREAM":
                    try {
                        inputStream = new FileInputStream(file);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    // STREAM sends the raw bytes as application/octet-stream, whereas FILE wraps
                    // the file in a multipart part named "file".
                    requestBody = RequestBodyUtil.create(MediaType.parse("application/octet-stream"), inputStream);
                    break;
                case "FILE":
                    requestBody = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file))
                            .build();
                    break;
            }

            // Built after the body so requestBodyWithProgress wraps the body just assigned.
            request = new Request.Builder()
                    .url(that.getAction().getResource())
                    .post(requestBodyWithProgress())
                    .build();
            iCompletionHandler.onSuccess(null);
        }


        @Override
        protected void onProgressUpdate(Object... values) {
        }
    }

    /**
     * A null URL fails at once with notFound. Otherwise the body is saved in the internal files
     * directory under the URL's last path segment (".../media/big.bin" gives big.bin), and an
     * existing file of that name is reused without rewriting it.
     */
    private void downloadFile(String fileURL, ICompletionHandler<File> compHandler) {

        if (fileURL == null) {
            compHandler.onError(QSTestError.notFound, "not found", null);
            return;
        }

        downloadRequest = new Request.Builder()
                .url(fileURL)
                .build();
        Log.d(TAG, "-- starting downloading file --");
        mDownloadCall = client.newCall(downloadRequest);
        mDownloadCall.enqueue(new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {

                e.printStackTrace();
                Log.d(TAG, "onFailure " + e.toString());
                // A download cancelled through abortCall reports nothing to compHandler, so
                // initialize's caller receives neither callback.
                if (call.isCanceled()) {
                    Log.d(TAG, "onFailure ====== downloadCall was cancelled ======");

                } else {
                    Log.d(TAG, "onFailure ====== downloadCall failed ======");
                    compHandler.onError(QSTestError.initialisationFailed, "error :" + e.getMessage(), null);

                }

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    Log.d(TAG, "error ! response code " + response.code());
                    compHandler.onError(QSTestError.initialisationFailed, "error ! response code " + response.code(), null);
                } else {
                    Log.d(TAG, "success ! response code :" + response.code() + "file :" + fileURL.substring(fileURL.lastIndexOf('/') + 1, fileURL.length()));
                    downloadedFile = new File(that._context.getFilesDir(), fileURL.substring(fileURL.lastIndexOf('/') + 1, fileURL.length()));
                    if (!downloadedFile.exists()) {
                        BufferedSink sink = Okio.buffer(Okio.sink(downloadedFile));
                        sink.writeAll(response.body().source());
                        sink.close();
                    }
                    compHandler.onSuccess(downloadedFile);
                }

            }

        });

    }

    /**
     * Either call may not have been created yet, hence the null checks; cancelling triggers each
     * call's onFailure.
     */
    public void abortCall() {
        if (mCall != null) {
            mCall.cancel();
        }
        if (mDownloadCall != null) {
            mDownloadCall.cancel();
        }
    }

}
