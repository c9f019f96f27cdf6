/*
 * Runs a phone-call test: it checks that the device is in service and allowed to call, dials the
 * action's number with an ACTION_CALL intent, and follows the call through phone states pushed to
 * update. Callers must set an Activity context first, then call initialize to register the
 * receiver and build the intent, then doTest to store the completion handler used later. The
 * recorded state string decides the outcome: a return to idle after off-hook is reported as a
 * drop, while handleTimeout reports success or timeout. doAfterTest checks the newest call-log
 * entry, and abort releases the wake lock and receiver.
 */
package melnenix.TestModule.Engine.Testers;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.CallLog;
import android.telecom.TelecomManager;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

import melnenix.Receivers.QSCallTestBroadcastReceiver;
import melnenix.Receivers.QSCallTestPhoneListener;
import melnenix.Receivers.QSCallWakeLockReceiver;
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

public class QSCallTester extends QSGenericTester implements Observer, QSIActivityContextDelegate {
    private final String TAG = "CallTest";
    QSCallTestBroadcastReceiver callBroadcastReceiver;
    QSCallTestPhoneListener callTestPhoneListener;
    QSCallWakeLockReceiver qsCallWakeLockReceiver;
    /**
     * Pause before each call-log query in doAfterTest; with one retry, the longest wait is 6 s.
     */
    private static final long DELAY_FOR_CONSULTING_CALLLOG = 3000L; //3s (in millis)
    boolean callHasBeenPerformed = false;
    boolean testIsFinished = false;
    /**
     * -1 matches no TelephonyManager call state, so the first state received always differs and is
     * recorded.
     */
    private int currentPhoneState = -1;
    QSSystemMetricsManager qsSystemMetricsManager = null;
    private Context context;
    Intent intent = null;
    /**
     * The sequence of observed phone states.
     */
    ArrayList<Integer> phoneStateSequence = new ArrayList<Integer>(0);

    /**
     * Each digit is a TelephonyManager call state (0 idle, 1 ringing, 2 off-hook) in the order
     * seen; a sequence ending off-hook means the call was still up when the timeout arrived.
     */
    private static final String[] OK_SEQUENCES = new String[]{"012", "02", "2"}; // offhook-->pickup
    /**
     * Only idle, or no state at all, by timeout means the call never went off-hook.
     */
    private static final String[] TO_SEQUENCES = new String[]{"0", ""}; // no state-->noanswer
    /**
     * Off-hook followed by idle again means the call ended before the timeout, which update
     * reports as a drop.
     */
    private static final String[] CO_SEQUENCES = new String[]{"0120", "020", "20"}; // idle

    /**
     * The Number.
     */
    private String calledNumber;

    /**
     * The Test completion handler.
     */
    private ICompletionHandler testCompletionHandler;
    /**
     * Set once the receiver is registered and cleared in abort, so the receiver is unregistered at
     * most once.
     */
    private boolean isBroadcastReceiverLaunched;

    /**
     * Rebuilt by whichever path ends the test and passed to the completion handler.
     */
    HashMap resultMap = null;
    /**
     * Stays 0 unless doAfterTest finds a call-log duration; only a positive value is added to the
     * result map.
     */
    private long callLaunchDuration = 0L;
    QSCallTester that;

    /**
     * Instantiates a new Qs call tester.
     *
     * @param action the action
     */
    QSCallTester(QSAction action) {
        super(action);

        this.that = this;

        // The action's resource is used as the phone number, both for dialing and for the call-log
        // comparison.
        calledNumber = action.getResource();

        try {
            // If the singleton cannot be obtained, the field stays null and initialize reports the
            // failure instead of throwing here.
            this.qsSystemMetricsManager = QSSystemMetricsManager.Companion.getInstance();
        } catch (QSGenericException e) {
            Log.e(TAG, "Error : QSSystemMetricsManager is null!");
        }
    }

    @Override
    public void initialize(final ICompletionHandler handler) {

        // Without the metrics manager the service and SIM states cannot be read, so initialization
        // fails before any receiver is registered.
        if (qsSystemMetricsManager == null) {
            handler.onError(
                    QSTestError.initialisationFailed,
                    " QSSystemMetricsManager is null!, aborting test",
                    null);
            return;
        }

        // BroadcastReceiver is used to be notified *before* actual CALL Intent dialing (monitoring outgoing numbers)
        callBroadcastReceiver = new QSCallTestBroadcastReceiver();
        // The receiver forwards events to update; context must already be set by
        // setActivityContext or registerReceiver throws.
        callBroadcastReceiver.setObserver(this);

        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        context.registerReceiver(callBroadcastReceiver, intentFilter);
        isBroadcastReceiverLaunched = true;

        try {
            // Check that the test can actually be performed with the current service state
            int serviceState = qsSystemMetricsManager.getQsCellularData().getServiceState();
            // This switch only traces the service state and stores a comment; whether the test may
            // continue is decided after it.
            switch (serviceState) {
                case ServiceState.STATE_POWER_OFF:
                    eventListener.traceEvent("State EC - ServiceState.STATE_POWER_OFF");
                    setComment("State EC - ServiceState.STATE_POWER_OFF");
                    break;
                case ServiceState.STATE_EMERGENCY_ONLY:
                    eventListener.traceEvent("State EC - ServiceState.STATE_EMERGENCY_ONLY");
                    setComment("State EC - ServiceState.STATE_EMERGENCY_ONLY");
                    break;
                case ServiceState.STATE_OUT_OF_SERVICE:
                    // We are in OUT_OF_SERVICE state, we can differentiate some cases:

                    if (qsSystemMetricsManager.getQsDeviceData().getTelephonyManagerSimState() instanceof QSGenericError) {
                        // The SIM-state getter returns either a QSGenericError or a number; in the
                        // error case the test cannot go on.
                        eventListener.traceEvent("State EC - cannot get TelephonyManagerSimState");
                        handler.onError(
                                QSTestError.initialisationFailed,
                                " cannot get TelephonyManagerSimState",
                                null);
                        return;
                    } else {
                        // Each SIM case below records why the device is out of service, to explain
                        // the failure reported just after.
                        int state = (int) qsSystemMetricsManager.getQsDeviceData().getTelephonyManagerSimState();
                        switch (state) {
                            case TelephonyManager.SIM_STATE_ABSENT:
                                eventListener.traceEvent("State EC - ServiceState.STATE_OUT_OF_SERVICE - TelephonyManager.SIM_STATE_ABSENT");
                                setComment("State EC - ServiceState.STATE_OUT_OF_SERVICE - TelephonyManager.SIM_STATE_ABSENT");
                                break;
                            case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                                eventListener.traceEvent("State EC - ServiceState.STATE_OUT_OF_SERVICE - TelephonyManager.SIM_STATE_NETWORK_LOCKED");
                                setComment("State EC - ServiceState.STATE_OUT_OF_SERVICE - TelephonyManager.SIM_STATE_NETWORK_LOCKED");
                                break;
                            case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                                eventListener.traceEvent("State EC - ServiceState.STATE_OUT_OF_SERVICE - TelephonyManager.SIM_STATE_PIN_REQUIRED");
                                setComment("State EC - ServiceState.STATE_OUT_OF_SERVICE - TelephonyManager.SIM_STATE_PIN_REQUIRED");
                                break;
                            case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                                eventListener.traceEvent("State EC - ServiceState.STATE_OUT_OF_SERVICE - TelephonyManager.SIM_STATE_PUK_REQUIRED");
                                setComment("State EC - ServiceState.STATE_OUT_OF_SERVICE - TelephonyManager.SIM_STATE_PUK_REQUIRED");
                                break;
                            case TelephonyManager.SIM_STATE_READY:
                                eventListener.traceEvent("State EC - ServiceState.STATE_OUT_OF_SERVICE - TelephonyManager.SIM_STATE_READY");
                                setComment("State EC - ServiceState.STATE_OUT_OF_SERVICE - TelephonyManager.SIM_STATE_READY");
                                break;
                            case TelephonyManager.SIM_STATE_UNKNOWN:
                                eventListener.traceEvent("State EC - ServiceState.STATE_OUT_OF_SERVICE - TelephonyManager.SIM_STATE_UNKNOWN");
                                setComment("State EC - ServiceState.STATE_OUT_OF_SERVICE - TelephonyManager.SIM_STATE_UNKNOWN");
                                break;
                            default:
                        }
                    }

                    break;
                case ServiceState.STATE_IN_SERVICE:// nominal case

                    break;
                default:
            }
            // Every state except STATE_IN_SERVICE, including the traced ones above, stops
            // initialization with an error whose text carries the SIM state.
            if (Integer.valueOf(qsSystemMetricsManager.getQsCellularData().getServiceState()) != ServiceState.STATE_IN_SERVICE) {
                handler.onError(QSTestError.initialisationFailed, "wrong ServiceState :" + (Integer) qsSystemMetricsManager.getQsDeviceData().getTelephonyManagerSimState(), null);
                return;
            }

            // set data
            intent = new Intent(Intent.ACTION_CALL);
            // Built here but started only in doTest, so initialize must run first.
            intent.setData(Uri.parse("tel:" + calledNumber));

            // check permissions
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                // Without CALL_PHONE, startActivity with ACTION_CALL would fail, so the test is
                // refused here.
                handler.onError(QSTestError.initialisationFailed, "calling permissions are missing", null);
                return;
            }

            // Success is reported only after the service-state and permission checks both pass.
            handler.onSuccess(null);

        } catch (final Exception ex) {
            // Any exception from the metrics getters or the intent setup becomes an
            // initialisationFailed error with the exception text as comment.
            eventListener.traceEvent("State EC - Intent start Error");
            setComment(ex.toString());
            handler.onError(QSTestError.initialisationFailed, ex.toString(), null);
        }

    }

    @Override
    public void doTest(final ICompletionHandler testCompletionHandler) throws QSTestException {
        // The wake-lock broadcast goes out first so the device stays awake for the whole call
        // window.
        launchWakeLockService();

        // start the call Activity
        this.testCompletionHandler = testCompletionHandler;
        // The handler is stored before dialing because update and handleTimeout complete through
        // it.
        context.startActivity(intent);

        // note start time for tracking
        if ((callBroadcastReceiver != null) && isBroadcastReceiverLaunched) {
            // The receiver gets the start time in whole seconds, taken just after the call
            // activity is launched.
            callBroadcastReceiver.setTestAbsoluteTime(System.currentTimeMillis() / 1000);
        }
    }

    @Override
    public void doAfterTest(final QSTestStatus status, final QSTestMetrics metrics, final ICompletionHandler handler) {
        // Starts from the status given by the engine; each call-log mismatch below overrides it.
        QSTestStatus finalStatus = status;
        // wait before consulting the call log
        try {
            // An interrupted sleep is only printed; the log query still runs.
            Thread.sleep(DELAY_FOR_CONSULTING_CALLLOG);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        try {
            ContentResolver contentResolver = context.getContentResolver();
            //Query the CallLog
            Cursor cursor = getCursorFromCallLogs(contentResolver);

            Log.d(TAG, cursor.getCount() + "");
            // An empty first query is retried once after another 3 s, as the call log may not yet
            // hold the new call.
            if (!cursor.moveToFirst()) {
                Log.d(TAG, "Still no call log! wait 3s and try again...");
                Thread.sleep(DELAY_FOR_CONSULTING_CALLLOG);
                cursor = getCursorFromCallLogs(contentResolver);
            }

            // Results are sorted newest first, so only the first row, the most recent call, is
            // checked.
            if (cursor != null) {
                cursor.moveToFirst();
                String number = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
                Log.d(TAG, "number " + number);
                long dateTimeMillis = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE));
                Log.d(TAG, "dateTimeMillis " + dateTimeMillis);
                long durationInSeconds = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DURATION));
                Log.d(TAG, "durationInSeconds " + durationInSeconds);
                int callType = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE));
                Log.d(TAG, "callType " + callType);

                cursor.close();

                // Checks run in order: number, then OUTGOING type, then start time; the first
                // mismatch sets the status to unspecified and records why.
                if ((number != null) && (number.equalsIgnoreCase(calledNumber))) {
                    if (callType == CallLog.Calls.OUTGOING_TYPE) {
                        // Both times are cut to whole seconds before comparing, so up to 1 s of
                        // difference is accepted: a log date of 1000500 ms gives 1000 s, a start
                        // of 1001200 ms gives 1001 s, difference 1, accepted.
                        if ((dateTimeMillis != 0) &&
                                (Math.abs(dateTimeMillis / 1000 - metrics.getStartDate().getTime() / 1000) >= 0) &&
                                (Math.abs(dateTimeMillis / 1000 - metrics.getStartDate().getTime() / 1000) <= 1)) {
                            if (durationInSeconds > 0) {
                                if (status == QSTestStatus.ok) {
                                    setComment("calltype, number and Time OK");
                                }
                                // The connected part of the call is taken as its logged duration,
                                // so the setup time is elapsed minus duration: elapsed 20000 ms
                                // and duration 15 s give an initialized date of start + 5000 ms
                                // and a callLaunchDuration of 5000.
                                metrics.setInitializedDate(new Date(metrics.getStartDate().getTime() + metrics.getElapsedTime() - durationInSeconds * 1000));
                                callLaunchDuration = metrics.getElapsedTime() - (durationInSeconds * 1000);
                            } else {
                                // A zero duration means the call never connected; it counts as
                                // failed if it ended before the timeout (e.g. 30 s gives 30000 ms)
                                // and as timeout otherwise.
                                finalStatus = (metrics.getElapsedTime() < getAction().getTimeout() * 1000L) ? QSTestStatus.failed : QSTestStatus.timeout;
                                metrics.setInitializedDate(new Date(metrics.getStartDate().getTime() + metrics.getElapsedTime()));
                                setComment("Duration time is 0");
                            }
                        } else {
                            finalStatus = QSTestStatus.unspecified;
                            setComment("Last timeMillis was different:" + dateTimeMillis + " -- " + metrics.getStartDate().getTime());
                        }
                    } else {
                        finalStatus = QSTestStatus.unspecified;
                        setComment("Last calltype was not OUTGOING:" + callType);
                    }
                } else {
                    finalStatus = QSTestStatus.unspecified;
                    setComment("called number (" + number + ") was not " + calledNumber);
                }
            }
        } catch (Exception err) {
            // A missing READ_CALL_LOG permission or a query error lands here, keeping the incoming
            // status and any comment set so far.
            err.printStackTrace();
        }
        // The comment is copied into the metrics whatever path was taken above, so the result
        // always carries the latest explanation.
        metrics.setTestComment(getComment());

        // Built and delivered even when the call-log checks fail; only the status inside tells
        // success from failure.
        resultMap = new HashMap(4);
        resultMap.put("time", metrics.getElapsedTime());
        resultMap.put("nanoEndTime", System.nanoTime());
        resultMap.put("endTimeInMillis", System.currentTimeMillis());
        resultMap.put("status", finalStatus);
        resultMap.put("calculationType", QSTimeCalculation.defaultTime);
        resultMap.put("metrics", metrics);

        // A zero or negative value means no connected duration was found, so the key is omitted.
        if (callLaunchDuration > 0) resultMap.put("callLaunchDuration", callLaunchDuration);

        handler.onSuccess(resultMap);
    }

    /**
     * Handle timeout hashmap.
     *
     * @return the hashmap
     */
    @Override
    public HashMap handleTimeout() {
        // At timeout the recorded sequence picks the result: OK completes the test, TO completes
        // it as timeout, and any other sequence only returns a timeout status to the caller.
        if (isSequenceOK()) {
            Log.d(TAG, "SequenceOK()");
            testIsFinished = true;
            resultMap = new HashMap(3);
            resultMap.put("time", System.currentTimeMillis());
            resultMap.put("nanoEndTime", System.nanoTime());
            resultMap.put("endTimeInMillis", System.currentTimeMillis());
            resultMap.put("status", QSTestStatus.ok);
            resultMap.put("calculationType", QSTimeCalculation.defaultTime);
            // The handler learns of success before the call is ended, and testIsFinished stops
            // later state changes, including the idle caused by killCall, from reporting a drop.
            testCompletionHandler.onSuccess(resultMap);
            killCall(context);

            // The returned map carries launch timing only when it was set, plus the status decided
            // here.
            HashMap handleTimeoutResult = new HashMap(2);
            if (this.nanoLaunchTime > 0) handleTimeoutResult.put("nanoLaunchTime", this.nanoLaunchTime);
            if (this.launchDate != null) handleTimeoutResult.put("launchDate", this.launchDate);
            handleTimeoutResult.put("status", QSTestStatus.ok);

            return handleTimeoutResult;
        } else if (isSequenceTO()) {
            // The call never went off-hook, so the completion handler gets a timeout status.
            Log.d(TAG, "SequenceTO()");
            testIsFinished = true;
            resultMap = new HashMap(3);
            resultMap.put("time", System.currentTimeMillis());
            resultMap.put("status", QSTestStatus.timeout);
            resultMap.put("calculationType", QSTimeCalculation.defaultTime);

            testCompletionHandler.onSuccess(resultMap);

            HashMap handleTimeoutResult = new HashMap(2);
            if (this.nanoLaunchTime > 0) handleTimeoutResult.put("nanoLaunchTime", this.nanoLaunchTime);
            if (this.launchDate != null) handleTimeoutResult.put("launchDate", this.launchDate);
            handleTimeoutResult.put("status", QSTestStatus.timeout);

            return handleTimeoutResult;
        } else {
            // Here the sequence matches no known pattern; the completion handler is not called and
            // only a timeout status is returned.
            HashMap handleTimeoutResult = new HashMap(2);
            if (this.nanoLaunchTime > 0) handleTimeoutResult.put("nanoLaunchTime", this.nanoLaunchTime);
            if (this.launchDate != null) handleTimeoutResult.put("launchDate", this.launchDate);
            handleTimeoutResult.put("status", QSTestStatus.timeout);

            return handleTimeoutResult;
        }
    }

    @Override
    public void abort() {
        // Undoes what doTest and initialize set up: the wake lock is released, the state history
        // is dropped and the receiver is unregistered.
        stopWakelaunchService();
        if (phoneStateSequence != null) phoneStateSequence.clear();

        // An unregister failure is printed and leaves the flag set, so a later abort tries again.
        if ((callBroadcastReceiver != null) && isBroadcastReceiverLaunched) {
            try {
                context.unregisterReceiver(callBroadcastReceiver);
                isBroadcastReceiverLaunched = false;
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }
    }

    // BroadcastReceiver callback
    @Override
    public void update(final Observable observable, final Object data) {
        // Only phone-state events are handled, and none once a test outcome has been reported.
        if (observable instanceof QSCallTestPhoneListener.MyPhoneStateObservable) {
            if (testIsFinished) return;

            Log.d(TAG, "==========> PHONE_STATE_CHANGED :" + data);
            Integer newPhoneState = (Integer) data;

            // Repeated broadcasts of the same state are ignored, so the sequence keeps only
            // transitions, e.g. 0, 0, 2 is recorded as "02".
            if (newPhoneState != currentPhoneState) {
                phoneStateSequence.add(newPhoneState);

                // offhook detection
                if (newPhoneState == TelephonyManager.CALL_STATE_OFFHOOK) {
                    // Off-hook marks that the dialer actually placed the call.
                    callHasBeenPerformed = true;
                    eventListener.traceEvent("OFFHOOK");
                }

                // idle detection
                // end of call test
                if (isSequenceCO()) {
                    // The sequence is checked after each transition, so the test ends as soon as
                    // off-hook has returned to idle.
                    Log.d(TAG, "SequenceCO()");
                    eventListener.traceEvent("IDLE");
                    setComment("IDLE State detected, Call stop");
                    resultMap = new HashMap(3);
                    resultMap.put("time", System.currentTimeMillis());
                    resultMap.put("status", QSTestStatus.dropped);
                    resultMap.put("calculationType", QSTimeCalculation.defaultTime);
                    // A drop is sent through onError with the result map, then testIsFinished
                    // blocks further reports before the call is ended.
                    testCompletionHandler.onError(QSTestError.failedDuringTest, "IDLE State detected, Call stop", resultMap);
                    testIsFinished = true;

                    killCall(context);
                }
            }

            // Updated even for repeated states, so the next comparison is always against the
            // latest value.
            currentPhoneState = newPhoneState;
        }
    }

    /* QSIActivityContextDelegate implementation */
    @Override
    public void setActivityContext(final Context context) throws QSGenericException {
        // Only an Activity context is accepted; any other context raises wrongContext and leaves
        // the field unchanged.
        if (!(context instanceof Activity)) {
            throw new QSGenericException(QSGenericError.wrongContext, "Context should be Activity Context");
        }
        this.context = context;
    }

    /**
     * Is sequence ok boolean.
     *
     * @return the boolean
     */
    private boolean isSequenceOK() {
        // The whole sequence must equal one of the listed strings; a longer history such as "0202"
        // matches none.
        return Arrays.asList(OK_SEQUENCES).contains(getStringFromList(phoneStateSequence));
    }

    /**
     * Is sequence co boolean.
     *
     * @return the boolean
     */
    private boolean isSequenceCO() {
        // Exact match against the drop patterns, checked after every transition in update.
        return Arrays.asList(CO_SEQUENCES).contains(getStringFromList(phoneStateSequence));
    }

    /**
     * Is sequence to boolean.
     *
     * @return the boolean
     */
    private boolean isSequenceTO() {
        // An empty list gives "", which is in TO_SEQUENCES, so a test with no state changes times
        // out.
        return Arrays.asList(TO_SEQUENCES).contains(getStringFromList(phoneStateSequence));
    }

    /**
     * Gets string from list.
     *
     * @param phoneStateSequence the phone state sequence
     * @return the string from list
     */
    private String getStringFromList(final ArrayList<Integer> phoneStateSequence) {
        // The states are joined as decimal digits with no separator, e.g. [0, 1, 2] becomes "012".
        String result = "";
        for (final Integer i : phoneStateSequence) {
            result += i;
        }
        Log.d(TAG, "result = " + result);
        return result;
    }

    private Cursor getCursorFromCallLogs(final ContentResolver contentResolver) throws QSTestException {
        // Reading the call log needs READ_CALL_LOG; without it doAfterTest catches the exception
        // and keeps its incoming status.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
            throw new QSTestException(QSTestError.forbidden, " permission READ_CALL_LOG is not granted !");
        }

        // query CallLog, including two extra minutes before the test window
        Cursor cur = contentResolver.query(CallLog.Calls.CONTENT_URI, null, CallLog.Calls.DATE + " > " + (System.currentTimeMillis() - (getAction().getTimeout() * 1000L) - 120000), null, "date DESC");

        // Walks the cursor past its last row; callers call moveToFirst before reading.
        while (cur.moveToNext()) {
            String number = cur.getString(cur.getColumnIndex(CallLog.Calls.NUMBER));
            long dateTimeMillis = cur.getLong(cur.getColumnIndex(CallLog.Calls.DATE));
            long durationInSeconds = cur.getLong(cur.getColumnIndex(CallLog.Calls.DURATION));
            int callType = cur.getInt(cur.getColumnIndex(CallLog.Calls.TYPE));
        }

        // The caller closes the cursor after reading its first row.
        return cur;
    }

    /**
     * Kill call boolean.
     *
     * @param context the context
     * @return the boolean
     */
    public boolean killCall(Context context) {
        try {
            Log.d("examplecorp", "killing call");

            // From API 29 the call is ended through TelecomManager; earlier versions use
            // reflection.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                final TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
                if (telecomManager != null) {
                    telecomManager.endCall();
                }
            } else {
                // end the call through the hidden ITelephony interface, reached by reflection
                final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

                // getITelephony is a non-public method of TelephonyManager, so it is looked up by
                // name and made accessible before being invoked.
                final Method getTeleService = Class.forName(telephonyManager.getClass().getName()).getDeclaredMethod("getITelephony");

                getTeleService.setAccessible(true);
                final Object telephonyObject = getTeleService.invoke(telephonyManager);

                // endCall is called on the returned telephony object; any reflection failure falls
                // into the catch and gives false.
                Class.forName(telephonyObject.getClass().getName()).getDeclaredMethod("endCall").invoke(telephonyObject);
            }

            // True only when the end-call request was issued without an exception.
            return true;
        } catch (final Exception ex) {
            final String text = "unable to kill call :" + ex.toString();
            Log.e("examplecorp", text);
        }

        return false;
    }

    private void launchWakeLockService() {
        // An explicit broadcast to QSCallWakeLockReceiver in this package, asking it to take a
        // wake lock for the action's timeout.
        final Intent intent = new Intent();
        intent.putExtra("shouldAcquireWakeLock", true);
        intent.putExtra("timeout", super.getAction().getTimeout());
        intent.setAction("fr.qosi.WAKEFUL_LOCK_INTENT");
        intent.setComponent(new ComponentName(context.getPackageName(), QSCallWakeLockReceiver.class.getName()));
        context.getApplicationContext().sendBroadcast(intent);
    }

    private void stopWakelaunchService() {
        // The same explicit broadcast with the release flag instead of the acquire flag, sent from
        // abort.
        final Intent intent = new Intent();
        intent.putExtra("releaseWakeLock", true);
        intent.setAction("fr.qosi.WAKEFUL_LOCK_INTENT");
        intent.setComponent(new ComponentName(context.getPackageName(), QSCallWakeLockReceiver.class.getName()));
        context.getApplicationContext().sendBroadcast(intent);
    }
}
