// Stand-in for WifiUtils (com.thanosfisherman.wifiutils, not served here): told the networks a
// scan found.
package com.thanosfisherman.wifiutils.wifiScan;

import android.net.wifi.ScanResult;

import java.util.List;

public interface ScanResultsListener
{
    void onScanResults(List<ScanResult> scanResults);
}
