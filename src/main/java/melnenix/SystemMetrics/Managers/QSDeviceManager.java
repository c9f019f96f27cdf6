/*
 * Gathers a snapshot of device facts into one QSDeviceData object. Build properties and telephony
 * values are read in the constructor, and battery state is read then and again on each
 * getQsDeviceData call, at most once a minute. On API 22 and up it also tracks the default data
 * subscription and counts active subscriptions for the dual SIM flag. A subscription change
 * listener logs SIM differences, rebinds the TelephonyManager to the new subscription on API 24
 * and up, re-reads telephony values, and below API 29 notifies observers. updateTelephonyEntities
 * rebinds to a caller-chosen subscription id. Most gated or failing reads store a QSGenericError
 * marker, often with the exception text appended.
 */
package melnenix.SystemMetrics.Managers;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import melnenix.QOSI;
import melnenix.SystemMetrics.Interfaces.IObservableProtocole;
import melnenix.SystemMetrics.Job.QSDeviceData;
import melnenix.TestModule.Interfaces.IQSEventListener;
import melnenix.TestModule.Model.Exceptions.QSGenericError;
import melnenix.TestModule.Model.QSBatteryPluggedSource;
import melnenix.TestModule.Model.QSBatteryStatus;
import melnenix.Utils.MyUtils;

/**
 * Observers added through setObserver receive the payload passed to setObjectChanged. In the shown
 * code that payload is an Object array holding MyUtils.SIM_CARD_CHANGED and the current
 * subscription id, sent from the subscription listener below API 29.
 */
public class QSDeviceManager extends Observable implements IObservableProtocole{
    static final String TAG = "QSDeviceManager";

    /**
     * Used for system services, the battery receiver lookup and the content resolver. Permission
     * checks use QOSI.getApplicationContext() instead, so that context must be non-null when they
     * run.
     */
    Context mContext;
    /**
     * Starts as the default TelephonyManager and is replaced by a subscription-bound copy in the
     * listener and in updateTelephonyEntities. After that, every telephony read in
     * setTelephonyEntities targets that subscription.
     */
    TelephonyManager mTelephonyManager;

    /**
     * Sticky ACTION_BATTERY_CHANGED intent cached by setBatteryEntities. The three battery getters
     * read extras from this cached intent and do not refresh it themselves.
     */
    Intent batteryStatusIntent;

    /**
     * Single snapshot object that every setter writes into in place. getQsDeviceData returns this
     * same instance each time, so callers see later updates to it.
     */
    QSDeviceData qsDeviceData;

    //BOARD
    private String buildBOARD;
    //Bootloader kernel
    private String buildBOOTLOADER;
    //Brand or OEM. Example: samsung
    private String buildBRAND;
    //Distinct name of the device
    private String buildDEVICE;
    //Display  name of the build. Example: JP4.40.00.02.028. r1
    private String buildDISPLAY;
    //String that uniquely identies the build
    private String buildFINGERPRINT;
    //Hardware
    private String buildHARDWARE;
    //HOST
    private String buildHOST;
    //Build ID
    private String buildID;
    //Manufacturar. Samsung
    private String buildMANUFACTURER;
    //Model. Example: GT-I8260
    private String buildMODEL;
    //Product. Example: GT-I8260
    private String buildPRODUCT;
    //Hardware Serial Number of the device
    private String buildSERIAL;
    //List of comma separated tags
    private String buildTAGS;
    //Build type. Example: user
    private String buildTYPE;
    //Android OS version  . int .For OS Lollipop: SDK-5.0 value is 21
    private int buildOSVERSION;
    /**Android OS version . string */
    private String buildOSVersionRelease;
    /**User Agent*/
    private String userAgent;

    /**
     * Baseline for showWhatChangedInSimInfo. It is created empty on API 22 and up, then replaced
     * by each newly fetched active list, so each comparison is against the list from the previous
     * run.
     */
    private ArrayList<SubscriptionInfo> mSubscriptionsInfos;
    /**
     * Obtained once in init on API 22 and up. It stays null on older versions, where none of the
     * subscription code runs.
     */
    SubscriptionManager subscriptionManager = null;
    /**
     * Created lazily in registerSubscritionChangedListener and kept, so the same instance can be
     * passed to removeOnSubscriptionsChangedListener.
     */
    SubscriptionManager.OnSubscriptionsChangedListener subscriptionsChangedListener = null;
    /**
     * Stays -1 until setCurrentSubscriptionId or updateTelephonyEntities assigns a value.
     * updateTelephonyEntities compares against it to decide whether to rebind.
     */
    private int currentSubscriptionId = -1;//currentsub id
    /**
     * Holds either a Boolean or a QSGenericError marker. It keeps undefinedValue below API 22,
     * since setIsDualSim only runs there, and also when the application context is null.
     */
    private Object isDualSim = QSGenericError.undefinedValue;//true if more than one active subscription
    private IQSEventListener eventListener = null;

    public IQSEventListener getEventListener() {
        return eventListener;
    }

    public void setEventListener(IQSEventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Returns true only when a listener was actually set and is now cleared; with no listener it
     * returns false and changes nothing.
     */
    public boolean removeEventListener() {
        boolean remove = false;
        if(eventListener != null){
            eventListener = null;
            remove = true;
        }
        return remove;
    }

    @Override
    public void setObserver(Observer observer) {
        this.addObserver(observer);
    }

    @Override
    public void removeObserver(Observer observer) {
        this.deleteObserver(observer);
    }

    @Override
    public void setObjectChanged(Object data) {
        // Observable.notifyObservers does nothing unless the changed flag is set, so setChanged
        // must come first. notifyObservers then clears the flag again.
        this.setChanged();
        this.notifyObservers(data);
    }

    /**
     * The TelephonyManager and qsDeviceData must exist before init(), because init reads through
     * the manager and every setter writes into qsDeviceData.
     */
    public QSDeviceManager(Context context) {
        mContext = context;
        mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        qsDeviceData = new QSDeviceData();

        init();
    }

    /**
     * Time of the last battery read. The first call skips the interval check via
     * firstBatteryCheck, so this initial value only matters after that.
     */
    private  long lastBatteryCallMillis=   System.currentTimeMillis();
    private boolean firstBatteryCheck=true;
    /**
     * 1*60*1000 = 60000 ms, the minimum gap between two battery refreshes.
     */
    private static final long  INTERVALL_BETWEEN_BATTERY_CHECK= 1*60*1000;

    private void init() {

        // Subscription setup runs first on API 22 and up. It reads the default data subscription
        // id, sets the dual SIM flag, and registers the change listener before any telephony
        // values are read.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
            mSubscriptionsInfos = new ArrayList<>(2);
            subscriptionManager = (SubscriptionManager) mContext.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            setCurrentSubscriptionId(subscriptionManager);
            setIsDualSim();
            registerSubscritionChangedListener(subscriptionManager);
        }

        // Build values are copied once here and never refreshed by the shown code.
        setBuildBOARD();
        setBuildBOOTLOADER();
        setBuildBRAND();
        setBuildDEVICE();
        setBuildDISPLAY();
        setBuildFINGERPRINT();
        setBuildHARDWARE();
        setBuildHOST();
        setBuildID();
        setBuildMANUFACTURER();
        setBuildMODEL();
        setBuildPRODUCT();
        setBuildSERIAL();
        setBuildTAGS();
        setBuildTYPE();
        setBuildOSVERSION();
        setBuildOsVersionRelease();

        setTelephonyEntities();

        // The first battery read happens here because firstBatteryCheck is still true, so
        // batteryStatusIntent is filled before any battery getter can be called.
        setBatteryEntities();
    }

    /**
     * Re-reads every telephony value through the current mTelephonyManager. It is called from
     * init, the subscription listener and updateTelephonyEntities, so the stored values follow
     * whichever subscription the manager is bound to.
     */
    void setTelephonyEntities(){
        setTelephonyManagerDeviceId();
        setTelephonyManagerDeviceSoftwareVersion();
        setTelephonyManagerLine1Number();
        setTelephonyManagerPhoneType();
        setTelephonyManagerSimCountryIso();
        setTelephonyManagerSimOperator();
        setTelephonyManagerSimOperatorName();
        setTelephonyManagerSimSerialNumber();
        setTelephonyManagerSimState();
        setTelephonyManagerSubscriberId();
        setTelephonyManagerVoiceMailAlphaTag();
        setTelephonyManagerVoiceMailNumber();
        setTelephonyManagerHasIccCard();
        setTelephonyManagerNetworkOperator();
        setTelephonyManagerNetworkOperatorName();
        setTelephonyManagerNetworkCountryIso();
    }

    void setBatteryEntities(){
        // The throttle applies only after the first run. For example, with the last read at t=0, a
        // call at t=45000 gives 45000-0-60000 = -15000 and returns early. A call at t=60000 gives
        // 0 and also returns, and only a call after 60000 ms refreshes.
        if(!firstBatteryCheck ){
            if(   System.currentTimeMillis()-lastBatteryCallMillis-INTERVALL_BETWEEN_BATTERY_CHECK <=0) {

                return;
            }
        }
        firstBatteryCheck=false;
        // The timestamp is taken before the intent is fetched, so the next interval is measured
        // from the start of this refresh.
        lastBatteryCallMillis=   System.currentTimeMillis();
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
         // Registering a null receiver registers nothing and just returns the current sticky
         // battery broadcast, which is cached for the getters below.
         batteryStatusIntent = mContext.registerReceiver(null, filter);

        //Battery info
        qsDeviceData.setBatteryLevel(getBatteryLevel());
        qsDeviceData.setBatteryStatus(getBatteryStatus());
        qsDeviceData.setBatteryPluggedSource(getBatteryPluggedSource());
    }

    /**
     * Each call may refresh battery data, subject to the one-minute throttle, before returning the
     * shared snapshot. Telephony and build values are not refreshed here.
     */
    public QSDeviceData getQsDeviceData() {
        setBatteryEntities();
        return qsDeviceData;
    }

    public String getBuildBOARD() {
        return buildBOARD;
    }

    /**
     * Each Build setter below follows the same pattern: copy the static Build value into the
     * field, then mirror it into qsDeviceData.
     */
    private void setBuildBOARD() {
        this.buildBOARD = Build.BOARD;
        qsDeviceData.setBuildBOARD(this.buildBOARD);
    }

    public String getBuildBOOTLOADER() {
        return buildBOOTLOADER;
    }

    private void setBuildBOOTLOADER() {
        this.buildBOOTLOADER = Build.BOOTLOADER;
        qsDeviceData.setBuildBOOTLOADER(this.buildBOOTLOADER);
    }

    public String getBuildBRAND() {
        return buildBRAND;
    }

    private void setBuildBRAND() {
        this.buildBRAND = Build.BRAND;
        qsDeviceData.setBuildBRAND(this.buildBRAND);
    }


    public String getBuildDEVICE() {
        return buildDEVICE;
    }

    private void setBuildDEVICE() {

        this.buildDEVICE = Build.DEVICE;
        qsDeviceData.setBuildDEVICE(this.buildDEVICE);
    }

    public String getBuildDISPLAY() {
        return buildDISPLAY;
    }

    private void setBuildDISPLAY() {

        this.buildDISPLAY = Build.DISPLAY;
        qsDeviceData.setBuildDISPLAY(this.buildDISPLAY);
    }

    public String getBuildFINGERPRINT() {
        return buildFINGERPRINT;
    }

    private void setBuildFINGERPRINT() {

        this.buildFINGERPRINT = Build.FINGERPRINT;
        qsDeviceData.setBuildFINGERPRINT(this.buildFINGERPRINT);
    }

    public String getBuildHARDWARE() {
        return buildHARDWARE;
    }

    private void setBuildHARDWARE() {

        this.buildHARDWARE = Build.HARDWARE;
        qsDeviceData.setBuildHARDWARE(this.buildHARDWARE);
    }

    public String getBuildHOST() {
        return buildHOST;
    }

    private void setBuildHOST() {

        this.buildHOST = Build.HOST;
        qsDeviceData.setBuildHOST(this.buildHOST);
    }

    public String getBuildID() {
        return buildID;
    }

    private void setBuildID() {

        this.buildID = Build.ID;
        qsDeviceData.setBuildID(this.buildID);
    }

    public String getBuildMANUFACTURER() {
        return buildMANUFACTURER;
    }

    private void setBuildMANUFACTURER() {

        this.buildMANUFACTURER = Build.MANUFACTURER;
        qsDeviceData.setBuildMANUFACTURER(this.buildMANUFACTURER);
    }

    public String getBuildMODEL() {
        return buildMODEL;
    }

    private void setBuildMODEL() {

        this.buildMODEL = Build.MODEL;
        qsDeviceData.setBuildMODEL(this.buildMODEL);
    }

    public String getBuildPRODUCT() {
        return buildPRODUCT;
    }

    private void setBuildPRODUCT() {

        this.buildPRODUCT = Build.PRODUCT;
        qsDeviceData.setBuildPRODUCT(this.buildPRODUCT);
    }

    public String getBuildSERIAL() {
        return buildSERIAL;
    }

    private void setBuildSERIAL() {

        this.buildSERIAL = Build.SERIAL;
        qsDeviceData.setBuildSERIAL(this.buildSERIAL);
    }

    public String getBuildTAGS() {
        return buildTAGS;
    }

    private void setBuildTAGS() {

        this.buildTAGS = Build.TAGS;
        qsDeviceData.setBuildTAGS(this.buildTAGS);
    }

    public String getBuildTYPE() {
        return buildTYPE;
    }

    private void setBuildTYPE() {

        this.buildTYPE = Build.TYPE;
        qsDeviceData.setBuildTYPE(this.buildTYPE);
    }

    public int getBuildOSVERSION() {
        return buildOSVERSION;
    }

    private void setBuildOSVERSION() {

        this.buildOSVERSION = Build.VERSION.SDK_INT;
        // The SDK level is stored as a string in the snapshot, so SDK_INT 29 becomes "29".
        qsDeviceData.setBuildOSVERSION(this.buildOSVERSION + "");
    }

    private void setBuildOsVersionRelease() {
        this.buildOSVersionRelease = Build.VERSION.RELEASE;
        qsDeviceData.setBuildOsVersionRelease(this.buildOSVersionRelease);
    }

    public String getBuildOsVersionRelease() {
        return buildOSVersionRelease;
    }

    public String getUserAgent() {
        return userAgent;
    }

    /**
     * This is the only place userAgent is set, so the field and the snapshot value stay null until
     * a caller provides one.
     */
    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
        qsDeviceData.setUserAgent(this.userAgent);
    }

    /**
     * The permission is checked against the application context, while the SubscriptionManager
     * comes from mContext. With two active subscriptions the count is 2 > 1, which stores true,
     * and with one it stores false.
     */
    private void setIsDualSim() {
        if (QOSI.getApplicationContext() != null) {
            if (ActivityCompat.checkSelfPermission(QOSI.getApplicationContext(), Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                this.isDualSim = QSGenericError.permissionDenied;
                return;
            }

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
                SubscriptionManager subscriptionManager = (SubscriptionManager) mContext.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                if (subscriptionManager != null) {
                    this.isDualSim = subscriptionManager.getActiveSubscriptionInfoCount() > 1;
                } else {
                    this.isDualSim = QSGenericError.undefinedValue;
                }
            }
        }
    }

    /**
     * The result may be Boolean true or false, or a QSGenericError marker, so callers must check
     * its type before using it.
     */
    public Object isDualSim() {
        return isDualSim;
    }

    /**
     * Reads the default data subscription id: directly from API 24,
     * through the hidden getDefaultDataSubId method below.
     */
    private void setCurrentSubscriptionId(SubscriptionManager subscriptionManager) {
        // On API 24 and up the static default data subscription id is read, stored in the field
        // and copied to the snapshot.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Log.d(TAG, "OLD  SIM subId =====>" + this.currentSubscriptionId
                    + " NEW active Subid ======>"
                    + SubscriptionManager.getDefaultDataSubscriptionId());
            currentSubscriptionId = SubscriptionManager.getDefaultDataSubscriptionId();
            qsDeviceData.setSubscriptionId(currentSubscriptionId);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // SubscriptionManager.getSlotIndex is static and exists only from API 29, hence
                // the inner version check.
                qsDeviceData.setSlotIndex(SubscriptionManager.getSlotIndex(currentSubscriptionId));
            }
        }else{
            // Below API 24 the id is fetched by reflection, and on this path only the field is
            // assigned, not the snapshot. Any reflection failure prints a stack trace and leaves
            // currentSubscriptionId unchanged.
            Class c = null;
            try {
                c = Class.forName(subscriptionManager.getClass().getName());
                Method method = null;
                try {
                    // getMethod finds only public methods, including inherited ones, and this one
                    // takes no arguments.
                    method = c.getMethod("getDefaultDataSubId");
                    try {
                        // invoke returns an Object, which is cast to Integer and unboxed into the
                        // int field.
                        this.currentSubscriptionId = (Integer) method.invoke(subscriptionManager);
                        // After reading the id, the active subscriptions are logged and then
                        // compared against the stored baseline.
                        getSIMInfo();
                        showWhatChangedInSimInfo();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    public int getCurrentSubscriptionId() {
        return this.currentSubscriptionId;
    }

    /**
     * Logs only. It prints each active SubscriptionInfo and changes no state. Without
     * READ_PHONE_STATE it returns silently, and a null active list is logged as an error.
     */
    private void getSIMInfo() {
        if (Build.VERSION.SDK_INT >= 22) {
            if (ActivityCompat.checkSelfPermission(QOSI.getApplicationContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }

            SubscriptionManager subscriptionManager = (SubscriptionManager) mContext.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            List<SubscriptionInfo> mSubscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();
            if (mSubscriptionInfoList == null) {
                Log.e(TAG, "no active subscriptionInfoList, check SIM Card!");
            } else {
                for (SubscriptionInfo subscriptionInfo : mSubscriptionInfoList) {
                    Log.i(TAG, subscriptionInfo.toString());
                }
            }
        }
    }

    /**
     * For each active subscription, it looks up the entry with the same id in the freshly fetched
     * list and in the stored list, logs each field whose value differs, and finally replaces the
     * stored list. It needs READ_PHONE_STATE and otherwise returns without updating the baseline.
     */
    private void showWhatChangedInSimInfo() {
        if (Build.VERSION.SDK_INT >= 22) {
            if (ActivityCompat.checkSelfPermission(QOSI.getApplicationContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }

            SubscriptionManager subscriptionManager = (SubscriptionManager) mContext.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            List<SubscriptionInfo> mSubscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();
            if (mSubscriptionInfoList == null) {
                Log.e(TAG, "no active subscriptionInfoList, check SIM Card!");
            } else {
                if (mSubscriptionsInfos == null) {
                    Log.e(TAG, "first time here");
                    return;
                }
                for (SubscriptionInfo newSubInfo : mSubscriptionInfoList) {
                    // Both lookups use the id of the current element, so only subscriptions
                    // present in both lists are compared. On the first run the stored list is
                    // empty, every stored lookup misses, and nothing is compared.
                    SubscriptionInfo oneOldSubscriptionInfo = getSubscriptionBySubId((ArrayList<SubscriptionInfo>) mSubscriptionInfoList, newSubInfo.getSubscriptionId());
                    SubscriptionInfo oneNewSubscriptionInfo = getSubscriptionBySubId(mSubscriptionsInfos, newSubInfo.getSubscriptionId());
                    if (oneOldSubscriptionInfo != null && oneNewSubscriptionInfo != null) {

                        if (oneOldSubscriptionInfo.getSubscriptionId() != oneNewSubscriptionInfo.getSubscriptionId()) {
                            Log.i(TAG, "old subId = " + oneOldSubscriptionInfo.getSubscriptionId() + "  newSubid = " + oneNewSubscriptionInfo.getSubscriptionId());
                        }

                        // Card id, carrier id, MCC and MNC getters exist only from API 29, so they
                        // are compared only there.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                            if (oneOldSubscriptionInfo.getCardId() != oneNewSubscriptionInfo.getCardId()) {
                                Log.i(TAG, "old cardId = " + oneOldSubscriptionInfo.getCardId() + "  new getCardId = " + oneNewSubscriptionInfo.getCardId());
                            }

                            if (oneOldSubscriptionInfo.getCarrierId() != oneNewSubscriptionInfo.getCarrierId()) {
                                Log.i(TAG, "old getCarrierId = " + oneOldSubscriptionInfo.getCarrierId() + "  new getCarrierId = " + oneNewSubscriptionInfo.getCarrierId());
                            }

                            // String fields are compared only when both sides are non-null; a
                            // change to or from null is not logged.
                            if(oneOldSubscriptionInfo.getMccString() != null && oneNewSubscriptionInfo.getMccString() != null){
                                // mobile country code for eg: 208 for France
                                if (!oneOldSubscriptionInfo.getMccString().equals(oneNewSubscriptionInfo.getMccString())) {
                                    Log.i(TAG, "old getMccString = " + oneOldSubscriptionInfo.getMccString() + "  new getMccString = " + oneNewSubscriptionInfo.getMccString());
                                }
                            }

                            // mobile network code for eg: 01 for Orange
                            if(oneOldSubscriptionInfo.getMncString() != null && oneNewSubscriptionInfo.getMncString() != null){
                                if (!oneOldSubscriptionInfo.getMncString().equals(oneNewSubscriptionInfo.getMncString())) {
                                    Log.i(TAG, "old getMncString = " + oneOldSubscriptionInfo.getMncString() + "  new getMncString = " + oneNewSubscriptionInfo.getMncString());
                                }
                            }
                        }

                        // the string name displayed to the user. Eg Orange
                        if(oneOldSubscriptionInfo.getCarrierName() != null && oneNewSubscriptionInfo.getCarrierName() != null) {
                            if (!oneOldSubscriptionInfo.getCarrierName().equals(oneNewSubscriptionInfo.getCarrierName())) {
                                Log.i(TAG, "old getCarrierName = " + oneOldSubscriptionInfo.getCarrierName() + "  new getCarrierName = " + oneNewSubscriptionInfo.getCarrierName());
                            }
                        }

                        // wether user has enabled/disabled data roaming
                        if (oneOldSubscriptionInfo.getDataRoaming() != oneNewSubscriptionInfo.getDataRoaming()) {
                            Log.i(TAG, "old getDataRoaming = " + oneOldSubscriptionInfo.getDataRoaming() + "  new getDataRoaming = " + oneNewSubscriptionInfo.getDataRoaming());
                        }

                        if(oneOldSubscriptionInfo.getCountryIso() != null && oneNewSubscriptionInfo.getCountryIso() != null) {
                            if (!oneOldSubscriptionInfo.getCountryIso().equals(oneNewSubscriptionInfo.getCountryIso())) {
                                Log.i(TAG, "old getCountryIso = " + oneOldSubscriptionInfo.getCountryIso() + "  new getCountryIso = " + oneNewSubscriptionInfo.getCountryIso());
                            }
                        }


                        if(oneOldSubscriptionInfo.getDisplayName() != null && oneNewSubscriptionInfo.getDisplayName() != null) {
                            if (!oneOldSubscriptionInfo.getDisplayName().equals(oneNewSubscriptionInfo.getDisplayName())) {
                                Log.i(TAG, "old getDisplayName = " + oneOldSubscriptionInfo.getDisplayName() + "  new getDisplayName = " + oneNewSubscriptionInfo.getDisplayName());
                            }
                        }

                        if (oneOldSubscriptionInfo.getSimSlotIndex() != oneNewSubscriptionInfo.getSimSlotIndex()) {
                            Log.i(TAG, "old getSimSlotIndex = " + oneOldSubscriptionInfo.getSimSlotIndex() + "  new getSimSlotIndex = " + oneNewSubscriptionInfo.getSimSlotIndex());
                        }
                    }
                }
                // The fetched list becomes the new baseline. Subscriptions added since the last
                // run are missing from the old baseline and were skipped above, but they will be
                // compared on the next run.
                mSubscriptionsInfos = (ArrayList<SubscriptionInfo>) mSubscriptionInfoList;
            }
        }
    }

    /**
     * Linear search by subscription id that returns the first match. When nothing matches it logs
     * an error and returns null, which the caller treats as not comparable.
     */
    private SubscriptionInfo getSubscriptionBySubId(ArrayList<SubscriptionInfo> subscriptionInfos, int newSubId) {
        for (SubscriptionInfo subscriptionInfo : subscriptionInfos) {
            if (subscriptionInfo.getSubscriptionId() == newSubId) {
                return subscriptionInfo;
            }
        }
        Log.e(TAG, "NO MATCH, sorry");
        return null;
    }

    /**
     * The listener object is created only once. addOnSubscriptionsChangedListener is still called
     * every time this method runs with API 22 or higher.
     */
    private void registerSubscritionChangedListener(final SubscriptionManager subscriptionManager) {
        if (Build.VERSION.SDK_INT >= 22) {
            if (subscriptionsChangedListener == null) {
                this.subscriptionsChangedListener = new SubscriptionManager.OnSubscriptionsChangedListener() {
                    @Override
                    public void onSubscriptionsChanged() {
                        Log.i(TAG, "Subscriptions changed");
                        if (subscriptionManager != null) {
                            getSIMInfo();
                            showWhatChangedInSimInfo();
                            setCurrentSubscriptionId(subscriptionManager);
                        }
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // The new manager is derived from the current one, and the telephony
                            // values are then re-read against the new subscription.
                            mTelephonyManager = mTelephonyManager.createForSubscriptionId(getCurrentSubscriptionId());
                            setTelephonyEntities();
                        }
                        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                            // event code 117 notifies observers of the new subscription id
                            Object[] obs = {MyUtils.SIM_CARD_CHANGED, getCurrentSubscriptionId()};
                            setObjectChanged(obs);
                        }
                    }
                };
            }
            subscriptionManager.addOnSubscriptionsChangedListener(this.subscriptionsChangedListener);
        }
    }

    /**
     * Removes the same listener instance that registerSubscritionChangedListener added, and does
     * nothing if no listener was ever created.
     */
    private void unregisterSubscriptionChangedListener(SubscriptionManager subscriptionManager) {

        if (Build.VERSION.SDK_INT >= 22) {
            if (this.subscriptionsChangedListener != null) {
                subscriptionManager.removeOnSubscriptionsChangedListener(this.subscriptionsChangedListener);
            }
        }
    }

    /**
     * In pro mode it reads the device id with READ_PHONE_STATE. A null result falls back to
     * Build.SERIAL concatenated with ANDROID_ID. Outside pro mode the id comes from
     * MyUtils.deviceIdentifier, using the application context when available and mContext
     * otherwise.
     */
    private void setTelephonyManagerDeviceId() {
        if(QOSI.isProApp()) {
            try {
                if (ActivityCompat.checkSelfPermission(QOSI.getApplicationContext(), Manifest.permission.READ_PHONE_STATE)
                        != PackageManager.PERMISSION_GRANTED) {
                    this.qsDeviceData.setTelephonyManagerDeviceId(QSGenericError.permissionDenied);
                    return;
                }
                this.qsDeviceData.setTelephonyManagerDeviceId(mTelephonyManager.getDeviceId());
                if (this.qsDeviceData.getTelephonyManagerDeviceId() == null) {
                    try {
                        this.qsDeviceData.setTelephonyManagerDeviceId(android.os.Build.SERIAL + Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID));
                    } catch (Exception e) {
                        // The error text is built in two steps: the marker is stored, then read
                        // back with the exception text appended. In this inner catch no space
                        // separates the two, unlike the outer catch.
                        this.qsDeviceData.setTelephonyManagerDeviceId(QSGenericError.catchedError);
                        this.qsDeviceData.setTelephonyManagerDeviceId(this.qsDeviceData.getTelephonyManagerDeviceId() + e.toString());
                    }
                }
            } catch (Exception e) {
                this.qsDeviceData.setTelephonyManagerDeviceId(QSGenericError.catchedError);
                this.qsDeviceData.setTelephonyManagerDeviceId(this.qsDeviceData.getTelephonyManagerDeviceId() + " " + e.toString());
            }
        }else{
            Context context = QOSI.getApplicationContext();
            if(context == null){context = mContext;}
            // add deviceIdentifier
            qsDeviceData.setTelephonyManagerDeviceId(MyUtils.deviceIdentifier(context));
        }
    }

    @SuppressLint("HardwareIds")
    private void setTelephonyManagerDeviceSoftwareVersion() {
        // Outside pro mode the permissionDenied marker is stored without checking any permission,
        // so it looks the same as a real denial.
        if(!QOSI.isProApp()){ qsDeviceData.setTelephonyManagerDeviceSoftwareVersion(QSGenericError.permissionDenied); return;}
        try {
            if (ActivityCompat.checkSelfPermission(QOSI.getApplicationContext(), Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                this.qsDeviceData.setTelephonyManagerDeviceSoftwareVersion(QSGenericError.permissionDenied);
                return;
            }
            this.qsDeviceData.setTelephonyManagerDeviceSoftwareVersion(mTelephonyManager.getDeviceSoftwareVersion());
        } catch (Exception e) {
            this.qsDeviceData.setTelephonyManagerDeviceSoftwareVersion(QSGenericError.catchedError);
        }

    }

    private void setTelephonyManagerLine1Number() {
        if(!QOSI.isProApp()){ qsDeviceData.setTelephonyManagerLine1Number(QSGenericError.permissionDenied); return;}
        try {
            // The denial branch is taken only when all three permissions are missing; any one
            // granted permission lets the read go ahead.
            if (ActivityCompat.checkSelfPermission(QOSI.getApplicationContext(), Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(QOSI.getApplicationContext(), Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(QOSI.getApplicationContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                this.qsDeviceData.setTelephonyManagerLine1Number(QSGenericError.permissionDenied);
                return;
            }
            this.qsDeviceData.setTelephonyManagerLine1Number(mTelephonyManager.getLine1Number());
        } catch (Exception e) {
            this.qsDeviceData.setTelephonyManagerLine1Number(QSGenericError.catchedError);
            this.qsDeviceData.setTelephonyManagerLine1Number(this.qsDeviceData.getTelephonyManagerLine1Number() + " " + e.toString());
        }
    }

    /**
     * This and the network operator, operator name, SIM country and SIM operator reads run without
     * any permission or pro mode check. A failure stores catchedError followed by a space and the
     * exception text.
     */
    private void setTelephonyManagerNetworkCountryIso() {
        try {
            this.qsDeviceData.setTelephonyManagerNetworkCountryIso(mTelephonyManager.getNetworkCountryIso());
        } catch (Exception e) {
            this.qsDeviceData.setTelephonyManagerNetworkCountryIso(QSGenericError.catchedError);
            this.qsDeviceData.setTelephonyManagerNetworkCountryIso(this.qsDeviceData.getTelephonyManagerNetworkCountryIso() + " " + e.toString());
        }
    }

    private void setTelephonyManagerNetworkOperator() {
        try {
            this.qsDeviceData.setTelephonyManagerNetworkOperator(mTelephonyManager.getNetworkOperator());
        } catch (Exception e) {
            this.qsDeviceData.setTelephonyManagerNetworkOperator(QSGenericError.catchedError);
            this.qsDeviceData.setTelephonyManagerNetworkOperator(this.qsDeviceData.getTelephonyManagerNetworkOperator() + " " + e.toString());
        }
    }

    private void setTelephonyManagerNetworkOperatorName() {
        try {
            this.qsDeviceData.setTelephonyManagerNetworkOperatorName(mTelephonyManager.getNetworkOperatorName());
        } catch (Exception e) {
            this.qsDeviceData.setTelephonyManagerNetworkOperatorName(QSGenericError.catchedError);
            this.qsDeviceData.setTelephonyManagerNetworkOperatorName(this.qsDeviceData.getTelephonyManagerNetworkOperatorName() + " " + e.toString());
        }
    }

    /**
     * On failure the catchedError marker replaces the numeric phone type, with no exception text.
     */
    private void setTelephonyManagerPhoneType() {
        try {
            this.qsDeviceData.setTelephonyManagerPhoneType(mTelephonyManager.getPhoneType());
        } catch (Exception e) {
            this.qsDeviceData.setTelephonyManagerPhoneType(QSGenericError.catchedError);
        }
    }

    /**
     * As with the phone type, a failure stores only the catchedError marker instead of the numeric
     * SIM state.
     */
    private void setTelephonyManagerSimState() {
        try {
            this.qsDeviceData.setTelephonyManagerSimState(mTelephonyManager.getSimState());
        } catch (Exception e) {
            this.qsDeviceData.setTelephonyManagerSimState(QSGenericError.catchedError);
        }
    }

    private void setTelephonyManagerSimCountryIso() {
        try {
            this.qsDeviceData.setTelephonyManagerSimCountryIso(mTelephonyManager.getSimCountryIso());
        } catch (Exception e) {
            this.qsDeviceData.setTelephonyManagerSimCountryIso(QSGenericError.catchedError);
            this.qsDeviceData.setTelephonyManagerSimCountryIso(this.qsDeviceData.getTelephonyManagerSimCountryIso() + " " + e.toString());

        }
    }

    private void setTelephonyManagerSimOperator() {
        try {
            this.qsDeviceData.setTelephonyManagerSimOperator(mTelephonyManager.getSimOperator());
        } catch (Exception e) {
            this.qsDeviceData.setTelephonyManagerSimOperator(QSGenericError.catchedError);
            this.qsDeviceData.setTelephonyManagerSimOperator(this.qsDeviceData.getTelephonyManagerSimOperator() + " " + e.toString());
        }
    }

    private void setTelephonyManagerSimOperatorName() {
        try {
            this.qsDeviceData.setTelephonyManagerSimOperatorName(mTelephonyManager.getSimOperatorName());
        } catch (Exception e) {
            this.qsDeviceData.setTelephonyManagerSimOperatorName(QSGenericError.catchedError);
            this.qsDeviceData.setTelephonyManagerSimOperatorName(this.qsDeviceData.getTelephonyManagerSimOperatorName() + " " + e.toString());
        }
    }

    /**
     * Both pro mode and READ_PHONE_STATE are required, and a missing one stores permissionDenied.
     */
    private void setTelephonyManagerSimSerialNumber() {
        if(!QOSI.isProApp()){ qsDeviceData.setTelephonyManagerSimSerialNumber(QSGenericError.permissionDenied); return;}
        try {
            if (ActivityCompat.checkSelfPermission(QOSI.getApplicationContext(), Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                this.qsDeviceData.setTelephonyManagerSimSerialNumber(QSGenericError.permissionDenied);
                return;
            }
            this.qsDeviceData.setTelephonyManagerSimSerialNumber(mTelephonyManager.getSimSerialNumber());
        } catch (Exception e) {
            this.qsDeviceData.setTelephonyManagerSimSerialNumber(QSGenericError.catchedError);
            this.qsDeviceData.setTelephonyManagerSimSerialNumber(this.qsDeviceData.getTelephonyManagerSimSerialNumber() + " " + e.toString());
        }
    }

    private void setTelephonyManagerSubscriberId() {
        if(!QOSI.isProApp()){ qsDeviceData.setTelephonyManagerSubscriberId(QSGenericError.permissionDenied); return;}
        try {
            if (ActivityCompat.checkSelfPermission(QOSI.getApplicationContext(), Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                this.qsDeviceData.setTelephonyManagerSubscriberId(QSGenericError.permissionDenied);
                return;
            }
            this.qsDeviceData.setTelephonyManagerSubscriberId(mTelephonyManager.getSubscriberId());
        } catch (Exception e) {
            this.qsDeviceData.setTelephonyManagerSubscriberId(QSGenericError.catchedError);
            this.qsDeviceData.setTelephonyManagerSubscriberId(this.qsDeviceData.getTelephonyManagerSubscriberId() + " " + e.toString());
        }
        // This check runs even after a permission denial or an exception. A null subscriber id
        // stored above is replaced with catchedError. On the non pro path, this method
        // returns before reaching this line.
        if (this.qsDeviceData.getTelephonyManagerSubscriberId() == null) {
            this.qsDeviceData.setTelephonyManagerSubscriberId(QSGenericError.catchedError);
        }
    }

    /**
     * Unlike the voice mail number, the alpha tag is not gated on pro mode, only on
     * READ_PHONE_STATE.
     */
    private void setTelephonyManagerVoiceMailAlphaTag() {
        try {
            if (ActivityCompat.checkSelfPermission(QOSI.getApplicationContext(), Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                this.qsDeviceData.setTelephonyManagerVoiceMailAlphaTag(QSGenericError.permissionDenied);
                return;
            }
            this.qsDeviceData.setTelephonyManagerVoiceMailAlphaTag(mTelephonyManager.getVoiceMailAlphaTag());
        } catch (Exception e) {
            this.qsDeviceData.setTelephonyManagerVoiceMailAlphaTag(QSGenericError.catchedError);
            this.qsDeviceData.setTelephonyManagerVoiceMailAlphaTag(this.qsDeviceData.getTelephonyManagerVoiceMailAlphaTag() + " " + e.toString());
        }
    }

    private void setTelephonyManagerVoiceMailNumber() {
        if(!QOSI.isProApp()){ qsDeviceData.setTelephonyManagerVoiceMailNumber(QSGenericError.permissionDenied); return;}
        try {
            if (ActivityCompat.checkSelfPermission(QOSI.getApplicationContext(), Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                this.qsDeviceData.setTelephonyManagerVoiceMailNumber(QSGenericError.permissionDenied);
                return;
            }
            this.qsDeviceData.setTelephonyManagerVoiceMailNumber(mTelephonyManager.getVoiceMailNumber());
        } catch (Exception e) {
            this.qsDeviceData.setTelephonyManagerVoiceMailNumber(QSGenericError.catchedError);
            this.qsDeviceData.setTelephonyManagerVoiceMailNumber(this.qsDeviceData.getTelephonyManagerVoiceMailNumber() + " " + e.toString());
        }
    }

    /**
     * A failure stores false, which cannot be told apart from a device without a card.
     */
    private void setTelephonyManagerHasIccCard() {
        try {
            this.qsDeviceData.setTelephonyManagerHasIccCard(mTelephonyManager.hasIccCard());
        } catch (Exception e) {
            this.qsDeviceData.setTelephonyManagerHasIccCard(false);
        }
    }

    /**
     * Maps EXTRA_STATUS from the cached intent to the QSBatteryStatus enum. A missing extra
     * defaults to -1, and that value and any other unlisted code map to battery_status_unknown.
     */
    public QSBatteryStatus getBatteryStatus() {
        int status = batteryStatusIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);

        switch (status) {
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                return QSBatteryStatus.battery_status_discharging;
            case BatteryManager.BATTERY_STATUS_CHARGING:
                return QSBatteryStatus.battery_status_charging;
            case BatteryManager.BATTERY_STATUS_FULL:
                return QSBatteryStatus.battery_status_full;
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                return QSBatteryStatus.battery_status_not_charging;
            default:
                return QSBatteryStatus.battery_status_unknown;
        }
    }

    /**
     * Maps EXTRA_PLUGGED to a plug source. A value not listed here, such as 0 when running on
     * battery or the -1 default for a missing extra, falls to
     * battery_plugged_source_not_applicable.
     */
    public QSBatteryPluggedSource getBatteryPluggedSource() {
        int status = batteryStatusIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);

        switch (status) {
            case BatteryManager.BATTERY_PLUGGED_AC:
                return QSBatteryPluggedSource.battery_plugged_source_ac;
            case BatteryManager.BATTERY_PLUGGED_USB:
                return QSBatteryPluggedSource.battery_plugged_source_usb;
            case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                return QSBatteryPluggedSource.battery_plugged_source_wireless;
            default:
                return QSBatteryPluggedSource.battery_plugged_source_not_applicable;
        }
    }

    /**
     * Returns a fraction, not a percentage. For example, level 45 with scale 100 gives 45*1.0f/100
     * = 0.45f.
     */
    public float getBatteryLevel() {
        int level = batteryStatusIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryStatusIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        // The 1.0f factor forces float division. A missing extra (-1) or a zero scale returns
        // -1.0f instead, which avoids a division by zero.
        if(scale != 0 && level != -1 && scale != -1)
            return level*1.0f/scale;
        else{
            return -1.0f;
        }
    }

    /**
     * Forwards the event to the registered listener, or logs an error when none is set.
     */
    private void traceEvent(String event){
        if(eventListener != null){
            eventListener.traceEvent(event);
        }else{
            Log.e(TAG, "cannot trace event because listener is null");
        }
    }

/**
 * updating the tm object to reflect the current subid
 */
    public void updateTelephonyEntities(int subIdInUse) {
        Log.d(TAG, "updateTelephonyEntities : currentSubID = " +currentSubscriptionId + "  new = " +subIdInUse);
        // if the subIdInUse is different from current subId, switch the telephony manager to it
        if (mTelephonyManager != null) {
            // only if the os vession >= 24, and current subIdInUse is different from subId sent
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N  && subIdInUse != this.currentSubscriptionId) {
                currentSubscriptionId = subIdInUse;
                mTelephonyManager = mTelephonyManager.createForSubscriptionId(subIdInUse);
                qsDeviceData.setSubscriptionId(subIdInUse);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    qsDeviceData.setSlotIndex(SubscriptionManager.getSlotIndex(subIdInUse));
                }
            }
        }
        // This runs whether or not a rebind happened, and even when mTelephonyManager is null. In
        // that case each read's own catch stores an error marker, while the non-pro device id path
        // does not use the manager at all.
        setTelephonyEntities();

    }
}
