/*
 * Tracks the device's telephony and cellular state and pushes each change to java.util.Observable
 * observers. The constructor fills the shared QSTelephonyStateData and QSCellularData entities
 * through init. addPhoneStateListener then attaches MyPhoneStateListener to a TelephonyManager
 * bound to the current data subscription, and addCarrierAggregationListener registers a broadcast
 * receiver for carrier-aggregation intents. Every callback writes into qsCellularData, often
 * recomputes the network technology through setDataNetworkType, and calls setObjectChanged with a
 * payload that varies by event. The field tec is shared between setDataNetworkType and
 * CustomPhoneStateListener, so the technology reported depends on whichever of them wrote last.
 */
package melnenix.SystemMetrics.Managers;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.CellLocation;
import android.telephony.CellSignalStrength;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.NetworkRegistrationInfo;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyDisplayInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import org.jetbrains.annotations.NotNull;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.stream.Collectors;

import melnenix.SystemMetrics.Interfaces.IObservableProtocole;
import melnenix.SystemMetrics.Job.NRState;
import melnenix.SystemMetrics.Job.QSCellInfoType;
import melnenix.SystemMetrics.Job.QSCellInfos;
import melnenix.SystemMetrics.Job.QSCellularData;
import melnenix.SystemMetrics.Job.QSCellularSignalStrength;
import melnenix.SystemMetrics.Job.QSTelephonyStateData;
import melnenix.TestModule.Interfaces.IQSEventListener;
import melnenix.TestModule.Model.Exceptions.QSGenericError;
import melnenix.TestModule.Model.QSDuplexMode;
import melnenix.TestModule.Model.QSNetworkTechno;
import melnenix.TestModule.Model.QSOverrideNetworkType;
import melnenix.Utils.MyUtils;

/**
 * Qos-i library cellular status manager class
 * Its role is to listen to any change in telephony status or cellular status.
 * It notifies its observers of these changes
 */
public class QSCellularManager extends Observable implements IObservableProtocole {

    final static String TAG = "QSCellularManager";

    // Application context
    Context mContext = null;

    // some states of the listener
    private boolean isPhoneStateListenerRegistered = false;
    /**
     * True only while the registration runnable is executing. registerPhoneStateListener() refuses
     * to start a second registration while it is set, and every exit path of the runnable resets
     * it to false.
     */
    private boolean isPhoneStateListenerRegistering = false;
    private boolean isCAListenerRegistered = false;

    // the phonestatelistener callback
    private MyPhoneStateListener myPhoneStateListener = null;

    // Carrier Aggregation listener
    private CarrierAggregationBroadcastReceiver myCarrierAggregationListener = null;

    // for multisim
    private SubscriptionManager mSubscriptionManager = null;
    /**
     * Stays -1 until the constructor reads the default data subscription on API 24+.
     * registerPhoneStateListener(int) compares against it to skip redundant re-registration. The
     * runnable binds mTelephonyManager to it, and setListeningSimCard writes it into the listener.
     */
    private int currentSubId = -1;

    // Main telephony manger
    private TelephonyManager mTelephonyManager;

    // Network connectivity manager
    private ConnectivityManager mConnectivityManager;

    // default active network info
    private NetworkInfo mNetworkInfo;

    // last save cellInfo state
    List<CellInfo> savedAllCellInfo = new ArrayList<>(0);
    List<CellInfo> savedAllCellInfo2 = new ArrayList<>(0);

    /**
     * Both unregister methods cancel this timer when it is non-null, before detaching the phone
     * state listener.
     */
    Timer requestCellInfoTimer = null;

    // last save Signal Strength state
    private SignalStrength savedSignalStrength = null;

    // Event listener callback
    private IQSEventListener eventListener = null;

    // Cellular Entities
    private QSTelephonyStateData qsTelephonyStateData;
    /**
     * The single mutable snapshot written by every listener and receiver. Observers read it
     * through getQsCellularData, so its content is whatever the latest callback stored.
     */
    QSCellularData qsCellularData;

    /**
     * Constructor
     * @param context
     */
    public QSCellularManager(Context context) {
        this.mContext = context;
        // This manager may later be replaced by a subscription-bound instance when the phone state
        // listener registers, so listen and unlisten calls go through the same object.
        mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        mConnectivityManager = (ConnectivityManager) this.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        // initialize the default data subId
        if (Build.VERSION.SDK_INT >= 24) {
            // On API levels below 24 the id stays -1, and the listener is registered without a
            // subscription-bound manager.
            currentSubId = SubscriptionManager.getDefaultDataSubscriptionId();
        }

        qsTelephonyStateData = new QSTelephonyStateData();
        qsCellularData = new QSCellularData();
        // Must come after both entity objects exist, because init writes into them. It also runs
        // setDataNetworkType, which on API 30+ already attaches CustomPhoneStateListener.
        init();

    }

    /*
     * Event listener
     * */
    public IQSEventListener getEventListener() {
        return eventListener;
    }

    /*
     * Listener used for sending internal trace events.
     * */
    public void setEventListener(IQSEventListener m_eventListener) {
        this.eventListener = m_eventListener;
    }

    /*
     * Removing event listener
     * */
    public boolean removeEventListener() {
        // Returns false when no listener was set, so true means a listener was actually removed.
        if (eventListener == null) {
            return false;
        } else {
            eventListener = null;
        }

        return true;
    }


    /**
     * Add PhoneState listening
     */
    public void addPhoneStateListener() {
        registerPhoneStateListener();
    }

    /**
     * Add CA listening
     */
    public void addCarrierAggregationListener() {
        registerCarrierAggregationListener();
    }

    /**
     * Register Carrier Aggregation listener
     */
    @SuppressLint("MissingPermission")
    private void registerCarrierAggregationListener() {

        // Unregistering first keeps the same receiver class from being registered twice for the
        // same actions.
        if (isCAListenerRegistered) {
            unregisterCAListener();
        }

        // When the previous step already unregistered this receiver, Context.unregisterReceiver
        // throws IllegalArgumentException. It is caught and printed here, so the sequence always
        // continues to create a fresh receiver.
        if (myCarrierAggregationListener != null) {
            try {
                mContext.unregisterReceiver(myCarrierAggregationListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        myCarrierAggregationListener = new CarrierAggregationBroadcastReceiver();

        /*
         * All the different intent filters used to be able to receive all
         * CA Broadcast
         * */
        IntentFilter caFilter = new IntentFilter();

        /*
         * Samsung action for CA Broadcast
         */
        caFilter.addAction("com.sec.android.LTE_WIDEBAND_INFO");

        /*
         * LG action for CA Broadcast
         */
        caFilter.addAction("com.lge.systemui.ACTION_Italy_CAT_6_CA_INDICATOR");

        // A third vendor action string. The receiver only reads the extras "caindicator" or "4G+",
        // so an intent without them marks CA as off.
        caFilter.addAction("com.sec.android.LTE_CA_PARAMETER");

        // register callback
        mContext.registerReceiver(myCarrierAggregationListener, caFilter);
        // Set unconditionally after registerReceiver. A failure there throws out of this method
        // before the flag changes.
        isCAListenerRegistered = true;
    }

    /**
     * Remove CA listening
     */
    public void removeCarrierAggregationListener() {
        unregisterCAListener();
    }

    /**
     * Remove Phone state listener
     */
    public void removePhoneStateListener() {
        unregisterPhoneStateListener();
    }

    /**
     * Register the phone state listener
     */
    @SuppressLint("MissingPermission")
    private void registerPhoneStateListener() {

        // create a runnable performing the registration
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // instantiate the telephony state listener
                myPhoneStateListener = new MyPhoneStateListener();

                // Before API 29 the subscription is chosen by writing a hidden field on the
                // listener, because the listener is not yet bound through the manager.
                if (Build.VERSION.SDK_INT < 29) {
                    // set the subId for multi SIM card
                    setListeningSimCard(myPhoneStateListener);
                }

                try {
                    // createForSubscriptionId returns a manager scoped to currentSubId. The field
                    // is overwritten so that later unlisten calls and requestCellInfosUpdate use
                    // the same scoped instance.
                    if (Build.VERSION.SDK_INT >= 24) {
                        // set subId
                        mTelephonyManager = mTelephonyManager.createForSubscriptionId(currentSubId);
                    }

                    // The event mask grows with the API level. Above 29 it adds display-info
                    // changes; from 29 up it adds active data subscription changes. Those are the
                    // only levels where the matching callbacks in MyPhoneStateListener can fire.
                    if (Build.VERSION.SDK_INT > 29) {
                        mTelephonyManager.listen(myPhoneStateListener,
                                PhoneStateListener.LISTEN_SERVICE_STATE
                                        | PhoneStateListener.LISTEN_CELL_LOCATION
                                        | PhoneStateListener.LISTEN_CALL_STATE
                                        | PhoneStateListener.LISTEN_DATA_CONNECTION_STATE
                                        | PhoneStateListener.LISTEN_DATA_ACTIVITY
                                        | PhoneStateListener.LISTEN_SIGNAL_STRENGTHS
                                        | PhoneStateListener.LISTEN_CELL_INFO
                                        | PhoneStateListener.LISTEN_DISPLAY_INFO_CHANGED
                                        | PhoneStateListener.LISTEN_ACTIVE_DATA_SUBSCRIPTION_ID_CHANGE
                        );
                    } else if (Build.VERSION.SDK_INT == 29) {
                        mTelephonyManager.listen(myPhoneStateListener,
                                PhoneStateListener.LISTEN_SERVICE_STATE
                                        | PhoneStateListener.LISTEN_CELL_LOCATION
                                        | PhoneStateListener.LISTEN_CALL_STATE
                                        | PhoneStateListener.LISTEN_DATA_CONNECTION_STATE
                                        | PhoneStateListener.LISTEN_DATA_ACTIVITY
                                        | PhoneStateListener.LISTEN_SIGNAL_STRENGTHS
                                        | PhoneStateListener.LISTEN_CELL_INFO
                                        | PhoneStateListener.LISTEN_ACTIVE_DATA_SUBSCRIPTION_ID_CHANGE
                        );
                    } else {
                        mTelephonyManager.listen(myPhoneStateListener,
                                PhoneStateListener.LISTEN_SERVICE_STATE
                                        | PhoneStateListener.LISTEN_CELL_LOCATION
                                        | PhoneStateListener.LISTEN_CALL_STATE
                                        | PhoneStateListener.LISTEN_DATA_CONNECTION_STATE
                                        | PhoneStateListener.LISTEN_DATA_ACTIVITY
                                        | PhoneStateListener.LISTEN_SIGNAL_STRENGTHS
                                        | PhoneStateListener.LISTEN_CELL_INFO);
                    }

                    // From API 29 cell infos come asynchronously through requestCellInfoUpdate and
                    // arrive in onCellInfoChanged. If fine location is missing, the registered
                    // flags are set and the method returns without requesting cell infos.
                    if (Build.VERSION.SDK_INT >= 29) {
                        // Without fine location the listener stays registered and is marked as
                        // registered. Only the asynchronous cell info request and the cell
                        // location refresh are skipped.
                        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            Log.e(TAG, "ERROR : cannot get CellInfos because Manifest.permission.ACCESS_FINE_LOCATION is not granted");
                            isPhoneStateListenerRegistered = true;
                            isPhoneStateListenerRegistering = false;
                            return;
                        }
                        // starting the requestCellInfos update
                        requestCellInfosUpdate(mTelephonyManager);
                    } else {
                        // Before API 29 there is no asynchronous request, so cell infos are read
                        // once here synchronously. onCellInfoChanged only stores them on API 29+.
                        qsCellularData.setCellInfos(new QSCellInfos(mTelephonyManager.getAllCellInfo()));
                    }
                    // forcing list update
                    CellLocation.requestLocationUpdate();

                    // update the status
                    isPhoneStateListenerRegistered = true;
                    isPhoneStateListenerRegistering = false;
                } catch (Exception e) {
                    // Any failure, such as a SecurityException from a missing permission, leaves
                    // both flags false so a later call can try the whole registration again.
                    isPhoneStateListenerRegistered = false;
                    isPhoneStateListenerRegistering = false;
                }
            }
        };


        // before each registration, we need to unregister
        if (isPhoneStateListenerRegistered) {
            // When already registered, the unregister overload clears both flags and then runs the
            // runnable, so the sequence becomes unlisten followed by a full re-registration.
            Log.d("QSCellularMgr", "===========isPhoneStateListenerRegistered was true, going to unregister ============");
            // lets unregister it first, the runnable registers again afterwards
            unregisterPhoneStateListener(runnable);
        } else {
            // When not registered, the flag is raised before running so that a re-entrant call
            // during registration is ignored instead of registering a second listener.
            if (!isPhoneStateListenerRegistering) {
                Log.d("QSCellularMgr", "===========isPhoneStateListenerRegistering was false, ok going to register ============");
                isPhoneStateListenerRegistering = true;
                runnable.run();
            } else {
                Log.d("QSCellularMgr", "===========already registering PhoneStateListener ============");
            }
        }
    }

    /**
     * Unregister the phoneStateListener
     *
     * @param runnable
     */
    private void unregisterPhoneStateListener(Runnable runnable) {

        // cancel the cellInfo timer
        if (requestCellInfoTimer != null) {
            // Cancel first so no scheduled cell info request runs against a listener that is being
            // detached.
            requestCellInfoTimer.cancel();
        }

        // if the callback exists
        if (myPhoneStateListener != null) {
            // we unregister it
            try {
                // LISTEN_NONE stops all callbacks for this listener. An exception is printed and
                // the flags are still reset below.
                mTelephonyManager.listen(myPhoneStateListener, PhoneStateListener.LISTEN_NONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            isPhoneStateListenerRegistered = false;
            isPhoneStateListenerRegistering = false;

        } else {
            isPhoneStateListenerRegistered = false;
            isPhoneStateListenerRegistering = false;
        }

        // we execute the runnable right after the unregistration
        runnable.run();
    }

    /**
     * Unregister the phoneStateListener
     */
    private void unregisterPhoneStateListener() {

        // cancel the cellInfo timer
        if (requestCellInfoTimer != null) {
            requestCellInfoTimer.cancel();
        }

        // if the callback exists
        if (myPhoneStateListener != null) {
            // we unregister it
            try {
                mTelephonyManager.listen(myPhoneStateListener, PhoneStateListener.LISTEN_NONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            isPhoneStateListenerRegistered = false;
            isPhoneStateListenerRegistering = false;

        } else {
            isPhoneStateListenerRegistered = false;
            isPhoneStateListenerRegistering = false;
        }
        // Unlike the runnable variant, the no-argument unregister also detaches the display-info
        // listener and clears it, so the next setDataNetworkType creates a new one.
        if (customPhoneStateListener != null) {
            try {
                mTelephonyManager.listen(customPhoneStateListener, PhoneStateListener.LISTEN_NONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            customPhoneStateListener = null;
        }
    }

    /**
     * Unregister the Carrier Aggregation Listener
     */
    private void unregisterCAListener() {
        // The flag is cleared only if unregisterReceiver succeeds. If it throws,
        // isCAListenerRegistered stays true and the next registration attempts unregistration
        // again.
        if (myCarrierAggregationListener != null) {
            try {
                mContext.unregisterReceiver(myCarrierAggregationListener);
                isCAListenerRegistered = false;
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            isCAListenerRegistered = false;
        }
    }

    /**
     * Initialize the Telephony state entities and the cellular entities
     */
    private void init() {
        //----------------------------------------------------------------------------------------//
        //                           get NetworkInfo & TelephonyManager                           //
        //----------------------------------------------------------------------------------------//
        mNetworkInfo = getCurrentActiveNetworkInfo(); // get default network info

        // Telephony state is filled before the cellular entities. init is rerun from
        // onCallStateChanged and onActiveDataSubscriptionIdChanged, so each of those events also
        // re-reads the active network info.
        setTelephonyStateEntities();
        setCellularEntities();

    }

    /**
     * Register PhoneStateListener
     *
     * @param dataSubId
     */
    @SuppressLint("MissingPermission")
    public void registerPhoneStateListener(int dataSubId) {
        Log.d("CellularMgr", ">>> registerPhoneStateListener " + dataSubId);
        // just doing nothing when  its already registered for this subId
        if (dataSubId == currentSubId) {
            Log.d("CellularMgr", "nothing to do because subId didnt change");
            return;
        } else {
            int subId = dataSubId;
            currentSubId = subId;
            registerPhoneStateListener();
        }
    }

    /**
     * If the hidden field is missing or inaccessible, the exception is printed and the listener
     * keeps its default subscription.
     */
    private void setListeningSimCard(MyPhoneStateListener myPhoneStateListener) {

        /**
         * PhoneStateListener has no public setter for the subscription it listens to,
         * so the hidden mSubId field is set by reflexion.
         */

        Log.d("CellularMgr", ">>> setListeningSimCard <<<");
        try {

            Field f1 = PhoneStateListener.class.getDeclaredField("mSubId");
            f1.setAccessible(true);
            f1.set(myPhoneStateListener, currentSubId);

        } catch (Exception exception) {

            exception.printStackTrace();
        }
    }

    /**
     * Request to set the Telephony state entities
     */
    private void setTelephonyStateEntities() {
        // Each of the four setTelephonyManager* setters catches its own failure and stores
        // QSGenericError.catchedError, so one failing getter does not stop the next.
        setTelephonyManagerInfo();
        setTelephonyManagerCallState();
        setTelephonyManagerDataActivity();
        setTeleponyManagerDataState();
        setPhoneType();
    }

    private void setPhoneType() {
        // Stored in qsCellularData rather than the telephony state entity, and with no exception
        // handling, so a failure here propagates out of init.
        qsCellularData.setPhoneType(mTelephonyManager.getPhoneType());
    }

    /**
     * Request to refresh the cellular entities
     *
     * @return
     */
    public QSCellularManager refreshCellularEntities() {
        // Returns this so a caller can chain a getter, for example
        // refreshCellularEntities().getQsCellularData().
        setCellularEntities();
        return this;
    }

    /**
     * Request to set the cellular entities
     */
    private void setCellularEntities() {
        // Only the network technology is recomputed here. Signal, cell info and service state are
        // filled by the listener callbacks.
        setDataNetworkType();
    }

    /**
     * getDeclaredMethod only searches methods declared on the runtime class of tm itself. Any
     * lookup or invocation failure, including a null result, yields null.
     */
    private static String getServiceStateByReflexion(TelephonyManager tm) {
        String serviceState;
        try {
            Class c = Class.forName(tm.getClass().getName());
            Method m = c.getDeclaredMethod("getServiceState");
            serviceState = m.invoke(tm).toString();
        } catch (Exception e) {
            e.printStackTrace();
            serviceState = null;
        }

        return serviceState;

    }

    public static boolean isNRConnected(String serviceState) {
        if (serviceState == null) {
            return false;
        }
        // Because && binds tighter than ||, this reads as A || B || (C && D). Text containing only
        // "EnDc=true" without "5G Allocated=true" is false unless "nrState=CONNECTED" or
        // "nsaState=5" also appears.
        boolean isNrConnectedBool = serviceState.contains("nrState=CONNECTED") || serviceState.contains("nsaState=5") || serviceState.contains("EnDc=true") && serviceState.contains("5G Allocated=true");
        return isNrConnectedBool;
    }

    /**
     * Same text test as the String overload, but exceptions thrown inside getServiceState are
     * unwrapped and rethrown. Lookup errors are printed and give false.
     */
    public static boolean isNRConnected(TelephonyManager tm) {
        try {
            Class c = Class.forName(tm.getClass().getName());
            Method m = c.getDeclaredMethod("getServiceState");
            String mServiceStateText = m.invoke(tm).toString();
            boolean isNrConnectedBool = mServiceStateText.contains("nrState=CONNECTED") || mServiceStateText.contains("nsaState=5") || mServiceStateText.contains("EnDc=true") && mServiceStateText.contains("5G Allocated=true");
            if (isNrConnectedBool) {
                return true;
            }
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            } else if (e.getCause() instanceof Error) {
                throw (Error) e.getCause();
            } else {
                throw new RuntimeException("Method invocation with reflection failed.", e);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return false;
    }

    /**
     * The READ_PHONE_STATE result is compared with 0, which is PackageManager.PERMISSION_GRANTED.
     * Without the permission, or below API 30, the stored NR state is left unchanged.
     */
    private void setNrState() {
        if (Build.VERSION.SDK_INT >= 26 && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) == 0) {

            ServiceState ss = mTelephonyManager.getServiceState();
            if (Build.VERSION.SDK_INT >= 30) {
                // Only the registration entry that offers data service is inspected. Its toString
                // text is matched against the nrState markers below.
                NetworkRegistrationInfo networkRegistrationInfo = getDataRegistrationInfo((ArrayList) ss.getNetworkRegistrationInfoList());
                if (networkRegistrationInfo != null) {
                    String nrInfoText = networkRegistrationInfo.toString();
                    // Later matches overwrite earlier ones. "nrState=RESTRICTED" is not a
                    // substring of "nrState=NOT_RESTRICTED", so the two restriction tests do not
                    // both fire on one marker. With no marker the state is untouched.
                    if (isNRRestricted(nrInfoText)) {
                        qsCellularData.setNrState(NRState.restricted);
                    }

                    if (isNRNotRestricted(nrInfoText)) {
                        qsCellularData.setNrState(NRState.not_restricted);
                    }

                    if (nrInfoText.contains("nrState=NONE")) {
                        qsCellularData.setNrState(NRState.none);
                    }

                    if (nrInfoText.contains("nrState=CONNECTED")) {
                        qsCellularData.setNrState(NRState.connected);
                    }
                }


            }

        }
    }

    /**
     * 2 is NetworkRegistrationInfo.SERVICE_TYPE_DATA. The first entry offering data service is
     * returned, or null when none does.
     */
    private NetworkRegistrationInfo getDataRegistrationInfo(ArrayList<NetworkRegistrationInfo> networkRegistrationInfos) {

        for (NetworkRegistrationInfo networkRegistrationInfo : networkRegistrationInfos) {
            List<Integer> availableServices = networkRegistrationInfo.getAvailableServices();
            if (availableServices.contains(2)) {
                return networkRegistrationInfo;
            }
        }

        return null;
    }

    private boolean isNRRestricted(String serviceStateNRRestricted) {
        return serviceStateNRRestricted.contains("nrState=RESTRICTED");
    }

    private boolean isNRNotRestricted(String serviceStateNRNotRestricted) {
        return serviceStateNRNotRestricted.contains("nrState=NOT_RESTRICTED");
    }

    public void setDataNetworkType() {
        try {

            // On API 29+ without READ_PHONE_STATE, tec is not reassigned and keeps its previous
            // value. That can be -1, or NR_NSA left by an earlier refinement or by
            // CustomPhoneStateListener.
            if (Build.VERSION.SDK_INT >= 29) {
                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    tec = mTelephonyManager.getDataNetworkType();
                }
            } else {
                tec = mTelephonyManager.getNetworkType();
            }

            if (Build.VERSION.SDK_INT >= 30) {
                // Created once and reused. Each call passes the same listener object to listen
                // with the display-info mask.
                if (customPhoneStateListener == null) {
                    customPhoneStateListener = new CustomPhoneStateListener(mContext);
                }
                mTelephonyManager.listen(customPhoneStateListener, PhoneStateListener.LISTEN_DISPLAY_INFO_CHANGED);
            }

            // 125 and 126 are the internal techno codes used for 5G NR and LTE CA
            if (tec != MyUtils.NR_NSA) {

                // Only a raw LTE value is refined. Any other type, or a tec already holding
                // NR_NSA, goes straight to the conversion below.
                if (tec == TelephonyManager.NETWORK_TYPE_LTE) {

                    String serviceState = null;
                    // Reflection is only tried above API 24. At 24 and below serviceState stays
                    // null, isNRConnected(null) is false, and NR is reported as not connected.
                    if (Build.VERSION.SDK_INT > 24) {
                        serviceState = getServiceStateByReflexion(mTelephonyManager);
                    }
                    // Reset before each evaluation, so NR connectivity reflects only the current
                    // service state text.
                    qsCellularData.setNRConnected(false);
                    if (isNRConnected(serviceState)) {
                        tec = MyUtils.NR_NSA;
                        qsCellularData.setNRConnected(true);
                    }

                    // Example: tec is LTE and the text holds "nsaState=5", so tec becomes NR_NSA
                    // and CA is ignored. If no NR marker is present and isCA() is true, tec
                    // becomes LTE_A_NETWORK_TYPE.
                    if (tec != MyUtils.NR_NSA && qsCellularData.isCA()) {
                        tec = MyUtils.LTE_A_NETWORK_TYPE;
                    }

                    if (serviceState != null) {
                        qsCellularData.setNRRestricted(isNRRestricted(serviceState));
                        qsCellularData.setNRNotRestricted(isNRNotRestricted(serviceState));
                    }

                }

            }
            // tec is a field, so the value converted here also persists for the next call and for
            // CustomPhoneStateListener.
            qsCellularData.setNetworkTechno(QSNetworkTechno.getQSTechnoFromAndroidTechno(tec));
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure in the steps above replaces the technology with the error marker instead
            // of leaving a stale value.
            qsCellularData.setNetworkTechno(QSGenericError.catchedError);
            Log.i(getClass().getCanonicalName() + " EXCEPTION", "qsCellularData tec = " + qsCellularData.getNetworkTechno().toString());
            Log.e(getClass().getCanonicalName(), "qsCellularData = " + e.getMessage());
        }
    }

    /**
     * Getting the default active network info
     *
     * @return
     */
    private NetworkInfo getCurrentActiveNetworkInfo() {
        NetworkInfo result = null;
        try {
            // Any exception is swallowed and null is returned, so mNetworkInfo can be null after
            // init.
            result = mConnectivityManager.getActiveNetworkInfo();
        } catch (Exception exception) {
        }
        return result;
    }

    /**
     * Internal function. Set the telephonyManager into the entity
     */
    private void setTelephonyManagerInfo() {
        try {
            qsTelephonyStateData.setTelephonyManagerInfo(mTelephonyManager.toString());
        } catch (Exception e) {
            // The second call replaces the error marker, so after a failure the stored value is
            // the exception's text.
            qsTelephonyStateData.setTelephonyManagerInfo(QSGenericError.catchedError);
            qsTelephonyStateData.setTelephonyManagerInfo(e.toString());
        }
    }

    /**
     * Internal function. Set the call state into the entity
     */
    private void setTelephonyManagerCallState() {
        try {
            qsTelephonyStateData.setTelephonyManagerCallState(mTelephonyManager.getCallState());
        } catch (Exception e) {
            qsTelephonyStateData.setTelephonyManagerCallState(QSGenericError.catchedError);
        }
    }

    /**
     * Internal function. Set the data activity info into the entity
     */
    private void setTelephonyManagerDataActivity() {
        try {
            qsTelephonyStateData.setTelephonyManagerDataActivity(mTelephonyManager.getDataActivity());
        } catch (Exception e) {
            qsTelephonyStateData.setTelephonyManagerDataActivity(QSGenericError.catchedError);
        }
    }

    /**
     * Internal function. Set the data state into the entity
     */
    private void setTeleponyManagerDataState() {
        // As with the call state and data activity setters, a failing getter stores the error
        // marker instead of propagating.
        try {
            qsTelephonyStateData.setTelephonyManagerDataState(mTelephonyManager.getDataState());
        } catch (Exception e) {
            qsTelephonyStateData.setTelephonyManagerDataState(QSGenericError.catchedError);

        }
    }

    @Override
    public void setObserver(Observer obs) {
        // Adapts IObservableProtocole registration to Observable's own observer list.
        addObserver(obs);
    }

    @Override
    public void removeObserver(Observer obs) {
        deleteObserver(obs);
    }

    /**
     * Notify observer that the cellular state as changed
     *
     * @param object
     */
    @Override
    public void setObjectChanged(Object object) {
        // Observable.notifyObservers does nothing unless the changed flag is set first. Payloads
        // differ by caller: a ServiceState, a CellLocation, a state int, a MyUtils constant, or an
        // Object array.
        setChanged();
        notifyObservers(object);
    }

    /**
     * Usage of the given callback to send events to the app
     *
     * @param message
     */
    private void traceEvent(String message) {
        // Without a listener the message is only written to the error log.
        if (eventListener != null) {
            eventListener.traceEvent(message);
        } else {
            Log.e(TAG, "cannot trace event because listener is null");
        }
    }

    /**
     * Permission usage
     *
     * @return
     */
    private boolean checkAccessCoarseLocationPermission() {
        // checkCallingOrSelfPermission also accepts a permission held by the calling process
        // during IPC, not only by this app.
        int access_coarse_location = mContext.checkCallingOrSelfPermission("android.permission.ACCESS_COARSE_LOCATION");
        return access_coarse_location == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Getter for cellular info data
     *
     * @return
     */
    public QSCellularData getQsCellularData() {
        // Returns the live shared instance that listener callbacks keep mutating, not a copy.
        return qsCellularData;
    }

    /**
     * Getter for telephony info data
     *
     * @return
     */
    public QSTelephonyStateData getQsTelephonyStateData() {
        return qsTelephonyStateData;
    }


    // custom listener to get NR Connected from the display info
    public class CustomPhoneStateListener extends android.telephony.PhoneStateListener {

        /**
         * Only used for the permission check in onDisplayInfoChanged.
         */
        Context context = null;

        CustomPhoneStateListener(Context context1) {
            context = context1;
        }

        @Override
        public void onDisplayInfoChanged(@NonNull TelephonyDisplayInfo telephonyDisplayInfo) {
            // Without READ_PHONE_STATE the event is dropped before the override type is read.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            super.onDisplayInfoChanged(telephonyDisplayInfo);
            // NR NSA and its mmWave variant both map to the same NR_NSA technology. Other override
            // types change nothing here, so a previous NR_NSA is not downgraded by this listener.
            if (telephonyDisplayInfo.getOverrideNetworkType() == TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA) {
                Log.w(TAG, "5G_NSA");
                qsCellularData.setNRConnected(true);
                // Writes the outer tec field that setDataNetworkType also uses, so the next
                // refresh starts from NR_NSA if it cannot read a new type.
                tec = MyUtils.NR_NSA;
                qsCellularData.setNetworkTechno(QSNetworkTechno.getQSTechnoFromAndroidTechno(tec));
            }
            if (telephonyDisplayInfo.getOverrideNetworkType() == TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA_MMWAVE) {
                Log.w(TAG, "5G_NSA_MMWAVE");
                qsCellularData.setNRConnected(true);
                tec = MyUtils.NR_NSA;
                qsCellularData.setNetworkTechno(QSNetworkTechno.getQSTechnoFromAndroidTechno(tec));
            }

        }
    }

    /**
     * Created lazily by setDataNetworkType on API 30+ and cleared by the no-argument unregister.
     */
    CustomPhoneStateListener customPhoneStateListener = null;

    /**
     * -1 until the first successful read of the network type.
     */
    int tec = -1;




    /**
     * Class MyPhoneStateListener receiving telephony state callback from android
     */
    private class MyPhoneStateListener extends PhoneStateListener {

        /**
         * Listen to changes in service state
         */
        @Override
        public void onServiceStateChanged(ServiceState serviceState) {
            Log.d("CellularMgr", ">>> onServiceStateChanged ");

            // The technology is refreshed on every call, even when the early return below skips
            // notifying observers.
            setCellularEntities();

            // Only a change in the integer state continues. Example: IN_SERVICE followed by
            // IN_SERVICE refreshes the technology, but leaves roaming and channel data untouched
            // and notifies no one.
            if (qsCellularData.getServiceState() != serviceState.getState()) {
                qsCellularData.setServiceState(serviceState.getState());
            } else {
                return;
            }

            if (Build.VERSION.SDK_INT >= 26 &&
                    ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                qsCellularData.setRoaming(serviceState.getRoaming());
            }


            if (Build.VERSION.SDK_INT >= 28) {
                // These ServiceState getters are only read from API 28. The bandwidth array is
                // stored as its Arrays.toString text.
                qsCellularData.setChannelNumber(serviceState.getChannelNumber());
                qsCellularData.setCellBandwidths(Arrays.toString(serviceState.getCellBandwidths()));
                qsCellularData.setDuplexMode(QSDuplexMode.getQSDuplewModeFromAndroidDuplexMode(serviceState.getDuplexMode()));
                qsCellularData.setManualSelected(serviceState.getIsManualSelection());

            }
            setObjectChanged(serviceState);
        }


        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            Log.d("CellularMgr", ">>>>>>>>>>>>>>>> onSignalStrengthsChanged " + signalStrength);
            // The wrapper is compared by equals with the stored one, so identical readings produce
            // no notification and no cell info request.
            QSCellularSignalStrength signalResults = QSCellularSignalStrength.buildQSCellularSignalStrength(signalStrength);

            if (qsCellularData.getSignalStrength() == null || !qsCellularData.getSignalStrength().equals(signalResults)) {

                if (Build.VERSION.SDK_INT >= 29) {
                    // lets display the signal strength details for Q
                    whatChangedInSignalStrength(savedSignalStrength, signalStrength);
                }
                qsCellularData.setSignalStrength(signalResults);
                setObjectChanged(MyUtils.SIGNAL_STRENGTH_CHANGED);


                // Saved after the comparison so the next callback diffs against this reading.
                savedSignalStrength = signalStrength;
            } else {
                return;
            }

            // Each real signal change triggers a fresh cell info request, whose results arrive
            // through onCellInfoChanged.
            if (Build.VERSION.SDK_INT >= 29) {
                // getting the new Cellinfos once we have the signal info for Q
                requestCellInfosUpdate(mTelephonyManager);
            }


        }

        @Override
        public void onDisplayInfoChanged(@NonNull TelephonyDisplayInfo telephonyDisplayInfo) {
            // Stores the override network type without notifying observers. Below API 30 this
            // callback is never requested in the listen masks.
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                qsCellularData.setOverrideNetworkType(QSOverrideNetworkType.getQSOverrideNetworkTypeFromAndroidOverrideNetworkType(telephonyDisplayInfo.getOverrideNetworkType()));
                Log.d(TAG, "override_network_type ====>" + qsCellularData.getOverrideNetworkType());
            }
            super.onDisplayInfoChanged(telephonyDisplayInfo);
        }

        /**
         * Listen to cellInfo change
         *
         * @param cellInfo
         */
        @Override
        public void onCellInfoChanged(List<CellInfo> cellInfo) {
            // The raw list is kept even when null or empty. QSCellInfos is only rebuilt from a
            // non-empty list on API 29+, yet observers are notified every time.
            savedAllCellInfo = cellInfo;

            if (savedAllCellInfo != null && !savedAllCellInfo.isEmpty() && Build.VERSION.SDK_INT > 28) {
                qsCellularData.setCellInfos(new QSCellInfos(cellInfo));
            }

            setObjectChanged(MyUtils.CELL_INFO_CHANGED);

        }

        /**
         * Listen to callstate change
         *
         * @param state
         * @param phoneNumber
         */
        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            Log.d("CellularMgr", ">>> onCallStateChanged ");
            // The call state is stored, then init re-reads telephony state and the technology. No
            // observer notification follows.
            qsCellularData.setCallState(state);
            init();
        }

        /**
         * Listen to CellLocation change
         *
         * @param location
         */
        @Override
        public void onCellLocationChanged(CellLocation location) {

            Log.d("CellularMgr", ">>>>>>>>>>>>>> onCellLocationChanged , current suibId = " + currentSubId + "  listener hashcode = " + hashCode());
            // The technology is refreshed before the location is stored. Observers are only told
            // about a non-null location, though null is still stored.
            setCellularEntities();
            qsCellularData.setCellLocation(location);
            if (location != null) {
                setObjectChanged(location);
            }

        }

        /**
         * Listen to data activity change
         *
         * @param direction
         */
        @Override
        public void onDataActivity(int direction) {
            // Stored silently; observers are not notified of data activity.
            qsCellularData.setDataActivity(direction);
        }

        @Override
        public void onDataConnectionStateChanged(int state, int networkType) {
            Log.d("CellularMgr", ">>> onDataConnectionStateChanged state =" + state + "  networkType =" + networkType);
            // Same pattern as service state: the technology is always refreshed, but only a
            // changed connection state is stored and broadcast.
            setCellularEntities();
            if (qsCellularData.getDataConnectionState() != state) {
                qsCellularData.setDataConnectionState(state);
            } else {
                return;
            }
            setObjectChanged(state);
        }

        /**
         * Test for multisim specific
         *
         * @param subId
         */
        @Override
        public void onActiveDataSubscriptionIdChanged(int subId) {
            Log.d("CellularMgr", ">>> onActiveDataSubscriptionIdChanged : subId =" + subId);
            if (Build.VERSION.SDK_INT >= 24) {
                // Rebinds everything to the new subscription, unless the id equals currentSubId.
                // The replacement listener is created while this old listener's callback is still
                // running.
                registerPhoneStateListener(subId);
            }
            init();
            // Observers receive a two-element array holding the SIM change constant and the new
            // subscription id.
            Object[] changedFlag = {MyUtils.SIM_CARD_CHANGED, subId};
            setObjectChanged(changedFlag);
        }

    }

    /**
     * Class CAListener receiving notification for Carrier Aggregation
     */
    private class CarrierAggregationBroadcastReceiver extends BroadcastReceiver {

        public CarrierAggregationBroadcastReceiver() {
        }

        public void onReceive(Context context, Intent intent) {
            // "caindicator" takes precedence over "4G+". An intent carrying neither marks CA as
            // off.
            if (intent.hasExtra("caindicator")) {
                // we got a CA indication
                qsCellularData.setCA(intent.getBooleanExtra("caindicator", false));

                // Runs after setCA so the LTE to LTE-A decision in setDataNetworkType sees the new
                // flag. Example: raw LTE with caindicator true becomes LTE_A_NETWORK_TYPE.
                setCellularEntities(); // needed also for nr5G
                setObjectChanged(MyUtils.IS_CA_CHANGED);

            } else if (intent.hasExtra("4G+")) {
                // we got a CA indication
                qsCellularData.setCA(intent.getBooleanExtra("4G+", false));

                setCellularEntities(); // needed also for nr5G
                setObjectChanged(MyUtils.IS_CA_CHANGED);

            } else {
                // simulate we are not in CA
                qsCellularData.setCA(false);
                setCellularEntities();
                setObjectChanged(MyUtils.IS_CA_CHANGED);
            }
        }

    }


    /**
     * Request for getting the updated cellInfos
     */
    @SuppressLint("MissingPermission")
    private void requestCellInfosUpdate(@NotNull TelephonyManager tm) {

        // This method is only called on API 29+, where requestCellInfoUpdate exists. Without fine
        // location no request is made.
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Log.e(TAG, "ERROR : cannot get CellInfos because Manifest.permission.ACCESS_FINE_LOCATION is not granted");
            return;
        }

        // The callback runs on the main thread and ignores its list. Stored cell infos only change
        // through onCellInfoChanged.
        tm.requestCellInfoUpdate(mContext.getMainExecutor(), new TelephonyManager.CellInfoCallback() {
            @Override
            public void onCellInfo(@NotNull List<CellInfo> cellInfo) {
                // getting them in onCellInfoChanged
                Log.d(TAG, ">>>>>>>>>>>>>>>>>>> mRequestCellInfoUpdate <<<<<<<<<<<<<<<<<<<<<");
            }
        });
    }

    /**
     * Print the deltas in the signalStrength after a notification
     *
     * @param saved
     * @param sig
     */
    private void whatChangedInSignalStrength(SignalStrength saved, SignalStrength sig) {
        // getCellSignalStrengths needs API 29, which is why callers guard on that level. A null
        // reading exits before any comparison.
        if (saved == null || sig == null) {
            Log.d(TAG, "null signal strength, exiting...");
            return;
        }
        List<CellSignalStrength> css1;
        List<CellSignalStrength> css2;
        css1 = saved.getCellSignalStrengths();
        css2 = sig.getCellSignalStrengths();

        if (qsCellularData.getCellInfos() == null) {
            return;
        }
        // The serving cell type from the stored cell infos picks which signal class to compare.
        // Only GSM and LTE are compared, and results are only logged.
        QSCellInfoType servingType = qsCellularData.getCellInfos().getServingCellType();
        if (servingType == null) {
            return;
        }
        switch (servingType) {
            case gsm:
                // Each reading may lack an entry of the serving type, in which case
                // findItemWithType returns null and the method stops.
                CellSignalStrengthGsm gsm1 = (CellSignalStrengthGsm) findItemWithType(css1, QSCellInfoType.gsm);
                CellSignalStrengthGsm gsm2 = (CellSignalStrengthGsm) findItemWithType(css2, QSCellInfoType.gsm);
                if (gsm1 == null || gsm2 == null) {
                    return;
                }
                if (gsm1.getAsuLevel() != gsm2.getAsuLevel())
                    Log.d(TAG, "asuLevel changed from " + gsm1.getAsuLevel() + " to " + gsm2.getAsuLevel());
                else Log.d(TAG, "asuLevel didnt change " + gsm1.getAsuLevel());
                if (gsm1.getDbm() != gsm2.getDbm())
                    Log.d(TAG, "dbm changed from " + gsm1.getDbm() + " to " + gsm2.getDbm());
                else Log.d(TAG, "dbm didnt change " + gsm1.getDbm());
                if (gsm1.getLevel() != gsm2.getLevel())
                    Log.d(TAG, "Level changed from " + gsm1.getLevel() + " to " + gsm2.getLevel());
                else Log.d(TAG, "Level didnt change " + gsm1.getLevel());
                if (gsm1.getBitErrorRate() != gsm2.getBitErrorRate())
                    Log.d(TAG, "BitErrorRate changed from " + gsm1.getBitErrorRate() + " to " + gsm2.getBitErrorRate());
                else Log.d(TAG, "BitErrorRate didnt change " + gsm1.getBitErrorRate());
                break;
            case lte:
                CellSignalStrengthLte lte1 = (CellSignalStrengthLte) findItemWithType(css1, QSCellInfoType.lte);
                CellSignalStrengthLte lte2 = (CellSignalStrengthLte) findItemWithType(css2, QSCellInfoType.lte);

                if (lte1 == null || lte2 == null) {
                    return;
                }
                if (lte1.getAsuLevel() != lte2.getAsuLevel())
                    Log.d(TAG, "asuLevel changed from " + lte1.getAsuLevel() + " to " + lte2.getAsuLevel());
                else Log.d(TAG, "asuLevel  didnt change :" + lte1.getAsuLevel());
                if (lte1.getDbm() != lte2.getDbm())
                    Log.d(TAG, "dbm changed from " + lte1.getDbm() + " to " + lte2.getDbm());
                else Log.d(TAG, "dbm didnt change  " + lte1.getDbm());
                if (lte1.getCqi() != lte2.getCqi())
                    Log.d(TAG, "Cqi changed from " + lte1.getCqi() + " to " + lte2.getCqi());
                else Log.d(TAG, "Cqi didnt change  " + lte1.getCqi());
                if (lte1.getRssi() != lte2.getRssi())
                    Log.d(TAG, "Rssi changed from " + lte1.getRssi() + " to " + lte2.getRssi());
                else Log.d(TAG, "Rssi didnt change " + lte1.getRssi());
                if (lte1.getLevel() != lte2.getLevel())
                    Log.d(TAG, "Level changed from " + lte1.getLevel() + " to " + lte2.getLevel());
                else Log.d(TAG, "Level didnt change " + lte1.getLevel());
                if (lte1.getRsrp() != lte2.getRsrp())
                    Log.d(TAG, "Rsrp changed from " + lte1.getRsrp() + " to " + lte2.getRsrp());
                else Log.d(TAG, "Rsrp didnt change " + lte1.getRsrp());
                if (lte1.getRsrq() != lte2.getRsrq())
                    Log.d(TAG, "Rsrq changed from " + lte1.getRsrq() + " to " + lte2.getRsrq());
                else Log.d(TAG, "Rsrq didnt change " + lte1.getRsrq());
                if (lte1.getRssnr() != lte2.getRssnr())
                    Log.d(TAG, "Rssnr changed from " + lte1.getRssnr() + " to " + lte2.getRssnr());
                else Log.d(TAG, "Rssnr didnt change " + lte1.getRssnr());
                break;
            default:
                Log.d(TAG, " not interesting value");
        }
    }

    /**
     * Returns the first entry whose class matches the requested type. Example: for lte, a list of
     * a GSM then an LTE strength returns the LTE one. Any type other than gsm or lte always yields
     * null.
     */
    private CellSignalStrength findItemWithType(List<CellSignalStrength> lcssp, QSCellInfoType siginfotype) {
        for (CellSignalStrength css : lcssp) {
            if ((css instanceof CellSignalStrengthGsm && siginfotype == QSCellInfoType.gsm) || (css instanceof CellSignalStrengthLte && siginfotype == QSCellInfoType.lte))
                return css;
            else continue;
        }
        return null;
    }


    private static void showLists(List<CellInfo> l1, List<CellInfo> l2) {
        // Logs each list's toString. A null argument throws a NullPointerException.
        Log.d(TAG, "l1 =>" + l1.toString());
        Log.d(TAG, "l2 =>" + l2.toString());
    }

    private static List diff(List<?> list1, List<?> list2) {
        // Keeps list1's order and duplicates, dropping every element equal to one in list2.
        // Example: [a, b, a, c] minus [a] gives [b, c]. Each element runs a linear contains, so
        // cost grows with the product of both sizes.
        return list1.stream().filter(element -> !list2.contains(element)).collect(Collectors.toList());
    }
}
