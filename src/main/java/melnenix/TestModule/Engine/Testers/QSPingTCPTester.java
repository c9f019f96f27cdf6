/*
 * Measures TCP connect latency to the host of an action's resource by opening and closing a socket
 * to port 80 a configured number of times on a background thread. initialize derives the host
 * name, doTest starts the loop in run, and run reports either an error or a map of min, max,
 * median, average, deviation, jitter and loss through the completion handler. The statistics
 * object that run stores in pingResponse is read later by doAfterTest, which therefore depends on
 * a completed run. handleTimeout only reports launch information and a timeout status.
 */
package melnenix.TestModule.Engine.Testers;

import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import melnenix.TestModule.Interfaces.ICompletionHandler;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationPingTCP;
import melnenix.TestModule.Model.Exceptions.QSTestError;
import melnenix.TestModule.Model.Exceptions.QSTestException;
import melnenix.TestModule.Model.QSAction;
import melnenix.TestModule.Model.QSTestMetrics;
import melnenix.TestModule.Model.QSTestStatus;
import melnenix.Utils.PingUtils.PingTCPStat;

public class QSPingTCPTester extends QSGenericTester {
    private static final String TAG = "TCPPingTest";
    private static final int DECIMAL = 3;
    private static final int BITS_IN_BYTE = 8;
    /**
     * Set by run after a completed measurement and read by doAfterTest to date the first
     * connection; stays null when run reports an error.
     */
    PingTCPStat pingResponse;
    HashMap resultMap = null;
    /**
     * Alias of this, read by handleTimeout for the inherited launch fields.
     */
    QSPingTCPTester self = this;
    private String host;
    private int count;
    /**
     * Fixed target port; nothing in the shown code changes it.
     */
    private int port=80;
    private ICompletionHandler testCompletionHandler;

    QSPingTCPTester(QSAction action) {
        super(action);
        QSExtraConfigurationPingTCP extraConfig = (QSExtraConfigurationPingTCP)action.getExtra() ;
        // Number of connection attempts made by run; with zero no attempt is recorded and run
        // reports an error.
        count=extraConfig.getCount();
    }

    @Override
    public void initialize(ICompletionHandler completionHandler) {
        setProgress(0.f);
        host=getHostName(getAction().getResource());
        if (host==null) {
            HashMap info = new HashMap(3);
            info.put("time", System.currentTimeMillis());
            info.put("calculationType", QSTimeCalculation.defaultTime);
            info.put("status", QSTestStatus.failed);
            completionHandler.onError(QSTestError.initialisationFailed, "unable to determine host", info);
        }else {
            completionHandler.onSuccess(null);
        }
    }

    @Override
    public void doTest(ICompletionHandler completionHandler) throws QSTestException {
        testCompletionHandler = completionHandler;
        // The measurement blocks for up to 20 seconds per attempt plus pacing sleeps, so it runs
        // off the caller's thread; an exception escaping run is only printed, and the handler is
        // then not called.
        Thread thread = new Thread(() -> {
            try {
                this.run(testCompletionHandler);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        thread.start();
    }

    @Override
    public void doAfterTest(QSTestStatus status, QSTestMetrics metrics, ICompletionHandler completionHandler) {
        if (metrics==null || status!=QSTestStatus.ok) {
            completionHandler.onSuccess(null);
        }else{
            // Truncates the first recorded delay (milliseconds) to long and adds the start time
            // converted from nanoseconds to milliseconds, e.g. a delay of 12.5 and a start of
            // 5,000,000,000 ns give 12 + 5000 = 5012.
            metrics.setInitializedDate(new Date((long) pingResponse.getFirstPingDelay() + metrics.getNanoStartTime()/1000000));
            resultMap = new HashMap(4);
            resultMap.put("time", metrics.getElapsedTime());
            resultMap.put("status", status);
            resultMap.put("calculationType", QSTimeCalculation.defaultTime);
            resultMap.put("metrics",metrics);
            completionHandler.onSuccess(resultMap);
        }
    }
    @Override
    public HashMap handleTimeout() {
        HashMap info = new HashMap(2);
        // Launch fields are added only when set, so the map may hold just the status.
        if (self.nanoLaunchTime>0) {
            info.put("nanoLaunchTime",self.nanoLaunchTime);
        }
        if (self.launchDate!=null) {
            info.put("launchDate",self.launchDate);
        }
        info.put("status", QSTestStatus.timeout);
        return info;
    }


    @Override
    public void abort() {

    }

    /**
     * Only SUCCESS is used by the shown code, as the message of a completed result.
     */
    enum CodeType {
        SUCCESS, TIME_OUT, NOT_REACH, UNKNOWN_HOST, STOPPED
    }

    private String getErrorMsg(CodeType codeType) {
        switch (codeType) {
            case SUCCESS:
                return "success";
            case UNKNOWN_HOST:
                return "unknown_host";
            case NOT_REACH:
                return "not_reach";
            case STOPPED:
                return "stopped";
            case TIME_OUT:
                return "time_out";
            default:
                return "unknown";
        }
    }

    private void run(ICompletionHandler completionHandler) {

        testCompletionHandler= completionHandler;
        InetAddress[] serverAddresses = null;
        try {
            // Resolve all IPs of the given host
            serverAddresses = InetAddress.getAllByName(host);
        } catch (UnknownHostException e) {
            e.printStackTrace();
            setComment("");
            // A resolution failure reports an error with an empty message and no info map.
            testCompletionHandler.onError(QSTestError.failedDuringTest, "", null);
            return;
        }

        // Only the first resolved address is probed; any others are ignored.
        String primaryIP = serverAddresses[0].getHostAddress();
        InetSocketAddress socketAddress = new InetSocketAddress(primaryIP, port);

        Float[] results = new Float[count];
        int lastTest = -1;
        int failedCount = 0;
        // Per-attempt connect timeout in milliseconds.
        int timeoutMs = 20000;
        for (int timeTest = 0; timeTest < count; timeTest++) {
            // The timing covers socket creation, connect and close, since connect closes the
            // socket before returning.
            long sendTime = System.nanoTime();
            boolean attemptFailed = false;
            try {
                connect(socketAddress, timeoutMs);
            } catch (IOException ioex) {
                ioex.printStackTrace();
                CodeType resultCode = CodeType.NOT_REACH;
                if (ioex instanceof SocketTimeoutException) {
                    resultCode = CodeType.TIME_OUT;
                }
                // A failure on the first attempt aborts the whole test
                if (timeTest == 0) {
                    setComment("");
                    testCompletionHandler.onError(QSTestError.failedDuringTest, "", null);
                    return;
                }
                failedCount++;
                attemptFailed = true;
            }

            // A failed attempt after the first records no delay, so it stays out of the
            // statistics and only counts towards the loss.
            long receiveTime = System.nanoTime();
            // Converts elapsed nanoseconds to milliseconds, e.g. 12,345,678 ns gives 12.345678 ms,
            // stored rounded as 12.346.
            float delta = (receiveTime - sendTime) / 1E6f;
            if (!attemptFailed) {
                results[timeTest] = limitDigits(delta);
            }

            // Pads fast attempts to about 100 ms apart: a 30 ms connect is followed by a 70 ms
            // sleep, and failed attempts are paced the same way; slower attempts go on at once.
            if ((100 > delta) && (delta > 0)) {
                try {
                    Thread.sleep((long) (100 - delta));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            lastTest = timeTest;
        }

        // Still -1 only when count is zero, because a failure on the first attempt has already
        // returned.
        if (lastTest == -1) {
            setComment("");
            testCompletionHandler.onError(QSTestError.failedDuringTest, "", null);
            return;
        }

        Log.d(TAG, "times ==> " + Arrays.toString(results));
        List<Float> floats = new ArrayList<>(Arrays.asList(results));
        // Removes the nulls left by failed attempts; since attempt 0 always succeeded here, at
        // least one value remains.
        floats.removeAll(Collections.singleton(null));
        if (floats.size() > 1) {
            // The first attempt's delay is left out of the statistics whenever another sample
            // exists; a single sample is kept.
            floats.remove(0);
        }
        // Loss is based on all attempts, e.g. 1 failure in 5 gives 20%, while the other statistics
        // use only the kept samples.
        pingResponse=buildResult(floats,floats.size(),primaryIP,getPercentDropped(failedCount,count));

        // Compact pipe-separated summary stored as the test comment.
        StringBuilder pingExeString = new StringBuilder();
        pingExeString.append("_");
        pingExeString.append("|min:").append(pingResponse.getMinTime());
        pingExeString.append("|max:").append(pingResponse.getMaxTime());
        pingExeString.append("|med:").append(pingResponse.getMedian());
        pingExeString.append("|avg:").append(pingResponse.getAvgTime());
        pingExeString.append("|sig:").append(pingResponse.getStddevTime());
        pingExeString.append("|pl:").append(pingResponse.getPercentDropped());
        pingExeString.append("|jit:").append(pingResponse.getJitter());
        pingExeString.append("_|");

        setComment(pingExeString.toString());
        // getMedian sorted this list in place, so it is logged in ascending order, unlike the
        // results array logged above.
        Log.d(TAG, "times ==> " + floats.toString());

        Log.d(TAG, "results ==> " + pingExeString.toString());
        resultMap = new HashMap();
        resultMap.put("status",QSTestStatus.ok);
        resultMap.put("calculationType",QSTimeCalculation.specificTime);
        // Sum of the kept delays in milliseconds, truncated to long.
        resultMap.put("time",(long) pingResponse.getTotalTime());
        resultMap.put("avgTime",pingResponse.getAvgTime());
        resultMap.put("firstPingDelay",pingResponse.getFirstPingDelay());
        resultMap.put("jitter",pingResponse.getJitter());
        resultMap.put("maxTime",pingResponse.getMaxTime());
        resultMap.put("median",pingResponse.getMedian());

        resultMap.put("minTime",pingResponse.getMinTime());
        resultMap.put("percentDropped",pingResponse.getPercentDropped());
        // stored as the packet loss of the test
        resultMap.put("packetLoss",pingResponse.getPercentDropped());
        resultMap.put("sigma",pingResponse.getStddevTime());

        testCompletionHandler.onSuccess(resultMap);
    }

    private float limitDigits(float number) {
        // Rounds to three decimals by formatting; the default locale may use a comma as decimal
        // separator, which is swapped for a dot so parseFloat accepts it, e.g. 12.34567 becomes
        // "12,346" and then 12.346.
        String CustomNumber= String.format(Locale.getDefault(),"%."+DECIMAL+"f", number);
        CustomNumber=CustomNumber.replace(',','.');
        return Float.parseFloat(CustomNumber);
    }


    /**
     * @param delays measured delays
     * @return PingTCPStat
     */
    private PingTCPStat buildResult(List<Float> delays, int count, String host, float percentDropped) {
        // Expects count to equal delays.size() and at least one value; the minimum starts at
        // 1,000,000 ms so any real delay replaces it. For delays 12, 10, 14 the total is 36, the
        // average 12, the minimum 10 and the maximum 14.
        float totalElapsedResultTime = 0.f;
        float maxTime = 0.f;
        float minTime = 1000000.f;
        float elapsedTime;
        for (int index = 0; index < count; index++) {
            elapsedTime = delays.get(index);
            if (elapsedTime > maxTime) {
                maxTime = elapsedTime;
            }
            if (elapsedTime < minTime) {
                minTime = elapsedTime;
            }
            totalElapsedResultTime += elapsedTime;
        }

        float avgTime = totalElapsedResultTime / (float) count;
        float stddevTime = getStandardDeviationTime(delays);

        float jitter = getJitter(delays);
        // Arguments are evaluated left to right, so delays.get(0) is read before getMedian sorts
        // the list and is the first kept sample in measurement order; jitter and deviation above
        // also see the unsorted order.
        return new PingTCPStat(host, maxTime, minTime, limitDigits(avgTime), limitDigits(stddevTime), (count+1), percentDropped, limitDigits(jitter), limitDigits(totalElapsedResultTime), getErrorMsg(CodeType.SUCCESS), delays.get(0), getMedian(delays));
    }

    private float getMedian(List<Float> delays){
        float median;
        // Sorts the caller's list in place, not a copy.
        Collections.sort(delays);
        int middleIndex = delays.size()/2;
        // An odd size takes the middle value, e.g. [10, 12, 14] gives 12; an even size averages
        // the two middle values, e.g. [10, 12, 14, 16] gives 13.
        if(delays.size()%2==1){
            median = delays.get(middleIndex);
        }else{
            median = (delays.get(middleIndex-1) + delays.get(middleIndex))/2;
        }
        return median;
    }

    private float getPercentDropped(int failedCount, int count) {
        if (failedCount == 0) {

            return 0.f;
        } else {
            // Share of all attempts that failed, as a percentage.
            return (float) failedCount / (float) count * 100.f;
        }

    }
    /**
     * @param delays measured delays
     */
    private float getJitter(List<Float> delays) {
        float jitter = 0;
        float sum = 0;
        int size = delays.size();
        // Mean absolute difference between consecutive samples in measurement order, e.g. 12, 10,
        // 14 gives (2 + 4) / 2 = 3; fewer than two samples give 0.
        if(size>1) {
            float[] tmp = new float[size-1];
            for (int index = 0; index < size-1; index++) {
                float number1 = delays.get(index);
                float number2 = delays.get(index+1);
                float result = number1 - number2;
                if(result<0){
                    result = result*(-1);
                }
                tmp[index] = result;
            }
            for (int index = 0; index < tmp.length; index++) {
                sum += tmp[index];
            }
            jitter = sum / tmp.length;
        }
        return jitter;
    }

    /**
     * @param delays measured delays
     */
    private float getStandardDeviationTime(List<Float> delays) {
        float stddevTime = 0.f;
        int size = delays.size();
        // Sample standard deviation with n - 1 in the denominator; a single sample gives 0. For
        // 12, 10, 14 the mean is 12, the squared deviations 0, 4, 4 sum to 8, 8 / 2 = 4, and the
        // root is 2.
        if(size ==1){
            return 0.f;
        }
        float sum = 0.f;
        for (Float time :
                delays) {
            sum +=time;
        }
        float avg = sum/delays.size();

        float[] tmpAvg = new float[delays.size()];
        for(int i = 0;i<tmpAvg.length;i++){
            Float time = delays.get(i);
            tmpAvg[i] = time - avg;
        }
        float[] powAvg = new float[tmpAvg.length];
        for(int i = 0;i<powAvg.length;i++){
            powAvg[i] = tmpAvg[i]*tmpAvg[i];
        }

        sum = 0;

        for(int i = 0;i<powAvg.length;i++) {
            sum = sum+powAvg[i];
        }
        sum = sum/(delays.size()-1);
        stddevTime = (float) Math.sqrt(sum);
        return stddevTime;
    }


    private void connect(InetSocketAddress paramSocketAddress, int paramInt) throws IOException
    {
        Socket localSocket = null;
        try
        {

            try
            {
                localSocket = new Socket();
                // Blocks until the TCP handshake completes or the timeout in milliseconds expires,
                // which throws SocketTimeoutException; run maps that to a timeout and other
                // IOExceptions to unreachable.
                localSocket.connect(paramSocketAddress, paramInt);
                return;
            }
            finally
            {
                // Closing in finally releases the socket on success and failure alike; a failure
                // to close is only printed and does not turn a successful connect into an error.
                if (localSocket != null) {
                    try
                    {
                        localSocket.close();
                    }
                    catch (IOException localIOException2)
                    {
                        localIOException2.printStackTrace();
                    }
                }
            }


        }
        catch (IOException localIOException1)
        {
            localIOException1.printStackTrace();
            // Rethrown so run can count the attempt as failed or abort on the first one.
            throw localIOException1;
        }

    }

    public String getHostName(String url) {
        URI uri = null;
        try {
            // A string without a scheme, such as "example.com", parses with no host, so the host
            // is taken from the path instead.
            uri = new URI(url);
        } catch (URISyntaxException e) {
            return url;
        }
        String hostname=null;
        if (uri.getHost()==null) {
          hostname = uri.getPath();
        }else{
            hostname = uri.getHost();
        }

        Log.d(TAG,"domain ="+(hostname == null ? ""
                : hostname.startsWith("www.") ? hostname.substring(4)
                : hostname));
        return hostname == null ? ""
                : hostname.startsWith("www.") ? hostname.substring(4)
                : hostname;
    }
}
