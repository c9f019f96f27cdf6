/*
 * Runs a web page load test in an Android WebView and reports the outcome through a completion
 * handler. setEmbeddedLayout must come first: it creates the WebView and places it either inside
 * the given Relative or Linear layout or in a full-screen frame over the activity content.
 * initialize then blocks touches, installs the page and progress callbacks and resets the WebView
 * settings and storage; doTest stores the result handler and loads the action's resource URL. The
 * page start and finish callbacks keep a count of open pages. The progress callback declares
 * success when progress reaches 100, no page is still open and the final host matches the resource
 * host; the error callbacks report failure instead. The flags testIsFinished and didReceivedErrors
 * are shared by these callbacks, handleTimeout and abort, and decide which of them may still
 * report.
 */
package melnenix.TestModule.Engine.Testers;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

import qosi.fr.melnenix.R;

import melnenix.QOSI;
import melnenix.TestModule.Interfaces.ICompletionHandler;
import melnenix.TestModule.Interfaces.QSUIITesterDelegate;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationWeb;
import melnenix.TestModule.Model.Exceptions.QSTestError;
import melnenix.TestModule.Model.Exceptions.QSTestException;
import melnenix.TestModule.Model.QSAction;
import melnenix.TestModule.Model.QSTestMetrics;
import melnenix.TestModule.Model.QSTestStatus;
import melnenix.Utils.MyUtils;

/**
 * Web test driven entirely by WebView callbacks, which share the counters and flags declared
 * below.
 */
public class QSWebTester extends QSGenericTester implements QSUIITesterDelegate {
    /**
     * Upper end of the 0–100 progress scale passed to onProgressChanged; reaching it is one
     * condition for finishing the test.
     */
    static final int MAX_PROGRESS = 100;
    /**
     * Alias for this tester, used inside the anonymous callback classes to reach the outer
     * instance's launch time and action.
     */
    final QSWebTester that = this;
    /**
     * Counts every onPageStarted call, including about:blank loads; it is never decremented.
     */
    int onPageStartedCount = 0;
    /**
     * Set in the constructor from timeout / timeout * 100.
     */
    int maxLoadingProgress;
    DateFormat df = new SimpleDateFormat("yyMMdd_HHmmss", Locale.FRANCE);
    ViewGroup testLayout;
    int actualCurrentTestProgress = 0;
    /**
     * Set by either onReceivedError overload once it accepts an error, which blocks further error
     * reports and sends a later 100% progress into the failure branch.
     */
    private boolean didReceivedErrors;
    /**
     * Incremented on each page start and decremented when a non-blank page finishes or a
     * navigation is intercepted; success needs it at zero or below.
     */
    int nbOpenedPages = 0;
    boolean finishedForTheFirstTime = true;
    /**
     * Once true, no success or error is reported, and later progress events detach the WebView
     * from parentView.
     */
    boolean testIsFinished = false;
    ViewGroup fullScreenTestView;
    /**
     * The group that holds the WebView in either layout mode; screenshots capture it and finished
     * tests remove the WebView from it.
     */
    ViewGroup parentView;
    long displayStartingTime = 0;
    HashMap resultMap = null;
    boolean running = true;
    long displayTime = 0;
    Handler displayTimeHandler = null;
    static final String TAG = "QSWebTester";
    WebChromeClient webChromeClient;
    WebViewClient webViewClient;
    private static final String BLANK_URL = "about:blank";
    private WebView mWebView;
    private ICompletionHandler testCompletionHandler;
    /**
     * True only after a success was reported; handleTimeout then leaves the loaded page alone.
     */
    private boolean _testIsOk = false;
    private boolean _shouldTakeScreenshot = false;
    /**
     * Screenshot rate from the web extra configuration; any value above 0 enables screenshots, and
     * 1 or more takes one on every success.
     */
    private float _webScreenshotRate = 0;
    private String screenshot = "";
    private Handler uiHandler;
    /**
     * Orientation read from the host activity in setEmbeddedLayout and put back by abort.
     */
    private int savedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    Activity host;
    ViewGroup hostRootView;

    /**
     * The action's extra must be a QSExtraConfigurationWeb; the casts here and in
     * setEmbeddedLayout throw ClassCastException for any other type.
     */
    public QSWebTester(QSAction action) {
        super(action);
        _webScreenshotRate = ((QSExtraConfigurationWeb) action.getExtra()).getScreenshot();
        // The timeout cancels out: with a timeout of 30 this is 30 / 30 * 100 = 100, while a
        // timeout of 0 gives 0 / 0 = NaN, which the int cast turns into 0.
        maxLoadingProgress = (int) (getAction().getTimeout() * 1.0f / getAction().getTimeout() * 100);
        _shouldTakeScreenshot = (_webScreenshotRate > 0);
    }

    /**
     * Returns true only when an active network exists and reports itself both available and
     * connected; a missing connectivity service gives false.
     */
    public boolean checkInternetConnection(Context context) {
        ConnectivityManager connec
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Check for network connections
        if (connec == null) {
            return false;
        }

        if (connec.getActiveNetworkInfo() != null &&
                connec.getActiveNetworkInfo().isAvailable() &&
                connec.getActiveNetworkInfo().isConnected()
                ) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Needs setEmbeddedLayout to have created the WebView; otherwise it reports notFound and
     * returns before any callback or setting is installed.
     */
    @Override
    public void initialize(ICompletionHandler handler) {

        if (mWebView == null) {
            handler.onError(QSTestError.notFound, "you must define an embedded layout for this test", null);
            return;
        }
        actualCurrentTestProgress = 0;

        // Consuming every touch event stops the user from scrolling or clicking, so the page only
        // changes through its own loading.
        mWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        webChromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                if (view == null) return;
                // After the test ended, any later progress event detaches the WebView, stopping it
                // from showing on screen.
                if (testIsFinished) {
                    parentView.removeView(mWebView);
                    return;
                }
                actualCurrentTestProgress = newProgress;
                // The factor is 1 for any nonzero timeout, so progress 42 is passed on as 42.0.
                setProgress(actualCurrentTestProgress * (getAction().getTimeout() * 1.0f / getAction().getTimeout()));
                String currentUrl = "";
                if (view.getUrl() == null) currentUrl = "";
                else currentUrl = view.getUrl();

                // Example: a redirect that started two pages and finished one leaves nbOpenedPages
                // at 1, so even 100% progress waits until onPageFinished brings it to 0 and calls
                // back in here.
                if (newProgress >= MAX_PROGRESS && !currentUrl.contains(BLANK_URL) && nbOpenedPages <= 0 && !testIsFinished) {
                    // Set before any report so a re-entrant call from onPageFinished cannot take
                    // this branch a second time.
                    testIsFinished = true;
                    resultMap = new HashMap(3);
                    resultMap.put("time", System.currentTimeMillis());
                    if (that.nanoLaunchTime > 0) resultMap.put("nanoLaunchTime", that.nanoLaunchTime);
                    if (that.launchDate != null) resultMap.put("launchDate", that.launchDate);
                    resultMap.put("nanoEndTime", System.nanoTime());
                    resultMap.put("endTimeInMillis", System.currentTimeMillis());
                    resultMap.put("status", QSTestStatus.ok);
                    resultMap.put("calculationType", QSTimeCalculation.defaultTime);
                    String landingPageUrl = view.getUrl();
                    if (!didReceivedErrors) {
                        // The landing host and the resource host are compared without case through
                        // MyUtils.getHostWithoutExtension, so a redirect that ends on another host
                        // counts as a failure.
                        if (MyUtils.getHostWithoutExtension(landingPageUrl).equalsIgnoreCase(MyUtils.getHostWithoutExtension(that.getAction().getResource()))) { //CHECKING FINAL URL HOST
                            // A rate of 1 or more always captures; a smaller rate lets
                            // MyUtils.randomLaunchWithRate decide for this run.
                            if (_shouldTakeScreenshot && (_webScreenshotRate >= 1 || MyUtils.randomLaunchWithRate(_webScreenshotRate))) {
                                takeScreenshot("_OK");
                            }
                            testCompletionHandler.onSuccess(resultMap);
                            _testIsOk = true;
                            setComment(landingPageUrl);
                        } else {
                            // On a host mismatch the screenshot does not depend on the rate, only
                            // on screenshots being enabled.
                            if (_shouldTakeScreenshot) takeScreenshot("_EC");
                            HashMap hashMap = new HashMap(3);
                            hashMap.put("time", System.currentTimeMillis());
                            if (that.nanoLaunchTime > 0)
                                hashMap.put("nanoLaunchTime", that.nanoLaunchTime);
                            if (that.launchDate != null) hashMap.put("launchDate", that.launchDate);
                            hashMap.put("nanoEndTime", System.nanoTime());
                            hashMap.put("endTimeInMillis", System.currentTimeMillis());
                            hashMap.put("calculationType", QSTimeCalculation.defaultTime);
                            hashMap.put("status", QSTestStatus.failed);
                            testCompletionHandler.onError(QSTestError.failedDuringTest, "Host Url not matches : " + landingPageUrl, hashMap);
                            setComment("Host Url not matches : " + landingPageUrl);
                        }
                    } else {
                        // Reached when an error callback already set didReceivedErrors before
                        // progress hit 100; a failed status is sent with a generic message.
                        HashMap hashMap = new HashMap(3);
                        hashMap.put("time", System.currentTimeMillis());
                        if (that.nanoLaunchTime > 0)
                            hashMap.put("nanoLaunchTime", that.nanoLaunchTime);
                        if (that.launchDate != null) hashMap.put("launchDate", that.launchDate);
                        hashMap.put("nanoEndTime", System.nanoTime());
                        hashMap.put("endTimeInMillis", System.currentTimeMillis());
                        hashMap.put("calculationType", QSTimeCalculation.defaultTime);
                        hashMap.put("status", QSTestStatus.failed);
                        testCompletionHandler.onError(QSTestError.failedDuringTest, " error occured during web loading", hashMap);

                    }
                }
            }
        };
        webViewClient = new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler sslHandler, SslError error) {
                // The page load stays pending on the SSL handler until the user picks a button,
                // which calls proceed or cancel on it.
                final AlertDialog.Builder builder = new AlertDialog.Builder(mWebView.getContext());
                builder.setMessage(R.string.notification_error_ssl_cert_invalid);
                builder.setPositiveButton(R.string.continue_text,
                        (dialog, which) -> sslHandler.proceed());
                builder.setNegativeButton(R.string.cancel_text,
                        (dialog, which) -> sslHandler.cancel());
                final AlertDialog dialog = builder.create();
                dialog.show();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Launch time is taken only on the first page start, since it stays positive
                // afterwards, so redirects and sub-frames do not move the start of the
                // measurement.
                if (that.nanoLaunchTime <= 0) {
                    that.nanoLaunchTime = System.nanoTime();
                    that.launchDate = new Date();
                }
                onPageStartedCount++;
                nbOpenedPages++;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The base class receives the action's resource URL rather than the finished URL.
                super.onPageFinished(view, that.getAction().getResource());
                // about:blank finishes do not decrement, even though onPageStarted counted them.
                if (!url.contains(BLANK_URL)) nbOpenedPages--;
                // Progress may already have reached 100 before the last page finished, and no new
                // progress event follows, so the completion check is re-run here with the last
                // known value.
                webChromeClient.onProgressChanged(mWebView, actualCurrentTestProgress);
            }

            // Acts only on error codes -2 and -6 whose request host contains the resource host,
            // and only before any other error or the end of the test.
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // If the resource URL is malformed the host stays empty, and contains("") is true,
                // so any request host then passes the host test.
                String currenthost = "";
                try {
                    currenthost = new URL(that.getAction().getResource()).getHost();
                } catch (MalformedURLException e) {
                    Log.e(TAG, "ERROR : unable to create host for action resource");
                }
                if (request.getUrl().getHost() != null && !didReceivedErrors
                        && request.getUrl().getHost().contains(currenthost)
                        && !testIsFinished
                        && (error.getErrorCode() == -2 || error.getErrorCode() == -6)) {
                    didReceivedErrors = true;
                    if (_shouldTakeScreenshot)
                        takeScreenshot("_EC");
                    HashMap hashMap = new HashMap(3);

                    if (that.nanoLaunchTime > 0) hashMap.put("nanoLaunchTime", that.nanoLaunchTime);
                    if (that.launchDate != null) hashMap.put("launchDate", that.launchDate);
                    hashMap.put("nanoEndTime", System.nanoTime());
                    hashMap.put("time", System.currentTimeMillis());
                    hashMap.put("calculationType", QSTimeCalculation.defaultTime);
                    hashMap.put("status", QSTestStatus.failed);
                    // Without connectivity the error is reported as notConnected and carries no
                    // timing map.
                    if (checkInternetConnection(mWebView.getContext())) {
                        testCompletionHandler.onError(QSTestError.fromErrorCode(error.getErrorCode()), error.getDescription() != null ? error.getDescription().toString() : " - ",  hashMap);
                    } else {
                        Log.d(TAG, "no internet detected");
                        testCompletionHandler.onError(QSTestError.notConnected, "no internet detected", null);
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.e(TAG, "onReceivedError old");
                if (!didReceivedErrors && !testIsFinished) {
                    didReceivedErrors = true;
                    if (_shouldTakeScreenshot) takeScreenshot("_EC");
                    HashMap hashMap = new HashMap(3);
                    if (that.nanoLaunchTime > 0) hashMap.put("nanoLaunchTime", that.nanoLaunchTime);
                    if (that.launchDate != null) hashMap.put("launchDate", that.launchDate);
                    hashMap.put("nanoEndTime", System.nanoTime());
                    hashMap.put("endTimeInMillis", System.currentTimeMillis());
                    hashMap.put("time", System.currentTimeMillis());
                    hashMap.put("calculationType", QSTimeCalculation.defaultTime);
                    hashMap.put("status", QSTestStatus.failed);
                    if (checkInternetConnection(mWebView.getContext())) {
                        testCompletionHandler.onError(QSTestError.fromErrorCode(errorCode), description, hashMap);
                    } else {
                        Log.d(TAG, "no internet detected");
                        testCompletionHandler.onError(QSTestError.notConnected, "no internet detected", null);
                    }
                }

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // On API 24 and above the WebResourceRequest overload does the decrement, so this
                // check limits it to older releases; returning false lets the WebView load the URL
                // itself.
                if (Build.VERSION.SDK_INT < 24) nbOpenedPages--;
                return false;
            }


            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Balances the increment that onPageStarted will make for the page this navigation
                // leads to.
                nbOpenedPages--;
                return false;
            }

        };
        mWebView.setWebViewClient(webViewClient);
        mWebView.setWebChromeClient(webChromeClient);
        // History, caches and, below, web storage are cleared so each run loads the page without
        // earlier state.
        mWebView.clearHistory();
        mWebView.clearSslPreferences();
        mWebView.clearAnimation();
        mWebView.removeAllViews();
        mWebView.destroyDrawingCache();
        mWebView.clearFocus();
        mWebView.clearCache(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setLoadWithOverviewMode(false);
        mWebView.getSettings().setAllowFileAccess(true);
        // Together with multiple-window support, scripts can open windows without a user gesture.
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setSupportMultipleWindows(true);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // Mixed content mode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // The WebView user agent is stored in QOSI only when none was stored before.
        if (QOSI.getDeviceUserAgent() == null) //setting user agent for webview only first time
            QOSI.setDeviceUserAgent(mWebView.getSettings().getUserAgentString());
        WebStorage.getInstance().deleteAllData();


        // Initialization reports success without data.
        handler.onSuccess(null);
    }

    @Override
    public void doTest(ICompletionHandler testCompletionHandler) throws QSTestException {
        this.testCompletionHandler = testCompletionHandler;
        if (checkInternetConnection(mWebView.getContext()))
            mWebView.loadUrl(this.getAction().getResource());
        else {
            Log.e(TAG, "no internet detected");
        }
    }

    @Override
    public void doAfterTest(QSTestStatus status, QSTestMetrics metrics, ICompletionHandler completionHandler) {
        completionHandler.onSuccess(null);
    }

    /**
     * Captures a screenshot if enabled and, unless success was already reported, marks the test
     * finished and stops loading; endless-mode actions report ok instead of timeout.
     */
    @Override
    public HashMap handleTimeout() {
        if (_shouldTakeScreenshot)
            takeScreenshot("_TO");
        if (!_testIsOk) {
            testIsFinished = true;
            mWebView.stopLoading();
        }
        HashMap hashMap = new HashMap(2);
        if (that.nanoLaunchTime > 0) hashMap.put("nanoLaunchTime", that.nanoLaunchTime);
        if (that.launchDate != null) hashMap.put("launchDate", that.launchDate);
        hashMap.put("status", getAction().isEndlessMode() ? QSTestStatus.ok :QSTestStatus.timeout);
        return hashMap;
    }

    /**
     * Restores the orientation, removes the full-screen overlay if one was added, and stops
     * loading with the finished flag set so no callback reports afterwards.
     */
    @Override
    public void abort() {
        if (host != null) host.setRequestedOrientation(savedOrientation);
        if (hostRootView != null && fullScreenTestView != null) hostRootView.removeView(fullScreenTestView);
        testIsFinished = true;
        mWebView.stopLoading();


    }

    /**
     * The layout's context must be an Activity, because it is cast to one for the orientation and
     * root view.
     */
    @Override
    public void setEmbeddedLayout(ViewGroup embeddedLayout) throws QSTestException {
        Context ctx = embeddedLayout.getContext();
        mWebView = new WebView(ctx);
        uiHandler = new Handler(ctx.getMainLooper());
        testLayout = embeddedLayout;
        host = (Activity) ctx;
        savedOrientation = host.getRequestedOrientation();
        // Full-screen mode overlays a frame sized to the display's pixel width and height on the
        // activity content instead of using the given layout.
        if (((QSExtraConfigurationWeb) getAction().getExtra()).isFullscreen()) {
            // The parent of the content view's first child is the content frame itself; this needs
            // the content to have at least one child.
            hostRootView = (ViewGroup) ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0).getParent();
            DisplayMetrics displaymetrics = ctx.getResources().getDisplayMetrics();
            int screenWidth = displaymetrics.widthPixels;
            int screenHeight = displaymetrics.heightPixels;
            FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(screenWidth, screenHeight);
            frameLayoutParams.setMargins(0, 0, 0, 0);
            fullScreenTestView = new FrameLayout(ctx);
            fullScreenTestView.setLayoutParams(frameLayoutParams);
            mWebView.setLayoutParams(frameLayoutParams);
            fullScreenTestView.addView(mWebView);
            hostRootView.addView(fullScreenTestView);
            testLayout = fullScreenTestView;
            // The overlay id is the embedded layout's id plus 123456.
            testLayout.setId(embeddedLayout.getId() + 123456);
            parentView = fullScreenTestView;
            // Posted to the main looper so the overlay is raised above the activity's views after
            // this call returns.
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    fullScreenTestView.bringToFront();
                    fullScreenTestView.invalidate();
                }
            });
        } else {
            // Only RelativeLayout and LinearLayout parents are accepted, each with matching layout
            // params; any other group throws wrongView.
            if (embeddedLayout instanceof RelativeLayout) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                mWebView.setLayoutParams(layoutParams);
                embeddedLayout.addView(mWebView);
                parentView = embeddedLayout;
            } else if (embeddedLayout instanceof LinearLayout) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                mWebView.setLayoutParams(layoutParams);
                embeddedLayout.addView(mWebView);
                parentView = embeddedLayout;
            } else {
                throw new QSTestException(QSTestError.wrongView, "embedded layout should be instance of Relative layout or Linear layout");
            }
        }
    }

    /**
     * Forwards the transferred byte total to the base tester.
     */
    private void updateDataTransfered(long currentTotalTransfered) {
        super.setDataTransfered(currentTotalTransfered);
    }

    /**
     * Forwards progress to the base tester.
     */
    private void updateProgress(float p) {
        super.setProgress(p);
    }

    /**
     * Screenshot with an empty suffix.
     */
    public void takeScreenshot() {
        takeScreenshot("");
    }

    /**
     * Saves parentView as a PNG named by a random UUID and, when saving works, records that name
     * on the action; the UUID is returned whether or not saving succeeded.
     */
    public String takeScreenshot(String suffixe) {
        Log.d(TAG, "will take screenshot");
        String uuid = UUID.randomUUID().toString();
        if (MyUtils.saveScreenshot(parentView, uuid + ".png")) {
            screenshot = (uuid + ".png");
            action.setScreenshoot(screenshot);
            Log.d(TAG, "screenshot successfully recorded =>"+uuid + ".png");
        } else {
            Log.e(TAG, "error while recording screenshot");
        }
        return uuid;
    }

}
