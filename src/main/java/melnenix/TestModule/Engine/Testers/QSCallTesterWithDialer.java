/*
 * Runs a voice-call test by starting the system dialer with an ACTION_CALL intent, then
 * classifying the call from the call states reported back. setActivityContext must come first,
 * because it registers a broadcast receiver whose observer is this tester, so state changes arrive
 * in onStateChanged. initialize checks cellular service and the CALL_PHONE permission and builds
 * the intent, and doTest starts it. Each new distinct state is appended to phoneStateSequence. A
 * dropped-call pattern ends the test at once with an error, while handleTimeout ends it as ok or
 * timeout, and each ending sets testIsFinished and broadcasts an end-of-call intent.
 */
package melnenix.TestModule.Engine.Testers;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import qosi.fr.melnenix.R;

import melnenix.Call.call.QSCallDisconnectReason;
import melnenix.Call.call.QSCallState;
import melnenix.Call.call.QSCallStateListener;
import melnenix.Call.call.QSEndOfCallTestReceiver;
import melnenix.Receivers.QSCallTestBroadcastReceiver;
import melnenix.SystemMetrics.QSSystemMetricsManager;
import melnenix.TestModule.Interfaces.ICompletionHandler;
import melnenix.TestModule.Interfaces.QSIActivityContextDelegate;
import melnenix.TestModule.Model.Exceptions.QSGenericError;
import melnenix.TestModule.Model.Exceptions.QSGenericException;
import melnenix.TestModule.Model.Exceptions.QSTestError;
import melnenix.TestModule.Model.Exceptions.QSTestException;
import melnenix.TestModule.Model.QSAction;
import melnenix.TestModule.Model.QSTestMetrics;
import melnenix.TestModule.Model.QSTestStatus;

public class QSCallTesterWithDialer extends QSGenericTester implements QSIActivityContextDelegate,QSCallStateListener
{

    private static final String[] OK_SEQUENCES = new String[]{"012","02","2"};
    private static final String[] TO_SEQUENCES = new String[]{"0",""};
    private static final String[] CO_SEQUENCES = new String[]{"0120","020"};

    /**
     * Each string is the run of distinct consecutive call states joined by getStringFromList.
     * handleTimeout reports ok when the recorded sequence equals one of these, e.g. states 0, 1, 4
     * give "014".
     */
    private static final String[] CALL_OK_SEQUENCES = new String[]{ "14","014","4"};
    /**
     * Only used to log a match in handleTimeout; any sequence not in CALL_OK_SEQUENCES ends as
     * timeout whether it is listed here or not.
     */
    private static final String[] CALL_TO_SEQUENCES = new String[]{ "0", "1"};
    /**
     * Checked after every new state in onStateChanged, and a match ends the test as dropped
     * immediately, e.g. states 1, 4, 7 give "147".
     */
    private static final String[] CALL_CO_SEQUENCES = new String[]{ "147","0147","047","14107","014107","04107","47","4107" };

    /**
     * Created and registered in setActivityContext; it forwards call states to onStateChanged and
     * gets the start time from doTest.
     */
    QSCallTestBroadcastReceiver callBroadcastReceiver;
    /**
     * Only released in abort, and only when non-null.
     */
    QSEndOfCallTestReceiver endOfCallTestReceiver;

    final private String TAG = "CallTest";

    boolean callHasBeenPerformed = false;

    /**
     * Saved by doTest; handleTimeout and onStateChanged both report through it, so neither can end
     * the test before doTest has run.
     */
    private ICompletionHandler testCompletionHandler;

    private Context context;

    /**
     * Starts at -1, which matches no reported state, so the first state received is always
     * recorded.
     */
    private int currentPhoneState = -1;
    private int currentCallState = -1;
    private String calledNumber;

    /**
     * Makes onStateChanged ignore states that arrive after an ok, timeout or dropped outcome, so
     * the sequence does not change and no second result is reported.
     */
    boolean testIsFinished = false;
    QSSystemMetricsManager qsSystemMetricsManager = null;
    Intent intent = null;

    /**
     * Call states in order with consecutive repeats removed; its joined digits are compared
     * against the CALL_ sequence tables.
     */
    ArrayList<Integer> phoneStateSequence = new ArrayList<>(0);

    HashMap resultMap = null;
    QSCallTesterWithDialer that = this;

    private long delayForConsultingCallLog = 0;

    /**
     * The action's resource is the number dialled. If the metrics manager singleton cannot be
     * obtained, the field stays null and initialize fails the test.
     */
    QSCallTesterWithDialer(QSAction action)
    {
        super(action);

        calledNumber = action.getResource();
        delayForConsultingCallLog = action.getWaitDuration();

        try {
            qsSystemMetricsManager = QSSystemMetricsManager.Companion.getInstance();
        }
        catch (QSGenericException e)
        {
            Log.e(TAG,"Error : QSSystemMetricsManager is null!");
        }
    }

    @Override
    public void initialize(ICompletionHandler completionHandler) {
        if (qsSystemMetricsManager == null)
        {
            completionHandler.onError(QSTestError.initialisationFailed," QSSystemMetricsManager is null!, aborting test", null);
            return;
        }
        try
        {

            // This switch only records why service is missing, in the trace and the comment; the
            // in-service check below decides whether to abort. When out of service, the SIM state
            // is read to tell an absent SIM from a locked one.
            switch (qsSystemMetricsManager.getQsCellularData().getServiceState()) {
                case ServiceState.STATE_OUT_OF_SERVICE:
                    // The SIM state getter can return a QSGenericError instead of an Integer, so
                    // that case is handled before the cast below.
                    if (qsSystemMetricsManager.getQsDeviceData().getTelephonyManagerSimState() instanceof QSGenericError) {
                        eventListener.traceEvent("State EC - cannot get TelephonyManagerSimState");
                        completionHandler.onError(QSTestError.initialisationFailed, " cannot get TelephonyManagerSimState", null);
                        return;
                    }
                    switch ((Integer) qsSystemMetricsManager.getQsDeviceData().getTelephonyManagerSimState()) {
                        case TelephonyManager.SIM_STATE_ABSENT:
                            eventListener.traceEvent("State EC - ServiceState.STATE_OUT_OF_SERVICE - TelephonyManager.SIM_STATE_ABSENT");
                            setComment("State EC - ServiceState.STATE_OUT_OF_SERVICE - TelephonyManager.SIM_STATE_ABSENT");
                            break;
                        case TelephonyManager.SIM_STATE_READY:
                            eventListener.traceEvent("State EC - ServiceState.STATE_OUT_OF_SERVICE - TelephonyManager.SIM_STATE_READY");
                            setComment("State EC - ServiceState.STATE_OUT_OF_SERVICE - TelephonyManager.SIM_STATE_READY");
                            break;
                        case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                            eventListener.traceEvent("State EC - ServiceState.STATE_OUT_OF_SERVICE - TelephonyManager.SIM_STATE_PIN_REQUIRED");
                            setComment("State EC - ServiceState.STATE_OUT_OF_SERVICE - TelephonyManager.SIM_STATE_PIN_REQUIRED");
                            break;
                        case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                            eventListener.traceEvent("State EC - ServiceState.STATE_OUT_OF_SERVICE - TelephonyManager.SIM_STATE_PUK_REQUIRED");
                            setComment("State EC - ServiceState.STATE_OUT_OF_SERVICE - TelephonyManager.SIM_STATE_PUK_REQUIRED");
                            break;
                        case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                            eventListener.traceEvent("State EC - ServiceState.STATE_OUT_OF_SERVICE - TelephonyManager.SIM_STATE_NETWORK_LOCKED");
                            setComment("State EC - ServiceState.STATE_OUT_OF_SERVICE - TelephonyManager.SIM_STATE_NETWORK_LOCKED");
                            break;
                        case TelephonyManager.SIM_STATE_UNKNOWN:
                            eventListener.traceEvent("State EC - ServiceState.STATE_OUT_OF_SERVICE - TelephonyManager.SIM_STATE_UNKNOWN");
                            setComment("State EC - ServiceState.STATE_OUT_OF_SERVICE - TelephonyManager.SIM_STATE_UNKNOWN");
                            break;
                    }
                    break;
                case ServiceState.STATE_POWER_OFF:
                    eventListener.traceEvent("State EC - ServiceState.STATE_POWER_OFF");
                    setComment("State EC - ServiceState.STATE_POWER_OFF");
                    break;
                case ServiceState.STATE_EMERGENCY_ONLY:
                    eventListener.traceEvent("State EC - ServiceState.STATE_EMERGENCY_ONLY");
                    setComment("State EC - ServiceState.STATE_EMERGENCY_ONLY");
                    break;
                case ServiceState.UNKNOWN_ID:
                    eventListener.traceEvent("State EC - ServiceState.UNKNOWN_ID");
                    setComment("State EC - ServiceState.UNKNOWN_ID");
                    break;
            }

            // Any state other than in service, including ones not listed above, shows a toast and
            // fails initialisation.
            if (Integer.valueOf(qsSystemMetricsManager.getQsCellularData().getServiceState()) != ServiceState.STATE_IN_SERVICE ) {

                warningUserProblemServiceState();
                completionHandler.onError(QSTestError.initialisationFailed, "wrong ServiceState :" + (Integer) qsSystemMetricsManager.getQsDeviceData().getTelephonyManagerSimState() , null);
                return;
            }

            // The intent is built here but only started in doTest, so doTest depends on a
            // successful initialize. The permission check uses the activity context, so
            // setActivityContext must already have run. An exception from any step is caught below
            // and reported as an initialisation failure.
            intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:"+calledNumber));
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
            {
                completionHandler.onError(QSTestError.initialisationFailed, "calling permissions are missing", null);
                return;
            }

            completionHandler.onSuccess(null);
        }
        catch (Exception e)
        {
            eventListener.traceEvent("State EC - Intent start Error");
            setComment(e.toString());
            completionHandler.onError(QSTestError.initialisationFailed, e.toString(), null);
        }
    }

    private void warningUserProblemServiceState() {
        Toast.makeText(context, context.getString(R.string.warning_problem_service_state_message), Toast.LENGTH_LONG).show();
    }

    @Override
    public void doTest(ICompletionHandler completionHandler) throws QSTestException {
        this.testCompletionHandler = completionHandler;
        // Control passes to the dialer; the outcome arrives later through onStateChanged or
        // handleTimeout, not from this method.
        context.startActivity(intent);

        // The receiver is given the start time in whole seconds.
        if (callBroadcastReceiver != null)
            callBroadcastReceiver.setTestAbsoluteTime(System.currentTimeMillis() / 1000);
    }


    @Override
    public void doAfterTest(QSTestStatus status, QSTestMetrics testMetrics, ICompletionHandler completionHandler)
    {
        completionHandler.onSuccess(null);
    }

    /**
     * Called when the test's time limit expires. It classifies the states seen so far, reports
     * through the handler saved by doTest and broadcasts end of call. It returns the status, plus
     * the launch time and date if the call reached state 4.
     */
    @Override
    public HashMap handleTimeout() {

        // For example, "014" gives ok, while "0" or "01" (the call never became active) ends as
        // timeout.
        if (isSequenceOK()) {
            Log.d(TAG, "SequenceOK()");
            testIsFinished = true;

            resultMap = new HashMap<>(3);
            resultMap.put("time", System.currentTimeMillis());
            resultMap.put("nanoEndTime",System.nanoTime());
            resultMap.put("endTimeInMillis",System.currentTimeMillis());
            resultMap.put("status", QSTestStatus.ok);
            resultMap.put("calculationType", QSTimeCalculation.defaultTime);
            // Ok is reported through onSuccess with resultMap; the map returned to the caller is
            // separate and carries the launch timing.
            testCompletionHandler.onSuccess(resultMap);
            sendEndCallBroadcast();

            HashMap map = new HashMap(2);
            if (that.nanoLaunchTime > 0)
            {
                map.put("nanoLaunchTime", that.nanoLaunchTime );
            }
            if (that.launchDate != null)
            {
                map.put("launchDate", that.launchDate );
            }
            map.put("status", QSTestStatus.ok);
            return map;
        } else {
            // A timeout sequence and any sequence in no list both end the test as a timeout.
            if (isSequenceTO()) Log.d(TAG, "SequenceTO()");
            testIsFinished = true;

            resultMap = new HashMap<>(3);
            resultMap.put("time", System.currentTimeMillis());
            resultMap.put("status", QSTestStatus.timeout);
            resultMap.put("calculationType", QSTimeCalculation.defaultTime);
            testCompletionHandler.onSuccess(resultMap);

            HashMap map = new HashMap(2);
            if (that.nanoLaunchTime > 0)
            {
                map.put("nanoLaunchTime", that.nanoLaunchTime );
            }
            if (that.launchDate != null)
            {
                map.put("launchDate", that.launchDate );
            }
            map.put("status", QSTestStatus.timeout);
            sendEndCallBroadcast();
            return map;
        }
    }

    /**
     * Clears the recorded states and unregisters each receiver that is still set. A field is
     * nulled only when unregistering succeeds, and failures are printed rather than thrown.
     */
    @Override
    public void abort() {

        if (phoneStateSequence != null)
            phoneStateSequence.clear();

        if (callBroadcastReceiver != null) {
            try {
                context.unregisterReceiver(callBroadcastReceiver);
                callBroadcastReceiver = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (endOfCallTestReceiver != null) {
            try {
                context.unregisterReceiver(endOfCallTestReceiver);
                endOfCallTestReceiver = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setActivityContext(Context context) throws QSGenericException {

        // An Activity is required because doTest calls startActivity on this context without
        // FLAG_ACTIVITY_NEW_TASK.
        if (! (context instanceof Activity) )
        {
            throw new QSGenericException(QSGenericError.wrongContext,"Context should be Activity Context");
        }

        this.context=context;

        // The receiver gets this tester both as its constructor argument and as its observer. It
        // listens for the framework's call-state action and forwards each state here.
        callBroadcastReceiver = new QSCallTestBroadcastReceiver(this);

        callBroadcastReceiver.setObserver(this);
        IntentFilter callBroadcastFilter = new IntentFilter();
        callBroadcastFilter.addAction("fr.qosi.framework.listen_call_state");

        this.context.registerReceiver(callBroadcastReceiver, callBroadcastFilter);
    }

    private boolean isSequenceOK()
    {
        return Arrays.asList(CALL_OK_SEQUENCES).contains(getStringFromList(phoneStateSequence));
    }

    private boolean isSequenceCO()
    {
        return Arrays.asList(CALL_CO_SEQUENCES).contains(getStringFromList(phoneStateSequence));
    }

    private boolean isSequenceTO()
    {
        return Arrays.asList(CALL_TO_SEQUENCES).contains(getStringFromList(phoneStateSequence));
    }

    /**
     * Appends the decimal digits of each state in order, so [0, 1, 4] gives "014". An empty list
     * gives "", which matches no CALL_ table, so handleTimeout reports a timeout.
     */
    private String getStringFromList(ArrayList<Integer> integerArrayList)
    {
        String result = "";

        Iterator it = integerArrayList.iterator();
        while (it.hasNext())
        {
            result += (int)it.next();
        }

        Log.d(TAG, "result = " + result);

        return result;
    }

    /**
     * Called by the broadcast receiver for each reported call state, with a disconnect cause that
     * may be null.
     */
    @Override
    public void onStateChanged(int state, Integer cause)
    {



        // States are named with QSCallState, for the log and trace only, from API 23; older
        // versions log the raw number.
        if (Build.VERSION.SDK_INT >= 23)
        {
            Log.d(TAG,">>>>>>>>>>>>>>>>>>>>>>>>>>>>> CALL STATE CHANGED :"+ QSCallState.enumFromInt(state).getStringValue());
        }else
        {
            Log.d(TAG,">>>>>>>>>>>>>>>>>>>>>>>>>>>>> CALL STATE CHANGED :"+ state);

        }

        if (testIsFinished)
            return;

        // Repeated reports of the same state are ignored, so 1, 1, 4 is recorded as "14".
        if (state != currentPhoneState)
        {
            phoneStateSequence.add(state);
            if (Build.VERSION.SDK_INT >= 23)
            {
                eventListener.traceEvent(QSCallState.enumFromInt(state).getStringValue());

            }
            switch (state)
            {
                // call became active
                case 4 :
                    callHasBeenPerformed = true;
                    // These launch marks are copied into the ok, timeout and dropped results only
                    // once the call has become active.
                    that.nanoLaunchTime = System.nanoTime();
                    that.launchDate = new Date();
                    Log.d(TAG,"setting launchDate");
                    break;
            }

            // Checked only when a new state is added, so a drop is reported as soon as its closing
            // state arrives rather than at timeout.
            if (isSequenceCO())
            {
                Log.d(TAG, "SequenceCO()");
                // Without a cause, the comment is just "Dropped call".
                if (cause != null)
                {
                    setComment("Dropped call, reason :" + QSCallDisconnectReason.enumFromInt(cause).getStringValue());
                }
                else {
                    setComment("Dropped call");
                }

                resultMap = new HashMap<>(3);
                resultMap.put("time", System.currentTimeMillis());
                resultMap.put("status", QSTestStatus.dropped);
                resultMap.put("calculationType", QSTimeCalculation.defaultTime);

                if (that.nanoLaunchTime > 0)
                {
                    resultMap.put("nanoLaunchTime", that.nanoLaunchTime );
                }
                if (that.launchDate != null)
                {
                    resultMap.put("launchDate", that.launchDate );
                }
                // A dropped call is reported through onError with resultMap as the payload, unlike
                // ok and timeout, which use onSuccess.
                testCompletionHandler.onError(QSTestError.failedDuringTest,"IDLE State detected, Call stop", resultMap);
                testIsFinished = true;
                sendEndCallBroadcast();
            }
        }

        currentPhoneState = state;
    }

    /**
     * Tells listeners that the call test has ended. FLAG_INCLUDE_STOPPED_PACKAGES lets the
     * broadcast reach apps in the stopped state, and nothing is sent if no context has been set.
     */
    private void sendEndCallBroadcast()
    {
        Log.d(TAG,"<<< SENDING END OF CALL BROADCAST >>>>>>");
        Intent endOfCallIntent = new Intent("fr.qosi.framework.listen_end_of_call");
        endOfCallIntent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        if (context != null)
            context.sendBroadcast(endOfCallIntent);
    }
}
