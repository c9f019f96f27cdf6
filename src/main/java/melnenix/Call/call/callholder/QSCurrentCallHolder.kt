package melnenix.Call.call.callholder

import android.os.Build
import android.telecom.Call
import android.util.Log
import androidx.annotation.RequiresApi

/**
 * Object class that handle the current opened call
 */
object QSCurrentCallHolder {

    // List of callback on Call State events
    var onPickedUpState: (() -> Unit)? = null
    /**
     * Only one listener per event is held; assigning a new closure replaces the previous one.
     */
    var onDialingState: (() -> Unit)? = null
    var onDisconnectedState: ((String) -> Unit)? = null

    /**
     * Current Call instance
     */
    @RequiresApi(Build.VERSION_CODES.M)
    private var currentCall: Call? = null

    /**
     * Closure to set the new opened Call
     */
    @RequiresApi(Build.VERSION_CODES.M)
    val setCurrentCall: (Call?) -> Unit = {
        currentCall = it
    }

    /**
     * Method use to disconnect or reject the current Call
     */
    fun hangUp() {
        Log.d("callHolder", "======= hangUp() ==========")
        currentCall?.let {
            // A ringing incoming call is rejected rather than disconnected; every other state goes
            // through disconnect().
            if(it.state == Call.STATE_RINGING) {
                it.reject(false, "")
            }
            else {
                currentCall?.disconnect()
            }
        }
    }

    /**
     * Method use to pick up the current Call
     */
    fun pickUp() {
        Log.d("callHolder", "======= pickUp() ==========")
        currentCall?.let {
            // Answers with the video state the call already reports, so an audio call stays audio.
            it.answer(it.details.videoState)
        }
    }
}
