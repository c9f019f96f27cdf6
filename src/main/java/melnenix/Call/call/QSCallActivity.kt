/*
 * Shows a call screen over the lock screen for the number passed in the launching intent, and
 * keeps the display awake with a wake lock for as long as the activity lives. Button taps and the
 * end of the activity are passed to QSCallViewModel, and two LiveData flags from that view model
 * hide the pick-up button or close the screen. A broadcast receiver registered in onCreate gets
 * this activity as its end-of-call listener. onCallEnded and onDestroy both unregister that
 * receiver and hang up through the view model.
 */
package melnenix.Call.call

import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import qosi.fr.melnenix.R

import melnenix.QOSI

class QSCallActivity : AppCompatActivity(), QSEndOfCallListener {

    private lateinit var callViewModel: QSCallViewModel
    private lateinit var displayedPhoneNumber: TextView
    private lateinit var hangupButton: Button
    private lateinit var pickupButton: Button
    var shouldHideButtons = false
    var endOfCallTestReceiver: QSEndOfCallTestReceiver? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The wake lock is taken before any view work so the screen stays on from the first frame,
        // and it is released only in onDestroy.
        acquireWakeLock()

        Log.d("callActivity", " scenario is running => ${QOSI.isScenarioRunning()}")
        // Read once here; when true, both call buttons are made invisible below.
        shouldHideButtons = QOSI.isScenarioRunning()

        // The per-activity lock-screen setters and requestDismissKeyguard exist from API 27, and
        // older releases get the same effect from the three window flags.
        if (Build.VERSION.SDK_INT >= 27) {
            // for API 27+

            setShowWhenLocked(true)
            setTurnScreenOn(true)
            val keyguardManager = getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
            // A null callback means the result of dismissing the keyguard is not observed.
            keyguardManager.requestDismissKeyguard(this, null)
        } else {
            window.addFlags(
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or
                        WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
            )
        }
        
        setContentView(R.layout.activity_call)

        // The view model is scoped to this activity, so it survives rotation and the observers
        // below reattach to the same LiveData.
        callViewModel = ViewModelProviders.of(this).get(QSCallViewModel::class.java)

        // This is null when the intent was not built with makeCallActivityIntent, and the TextView
        // then shows an empty text.
        var phoneNumberToCall = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER)
        displayedPhoneNumber = findViewById<TextView>(R.id.activity_call_phone_number)!!
        displayedPhoneNumber.text = phoneNumberToCall

        hangupButton = findViewById<Button>(R.id.activity_call_button_hangup)!!
        // Hang-up notifies the view model and then closes the screen, which leads on to onDestroy.
        hangupButton.setOnClickListener { callViewModel.onCallHangUp(); finish() }
        pickupButton = findViewById<Button>(R.id.activity_call_button_pickup)!!
        pickupButton.setOnClickListener { callViewModel.onCallPickUp() }

        if (shouldHideButtons) {
            hangupButton.visibility = View.INVISIBLE
            pickupButton.visibility = View.INVISIBLE
        }

        callViewModel.shouldHidePickUpButton.observe(this, Observer {
            // Both flags are nullable Booleans, so only an explicit true acts. GONE removes the
            // button from the layout, unlike the INVISIBLE used above.
            if (it != null && it) {
                pickupButton.visibility = View.GONE
            }
        })

        callViewModel.shouldFinishActivity.observe(this, Observer {
            if (it != null && it) {
                finish()
            }
        })

        // The receiver is registered for a single custom action, so it lives only as long as this
        // activity.
        endOfCallTestReceiver = QSEndOfCallTestReceiver(this)

        val filter = IntentFilter()
        filter.addAction("fr.qosi.framework.listen_end_of_call")
        registerReceiver(endOfCallTestReceiver, filter)
    }

    override fun onDestroy() {
        super.onDestroy()
        releaseWakeLock()

        // On a configuration change the call goes on in the recreated activity, so the view model
        // is reset and the call hung up only when the activity is really torn down.
        if (!isChangingConfigurations) {
            callViewModel.resetCallDisconnectState()
            callViewModel.resetPickUpButtonVisibility()
            Log.d("callActivity", "onDestroy => calling onCallHangup")
            callViewModel.onCallHangUp()
        }

        // onCallEnded may already have unregistered the receiver, and unregistering twice throws;
        // the catch absorbs that.
        try {
            endOfCallTestReceiver?.let { unregisterReceiver(it) }
        } catch (e: Exception) {
            System.out.print(e.message)
        }
    }

    override fun onCallEnded() {

        if (endOfCallTestReceiver != null) {
            // Unregistering first stops further end-of-call broadcasts from reaching an activity
            // that is finishing.
            unregisterReceiver(endOfCallTestReceiver!!)
        }

        Log.d("callActivity", "======= SHOULD KILL CALL HERE ==========")
        callViewModel.onCallHangUp()
        finish()
    }

    companion object {
        /**
         * Launch the screen with this intent, because onCreate reads the number back from
         * EXTRA_PHONE_NUMBER.
         */
        fun makeCallActivityIntent(context: Context, phoneNumber: String): Intent {
            return Intent(context, QSCallActivity::class.java).putExtra(
                Intent.EXTRA_PHONE_NUMBER,
                phoneNumber
            )
        }
    }

    private fun acquireWakeLock() {
        Log.d("callActivity", "======= acquireWakeLock ==========")
        pm = getSystemService(Context.POWER_SERVICE) as PowerManager

        if (wakeLock == null) {
            wakeLock = pm?.newWakeLock(
                PowerManager.FULL_WAKE_LOCK,
                "5gmarkPro:callTestWakeLockTag"
            )
        }

        window.setFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )

        // The lock is acquired without a timeout, so it stays held until releaseWakeLock runs.
        wakeLock?.acquire()
    }

    private fun releaseWakeLock() {
        Log.d("callActivity", "======= releaseWakeLock ==========")
        wakeLock?.release()
        // Cleared so that a later acquireWakeLock builds a new lock.
        wakeLock = null
    }

    // WakeLock
    internal var pm: PowerManager? = null
    internal var wakeLock: PowerManager.WakeLock? = null
}
