// Stand-in for WifiUtils (com.thanosfisherman.wifiutils, not served here): a Wi-Fi scan through
// Android's WifiManager. start() asks for a scan and hands the scan results to the listener, on
// the main looper, when the system says they are ready; if the scan can't be started, or no answer
// comes within 10 s, it hands over the last results the system has.
package com.thanosfisherman.wifiutils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.thanosfisherman.wifiutils.wifiScan.ScanResultsListener;

public final class WifiUtils
{
    private static final long SCAN_TIMEOUT_MS = 10000;

    private final Context context;
    private ScanResultsListener scanResultsListener;

    private WifiUtils(Context context)
    {
        this.context = context.getApplicationContext();
    }

    public static WifiUtils withContext(Context context)
    {
        return new WifiUtils(context);
    }

    public WifiUtils scanWifi(ScanResultsListener scanResultsListener)
    {
        this.scanResultsListener = scanResultsListener;
        return this;
    }

    public void start()
    {
        final WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        final Handler handler = new Handler(Looper.getMainLooper());
        final ScanResultsListener listener = scanResultsListener;
        final BroadcastReceiver receiver = new BroadcastReceiver()
        {
            private boolean done;

            @Override
            public void onReceive(Context c, Intent intent)
            {
                if (done)
                    return;
                done = true;
                handler.removeCallbacksAndMessages(this);
                context.unregisterReceiver(this);
                listener.onScanResults(wifiManager.getScanResults());
            }
        };
        context.registerReceiver(receiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION), null, handler);
        if (wifiManager.startScan())
            handler.postAtTime(() -> receiver.onReceive(context, null), receiver, SystemClock.uptimeMillis() + SCAN_TIMEOUT_MS);
        else
            handler.post(() -> receiver.onReceive(context, null));
    }
}
