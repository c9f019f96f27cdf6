package melnenix.Services;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

/**
 * Job that stays busy while "running" is true, keeping its job alive until releaseWakeLock is
 * called from another thread.
 */
public class QSCallWakeLockService extends JobIntentService {
    public static final int JOB_ID = 10004;

    /**
     * Static and shared across threads; volatile so the polling loop sees the write made by
     * releaseWakeLock.
     */
    public static volatile boolean running = false;

    /** Number given to the last acquiring work queued, and the last number a release reached. */
    private static volatile long lastQueued = 0, lastReleased = 0;

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        Bundle datas = intent.getExtras();
        if (datas != null){

            // Only intents that carry the key enter the loop. The "timeout" extra is only logged
            // and does not end the wait.
            if (datas.get("shouldAcquireWakeLock") != null){
                Log.d("QSCallWakeLockService","shouldAcquireWakeLock = " + datas.getBoolean("shouldAcquireWakeLock"));
                // Work that a release already reached before it started does not enter the loop.
                running = datas.getBoolean("shouldAcquireWakeLock") && datas.getLong("queued", Long.MAX_VALUE) > lastReleased;
                Log.d("QSCallWakeLockService","timeout = " + datas.getLong("timeout"));

                // Checks the flag every 500 ms. Interruption is only logged, so the loop continues
                // until the flag becomes false.
                while( running ) {
                    try{
                        Thread.sleep(500);
                    }catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                Log.d("QSCallWakeLockService","running = " + running + "=> killing service");

            }

        }else{
            Log.e("QSCallWakeLockService"," no extra in intent");
        }
    }

    public static void enqueueWork(Context context, Intent work) {
        work.putExtra("queued", ++lastQueued);
        enqueueWork(context, QSCallWakeLockService.class, JOB_ID, work);
    }

    public static void releaseWakeLock(){
        lastReleased = lastQueued;
        running = false;
    }
}
