/*
 * Gathers a snapshot of the device's Wi-Fi connection, DHCP lease and scan results into one
 * QSWifiData object, and pushes change codes to java.util.Observer instances. Construction fetches
 * the system Wi-Fi and connectivity services and fills the snapshot at once through
 * refreshEntities. That method pulls fresh NetworkInfo, WifiInfo and DhcpInfo and runs each
 * private setter against them. After addWifiStateListener, a registered broadcast receiver repeats
 * that refresh on Wi-Fi system broadcasts and notifies observers with a matching code, while
 * scanWifi adds scan results on demand. Most setters write a placeholder from QSGenericError,
 * false or INVALID instead of throwing when their source is null or a read fails.
 */
package melnenix.SystemMetrics.Managers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;

import com.thanosfisherman.wifiutils.WifiUtils;
import com.thanosfisherman.wifiutils.wifiScan.ScanResultsListener;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import melnenix.SystemMetrics.Interfaces.IObservableProtocole;
import melnenix.SystemMetrics.Job.QSWifiData;
import melnenix.TestModule.Interfaces.ICompletionHandler;
import melnenix.TestModule.Interfaces.IQSEventListener;
import melnenix.TestModule.Model.Exceptions.QSGenericError;
import melnenix.TestModule.Model.Exceptions.QSTestError;
import melnenix.Utils.MyUtils;
import melnenix.Utils.QSWifiUtils;

public class QSWifiManager extends Observable implements IObservableProtocole {

    // region STATIC CONST
    // event codes sent to observers
    public static final int WIFI_INFO_CHANGED = 1000;
    /**
     * Observers receive these codes boxed as Integer through setObjectChanged. The receiver falls
     * back to WIFI_INFO_CHANGED for a supplicant-state broadcast, and WIFI_EXTRA_DATA_CHANGED is
     * sent only after a non-empty scan.
     */
    public static final int WIFI_SUPPLICANT_CHANGED = 1001;
    public static final int WIFI_STATE_CHANGED = 1002;
    public static final int WIFI_NETWORK_CHANGED = 1003;
    public static final int WIFI_RSSI_CHANGED = 1004;
    public static final int WIFI_EXTRA_DATA_CHANGED = 1005;

    public static final String DEFAULT_GATEWAY_IP = "192.168.0.254";

    // Objects for permissions
    private static final int PERMISSION_REQUEST_COARSE_LOCATION = 1;
    private static final int PERMISSION_WRITE_EXTERNAL_STORAGE = 2;

    public static final String TAG = "QSWifiManager";

    // endregion

    // region VARIABLES --------------------------------------------------------------------------------------------------------------------------------------------

    // objects required to monitor wifi changes
    private WifiManager wifiManager;
    /**
     * Holds the receiver currently registered with the context; registerWifiChangeListener
     * replaces it with a new instance each time it runs.
     */
    private MyWifiStateReceiver myWifiStateReceiver;
    /**
     * Latest system objects read by refreshEntities; each refresh replaces all three before any
     * setter runs.
     */
    private NetworkInfo networkInfo;
    private WifiInfo wifiInfo;
    private DhcpInfo dhcpInfo;
    private ConnectivityManager connManager;

    // boolean to track if the wifi state listener is registered or not
    private boolean isWifiChangeListenerRegistered = false;
    /**
     * Set to true once a non-empty scan result has been stored; nothing in this class resets it to
     * false.
     */
    private boolean gotWifiScanResults = false;

    // event listener
    private IQSEventListener eventListener = null;

    /**
     * Evaluated once per instance from the running SDK level; setWifiMacAddress and
     * setChannelFrequency branch on these flags.
     */
    boolean isApi17OrMore = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    boolean isApi23OrMore = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    boolean isApi21OrMore = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

    private Context context;

    private QSWifiData qsWifiData;
    // endregion

    // region CONSTRUCTORS ----------------------------------------------------------------------------------------------------------------------------------------

    public QSWifiManager(Context context) {
        // The context must be stored before init, which asks it for system services; the receiver
        // is later registered on the same context.
        this.context = context;

        // The snapshot has to exist before init, because init ends in refreshEntities, which
        // writes every field into it.
        qsWifiData = new QSWifiData();

        init();
    }

    public IQSEventListener getEventListener() {
        return eventListener;
    }

    public void setEventListener(IQSEventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Returns false when no listener was set, and true when one was cleared.
     */
    public boolean removeEventListener() {
        if (eventListener == null)
            return false;
        eventListener = null;
        return true;
    }


    // endregion

    // region INITIALIZATION ------------------------------------------------------------------------------------------------------------------------------------------

    private void init() {
        // refreshEntities reads from both services immediately, so they must be fetched before it
        // is called.
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        refreshEntities();
    }

    // endregion

    // region DELEGATE ---------------------------------------------------------------------------------------------------------------------------------------------

    @Override
    public void setObserver(Observer obs) {
        // Maps the protocol's names onto Observable; java.util.Observable ignores an observer that
        // is already added.
        addObserver(obs);
    }

    @Override
    public void removeObserver(Observer obs) {
        deleteObserver(obs);
    }

    @Override
    public void setObjectChanged(Object obj) {
        // Observable.notifyObservers does nothing unless the changed flag is set, and it clears
        // the flag afterwards, so every call needs setChanged first. Observers run synchronously
        // on the calling thread, which for broadcasts is the thread onReceive runs on.
        setChanged();
        notifyObservers(obj);
    }

    // endregion

    public QSWifiData getQsWifiData() {
        // Returns the live snapshot that refreshes and scans keep writing into, not a copy of it.
        return qsWifiData;
    }

    // region SETTERS ------------------------------------------------------------------------------------------------------------------

    private void setWifiEnabled() {
        // isWifiEnabled reports whether the adapter is switched on, whether or not a network is
        // joined; any exception is recorded as disabled.
        try {
            qsWifiData.setWifiEnabled(wifiManager.isWifiEnabled());
        } catch (Exception ex) {
            qsWifiData.setWifiEnabled(false);
        }
    }

    /**
     * A null info becomes unknownValue and a failed read becomes catchedError. The SSID is stored
     * exactly as WifiInfo returns it, which for named networks includes surrounding double quotes.
     */
    private void setWifiSSID(WifiInfo wifiInfo) {
        if (wifiInfo == null) {
            qsWifiData.setWifiSsid(QSGenericError.unknownValue);
            return;
        }

        try {
            qsWifiData.setWifiSsid(wifiInfo.getSSID());
        } catch (Exception ex) {
            qsWifiData.setWifiSsid(QSGenericError.catchedError);
        }
    }

    /**
     * Stores the signal strength in dBm as WifiInfo returns it, using the same unknownValue and
     * catchedError placeholders.
     */
    private void setWifiRssi(WifiInfo wifiInfo) {
        if (wifiInfo == null) {
            qsWifiData.setWifiRssi(QSGenericError.unknownValue);
            return;
        }

        try {
            qsWifiData.setWifiRssi(wifiInfo.getRssi());
        } catch (Exception ex) {
            qsWifiData.setWifiRssi(QSGenericError.catchedError);
        }
    }

    /**
     * The integer address is turned into dotted text by QSWifiUtils.intToIp.
     */
    private void setWifiIP(WifiInfo wifiInfo) {
        if (wifiInfo == null) {
            qsWifiData.setWifiIp(QSGenericError.unknownValue);
            return;
        }

        try {
            qsWifiData.setWifiIp(QSWifiUtils.intToIp(this.wifiInfo.getIpAddress()));
        } catch (Exception ex) {
            qsWifiData.setWifiIp(QSGenericError.catchedError);
        }
    }

    /**
     * The link speed is stored as a bare number; its unit is stored separately by
     * setWifiLinkSpeedUnit.
     */
    private void setWifiLinkSpeed(WifiInfo wifiInfo) {
        if (wifiInfo == null) {
            qsWifiData.setWifiLinkSpeed(QSGenericError.unknownValue);
            return;
        }

        try {
            qsWifiData.setWifiLinkSpeed(wifiInfo.getLinkSpeed());

        } catch (Exception ex) {
            qsWifiData.setWifiLinkSpeed(QSGenericError.catchedError);
        }
    }

    /**
     * Writes the constant unit string from WifiInfo, so it needs no null check and cannot fail.
     */
    private void setWifiLinkSpeedUnit() {
        qsWifiData.setWifiLinkSpeedUnit(WifiInfo.LINK_SPEED_UNITS);
    }

    /**
     * getNetworkId returns -1 when the device is not associated with a configured network, and
     * that value is stored as it is.
     */
    private void setWifiNetWorkId(WifiInfo wifiInfo) {
        if (wifiInfo == null) {
            qsWifiData.setWifiNetworkId(QSGenericError.unknownValue);
            return;
        }

        try {
            qsWifiData.setWifiNetworkId(wifiInfo.getNetworkId());
        } catch (Exception ex) {
            qsWifiData.setWifiNetworkId(QSGenericError.catchedError);
        }
    }

    /**
     * From API 23 on, WifiInfo no longer reports the real hardware address. There the address is
     * read through QSWifiUtils, and if that yields null, it is looked up in the ARP cache by the
     * device's own IP text. Earlier levels take the address straight from WifiInfo.
     */
    private void setWifiMacAddress(WifiInfo wifiInfo) {
        if (wifiInfo == null) {
            qsWifiData.setWifiMacAdress(QSGenericError.unknownValue);
            return;
        }
        try {
            if (isApi23OrMore) {
                qsWifiData.setWifiMacAdress(QSWifiUtils.getWifiMacAddress());
                // in case of failure, retrieve from arp cache
                if (qsWifiData.getWifiMacAdress() == null) {
                    qsWifiData.setWifiMacAdress(QSWifiUtils.getMacFromArpCache(MyUtils.intToIp(wifiInfo.getIpAddress())));
                }
            }
            else {
                qsWifiData.setWifiMacAdress(wifiInfo.getMacAddress());
            }
        } catch (Exception ex) {
            qsWifiData.setWifiMacAdress(QSGenericError.catchedError);
        }
    }

    // resolve the router mac address from the arp cache
    private void setWifiRouterMacAddress(Object obj) {
        // sanity check
        if (obj == null || obj instanceof QSGenericError) {
            // A null gateway or a QSGenericError value means there is no address to look up, so
            // the router MAC is stored as unknownValue.
            qsWifiData.setWifiRouterMacAdress(QSGenericError.unknownValue);
            return;
        }

        qsWifiData.setWifiRouterMacAdress(QSWifiUtils.getMacFromArpCache((String) obj));
    }

    /**
     * Unlike most setters, a failed read here stores unknownValue rather than catchedError.
     */
    private void setWifiBSSID(WifiInfo wifiInfo) {
        if (wifiInfo == null) {
            qsWifiData.setWifiBSSID(QSGenericError.unknownValue);
            return;
        }

        try {
            qsWifiData.setWifiBSSID(wifiInfo.getBSSID());
        } catch (Exception ex) {
            qsWifiData.setWifiBSSID(QSGenericError.unknownValue);
        }
    }

    /**
     * A null info and a failed read both collapse to false, so false does not prove the network is
     * broadcast openly.
     */
    private void setWifiHiddenSSID(WifiInfo wifiInfo) {
        if (wifiInfo == null) {
            qsWifiData.setWifiHiddenSSID(false);
            return;
        }

        try {
            qsWifiData.setWifiHiddenSSID(wifiInfo.getHiddenSSID());
        } catch (Exception ex) {
            qsWifiData.setWifiHiddenSSID(false);
        }
    }

    /**
     * A null NetworkInfo, which getActiveNetworkInfo returns when no network is active, records
     * false.
     */
    private void setWifiConnecting(NetworkInfo networkInfo) {
        if (networkInfo == null) {
            qsWifiData.setWifiConnecting(false);
            return;
        }

        if (networkInfo.isConnectedOrConnecting())
            networkInfo.isConnected();

        qsWifiData.setWifiConnecting(true);
    }

    /**
     * isConnected reflects the active network, which getActiveNetworkInfo may report for a link
     * other than Wi-Fi.
     */
    private void setWifiConnected(NetworkInfo networkInfo) {
        if (networkInfo == null) {
            qsWifiData.setWifiConnected(false);
            return;
        }

        qsWifiData.setWifiConnected(networkInfo.isConnected());
    }

    /**
     * There is no null check: a null NetworkInfo throws inside the try and is stored as
     * catchedError. The stored text is the DetailedState enum name, for example CONNECTED or
     * OBTAINING_IPADDR.
     */
    private void setWifiState(NetworkInfo networkInfo) {
        try {
            qsWifiData.setWifiState(networkInfo.getDetailedState().name());
        } catch (Exception error) {
            qsWifiData.setWifiState(QSGenericError.catchedError);
        }
    }

    /**
     * A null info stores undefinedValue, while older levels store unknownValue. The frequency is
     * in MHz, for example 2437 for 2.4 GHz channel 6.
     */
    public void setChannelFrequency(WifiInfo wifiInfo) {
        if (wifiInfo == null) {
            qsWifiData.setWifiChannelFrequency(QSGenericError.undefinedValue);
            return;
        }

        try {
            // getFrequency is only available since LOLLIPOP
            if (isApi21OrMore) {
                qsWifiData.setWifiChannelFrequency(wifiInfo.getFrequency());
            } else {
                qsWifiData.setWifiChannelFrequency(QSGenericError.unknownValue);
            }
        } catch (Exception ex) {
            qsWifiData.setWifiChannelFrequency(QSGenericError.catchedError);
        }
    }

    private DhcpInfo getDhcpInfo() {
        try {
            return wifiManager.getDhcpInfo();
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Each DHCP setter reads one int field of the same DhcpInfo and converts it to dotted text
     * with QSWifiUtils.intToIp. A null lease gives unknownValue and a failed conversion gives
     * catchedError.
     */
    private void setWifiDhcpInfoDns1(DhcpInfo dhcpInfo) {
        if (dhcpInfo == null) {
            qsWifiData.setWifiDhcpInfoDns1(QSGenericError.unknownValue);
            return;
        }

        try {
            qsWifiData.setWifiDhcpInfoDns1(QSWifiUtils.intToIp(dhcpInfo.dns1));
        } catch (Exception ex) {
            qsWifiData.setWifiDhcpInfoDns1(QSGenericError.catchedError);
        }
    }

    private void setWifiDhcpInfoDns2(DhcpInfo dhcpInfo) {
        if (dhcpInfo == null) {
            qsWifiData.setWifiDhcpInfoDns2(QSGenericError.unknownValue);
            return;
        }

        try {
            qsWifiData.setWifiDhcpInfoDns2(QSWifiUtils.intToIp(dhcpInfo.dns2));
        } catch (Exception ex) {
            qsWifiData.setWifiDhcpInfoDns2(QSGenericError.catchedError);
        }
    }

    /**
     * refreshEntities reads this stored gateway text back to resolve the router's MAC address.
     */
    private void setWifiDhcpInfoDefaultGateway(DhcpInfo dhcpInfo) {
        if (dhcpInfo == null) {
            qsWifiData.setWifiDhcpInfoDefaultGateway(QSGenericError.unknownValue);
            return;
        }

        try {
            qsWifiData.setWifiDhcpInfoDefaultGateway(QSWifiUtils.intToIp(dhcpInfo.gateway));
        } catch (Exception ex) {
            qsWifiData.setWifiDhcpInfoDefaultGateway(QSGenericError.catchedError);
        }
    }

    private void setWifiDhcpInfoIpAdress(DhcpInfo dhcpInfo) {
        if (dhcpInfo == null) {
            qsWifiData.setWifiDhcpInfoIpAdress(QSGenericError.unknownValue);
            return;
        }

        try {
            qsWifiData.setWifiDhcpInfoIpAdress(QSWifiUtils.intToIp(dhcpInfo.ipAddress));
        } catch (Exception ex) {
            qsWifiData.setWifiDhcpInfoIpAdress(QSGenericError.catchedError);
        }
    }

    /**
     * The lease duration is kept as decimal text of the raw int, with no address conversion.
     */
    private void setWifiDhcpInfoLeaseDuration(DhcpInfo dhcpInfo) {
        if (dhcpInfo == null) {
            qsWifiData.setWifiDhcpInfoLeaseDuration(QSGenericError.unknownValue);
            return;
        }

        try {
            qsWifiData.setWifiDhcpInfoLeaseDuration(Integer.toString(dhcpInfo.leaseDuration));
        } catch (Exception ex) {
            qsWifiData.setWifiDhcpInfoLeaseDuration(QSGenericError.catchedError);
        }
    }

    /**
     * The netmask int is converted the same way as the addresses, giving dotted text.
     */
    private void setWifiDhcpInfoNetMask(DhcpInfo dhcpInfo) {
        if (dhcpInfo == null) {
            qsWifiData.setWifiDhcpInfoNetMask(QSGenericError.unknownValue);
            return;
        }

        try {
            qsWifiData.setWifiDhcpInfoNetMask(QSWifiUtils.intToIp(dhcpInfo.netmask));
        } catch (Exception ex) {
            qsWifiData.setWifiDhcpInfoNetMask(QSGenericError.catchedError);
        }
    }

    private void setWifiDhcpInfoServerAdress(DhcpInfo dhcpInfo) {
        if (dhcpInfo == null) {
            qsWifiData.setWifiDhcpInfoServerAdress(QSGenericError.unknownValue);
            return;
        }

        try {
            qsWifiData.setWifiDhcpInfoServerAdress(QSWifiUtils.intToIp(dhcpInfo.serverAddress));
        } catch (Exception ex) {
            qsWifiData.setWifiDhcpInfoServerAdress(QSGenericError.catchedError);
        }
    }

    /**
     * A null info maps to SupplicantState.INVALID, so the field holds an enum value after every
     * refresh.
     */
    private void setWifiSupplicantState(WifiInfo wifiInfo) {
        // sanity check
        if (wifiInfo == null) {
            qsWifiData.setSupplicantState(SupplicantState.INVALID);
            return;
        }

        qsWifiData.setSupplicantState(wifiInfo.getSupplicantState());
    }
    // endregion SETTERS ----------------------------------------------------------------------------------------------------------------------------------------------------

    // region GETTERS --------------------------------------------------------------------------------------------------------------------------------------------------------

    private void refreshEntities() {
        // Each refresh reads all three sources anew, so the snapshot reflects the moment of the
        // latest broadcast or construction.
        networkInfo = connManager.getActiveNetworkInfo();
        wifiInfo = wifiManager.getConnectionInfo();
        dhcpInfo = wifiManager.getDhcpInfo();

        setWifiState(networkInfo);
        setChannelFrequency(wifiInfo);
        setWifiConnecting(networkInfo);
        setWifiConnected(networkInfo);
        setWifiBSSID(wifiInfo);
        setWifiEnabled();
        setWifiHiddenSSID(wifiInfo);
        setWifiIP(wifiInfo);
        setWifiLinkSpeed(wifiInfo);
        setWifiLinkSpeedUnit();
        setWifiMacAddress(wifiInfo);
        setWifiNetWorkId(wifiInfo);
        setWifiRssi(wifiInfo);
        setWifiSSID(wifiInfo);
        setWifiSupplicantState(wifiInfo);
        // The gateway must be stored before the next line, which reads it back from the snapshot
        // to look up the router MAC in the ARP cache.
        setWifiDhcpInfoDefaultGateway(dhcpInfo);
        setWifiRouterMacAddress(qsWifiData.getWifiDhcpInfoDefaultGateway());
        setWifiDhcpInfoDns1(dhcpInfo);
        setWifiDhcpInfoDns2(dhcpInfo);
        setWifiDhcpInfoIpAdress(dhcpInfo);
        setWifiDhcpInfoLeaseDuration(dhcpInfo);
        setWifiDhcpInfoNetMask(dhcpInfo);
        setWifiDhcpInfoServerAdress(dhcpInfo);
    }

    // scan wifi networks and deliver the results through the completion handler
    public void scanWifi(Context ctx, final ICompletionHandler<List<ScanResult>> completionHandler) {
        // Use WifiUtils object to perform operations
        WifiUtils.withContext(ctx).scanWifi(new ScanResultsListener() {
            @Override
            public void onScanResults(List<ScanResult> scanResults) {
                // An empty list reports notFound through the handler and leaves the stored
                // results, the scan flag and the observers untouched.
                if (scanResults.isEmpty()) {
                    completionHandler.onError(QSTestError.notFound, "empty wifi scan result", null);
                    return;
                }

                Log.i(TAG, "Got Scan Results" + scanResults.toString());
                // Results are stored before the handler runs, so a handler reading the snapshot
                // already sees them. Observers are told only afterwards, with
                // WIFI_EXTRA_DATA_CHANGED.
                qsWifiData.setScanResults(scanResults);
                gotWifiScanResults = true;
                completionHandler.onSuccess(scanResults);
                setObjectChanged(WIFI_EXTRA_DATA_CHANGED);
            }
        }).start();
    }

    // endregion GETTERS

    // region WIFI LISTENER ------------------------------------------------------------------------------------------------------------------------
    public void addWifiStateListener() {
        // Calling this again re-registers a fresh receiver rather than adding a second one.
        registerWifiChangeListener();
    }

    public void removeWifiStateListener() {
        // The flag guard matters because Context.unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        if (isWifiChangeListenerRegistered) {
            unregisterWifiChangeListener();
        }
    }

    private void registerWifiChangeListener() {
        // Dropping the previous receiver first keeps at most one registered, so each broadcast
        // triggers one refresh and one notification.
        if (isWifiChangeListenerRegistered) {
            unregisterWifiChangeListener();
        }

        myWifiStateReceiver = new MyWifiStateReceiver();

        IntentFilter intentFilter = new IntentFilter();
        // These five actions are the ones MyWifiStateReceiver.onReceive maps to event codes.
        intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);

        try {
            context.registerReceiver(myWifiStateReceiver, intentFilter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        isWifiChangeListenerRegistered = true;
    }

    private void unregisterWifiChangeListener() {
        context.unregisterReceiver(myWifiStateReceiver);
        isWifiChangeListenerRegistered = false;
    }
    // endregion

    // region EVENT ----------------------------------------------------------------------------------------------------------------------------------
    private void traceEvent(String event) {
        // Forwards the event text to the listener when one is set; otherwise it only logs an
        // error.
        if (eventListener != null)
            eventListener.traceEvent(event);
        else
            Log.e(TAG, "cannot trace event because listener is null");
    }
    // endregion

    // region Static methods

    // Scan result security retriever using capabilities matching
    public static String getScanResultSecurity(ScanResult scanResult) {
        final String cap = scanResult.capabilities;
        final String[] securityModes = {"WEP", "WPA", "WPA2", "WPA_EAP", "IEEE8021X"};
        // Scans from the end of the array, checking the most specific names first, and returns the
        // first match. For "[WPA2-PSK-CCMP][ESS]", IEEE8021X and WPA_EAP miss and WPA2 matches, so
        // the shorter WPA never gets a chance to match. Text with none of the names, such as
        // "[ESS]", falls through to OPEN.
        for (int i = securityModes.length - 1; i >= 0; i--) {
            if (cap.contains(securityModes[i])) {
                return securityModes[i];
            }
        }

        return "OPEN";
    }

    // endregion

    // region BROADCAST RECEIVERS CLASSES ----------------------------------------------------------------------------------------------------------

    private class MyWifiStateReceiver extends BroadcastReceiver {
        /**
         * As an inner class, the receiver calls the enclosing manager's refreshEntities and
         * setObjectChanged, so a broadcast updates the same snapshot that getQsWifiData returns.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // Starts as WIFI_INFO_CHANGED, which stays for SUPPLICANT_STATE_CHANGED_ACTION and for
            // any unmatched action. Each matched branch refreshes the snapshot before observers
            // are notified, so update already sees the new values.
            int dataId = WIFI_INFO_CHANGED;
            intent.getExtras();

            if (intent.getAction().equals(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION)) {
                dataId = WIFI_SUPPLICANT_CHANGED;
                // refresh data
                refreshEntities();

            } else if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                dataId = WIFI_STATE_CHANGED;
                refreshEntities();

            } else if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                refreshEntities();
                dataId = WIFI_NETWORK_CHANGED;

            } else if (intent.getAction().equals(WifiManager.RSSI_CHANGED_ACTION)) {
                refreshEntities();
                dataId = WIFI_RSSI_CHANGED;

            } else if (intent.getAction().equals(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)) {
                refreshEntities();

            }

            // notify changes
            setObjectChanged(dataId);
        }

    }
    // endregion
}
