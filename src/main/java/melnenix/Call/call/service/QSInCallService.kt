package melnenix.Call.call.service

import android.content.Intent
import android.os.Build
import android.telecom.Call
import android.telecom.Call.STATE_ACTIVE
import android.telecom.Call.STATE_CONNECTING
import android.telecom.Call.STATE_DIALING
import android.telecom.Call.STATE_DISCONNECTED
import android.telecom.Call.STATE_DISCONNECTING
import android.telecom.Call.STATE_HOLDING
import android.telecom.Call.STATE_NEW
import android.telecom.Call.STATE_PULLING_CALL
import android.telecom.Call.STATE_RINGING
import android.telecom.Call.STATE_SELECT_PHONE_ACCOUNT
import android.telecom.InCallService
import android.util.Log
import androidx.annotation.RequiresApi
import qosi.fr.melnenix.R
import melnenix.Call.call.QSCallActivity
import melnenix.Call.call.QSCallState
import melnenix.Call.call.QSCallStateListener
import melnenix.Call.call.callholder.QSCurrentCallHolder

/**
 * Override InCallService of Android Telecom
 * @see [InCallService]
 *
 * It's resposable of handle call events and redirect call informations
 */
@RequiresApi(Build.VERSION_CODES.M)
class QSInCallService: InCallService() {

    private var callStateListener : QSCallStateListener? = null

    /**
     * Listen Call events
     */
    private val callCallback: Call.Callback = object: Call.Callback() {

        /**
         * Triggered when the call STATE change
         */
        override fun onStateChanged(call: Call, state:Int) {
            // The second parameter is the new Call.STATE_* value; it is both switched on and
            // broadcast as the "state" extra.
            val intent = Intent("fr.qosi.framework.listen_call_state")
            intent.putExtra("state", state)
            intent.putExtra("time", System.currentTimeMillis())
            // Lets receivers in packages that are in the stopped state also get this broadcast.
            intent.flags = Intent.FLAG_INCLUDE_STOPPED_PACKAGES

            when (state){

                /**
                 * Call state NEW (0x00)
                 * The call is just set and will start soon
                 */
                STATE_NEW -> {
                    Log.d("inCallService", "Call.STATE_NEW")
                }

                /**
                 * Call state DIALING (0x01)
                 * Outgoing call that will start soon
                 */
                STATE_DIALING -> {
                    Log.d("inCallService", "Call.STATE_DIALING")
                    QSCurrentCallHolder.onDialingState?.invoke()
                }

                /**
                 * Call state RINGING (0x02)
                 * Incoming call that will start soon
                 */
                STATE_RINGING -> {
                    Log.d("inCallService", "Call.STATE_RINGING")
                }

                /**
                 * STATE_HOLDING (0x03)
                 * Maybe not useful?
                 */
                STATE_HOLDING -> {
                    Log.d("inCallService", "Call.STATE_HOLDING")
                }

                /**
                 * Call state ACTIVE (0x04)
                 * When the call is launched
                 */
                STATE_ACTIVE -> {
                    Log.d("inCallService", "Call.STATE_ACTIVE")
                    QSCurrentCallHolder.onPickedUpState?.invoke()
                }

                /**
                 * Call state DISCONNECTED (0x07)
                 * When the call is destroyed
                 */
                STATE_DISCONNECTED -> {
                    // Get code and reason
                    val code: Int = call.details.disconnectCause.code
                    // Built as "Code=<code>|Reason=<reason>", e.g. "Code=2|Reason=..." when the
                    // disconnect cause code is 2.
                    val reason: String = "Code=" + code + "|" + "Reason=" + call.details.disconnectCause.reason
                    QSCurrentCallHolder.onDisconnectedState?.invoke(reason)
                    // Only the DISCONNECTED broadcast carries a disconnect cause code; every other
                    // state sends just state and time.
                    intent.putExtra("disconnectCauseCode", call.details.disconnectCause.code)
                }

                /**
                 * STATE_SELECT_PHONE_ACCOUNT (0x08)
                 */
                STATE_SELECT_PHONE_ACCOUNT -> {
                    Log.d("inCallService", "Call.STATE_SELECT_PHONE_ACCOUNT")
                }

                /**
                 * STATE_CONNECTING (0x09)
                 */
                STATE_CONNECTING -> {
                    Log.d("inCallService", "Call.STATE_CONNECTING")
                }

                /**
                 * STATE_DISCONNECTING (0x0a)
                 */
                STATE_DISCONNECTING -> {
                    Log.d("inCallService", "Call.STATE_DISCONNECTING")
                }

                /**
                 * STATE_PULLING_CALL (0x0b)
                 */
                STATE_PULLING_CALL -> {
                    Log.d("inCallService", "Call.STATE_PULLING_CALL")
                }
                else -> {
                    Log.d("inCallService", "Unknown Call.STATE_XXX: $state")
                }
            }
            // Sent for every state change, including the NEW, HOLDING and unknown states that only
            // log.
            sendBroadcast(intent)
        }
    }

    /**
     * Triggered when the call is added to the Android Telecom
     */
    override fun onCallAdded(call: Call) {
        super.onCallAdded(call)

        // The list read here already includes the new call, so a size above one means another call
        // is present.
        val calls: List<Call> = calls
        if (calls.size > 1) {
            // Only the call just added is disconnected, so no second
            // call is allowed to run alongside the first.
            for (i in calls.indices) {
                if (calls[i] == call) calls[i].disconnect()
            }
            return
        }
        // The callback is registered before the call is stored, so any state change goes through
        // the same listener that onCallRemoved unregisters.
        call.registerCallback(callCallback)

        QSCurrentCallHolder.setCurrentCall(call)

        // The call screen opens only for calls that are connecting, dialing or ringing; a call in
        // any other state is logged as an error and gets no screen.
        if (call.state != Call.STATE_CONNECTING && call.state != Call.STATE_DIALING && call.state != Call.STATE_RINGING)
            Log.e("QosiInCallService", "<<<<<<<<<<Wrong call state : " + QSCallState.enumFromInt(call.state))
        else {
            Log.d("QosiInCallService", "<<<<<<<<<< state : " + QSCallState.enumFromInt(call.state))

            val label = getString(R.string.activity_call_outgoing_call_label)
            val intent = QSCallActivity.makeCallActivityIntent(this, label)
            // A service has no task of its own, so starting an activity from it requires
            // FLAG_ACTIVITY_NEW_TASK.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }
    }

    override fun onCallRemoved(call: Call)  { 
        super.onCallRemoved(call)

        // Unregistering stops further broadcasts for a call that Telecom no longer tracks.
        call.unregisterCallback(callCallback)

        Log.d("inCallService", "We should end the call here |||||||| code(" + call.details.disconnectCause.code + " | label("  + call.details.disconnectCause.label + " | description("  + call.details.disconnectCause.description + " | reason(" + call.details.disconnectCause.reason + ")\"" )

        // Once no call is left, clearing the holder makes hangUp() and pickUp() do nothing until
        // the next call is added.
        if (calls.isEmpty()) QSCurrentCallHolder.setCurrentCall(null)
    }     

    override fun onCanAddCallChanged(canAddCall: Boolean) {
        Log.d("inCallService", "onCanAddCallChanged " + canAddCall)
        super.onCanAddCallChanged(canAddCall)
    }     
}
