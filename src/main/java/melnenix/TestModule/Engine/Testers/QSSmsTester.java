/*
 * Runs an SMS test. It builds a semicolon-separated text, sends it to the action's resource
 * number, and reports a result map through the completion handler once the stage chosen by smsMode
 * is reached: sent, delivered or received. setActivityContext must supply an Activity first,
 * because initialize registers broadcast receivers and checks the SEND_SMS permission against that
 * context. initialize registers the receivers and builds the text, and doTest stores the handler
 * and sends. Each receiver fills the shared resultMap with timing and status before calling that
 * handler, while abort unregisters whatever receivers were registered.
 */
package melnenix.TestModule.Engine.Testers;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.Date;
import java.util.HashMap;

import melnenix.QOSI;
import melnenix.SystemMetrics.QSSystemMetricsManager;
import melnenix.TestModule.Interfaces.ICompletionHandler;
import melnenix.TestModule.Interfaces.QSIActivityContextDelegate;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationSms;
import melnenix.TestModule.Model.Exceptions.QSGenericError;
import melnenix.TestModule.Model.Exceptions.QSGenericException;
import melnenix.TestModule.Model.Exceptions.QSTestError;
import melnenix.TestModule.Model.Exceptions.QSTestException;
import melnenix.TestModule.Model.QSAction;
import melnenix.TestModule.Model.QSSmsMode;
import melnenix.TestModule.Model.QSTestMetrics;
import melnenix.TestModule.Model.QSTestStatus;

public class QSSmsTester extends QSGenericTester implements QSIActivityContextDelegate {
  private final String TAG = "SmsTest";
  private Context context;
  /**
   * Set by doTest just before sending, so it is in place before any sent, delivered or received
   * broadcast can arrive; every receiver and handleTimeout report through it.
   */
  private ICompletionHandler testCompletionHandler;
  private String textedNumber;
  /**
   * Built by buildMessage and compared verbatim with the incoming body in received mode, so any
   * change to its format changes what counts as a match.
   */
  private String textedText;
  PendingIntent sentPI;
  PendingIntent deliveredPI;
  BroadcastReceiver sentReceiver;
  BroadcastReceiver deliveredReceiver;
  BroadcastReceiver receivedReceiver;
  boolean hasBeenSent = false;
  boolean hasBeenDelivered = false;
  boolean hasBeenReceived = false;
  boolean loading = false;
  boolean isSentReceiverRegistred = false;
  boolean isDeliveredReceiverRegistred = false;
  boolean isReceivedReceiverRegistred = false;
  QSSystemMetricsManager qsSystemMetricsManager = null;
  /**
   * Holds this instance so the anonymous receivers can reach nanoLaunchTime, launchDate and
   * setProgress of the enclosing tester.
   */
  QSSmsTester tester;
  /**
   * Shared result map, rebuilt from scratch by whichever callback reports last.
   */
  HashMap resultMap = null;
  private boolean testIsFinished = false;
  /**
   * Decides which receivers startListenForMessage registers and which stage ends the test; the
   * constructor overwrites this default from the action's extra configuration.
   */
  private QSSmsMode smsMode = QSSmsMode.sent;

  QSSmsTester(@NonNull QSAction action) {
    super(action);
    tester = this;
    this.textedNumber = action.getResource();
    // Casts the action's extra to QSExtraConfigurationSms, so an action with any other extra type
    // throws ClassCastException here.
    this.smsMode = ((QSExtraConfigurationSms)(action.getExtra())).getMode();
    Log.d(TAG, "smsMode = " + smsMode);

    try {
      // A failure here is only logged and leaves the manager null; initialize then reports it as
      // an initialisation failure.
      this.qsSystemMetricsManager = QSSystemMetricsManager.Companion.getInstance();
    } catch (QSGenericException exception) {
      Log.e(TAG, "Error : QSSystemMetricsManager is null!");
    }
  }

  @Override
  public void initialize(ICompletionHandler a_completionHandler) {

    // Returns before any receiver is registered, with a failed status and the current wall-clock
    // time.
    if (this.qsSystemMetricsManager == null)
    {
      HashMap map = new HashMap(3);
      map.put("time", System.currentTimeMillis());
      map.put("calculationType", QSTimeCalculation.defaultTime);
      map.put("status", QSTestStatus.failed);
      a_completionHandler.onError(QSTestError.initialisationFailed, " QSSystemMetricsManager is null!, aborting test", map);
      return;
    }

    // Receivers are registered before the text is built, so an error from buildMessage returns
    // with them still registered until abort removes them.
    this.startListenForMessage();
    try {
      this.buildMessage();
    } catch (QSGenericException exception) {
      exception.printStackTrace();
      a_completionHandler.onError(QSTestError.initialisationFailed, exception.getMessage(), null);
      return;
    }

    try {
      // Checked against the Activity context given to setActivityContext; a missing permission is
      // reported as an error rather than thrown.
      int permissionCheck = ActivityCompat.checkSelfPermission(this.context, Manifest.permission.SEND_SMS);
      if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
        a_completionHandler.onError(QSTestError.initialisationFailed, "sending SMS permission is missing", null);
      } else {
        a_completionHandler.onSuccess(null);
      }
    } catch (Exception exception) {
      // Any other exception is traced and stored as the test comment before being reported.
      eventListener.traceEvent("State EC - Intent start Error");
      this.setComment(exception.toString());

      a_completionHandler.onError(QSTestError.initialisationFailed, exception.toString(), null);
    }
  }

  /**
   * Always appends six fields joined by ';': the alphabet constant, launch time in millis, device
   * id, subscriber id, target number and the action's config id. For a non-pro app this gives
   * "abcdefghijklmnopqrstuvwxyz;<millis>;<deviceId>;;<number>;<idConfig>".
   */
  private void buildMessage() throws QSGenericException {
    //SMS constant
    this.textedText = "abcdefghijklmnopqrstuvwxyz";
    //Launch date
    this.textedText += ";" + System.currentTimeMillis();
    //device ID
    this.textedText += ";" + this.qsSystemMetricsManager.getQsDeviceData().getTelephonyManagerDeviceId();
    //Subscriber ID
    if (QOSI.isProApp()) {
      this.textedText += ";" + this.qsSystemMetricsManager.getQsDeviceData().getTelephonyManagerSubscriberId();
    } else {
      // Keeps an empty subscriber field so the number and config id stay in the same positions for
      // both app types.
      this.textedText += ";";
    }
    //phone number
    this.textedText += ";" + this.textedNumber;

    //ACTION ID
    this.textedText += ";" + this.getAction().getIdConfig();

  }

  @Override
  public void doTest(ICompletionHandler a_completionHandler) throws QSTestException {

    this.testCompletionHandler = a_completionHandler;

    // The outcome arrives asynchronously through the SMS_SENT and SMS_DELIVERED broadcasts; in
    // sent mode no receiver listens for SMS_DELIVERED.
    SmsManager.getDefault().sendTextMessage(this.textedNumber, null, this.textedText, sentPI, deliveredPI);
  }

  @Override
  public void doAfterTest(QSTestStatus a_resultStatus, QSTestMetrics a_metrics, ICompletionHandler a_completionHandler) {
    // Copies the comment set by the receivers into the metrics and reports the elapsed time
    // measured by the caller.
    a_metrics.setTestComment(this.getComment());
    this.resultMap = new HashMap(4);
    this.resultMap.put("time", a_metrics.getElapsedTime());
    this.resultMap.put("status", a_resultStatus);
    this.resultMap.put("calculationType", QSTimeCalculation.defaultTime);
    this.resultMap.put("metrics", a_metrics);
    a_completionHandler.onSuccess(resultMap);
  }

  @Override
  public HashMap handleTimeout() {
    // Reports a timeout through the handler, then returns a separate map with the launch
    // timestamps; those exist only if the sent receiver already ran.
    this.resultMap = new HashMap(3);
    this.resultMap.put("time", System.currentTimeMillis());
    this.resultMap.put("status", QSTestStatus.timeout);
    this.resultMap.put("calculationType", QSTimeCalculation.defaultTime);
    this.testCompletionHandler.onSuccess(resultMap);

    HashMap elapsedkeyTimes = new HashMap(2);

    if (this.tester.nanoLaunchTime > 0)
      elapsedkeyTimes.put("nanoLaunchTime", this.tester.nanoLaunchTime);
    if (this.tester.launchDate != null)
      elapsedkeyTimes.put("launchDate", this.tester.launchDate);
    elapsedkeyTimes.put("status", QSTestStatus.timeout);
    return elapsedkeyTimes;

  }

  @Override
  public void abort() {
    // Only unregisters receivers; no result is reported through the handler.
    this.stopListenForMessage();
  }

  @Override
  public void setActivityContext(Context a_context) throws QSGenericException {
    // Rejects non-Activity contexts with a wrongContext error before storing anything.
    if (!(a_context instanceof Activity)) {
      throw new QSGenericException(QSGenericError.wrongContext, "Context should be Activity Context");
    }
    this.context = a_context;
  }

  private void startListenForMessage() {
    // Both pending intents use request code 0 but distinct actions, so they stay separate.
    // setPackage restricts the broadcasts to this app, which matches the not-exported receivers
    // below.
    this.sentPI = PendingIntent.getBroadcast(context, 0, new Intent("SMS_SENT").setPackage(context.getPackageName()), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE); //SMS_SENT
    this.deliveredPI = PendingIntent.getBroadcast(context, 0, new Intent("SMS_DELIVERED").setPackage(context.getPackageName()), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE); // SMS_DELIVERED


    Log.d(TAG, "setting SENT broadcast");
    //#1==> SENT BROADCAST RECIEVER -------------------------------------------------
    //when the SMS has been sent
    this.sentReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        // If the result code matches no case, or is RESULT_OK outside sent mode, testIsFinished
        // stays as it was and nothing is reported here, leaving the delivered or received receiver
        // to finish.
        QSTestStatus result = QSTestStatus.unspecified;
        hasBeenSent = true;
        // The send time taken here is the launch reference that every later result map and
        // handleTimeout reuse.
        tester.nanoLaunchTime = System.nanoTime();
        tester.launchDate = new Date();

        eventListener.traceEvent("SENT");
        tester.setProgress(33.0f);

        // RESULT_OK ends the test only in sent mode. RESULT_ERROR_RADIO_OFF maps to offline, and
        // generic failure, no service and null PDU map to failed.
        switch (this.getResultCode()) {
          case Activity.RESULT_OK:
            if (smsMode == QSSmsMode.sent) {
              tester.setProgress(100.f);

              testIsFinished = true;
              setComment("sent");


              resultMap = new HashMap(4);
              resultMap.put("time", System.currentTimeMillis());

              if (tester.nanoLaunchTime > 0)
                resultMap.put("nanoLaunchTime", tester.nanoLaunchTime);
              if (tester.launchDate != null)
                resultMap.put("launchDate", tester.launchDate);

              resultMap.put("nanoEndTime", System.nanoTime());
              resultMap.put("endTimeInMillis", System.currentTimeMillis());

              resultMap.put("status", QSTestStatus.ok);
              resultMap.put("calculationType", QSTimeCalculation.defaultTime);
              testCompletionHandler.onSuccess(resultMap);
              return;
            }
            break;
          case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
            testIsFinished = true;
            result = QSTestStatus.failed;
            setComment("Generic failure");
            break;
          case SmsManager.RESULT_ERROR_NO_SERVICE:
            testIsFinished = true;
            result = QSTestStatus.failed;
            setComment("No service");
            break;
          case SmsManager.RESULT_ERROR_NULL_PDU:
            testIsFinished = true;
            result = QSTestStatus.failed;
            setComment("Null PDU");
            break;
          case SmsManager.RESULT_ERROR_RADIO_OFF:
            testIsFinished = true;
            result = QSTestStatus.offline;
            setComment("Radio off");
            break;
        }

        // Reports errors from the switch with the same timing keys as the success path.
        if (testIsFinished) {
          resultMap = new HashMap(4);
          if (tester.nanoLaunchTime > 0)
            resultMap.put("nanoLaunchTime", tester.nanoLaunchTime);
          if (tester.launchDate != null)
            resultMap.put("launchDate", tester.launchDate);

          resultMap.put("nanoEndTime", System.nanoTime());
          resultMap.put("endTimeInMillis", System.currentTimeMillis());

          resultMap.put("time", System.currentTimeMillis());
          resultMap.put("status", result);
          resultMap.put("calculationType", QSTimeCalculation.defaultTime);
          testCompletionHandler.onSuccess(resultMap);
          return;
        }
      }
    };

    try {
      // A failed registration is only logged; the flag stays false so stopListenForMessage skips
      // this receiver.
      ContextCompat.registerReceiver(context, sentReceiver, new IntentFilter("SMS_SENT"), ContextCompat.RECEIVER_NOT_EXPORTED);
      isSentReceiverRegistred = true;
    } catch (Exception exception) {
      isSentReceiverRegistred = false;
      exception.printStackTrace();
    }

    //#2==> DELIVERED BROADCAST RECIEVER -------------------------------------------------
    //when the SMS has been delivered
    if (smsMode == QSSmsMode.delivered || smsMode == QSSmsMode.received) {
        Log.d(TAG, "setting DELIVERED broadcast");
        this.deliveredReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
          QSTestStatus result = QSTestStatus.unspecified;
          hasBeenDelivered = true;

          eventListener.traceEvent("DELIVERED");
          tester.setProgress(66.0f);

          // in received mode the final result comes from the received receiver
          if (smsMode == QSSmsMode.received)
            return;

          // A result code other than OK or CANCELED still reports, with status unspecified.
          switch (this.getResultCode()) {
            case Activity.RESULT_OK:
              result = QSTestStatus.ok;
              setComment("delivered");
              break;

            case Activity.RESULT_CANCELED:
              result = QSTestStatus.failed;
              setComment("Result Canceled");
              break;
          }

          tester.setProgress(100.f);

          resultMap = new HashMap(4);
          if (tester.nanoLaunchTime > 0)
            resultMap.put("nanoLaunchTime", tester.nanoLaunchTime);
          if (tester.launchDate != null)
            resultMap.put("launchDate", tester.launchDate);

          resultMap.put("nanoEndTime", System.nanoTime());
          resultMap.put("endTimeInMillis", System.currentTimeMillis());

          resultMap.put("time", System.currentTimeMillis());
          resultMap.put("status", result);
          resultMap.put("calculationType", QSTimeCalculation.defaultTime);
          testCompletionHandler.onSuccess(resultMap);
        }
      };

      try {
        ContextCompat.registerReceiver(context, deliveredReceiver, new IntentFilter("SMS_DELIVERED"), ContextCompat.RECEIVER_NOT_EXPORTED);
        isDeliveredReceiverRegistred = true;
      } catch (Exception exception) {
        isDeliveredReceiverRegistred = false;
        exception.printStackTrace();
      }
    }


    // Only received mode listens for incoming SMS, which lets a test sent to this device's own
    // number check the round trip.
    if (smsMode == QSSmsMode.received)
    {
      //#3==> RECIEVED BROADCAST RECIEVER : -----------------------------------------------
      //when the SMS has been received
      Log.d(TAG, "setting RECEIVED broadcast");
      // Any SMS_RECEIVED broadcast triggers a report, including one from an unrelated sender; with
      // no extras the status stays unspecified.
      this.receivedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
          QSTestStatus result = QSTestStatus.unspecified;

          eventListener.traceEvent("RECEIVED");

          // pull out the incoming message
          Bundle queryBundle = intent.getExtras();
          if (queryBundle != null) {
            // Each PDU is parsed in turn. The loop stops at the first message whose sender and
            // body both match; otherwise the status and comment come from the last mismatching
            // PDU.
            Object[] pdus = (Object[]) queryBundle.get("pdus");
            if (pdus == null) {
              pdus = new Object[0];
            }
            final SmsMessage[] messages = new SmsMessage[pdus.length];

            for (int currentPDUCounter = 0; currentPDUCounter < pdus.length; currentPDUCounter++) {
              messages[currentPDUCounter] = SmsMessage.createFromPdu((byte[]) pdus[currentPDUCounter]);
              String message = messages[currentPDUCounter].getMessageBody().toString();
              String from = messages[currentPDUCounter].getOriginatingAddress();
              if (from.length() <= 0) {
                result = QSTestStatus.failed;
                setComment("IncomingNumber is null");
              } else if (!textedNumber.equals(from)) {
                result = QSTestStatus.failed;
                setComment("WRONG Incoming:" + from + " -body:" + message);
              } else if (!textedText.equals(message)) {
                result = QSTestStatus.failed;
                setComment("WRONG Text:" + message + " -from:" + from);
              } else {
                tester.setProgress(100.f);
                result = QSTestStatus.ok;
                loading = false;
                hasBeenReceived = true;
                setComment("received -from:" + from + " -body:" + message);
                break;
              }
            }
          }


          resultMap = new HashMap(4);
          resultMap.put("time", System.currentTimeMillis());
          if (tester.nanoLaunchTime > 0)
            resultMap.put("nanoLaunchTime", tester.nanoLaunchTime);
          if (tester.launchDate != null)
            resultMap.put("launchDate", tester.launchDate);

          resultMap.put("nanoEndTime", System.nanoTime());
          resultMap.put("endTimeInMillis", System.currentTimeMillis());

          resultMap.put("status", result);
          resultMap.put("calculationType", QSTimeCalculation.defaultTime);
          testCompletionHandler.onSuccess(resultMap);
        }
      };

      try {
        // Requiring BROADCAST_SMS means only a sender holding that permission can deliver this
        // broadcast to the receiver.
        context.registerReceiver(receivedReceiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"), Manifest.permission.BROADCAST_SMS, null);
        isReceivedReceiverRegistred = true;
      } catch (Exception exception) {
        isReceivedReceiverRegistred = false;
        exception.printStackTrace();
      }
    }
  }

  /**
   * Each receiver is unregistered only if it was registered. The finally blocks clear the
   * reference and flag even when unregistering throws, so a second call does nothing.
   */
  private void stopListenForMessage() {

    if ((this.sentReceiver != null) && (this.isSentReceiverRegistred)) {
      try {
        context.unregisterReceiver(this.sentReceiver);
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        this.sentReceiver = null;
        this.isSentReceiverRegistred = false;
      }
    }

    if ((this.deliveredReceiver != null) && (this.isDeliveredReceiverRegistred)) {
      try {
        context.unregisterReceiver(this.deliveredReceiver);
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        this.deliveredReceiver = null;
        this.isDeliveredReceiverRegistred = false;
      }
    }

    if ((this.receivedReceiver != null) && (this.isReceivedReceiverRegistred)) {
      try {
        context.unregisterReceiver(this.receivedReceiver);
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        this.receivedReceiver = null;
        this.isReceivedReceiverRegistred = false;
      }
    }
  }

}
