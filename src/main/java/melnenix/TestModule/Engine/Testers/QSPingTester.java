/*
 * Runs an ICMP ping test against the host taken from the action's resource URL. It does this by
 * launching the system ping binary and parsing its text output into a PingStat. initialize
 * extracts the host first, and doTest then pings it on a new thread and reports the parsed metrics
 * through the completion handler. doAfterTest reuses the stored PingStat to stamp the metrics.
 * Results move between these steps through the shared host, pingResponse and resultMap fields, so
 * the calls must happen in that order.
 */
package melnenix.TestModule.Engine.Testers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;

import melnenix.TestModule.Interfaces.ICompletionHandler;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationPing;
import melnenix.TestModule.Model.Exceptions.QSTestError;
import melnenix.TestModule.Model.Exceptions.QSTestException;
import melnenix.TestModule.Model.QSAction;
import melnenix.TestModule.Model.QSTestMetrics;
import melnenix.TestModule.Model.QSTestStatus;
import melnenix.Utils.MyUtils;
import melnenix.Utils.PingUtils.PingStat;

/**
 * Ping testing Class
 * 
 * @see QSGenericTester
 * 
 */
public class QSPingTester extends QSGenericTester {

    /**
     * Passed to ping as the -i option, the gap between echo requests, which standard ping reads in
     * seconds.
     */
    private static final int PING_DELAY = 1;
    private static final int NUMBER_OF_PACKETS = 10;
    static final int BITS_IN_BYTE = 8;
    private static final int DELAY_BETWEEN_ATTEMPTS = 0;

    private static final String TAG = "PingTest";
    /**
     * Alias of this; handleTimeout reads the launch fields through it.
     */
    QSPingTester that = this;
    Context context;
    URL urlFormed;
    /**
     * Sent to ping as -s and copied into every PingStat and result comment.
     */
    private int packetSize=MyUtils.pingPacketSizeDefault;
    /**
     * Configured echo count, sent as -c and also reported as packets sent, whatever the output
     * says.
     */
    private int numberOfPing;
    private boolean testIsFinished;
    private ICompletionHandler testCompletionHandler;
    /**
     * Written by the doTest thread and read again by doAfterTest for the first-ping delay, so
     * doAfterTest with an ok status relies on a completed doTest.
     */
    PingStat pingResponse;
    /**
     * Marker stored as PingStat's error text when the output says it was truncated; doTest checks
     * for it to skip the numeric comment.
     */
    private final String  TRUNCATED_ERROR_MSG = "response was truncated, unable to compute metrics";
    private String host;
    private HttpURLConnection urlC;
    /**
     * Shared result map; doTest fills it with ping metrics, and doAfterTest replaces it with a
     * timing map.
     */
    HashMap resultMap = null;

    /**
     * constructs the tester object to run the ping test
     * 
     * @param action
     *            the information the tester should use to run the Tests
     */
    QSPingTester(QSAction action) {
        super(action);
        // The action's extra must be a QSExtraConfigurationPing, or the cast throws
        // ClassCastException; its count becomes the -c value.
        this.numberOfPing = ((QSExtraConfigurationPing) action.getExtra()).getCount();
    }

    /**
     * 
     * @see melnenix.TestModule.Engine.Testers.QSGenericTester#initialize(melnenix.TestModule.Interfaces.ICompletionHandler)
     */
    @Override
    public void initialize(ICompletionHandler handler) {
        this.setProgress(0);
        // Stored for doTest, which pings this host rather than the full resource URL.
        host = getHostName(this.getAction().getResource());

        if (host == null) {
            HashMap<String, Object> map = new HashMap<String, Object>(3);
            map.put("time", System.currentTimeMillis());
            map.put("calculationType", QSTimeCalculation.defaultTime);
            map.put("status", QSTestStatus.failed);
            // The failure map carries the current wall-clock time, default time calculation and
            // failed status, so callers can record when initialisation stopped.
            handler.onError(QSTestError.initialisationFailed, "unable to determine host", map);
        } else {
            handler.onSuccess(null);
        }
        return;
    }

    /**
     * @throws QSTestException
     * @see melnenix.TestModule.Engine.Testers.QSGenericTester#doTest(melnenix.TestModule.Interfaces.ICompletionHandler)
     */
    @Override
    public void doTest(ICompletionHandler handler) throws QSTestException {
        // The body runs on a background thread, so ping's waitFor does not block the calling
        // thread while the process runs.
        new Thread(() ->  {

            // Only a ping call that returns normally switches this to ok; every caught exception
            // sets failed and keeps its message.
            QSTestStatus status = QSTestStatus.unspecified;
            // Kept on the instance, not only as the lambda's captured parameter.
            testCompletionHandler = handler;
            String errorMessage = "";

            try {
                pingResponse = ping(host);
                status = QSTestStatus.ok;

            } catch (IOException e) {
                e.printStackTrace();
                status = QSTestStatus.failed;
                errorMessage = e.getMessage();

            } catch (InterruptedException e) {
                e.printStackTrace();
                status = QSTestStatus.failed;
                errorMessage = e.getMessage();
            } catch (QSTestException e) {

                status = QSTestStatus.failed;
                errorMessage = e.getMessage();

            } finally {
                // The finally block guarantees exactly one handler call per run, onError with a
                // null map or onSuccess with the metrics.
                if (status != QSTestStatus.ok) {
                    this.setComment(errorMessage);
                    handler.onError(QSTestError.failedDuringTest, errorMessage, null);

                } else {
                    // matches treats the constant as a regex; it has no special characters, so
                    // this acts as whole-string equality.
                    if (pingResponse.getErrorMsg().matches(TRUNCATED_ERROR_MSG)) {
                        this.setComment(TRUNCATED_ERROR_MSG);
                    } else {
                        // Example comment for a clean single reply:
                        // [[m:90.612|a:90.612|M:90.612|s:0.0|l:0|ps:, followed by packetSize and
                        // ]].
                        this.setComment("[["
                                + "m:"    + pingResponse.getMinDelay()
                                + "|a:"   + pingResponse.getAvgDelay()
                                + "|M:"   + pingResponse.getMaxDelay()
                                + "|s:"   + pingResponse.getSigma()
                                + "|l:"   + pingResponse.getPercentOfPacketsLost()
                                + "|ps:"  + pingResponse.getPacketSize()
                                + "]]");
                    }

                    resultMap = new HashMap<String, Object>();
                    resultMap.put("status", QSTestStatus.ok);
                    resultMap.put("calculationType", QSTimeCalculation.specificTime);
                    // Casts to long so "time" has the same boxed type as the
                    // System.currentTimeMillis value used in initialize.
                    resultMap.put("time", (long) pingResponse.getTotalTime());
                    resultMap.put("firstPingDelay", this.pingResponse.getFirstPingDelay());
                    resultMap.put("avgTime", pingResponse.getAvgDelay());
                    resultMap.put("errorMsg", pingResponse.getErrorMsg());
                    resultMap.put("maxDelay", pingResponse.getMaxDelay());
                    resultMap.put("minDelay", pingResponse.getMinDelay());
                    resultMap.put("numberOfPacketSent", pingResponse.getNumberOfPacketsSent());
                    resultMap.put("packetSize", pingResponse.getPacketSize());
                    resultMap.put("percentOfPacketLost", pingResponse.getPercentOfPacketsLost());
                    resultMap.put("sigma", pingResponse.getSigma());
                    resultMap.put("totalTime", pingResponse.getTotalTime());
                    handler.onSuccess(resultMap);
                }
            }
        }).start();
    }

    /**
     * @see melnenix.TestModule.Engine.Testers.QSGenericTester#doAfterTest(melnenix.TestModule.Model.QSTestStatus,
     *      melnenix.TestModule.Model.QSTestMetrics,
     *      melnenix.TestModule.Interfaces.ICompletionHandler)
     */
    @Override
    public void doAfterTest(QSTestStatus status, QSTestMetrics metrics,
            ICompletionHandler handler) {
        if(metrics != null && status == QSTestStatus.ok){
            // getNanoStartTime is divided by 1,000,000 and the truncated first-ping delay is
            // added; for example, 5,000,000,000 plus 90.7 gives 5000 + 90 = 5090.
            metrics.setInitializedDate(new Date((long) this.pingResponse.getFirstPingDelay() + (metrics.getNanoStartTime()/1000000)));
            resultMap = new HashMap<String, Object>(4);

            resultMap.put("time", metrics.getElapsedTime()); 
            resultMap.put("status", status);
            resultMap.put("calculationType", QSTimeCalculation.defaultTime);
            resultMap.put("metrics", metrics);
            handler.onSuccess(resultMap);
        } else {
            // Reports success with no map when metrics are missing or the test did not end ok.
            handler.onSuccess(null);
        }
    }

    /**
     * 
     * @see melnenix.TestModule.Engine.Testers.QSGenericTester#handleTimeout()
     */
    @Override
    public HashMap handleTimeout() {

        HashMap resultMap =  new HashMap<String, Object>(2);
      
        // Launch time and date are included only once set, so the map holds one to three entries,
        // always including the timeout status.
        if (this.that.nanoLaunchTime > 0) resultMap.put("nanoLaunchTime", this.that.nanoLaunchTime);
        if (this.that.launchDate != null) resultMap.put("launchDate", this.that.launchDate);
        resultMap.put("status", QSTestStatus.timeout);

        return resultMap;
    }

    /**
     * Utlity function to extract the host from the url
     * 
     * @param sUrl
     *            the url to extract the host from
     * 
     * @return
     *         String containing the host
     */
    public String getHostName(String sUrl) {
        
        URI uri;
        try {
            uri = new URI(sUrl);
        } catch (URISyntaxException e) {
            // Unparseable input is returned unchanged and used as the ping target as is.
            return sUrl;
        }
        String domain = uri.getHost() == null ? uri.getPath() : uri.getHost();
        Log.d(TAG, "domain =" + (domain == null ? "" : (domain.startsWith("www.") ? domain.substring(4) : domain)));
        
        domain = domain == null ? "" : (domain.startsWith("www.") ? domain.substring(4) : domain);
        
        return domain;
    }

    /**
     * Utility function to ping a host
     * 
     * @param address
     *            address to ping
     * 
     * @return the exit value of the ping process
     * @throws IOException
     * @throws InterruptedException
     */
    public int pingHost(String address) throws IOException, InterruptedException {
        Runtime runtime = Runtime.getRuntime();
        // Sends a single echo request and blocks until ping exits. Standard ping exits 0 when a
        // reply arrived.
        Process process = runtime.exec(new String[] {"ping", "-c", "1", address});
        process.waitFor();

        return (process.exitValue());
    }

    /**
     * Ping the target address.
     * 
     * @param URLToPing
     *            the host to ping
     * @return the ping statistics parsed from the ping output
     * @throws QSTestException
     * @throws InterruptedException
     * @throws IOException
     */
    public PingStat ping(String URLToPing) throws IOException, InterruptedException,
            QSTestException {
        StringBuffer echo = new StringBuffer();
        Runtime runtime = Runtime.getRuntime();
        // -A is adaptive mode, -c the count, -s the payload size, and -w a deadline in seconds
        // taken from the action timeout, after which ping exits.
        Process process =
                runtime.exec(new String[] {"/system/bin/ping", "-A", "-c", String.valueOf(this.numberOfPing), "-s",
                        String.valueOf(this.packetSize), "-w",
                        String.valueOf(this.getAction().getTimeout()), "-i", String.valueOf(PING_DELAY),
                        URLToPing}
                        );
        Log.d( TAG, "/system/bin/ping -A -c " + this.numberOfPing + " -s "
                + this.packetSize + " -w "
                + this.getAction().getTimeout() + " -i " + PING_DELAY
                + " " + URLToPing
                );
        
        // Blocks the calling thread until ping exits; the -w deadline bounds this wait.
        int exitValue = process.waitFor();

        // Exit 0 and exit 1 (some packets unanswered) are parsed; every other nonzero code is
        // turned into a QSTestException with a fixed message.
        if (exitValue == 0 || exitValue == 1) {

            // Output is read only after the process has exited, then joined with newlines so the
            // parser can split on "ms\n".
            InputStreamReader reader = new InputStreamReader(process.getInputStream());
            BufferedReader buffer = new BufferedReader(reader);
            String line = "";
            while ((line = buffer.readLine()) != null) {
                echo.append(line + "\n");
            }
            Log.d(TAG, "ping to "+host+" =>\n"+echo.toString());
            PingStat stat = getPingStatsFromString(echo.toString());
            // Exit 1 also ends a run with no answer at all, which stays a failure.
            if (exitValue == 1 && !"partial packet loss".equals(stat.getErrorMsg()))
                throw new QSTestException(QSTestError.failedDuringTest, "ERROR: exit = 1");
            return stat;

        } else if (exitValue == 1) {

            throw new QSTestException(QSTestError.failedDuringTest, "ERROR: exit = 1");

        } else {
            // Every exit code other than 0 and 1, such as 2 for an unresolved host in standard
            // ping, ends here.
            throw new QSTestException(QSTestError.failedDuringTest, "ERROR: exit = 2");

        }

    }

    /**
     * get the QSPing statistics
     * 
     * @param in
     *            the string to evaluate.
     * 
     * @return the QSPing statistics
     */
    public PingStat getPingStatsFromString(String in) {

        Log.d(TAG,"getPingStatsFromString \n"+in );
        PingStat qsPing = null;
        float min = -1, mdev = -1, avg = -1, max = -1, firstPingDelay = -1;
        // Delay fields keep -1 and totalTime keeps -1 when the output lacks them. The packet count
        // is always the configured one, never parsed.
        int numOfPacketSent = numberOfPing, totalTime = -1;
        int percentOfPcktLost = 0;
        String err = "unknown ping error";
        // Truncation is tested first, so truncated output never reaches the loss parsing.
        if (in.contains("truncated")) {
            err = TRUNCATED_ERROR_MSG;
        } else {
            // The leading space makes this match only exactly 0%: "10% packet loss" has "1" before
            // "0%", and "100%" has "0" before it.
            if (in.contains( " 0% packet loss")) {
                    /*64 bytes from 8.8.8.8 (8.8.8.8): icmp_seq=0 ttl=48 time=90.714 ms

                    --- 8.8.8.8 ping statistics ---
                    1 packets transmitted, 1 received, 0% packet loss, time 0ms
                    rtt min/avg/max/mdev = 90.612/90.612/90.612/0.000 ms, pipe 2, ipg/ewma 126.978 ms

                     */
                // no packet losses
                int timePos= in.indexOf("time=");
                
                if(timePos >=0) {
                    // The text after the first "time=" up to "ms" is parsed, e.g. "90.714 " gives
                    // 90.714. parseFloat trims the trailing space. The summary line uses "time
                    // 0ms" without "=", so it is never picked.
                    firstPingDelay = Float.parseFloat (in.substring(timePos+5).substring(0,in.substring(timePos+5).indexOf("ms")));
                    Log.d(TAG, ">>>>>>>>>> fisrtping :"+firstPingDelay);
                } else {
                    firstPingDelay = -1;
                    Log.e(TAG, ">>>>>>>>>> fisrtping :"+firstPingDelay);
                }
                
                int pos2 = in.indexOf("loss, time ");
                String statArray[];

                if (pos2 >= 0) {
                    // The text after "loss, time " up to "ms\n" is parsed, e.g. "0ms\n" gives 0.
                    // This parse needs the newline that ping's output reading appends.
                    totalTime = Integer.parseInt(in.substring(pos2 + 11).split("ms\n")[0]);
                    percentOfPcktLost = 0;

                    // compute MIN/AVG/MAX/MDEV

                    String estrazioneStr = "/mdev = ";
                    pos2 = in.indexOf(estrazioneStr);
                    // The text between "/mdev = " and " ms" is split on "/", e.g.
                    // "0.141/11.941/69.261/21.407" gives min, avg, max and mdev in that order.
                    String substring = in.substring(pos2 + estrazioneStr.length(), in.indexOf(" ms", pos2));
                    statArray = substring.split("/");
                    min = Float.parseFloat(statArray[0]);
                    avg = Float.parseFloat(statArray[1]);
                    max = Float.parseFloat(statArray[2]);
                    mdev = Float.parseFloat(statArray[3]);
                    err = "";
                } // end got stats
                    /*
                     rtt min/avg/max/mdev = 0.141/11.941/69.261/21.407 ms, pipe
                     */

            } else { /*
                     1 packets transmitted, 0 received, 100% packet loss, time 0ms
                     */
                if (in.contains("100% packet loss")) {
                    // Only the error text changes here; delays stay -1 and percentOfPcktLost keeps
                    // its starting value of 0.
                    err = "100% packet loss";

                } else {
                    if (in.contains("% packet loss")) {
                        /*PING host.example (203.0.113.10) 56(84) bytes of data.
                            203.0.113.10: icmp_seq=0 ttl=53 time=27.1 ms
                            
                            --- host.example ping statistics ---
                            10 packets transmitted, 7 received, 30% packet loss, time 9016ms
                            rtt min/avg/max/mdev = 22.262/26.416/34.353/3.303 ms
                        
                         */

                        int timePos= in.indexOf("time=");
                        if(timePos >=0) { 
                            // Same first-reply parse as the no-loss case; with no "time=" the
                            // delay stays -1.
                            firstPingDelay = Float.parseFloat (in.substring(timePos+5).substring(0,in.substring(timePos+5).indexOf("ms")));
                        } else {
                        firstPingDelay = -1;
                        }
                        
                        String estrazioneStr = "loss, time ";
                        int pos2 = in.indexOf(estrazioneStr);
                        String substring = in.substring(pos2 + estrazioneStr.length());
                        // Only the total time is parsed for partial loss; min, avg, max and mdev
                        // stay -1.
                        totalTime = Integer.parseInt(substring.split("ms\n")[0]);

                        estrazioneStr = "% packet loss";
                        pos2 = 0;
                        // Everything from the start up to "% packet loss" is taken, e.g. ending in
                        // "10 packets transmitted, 7 received, 30".
                        substring = in.substring(pos2, in.indexOf(estrazioneStr));
                        String[] arrayStr = substring.split(", ");

                        if (arrayStr.length > 0) {
                            // The last ", "-separated piece of that prefix is the loss number, 30
                            // in the example. The "partial packet loss" text this sets lets ping
                            // accept exit code 1.
                            percentOfPcktLost = Integer.parseInt(arrayStr[arrayStr.length - 1]);
                            err = "partial packet loss";

                        } else {
                            percentOfPcktLost = 100;
                            err = "unable to get ping stats";
                        }

                    } else {
                        // Output with no loss line is classified only by the "unknown host" text;
                        // anything else keeps the generic error.
                        if (in.contains("unknown host")) {
                            err = "unknown host";

                        } else {
                            err = "unknown ping error";
                        }
                    }
                }

            }

        }

        // Argument order is min, avg, max, mdev, packets sent, loss percent, total time, error
        // text, packet size and first-ping delay.
        qsPing =
                new PingStat(min, avg, max, mdev, numOfPacketSent, percentOfPcktLost,
                        totalTime, err, this.packetSize, firstPingDelay);

        return qsPing;
    }

    /**
     * @see melnenix.TestModule.Engine.Testers.QSGenericTester#abort()
     */
    @Override
    public void abort() {
        
    }



}
