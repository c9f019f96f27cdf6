/*
 * Tracks the device's active network and keeps one QSNetworkData record up to date with its state,
 * family, radio technology, roaming and metering flags, link bandwidth and a local IP address,
 * plus a traffic snapshot from QSGlobalTraffic. The constructor registers an airplane-mode
 * receiver and either a ConnectivityManager callback (API 28+) or a CONNECTIVITY_ACTION receiver
 * (older versions), then calls init for a first full read. Callbacks, receivers and
 * refreshNetworkEntities all feed back into the same setter methods. Most re-evaluations of the
 * network family, and each airplane-mode broadcast that carries a state extra, push a code or a
 * map to java.util.Observer instances. The tec field is shared between polling in
 * setActiveNetworkSubtype and the display-info listener, so that an NSA 5G state can outlive LTE
 * readings. stopTracking unregisters whatever the constructor registered.
 */
package melnenix.SystemMetrics.Managers;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyDisplayInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import melnenix.SystemMetrics.Interfaces.IObservableProtocole;
import melnenix.SystemMetrics.Job.QSNetworkData;
import melnenix.SystemMetrics.Job.QSTrafficsData;
import melnenix.SystemMetrics.Utils.QSGlobalTraffic;
import melnenix.TestModule.Interfaces.IQSEventListener;
import melnenix.TestModule.Model.Exceptions.QSGenericError;
import melnenix.TestModule.Model.QSNetworkFamily;
import melnenix.TestModule.Model.QSNetworkTechno;
import melnenix.Utils.MyUtils;

/**
 * The three IObservableProtocole methods below map straight onto java.util.Observable, so every
 * observer added through setObserver receives each payload passed to setObjectChanged. That
 * payload is either a MyUtils network-type code or a one-entry airplane-mode map.
 */
public class QSNetworkManager extends Observable implements IObservableProtocole {
    static String TAG="QSNetworkManager";
    private AirPlaneBroadcastReceiver mAirPlaneBroadcastReceiver;
    private NetworkChangeReceiver myNetworkChangeListener;
    private ConnectivityManager.NetworkCallback networkCallback;
    private boolean isAirplaneModeBroadcastRegistered = false;
    private boolean isNetworkChangeListenerRegistered = false;
    private boolean isAirplaneMode = false;
    /**
     * Optional sink for traceEvent; while it is null, events are only logged.
     */
    private IQSEventListener eventListener=null;
    private QSNetworkData qsNetworkData;
    private QSTrafficsData qsTrafficsData;
    Context mContext;
    private ConnectivityManager mConnectivityManager;
    /**
     * Holds the last result of the deprecated getActiveNetworkInfo. init refreshes it on every API
     * level, and it is read by the pre-P type and subtype code and by NetworkChangeReceiver.
     */
    private NetworkInfo mNetworkInfo;
    private TelephonyManager mTelephonyManager;
    /**
     * Created lazily on API 30+ the first time a connected cellular network is seen with
     * READ_PHONE_STATE granted, then reused on every later listen call.
     */
    CustomPhoneStateListener customPhoneStateListener=null ;
    /**
     * Holds the current Android data network type, or MyUtils.NR_NSA once an NSA state has been
     * detected. It starts at 0 and is written both by setActiveNetworkSubtype polling and by
     * CustomPhoneStateListener.
     */
    int tec;


    public QSNetworkManager(Context context){
        this.mContext=context;
        this.qsNetworkData = new QSNetworkData();
        this.qsTrafficsData=new QSTrafficsData();
        registerAirPlaneBroadcastReceiver();
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.P) {
            registerNetworkCallback();
        }
        else{
            registerNetworkChangeListener();
        }
        // Observers can only be attached after the constructor returns, so any family code
        // published during this first init reaches no one and is only kept in qsNetworkData.
        this.init();

    }

    public IQSEventListener getEventListener() {
        return eventListener;
    }

    public void setEventListener(IQSEventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Returns true only when a listener was actually cleared, so two calls in a row return true
     * and then false.
     */
    public boolean removeEventListener() {
        if(this.eventListener==null)
            return false;
        else
            this.eventListener=null;
        return true;
    }

    /**
     * Re-fetches both system services and refreshes mNetworkInfo on every API level. Below P every
     * legacy NetworkInfo field is copied; from P only the extra-info string is, because the
     * network callback maintains the other fields. The type is set next and may notify observers,
     * then the subtype on API 24+, then the local IP and traffic snapshot. Below API 24 this
     * method leaves techno untouched.
     */
    private void init(){
        Log.d(TAG, "-------init()--------");
        mConnectivityManager           = (ConnectivityManager) this.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        mTelephonyManager              = (TelephonyManager)    this.mContext.getSystemService(Context.TELEPHONY_SERVICE);
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            mNetworkInfo = getCurrentActiveNetworkInfo();
            setNetworkInfos();
        }
        else{
            setNetworkExtraInfosByUsingOldNetInfos();
        }

        // Must follow the NetworkInfo step: below P it reads mNetworkInfo, and from P it reads the
        // connected flag that the callback maintains.
        setActiveNetworkType();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            setActiveNetworkSubtype(mNetworkInfo);
        }
        setInternalIp();
        this.qsTrafficsData=QSGlobalTraffic.getAllBytes();
    }

    /**
     * Called from init on P+ and from onCapabilitiesChanged. It overwrites mNetworkInfo as a side
     * effect, so the cached NetworkInfo follows every capability change.
     */
    private void setNetworkExtraInfosByUsingOldNetInfos() {
        mNetworkInfo   = getCurrentActiveNetworkInfo();
        setActiveNetworkExtraInfo(mNetworkInfo);
    }

    /**
     * Returns a fresh QSGlobalTraffic.getAllBytes() snapshot on each call, not the qsTrafficsData
     * field that init stores.
     */
    public QSTrafficsData getQsTrafficsData() {
        return QSGlobalTraffic.getAllBytes();
    }

    @Deprecated
    private NetworkInfo getCurrentActiveNetworkInfo(){
        NetworkInfo mNetworkInfo=null;
        try {
            // The method getActiveNetworkInfo is deprecated in Q. use callback method to get NetworkCapabilities.
            mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        }catch (Exception e){
            Log.e(TAG,"exception :"+e.getMessage());
        }
        return mNetworkInfo;
    }





    @Override
    public void setObserver(Observer observer) {
        this.addObserver(observer);
    }

    @Override
    public void removeObserver(Observer observer) {
        this.deleteObserver(observer);
    }

    /**
     * setChanged is required because Observable.notifyObservers does nothing unless the changed
     * flag is set, and notifyObservers clears the flag again. Observers run synchronously on the
     * calling thread, which for callbacks and receivers is the thread that delivers them.
     */
    @Override
    public void setObjectChanged(Object params) {
        setChanged();
        notifyObservers(params);
    }

    /**
     * Each unregister method checks its own flag or null field. This can therefore be called
     * whichever branch registered which listener, and calling it again does nothing further.
     */
    public void stopTracking(){
        unregisterAirPlaneBroadcastReceiver();
        unregisterNetworkCallback();
        unregisterNetworkChangeListener();
    }

    /**
     * Stores NetworkInfo.getExtraInfo, or null when there is no active network.
     */
    private void setActiveNetworkExtraInfo(NetworkInfo networkInfo) {

        if(networkInfo!=null) {
            try {
                this.qsNetworkData.setNetworkExtraInfo(networkInfo.getExtraInfo());
            } catch (Exception e) {
                this.qsNetworkData.setNetworkExtraInfo(QSGenericError.catchedError);
                this.qsNetworkData.setNetworkExtraInfo(e.toString());
            }
        }else{
            this.qsNetworkData.setNetworkExtraInfo(null);
        }

    }

    /**
     * Stores the ordinal of NetworkInfo.DetailedState as an int, so the stored number depends on
     * the enum's declaration order. Null info stores QSGenericError.undefinedValue, and a thrown
     * exception stores QSGenericError.catchedError.
     */
    private void setActiveNetworkInfoDetailedState(NetworkInfo networkInfo) {
        if(networkInfo!=null) {
            try {

                        this.qsNetworkData.setNetworkInfoDetailedState(networkInfo.getDetailedState().ordinal());

            } catch (Exception e) {
                this.qsNetworkData.setNetworkInfoDetailedState(QSGenericError.catchedError);
            }
        }else{
            this.qsNetworkData.setNetworkInfoDetailedState(QSGenericError.undefinedValue);
        }
    }


    /**
     * Runs only below P, from init or from the fallback branch of registerNetworkCallback, copying
     * each legacy attribute of mNetworkInfo. Each setter falls back to its own default when
     * mNetworkInfo is null. A device with no active network therefore ends with the available,
     * connected, connected-or-connecting, failover and roaming flags all false.
     */
    private void setNetworkInfos(){
       setActiveNetworkInfoDetailedState(mNetworkInfo);
       setActiveNetworkInfoDetailedState(mNetworkInfo);
       setActiveNetworkInfoState(mNetworkInfo);
       setActiveNetworkIsAvailable(mNetworkInfo);
       setActiveNetworkIsConnected(mNetworkInfo);
       setActiveNetworkIsConnectedOrConnecting(mNetworkInfo);
       setActiveNetworkIsFailover(mNetworkInfo);
       setActiveNetworkIsRoaming(mNetworkInfo);
       setActiveNetworkReason(mNetworkInfo);
       setActiveNetworkExtraInfo(mNetworkInfo);
    }


    /**
     * Stores the coarse NetworkInfo.State. On an exception the value becomes
     * QSGenericError.catchedError followed by a space and the exception text, built by reading
     * back the value just set.
     */
    private void setActiveNetworkInfoState(NetworkInfo networkInfo) {
        if (networkInfo != null) {
            try {
                this.qsNetworkData.setNetworkInfoState(networkInfo.getState());
            } catch (Exception e) {
                this.qsNetworkData.setNetworkInfoState(QSGenericError.catchedError);
                this.qsNetworkData.setNetworkInfoState(this.qsNetworkData.getNetworkInfoState()+" "+e.toString());
            }
        }else{
            this.qsNetworkData.setNetworkInfoState(null);
        }

    }

    /**
     * Exceptions and missing info both collapse to false, so a false value cannot tell "no
     * network" apart from "read failed".
     */
    private void setActiveNetworkIsAvailable(NetworkInfo networkInfo) {
        if(networkInfo!=null) {
            try {

                this.qsNetworkData.setAvailable(networkInfo.isAvailable());
            } catch (Exception e) {
                this.qsNetworkData.setAvailable(false);

            }
        }else{
            this.qsNetworkData.setAvailable(false);
        }

    }

    /**
     * This flag is what the P+ branches of setActiveNetworkType and setActiveNetworkSubtype test
     * before trusting capabilities. On those versions the network callback writes it instead of
     * this method.
     */
    private void setActiveNetworkIsConnected(NetworkInfo networkInfo) {
        if(networkInfo!=null) {
            try {

                this.qsNetworkData.setConnected(networkInfo.isConnected());
                Log.d(TAG,"in QSNetworkManager netinfo is connected");
            } catch (Exception e) {
                this.qsNetworkData.setConnected(false);
            }
        }else{
            this.qsNetworkData.setConnected(false);
            Log.d(TAG,"in QSNetworkManager netinfo is not connected");
        }
    }

    private void setActiveNetworkIsConnectedOrConnecting(NetworkInfo networkInfo) {
        if(networkInfo!=null) {
            try {
                this.qsNetworkData.setNetworkIsConnectedOrConnecting(networkInfo.isConnectedOrConnecting());
            } catch (Exception e) {
                this.qsNetworkData.setNetworkIsConnectedOrConnecting(false);
            }
        }else{
            this.qsNetworkData.setNetworkIsConnectedOrConnecting(false);
        }
    }

    private void setActiveNetworkIsFailover(NetworkInfo networkInfo) {
        if(networkInfo!=null) {
            try {
                this.qsNetworkData.setNetworkIsFailover(networkInfo.isFailover());
            } catch (Exception e) {
                this.qsNetworkData.setNetworkIsFailover(false);
            }
        }else{
            this.qsNetworkData.setNetworkIsFailover(false);
        }
    }

    /**
     * Below P roaming comes from here. From P, setActiveNetworkType derives it from the absence of
     * NET_CAPABILITY_NOT_ROAMING instead.
     */
    private void setActiveNetworkIsRoaming(NetworkInfo networkInfo) {
        if(networkInfo!=null) {
            try {
                this.qsNetworkData.setNetworkIsRoaming(networkInfo.isRoaming());
            } catch (Exception e) {
                this.qsNetworkData.setNetworkIsRoaming(false);
            }
        }else{
            this.qsNetworkData.setNetworkIsRoaming(false);
        }

    }

    // Observers receive a family code: 110 cellular, 111 wifi, 116 ethernet, 112 unknown
    private void setActiveNetworkType() {

        // From P the family comes from the active network's transports, checked in the order
        // cellular, wifi, wifi aware, LoWPAN, ethernet, so a network reporting both cellular and
        // wifi is filed as cellular. With none of these transports, neither the type nor the
        // observers are updated. Missing capabilities or a false connected flag give the unknown
        // family and its code.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                NetworkCapabilities capabilities = mConnectivityManager.getNetworkCapabilities(mConnectivityManager.getActiveNetwork());

                if (capabilities != null && this.qsNetworkData.getConnected()) {
                    // Roaming is the inverse of NET_CAPABILITY_NOT_ROAMING, so a network that
                    // omits that capability counts as roaming.
                    this.qsNetworkData.setNetworkIsRoaming(!capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_ROAMING));
                    // The metered flag is only written on API 30+, where a temporarily unmetered
                    // network also counts as not metered.
                    if(Build.VERSION.SDK_INT >= 30)
                        this.qsNetworkData.setNetworkIsNotMetered(capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED) || capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_TEMPORARILY_NOT_METERED));
                    if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                          this.qsNetworkData.setType(QSNetworkFamily.cellularFamily);
                          setObjectChanged(MyUtils.NETWORK_TYPE_CHANGED_TO_CELLULAR);
                    } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                          this.qsNetworkData.setType(QSNetworkFamily.wifiFamily);
                          setObjectChanged(MyUtils.NETWORK_TYPE_CHANGED_TO_WIFI);
                    } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE)) {
                          this.qsNetworkData.setType(QSNetworkFamily.wifiFamily);
                          setObjectChanged(MyUtils.NETWORK_TYPE_CHANGED_TO_WIFI);
                    } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_LOWPAN)) {
                          this.qsNetworkData.setType(QSNetworkFamily.wifiFamily);
                          setObjectChanged(MyUtils.NETWORK_TYPE_CHANGED_TO_WIFI);
                    } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                          this.qsNetworkData.setType(QSNetworkFamily.ethernetFamily);
                          setObjectChanged(MyUtils.NETWORK_TYPE_CHANGED_TO_ETHERNET);
                    }
                } else {
                    setObjectChanged(MyUtils.NETWORK_TYPE_CHANGED_TO_UNKNOWN);
                      this.qsNetworkData.setType(QSNetworkFamily.unknownFamily);
                }
                // The P+ subtype routine ignores its argument and queries capabilities itself,
                // hence null here. This keeps techno in step with every type update, including
                // those triggered by the callback.
                setActiveNetworkSubtype(null);
            } catch (Exception e) {
                // An exception sets the unknown family without notifying observers.
                this.qsNetworkData.setType(QSNetworkFamily.unknownFamily);
            }
        }else {
            // Below P the legacy NetworkInfo type constant picks the family. The literal 6 also
            // maps to the wifi family, and any other type maps to unknown. A null mNetworkInfo
            // gives unknown without any notification.
            if (mNetworkInfo != null) {
                try {
                    final int type = mNetworkInfo.getType();
                    Log.i(TAG, "networkInfo > type =" + type);
                    switch (type) {
                        case ConnectivityManager.TYPE_MOBILE:
                              this.qsNetworkData.setType(QSNetworkFamily.cellularFamily);
                              setObjectChanged(MyUtils.NETWORK_TYPE_CHANGED_TO_CELLULAR);
                            break;
                        case ConnectivityManager.TYPE_WIFI:
                              this.qsNetworkData.setType(QSNetworkFamily.wifiFamily);
                              setObjectChanged(MyUtils.NETWORK_TYPE_CHANGED_TO_WIFI);
                            break;
                        case 6:
                              this.qsNetworkData.setType(QSNetworkFamily.wifiFamily);
                              setObjectChanged(MyUtils.NETWORK_TYPE_CHANGED_TO_WIFI);
                            break;
                        case ConnectivityManager.TYPE_ETHERNET:
                              this.qsNetworkData.setType(QSNetworkFamily.ethernetFamily);
                              setObjectChanged(MyUtils.NETWORK_TYPE_CHANGED_TO_ETHERNET);
                            break;
                        default:

                            setObjectChanged(MyUtils.NETWORK_TYPE_CHANGED_TO_UNKNOWN);

                              this.qsNetworkData.setType(QSNetworkFamily.unknownFamily);
                            break;
                    }
                } catch (Exception e) {
                      this.qsNetworkData.setType(QSNetworkFamily.unknownFamily);
                }
            } else {
                  this.qsNetworkData.setType(QSNetworkFamily.unknownFamily);
            }
        }

    }

    /**
     * Copies the link bandwidth estimates from the capabilities handed to onCapabilitiesChanged. A
     * null argument only logs, leaving the earlier values in place.
     */
    private void setNetworkBandwidths(NetworkCapabilities capabilities){
        if(capabilities!=null) {
            this.qsNetworkData.setLinkDownstreamBandwithKbps(capabilities.getLinkDownstreamBandwidthKbps());
           this.qsNetworkData.setLinkUpstreamBandwithKbps(capabilities.getLinkUpstreamBandwidthKbps());
        }else
            Log.w(TAG,"capabilities is null");
    }

    private void setActiveNetworkSubtype(NetworkInfo networkInfo) {


        // From P a techno is derived only for a connected network. For cellular, the data network
        // type is polled when READ_PHONE_STATE is granted, otherwise notAvailable is stored; wifi
        // gives QSNetworkTechno.wifi, and any other transport gives notAvailable.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

            try {

                NetworkCapabilities capabilities = mConnectivityManager.getNetworkCapabilities(mConnectivityManager.getActiveNetwork());

                if (capabilities != null && this.qsNetworkData.getConnected()) {

                    if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {

                        // The permission is checked through PackageManager for this package.
                        // Without it getDataNetworkType is never called.
                        if(mContext.getPackageManager().checkPermission(Manifest.permission.READ_PHONE_STATE, mContext.getPackageName()) == PackageManager.PERMISSION_GRANTED) {


                            // The listener object is created once and handed to listen on every
                            // run, so display-info changes can later override tec between polls.
                            if(Build.VERSION.SDK_INT >= 30) {
                                if (customPhoneStateListener == null) {
                                    customPhoneStateListener = new CustomPhoneStateListener(this.mContext);

                                }
                                mTelephonyManager.listen(customPhoneStateListener, PhoneStateListener.LISTEN_DISPLAY_INFO_CHANGED);
                            }
                                // 125 is the internal code for 5G NR on an LTE anchor
                                int dataType = mTelephonyManager.getDataNetworkType();
                                // tec is left unchanged only when it is already NR_NSA, the polled
                                // type is LTE and the API level is 30+, so an NSA state set by the
                                // listener survives polls that still report LTE. Example: the
                                // listener sets NR_NSA and a poll on API 30 returns LTE, so
                                // nothing is written. If the poll instead returns a non-LTE type,
                                // tec takes that type and techno is recomputed. Below API 30, an
                                // LTE reading becomes NR_NSA whenever
                                // QSCellularManager.isNRConnected returns true.
                                if (this.tec != MyUtils.NR_NSA || dataType != TelephonyManager.NETWORK_TYPE_LTE || Build.VERSION.SDK_INT < 30) {
                                    this.tec = dataType;
                                    if (this.tec == TelephonyManager.NETWORK_TYPE_LTE && QSCellularManager.isNRConnected(mTelephonyManager)) {
                                        this.tec = MyUtils.NR_NSA;
                                    }
                                    this.qsNetworkData.setTechno(QSNetworkTechno.getQSTechnoFromAndroidTechno(this.tec));
                                }





                        }
                        else {
                            this.qsNetworkData.setTechno(QSNetworkTechno.notAvailable);
                        }

                    }
                    else if(capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI))
                    {
                        this.qsNetworkData.setTechno(QSNetworkTechno.wifi);
                    }
                    else {
                        Log.d(this.getClass().getCanonicalName(), "Capabilities is not TRANSPORT_CELLULAR");
                        this.qsNetworkData.setTechno(QSNetworkTechno.notAvailable);
                    }

                } else {
                    this.qsNetworkData.setTechno(QSNetworkTechno.notAvailable);
                }
            } catch (Exception e) {
                // Any exception while querying capabilities or telephony leaves techno as
                // notAvailable.
                this.qsNetworkData.setTechno(QSNetworkTechno.notAvailable);
            }

        }
        else {
            // Below P the legacy subtype is mapped only for TYPE_MOBILE; every other type, and a
            // null info, gives notAvailable.
            if (networkInfo != null) {
                try {
                    this.qsNetworkData.setTechno((networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) ?
                            QSNetworkTechno.getQSTechnoFromAndroidTechno(networkInfo.getSubtype()) : QSNetworkTechno.notAvailable);
                    Log.i(TAG, "You have android < Q. Technology = " + this.qsNetworkData.getTechno().toString());
                } catch (Exception e) {
                    this.qsNetworkData.setTechno(QSNetworkTechno.notAvailable);
                }
            } else {
                this.qsNetworkData.setTechno(QSNetworkTechno.notAvailable);
            }
        }
    }

    /**
     * Follows the same pattern as the state setter: QSGenericError.undefinedValue when there is no
     * info, and catchedError plus the exception text when reading fails.
     */
    private void setActiveNetworkReason(NetworkInfo networkInfo) {

        if(networkInfo!=null) {
            try {
                this.qsNetworkData.setNetworkReason(networkInfo.getReason());
            } catch (Exception e) {
                this.qsNetworkData.setNetworkReason(QSGenericError.catchedError);
                this.qsNetworkData.setNetworkReason(this.qsNetworkData.getNetworkReason()+" "+e.toString());
            }
        }else{
            this.qsNetworkData.setNetworkReason(QSGenericError.undefinedValue);
        }

    }

    private void setInternalIp() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface networkInterface = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddress = networkInterface.getInetAddresses(); enumIpAddress.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddress.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        if(inetAddress instanceof Inet6Address) {
                            this.qsNetworkData.setInternalIp(inetAddress.getHostAddress().toString());
                            return;
                        }else{
                            this.qsNetworkData.setInternalIp(inetAddress.getHostAddress().toString());
                        }
                    }
                }
            }
        }catch (Exception e){
            this.qsNetworkData.setInternalIp(QSGenericError.catchedError);
            e.toString();
        }
    }

    /**
     * Forwards to the IQSEventListener when one is set; otherwise it only logs an error and the
     * event is dropped.
     */
    private void traceEvent(String event) {
        if(eventListener!=null)
            eventListener.traceEvent(event);
        else
            Log.e(TAG,"cannot trace event because listener is null");
    }


    /**
     * Returns the same object that init, the callbacks and the phone-state listener keep writing
     * into, so its fields can change after this call.
     */
    public QSNetworkData getQsNetworkData() {
        return qsNetworkData;
    }

    /**
     * Re-runs the full init read, which can notify observers again, and returns this so a caller
     * can chain getQsNetworkData.
     */
    public QSNetworkManager refreshNetworkEntities(){
        this.init();
        return this;
    }

    /**
     * Unregisters any earlier receiver first so that only one instance is registered. The flag is
     * what the unregister guard relies on, since unregisterReceiver throws
     * IllegalArgumentException for a receiver that is not registered.
     */
    private void registerAirPlaneBroadcastReceiver(){


        if(this.isAirplaneModeBroadcastRegistered)
            unregisterAirPlaneBroadcastReceiver();

        this.mAirPlaneBroadcastReceiver=new AirPlaneBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        this.mContext.registerReceiver(mAirPlaneBroadcastReceiver, filter);
        this.isAirplaneModeBroadcastRegistered=true;

    }

    private void unregisterAirPlaneBroadcastReceiver(){
        if(!this.isAirplaneModeBroadcastRegistered)
            return;
        mContext.unregisterReceiver(mAirPlaneBroadcastReceiver);
        this.isAirplaneModeBroadcastRegistered=false;
    }

    /**
     * Used only below P. It registers for CONNECTIVITY_ACTION broadcasts, handled by
     * NetworkChangeReceiver, after replacing any earlier registration.
     */
    private void registerNetworkChangeListener(){


        if(this.isNetworkChangeListenerRegistered)
            unregisterNetworkChangeListener();

        this.myNetworkChangeListener=new NetworkChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        this.mContext.registerReceiver(myNetworkChangeListener, filter);
        this.isNetworkChangeListenerRegistered=true;

    }

    private void unregisterNetworkChangeListener(){
        if(!this.isNetworkChangeListenerRegistered)
            return;
        mContext.unregisterReceiver(myNetworkChangeListener);
        this.isNetworkChangeListenerRegistered=false;
    }

    /**
     * Replaces any existing callback, then registers one with a NetworkRequest that adds no
     * transport. Callbacks therefore arrive for every matching network, not only the default one,
     * which is why onLost compares against getActiveNetwork. Below P it falls back to copying the
     * legacy NetworkInfo fields.
     */
    private void registerNetworkCallback() {


        ConnectivityManager connectivityManager = (ConnectivityManager) this.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.P) {

            if(connectivityManager!=null) {

                if(networkCallback!=null)
                    unregisterNetworkCallback();


              networkCallback = new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onLinkPropertiesChanged(@NonNull Network network, @NonNull LinkProperties linkProperties) {
                       Log.d(TAG,"-------onLinkPropertiesChanged--------");
                        super.onLinkPropertiesChanged(network, linkProperties);
                    }

                  @Override
                    public void onAvailable(@NonNull Network network) {
                        super.onAvailable(network);
                          qsNetworkData.setNetworkInfoDetailedState(NetworkState.AVAILABLE);
                          qsNetworkData.setAvailable(true);
                          Log.d(TAG,"-------onAvailable--------"+network.toString());
                    }

                    @Override
                    public void onBlockedStatusChanged(@NonNull Network network, boolean blocked) {
                        super.onBlockedStatusChanged(network, blocked);
                          qsNetworkData.setNetworkInfoDetailedState(blocked ? NetworkState.BLOCKED : NetworkState.UNBLOCKED);
                    }

                    @Override
                    public void onCapabilitiesChanged(@NonNull Network network, @NonNull NetworkCapabilities networkCapabilities) {

                        // Connected is set before setActiveNetworkType so that its capability
                        // branch is taken. Type and subtype are then read from the active network
                        // rather than from the network passed in, while bandwidths come from this
                        // callback's capabilities.
                        qsNetworkData.setConnected(true);

                        super.onCapabilitiesChanged(network, networkCapabilities);
                          qsNetworkData.setNetworkInfoDetailedState(networkCapabilities.toString());
                          Log.d(TAG,"-------onCapabilitiesChanged--------");
                          Log.d(TAG,"setting activeNetworkType from callback");
                          setActiveNetworkType();
                        setNetworkBandwidths(networkCapabilities);
                        // Also refreshes mNetworkInfo and the extra-info string through the
                        // deprecated API.
                        setNetworkExtraInfosByUsingOldNetInfos();


                    }

                    @Override
                    public void onLost(@NonNull Network network) {
                        super.onLost(network);
                          qsNetworkData.setNetworkInfoDetailedState(NetworkState.LOST);
                          // Connected stays true only while another active network remains, so
                          // observers get 112 and the type becomes unknown only when none is left.
                          Network active = connectivityManager.getActiveNetwork();
                          qsNetworkData.setConnected(active != null && !active.equals(network));
                        // When another network is still active, this reports that network's family
                        // to observers again.
                        setActiveNetworkType();

                        Log.d(TAG,"-------onLost--------");
                    }

                    @Override
                    public void onUnavailable() {
                        super.onUnavailable();
                          // Clears the available flag and stores the UNAVAILABLE detailed state;
                          // connected and the type are left as they were.
                          qsNetworkData.setNetworkInfoDetailedState(NetworkState.UNAVAILABLE);
                          qsNetworkData.setAvailable(false);
                          Log.d(TAG,"-------onUnavailable--------");
                    }

                    @Override
                    public void onLosing(@NonNull Network network, int maxMsToLive) {
                        super.onLosing(network, maxMsToLive);
                            Log.d(TAG,"-------onLosing--------");
                          // Stores the ONLOSING label followed by the remaining lifetime, for
                          // example " maxMsToLive =30000".
                          qsNetworkData.setNetworkInfoDetailedState(NetworkState.ONLOSING+" maxMsToLive =" + maxMsToLive);
                    }
                };
                connectivityManager.registerNetworkCallback(new NetworkRequest.Builder().build(), networkCallback);

            }
        }
        else{
            setNetworkInfos();
        }

    }

    /**
     * Clears the field even when nothing was registered, so the next registerNetworkCallback
     * creates a fresh callback object.
     */
    private void unregisterNetworkCallback() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ConnectivityManager connectivityManager = (ConnectivityManager) this.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if(networkCallback!=null)
                connectivityManager.unregisterNetworkCallback(networkCallback);
            networkCallback = null;
        }
    }


    //region Modele de gestion broadcast

    private class AirPlaneBroadcastReceiver extends BroadcastReceiver {
        /**
         * Reads the boolean "state" extra carried by ACTION_AIRPLANE_MODE_CHANGED, keeps it in
         * isAirplaneMode and publishes a one-entry map keyed by MyUtils.AIRPLANE_MODE_CHANGED,
         * such as that key mapped to true. Intents without extras, or without "state", publish
         * nothing.
         */
        @Override
        public void onReceive(Context context, Intent intent) {

            Bundle mBundle=intent.getExtras();
            if(mBundle!=null ) {
                mBundle.keySet();


                if (intent.hasExtra("state")) {
                    isAirplaneMode  = intent.getBooleanExtra("state", false);
                    Map mEvent      = new HashMap(2);
                    mEvent.put(MyUtils.AIRPLANE_MODE_CHANGED, isAirplaneMode);
                    setObjectChanged(mEvent);

                   }
              }
        }
    }

    private class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, final Intent intent) {

              intent.getExtras();
            init();

            if(mNetworkInfo==null){
                setObjectChanged(MyUtils.NETWORK_TYPE_CHANGED_TO_UNKNOWN);
            }
            else {
                final int type = mNetworkInfo.getType();

                switch (type) {
                    case ConnectivityManager.TYPE_MOBILE:
                        setObjectChanged(MyUtils.NETWORK_TYPE_CHANGED_TO_CELLULAR);
                        break;
                    case ConnectivityManager.TYPE_WIFI:
                        setObjectChanged(MyUtils.NETWORK_TYPE_CHANGED_TO_WIFI);
                        break;
                    case ConnectivityManager.TYPE_ETHERNET:
                        setObjectChanged(MyUtils.NETWORK_TYPE_CHANGED_TO_ETHERNET);
                        break;
                    case 6:
                        setObjectChanged(MyUtils.NETWORK_TYPE_CHANGED_TO_WIFI);
                        break;
                    default:
                        setObjectChanged(MyUtils.NETWORK_TYPE_CHANGED_TO_UNKNOWN);
                    break;
                }
            }


        }

        }



    /**
     * Only constructed on API 30+, as its RequiresApi(R) demands. As an inner class it writes the
     * outer tec and qsNetworkData directly and reads the outer mTelephonyManager.
     */
    @RequiresApi(api = Build.VERSION_CODES.R)
    public class CustomPhoneStateListener extends PhoneStateListener {


        Context context;

        CustomPhoneStateListener(Context context){
            this.context=context;
        }

        @Override
        public void onDisplayInfoChanged(
                TelephonyDisplayInfo telephonyDisplayInfo) {
            // Without READ_PHONE_STATE at callback time the event is ignored entirely.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                super.onDisplayInfoChanged(telephonyDisplayInfo);
                switch (telephonyDisplayInfo.getOverrideNetworkType()) {
                    case TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA:
                        // The device appears to be connected to the NR NSA network
                        Log.w(TAG,"5G_NSA");
                        // Writes the outer tec field, which the polling code in
                        // setActiveNetworkSubtype then keeps while it stays 125 on an LTE data type.
                        tec = MyUtils.NR_NSA;
                        qsNetworkData.setTechno(QSNetworkTechno.getQSTechnoFromAndroidTechno(tec));
                        break;
                    case TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA_MMWAVE:
                        // The device appears to be connected to the NR NSA network and network has mmWave
                        Log.w(TAG,"5G_NSA_MMWAVE");
                        // mmWave is not told apart: both NSA override types set the same tec and
                        // techno.
                        tec = MyUtils.NR_NSA;
                        qsNetworkData.setTechno(QSNetworkTechno.getQSTechnoFromAndroidTechno(tec));
                        break;
                    default:
                        // Any other display type ends the NSA state, so the data type is read again.
                        if (tec == MyUtils.NR_NSA) {
                            tec = mTelephonyManager.getDataNetworkType();
                            // Only an NR_NSA value is replaced, so a type set by polling is left
                            // alone for other display states.
                            qsNetworkData.setTechno(QSNetworkTechno.getQSTechnoFromAndroidTechno(tec));
                        }
                        break;
                }
            }
        }
    }

    //endregion
}
