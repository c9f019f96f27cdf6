/*
 * Keeps one shared social user and fleet user behind a lazily created singleton, and converts UI
 * values for test setup: location types to drawables, steps to clamped indexes, time and traffic
 * strings to seconds and megabytes, and names to action types. Only the two user fields are state;
 * the conversions keep none.
 */
package qosi.fr.usingqosiframework.data.manager;

import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.data.model.FleetUser;
import qosi.fr.usingqosiframework.data.model.social.User;
import qosi.fr.usingqosiframework.util.StringUtil;

import melnenix.TestModule.Model.LocationType;
import melnenix.TestModule.Model.QSActionType;

public class DataManager {

    private static DataManager dataManager;
    private User mUSer;
    private FleetUser mFleetUser;

    public DataManager() {
        mUSer = new User();
        mFleetUser = new FleetUser();
    }

    /**
     * Double-checked locking: the outer test skips the lock once the instance exists, and the
     * inner one stops two threads that both saw null from each building one.
     */
    public static DataManager getInstance() {
        if (dataManager == null) {
            synchronized (DataManager.class) {
                if (dataManager == null) {
                    dataManager = new DataManager();
                }
            }
        }
        return dataManager;
    }

    public FleetUser getFleetUSer() {
        return mFleetUser;
    }

    public void setFleetUSer(FleetUser mFleetUser) {
        this.mFleetUser = mFleetUser;
    }

    public User getmUSer() {
        return mUSer;
    }

    public void setmUSer(User mUSer) {
        this.mUSer = mUSer;
    }

    public void resetUSer() {
        this.mUSer = new User();
    }

    /**
     * Null, or any type other than the four listed, falls back to the indoor drawable.
     */
    public int getTechnoDrawable(LocationType type) {
        if (type == null) return R.drawable.usage_indoor;
        if (type == LocationType.indoor) {
            return R.drawable.usage_indoor;
        } else if (type == LocationType.outdoor) {
            return R.drawable.usage_outdoor;
        } else if (type == LocationType.car) {
            return R.drawable.usage_car;
        } else if (type == LocationType.train) {
            return R.drawable.usage_train;
        }
        return R.drawable.usage_indoor;
    }

    public int addOrRemoveCount(boolean add, String[] values, int index) {
        return addOrRemove(add, values, index);
    }

    public int addOrRemoveInterval(boolean add, String[] values, int index) {
        return addOrRemove(add, values, index);
    }

    /**
     * Steps index by one and clamps it to 0..values.length-1: with four values, adding from 3
     * stays at 3 and removing from 0 stays at 0.
     */
    private int addOrRemove(boolean add, String[] values, int index) {
        if (add) {
            if (index < values.length - 1) {
                index++;
            }
        } else {
            if (index > 0) {
                index--;
            }
        }
        return index;
    }

    /**
     * A number of minutes becomes seconds, e.g. "5" gives 300.
     */
    public int getValueInSec(String strValue) {
        return (Integer.parseInt(strValue) * 60);
    }

    /**
     * Takes the number before the first space: "2 h" gives 2*60*60 = 7200 seconds, "30 min" gives
     * 1800, and text with neither unit gives 0.
     */
    public int getTimeFromValue(String time) {
        int outInt = 0;
        if (time.contains("h")) {
            outInt = Integer.parseInt(time.split(" ")[0]) * (60);
        } else if (time.contains("min")) {
            outInt = Integer.parseInt(time.split(" ")[0]);
        }
        return outInt * (60);
    }

    /**
     * "500 Mo" gives 500 and "2 Go" gives 2*1024 = 2048; other units give 0.
     */
    public int getMoFromValue(String traffic) {
        if (traffic.contains("Mo")) {
            return Integer.parseInt(traffic.split(" ")[0]);
        } else if (traffic.contains("Go")) {
            return Integer.parseInt(traffic.split(" ")[0]) * 1024;
        }
        return 0;
    }

    /**
     * The match ignores case; "upload" maps to uploadEmbedded and anything unmatched maps to web.
     */
    public QSActionType getActionType(String strActionType) {
        if (StringUtil.equalsIgnoreCase(strActionType, "download")) {
            return QSActionType.download;
        } else if (StringUtil.equalsIgnoreCase(strActionType, "upload")) {
            return QSActionType.uploadEmbedded;
        } else if (StringUtil.equalsIgnoreCase(strActionType, "streaming")) {
            return QSActionType.stream;
        } else {
            return QSActionType.web;
        }
    }
}
