/*
 * Plain holder of four values, each with a matching getter and setter that do no checks or
 * conversions. The fields are typed Object because one field may hold either the value read or an
 * error marker, so a reader must test the runtime type before using it. A field that was never set
 * stays null, which is not the same as an error marker.
 */
package melnenix.SystemMetrics.Job;

/**
 * Telephony state read by QSCellularManager: each value is what the TelephonyManager gave, or a
 * QSGenericError marker (or the exception text) when it could not be read.
 */
public class QSTelephonyStateData {
    private Object telephonyManagerInfo;
    private Object telephonyManagerCallState;
    private Object telephonyManagerDataActivity;
    private Object telephonyManagerDataState;

    public Object getTelephonyManagerInfo() {
        return telephonyManagerInfo;
    }

    public void setTelephonyManagerInfo(Object telephonyManagerInfo) {
        this.telephonyManagerInfo = telephonyManagerInfo;
    }

    public Object getTelephonyManagerCallState() {
        return telephonyManagerCallState;
    }

    public void setTelephonyManagerCallState(Object telephonyManagerCallState) {
        this.telephonyManagerCallState = telephonyManagerCallState;
    }

    public Object getTelephonyManagerDataActivity() {
        return telephonyManagerDataActivity;
    }

    public void setTelephonyManagerDataActivity(Object telephonyManagerDataActivity) {
        this.telephonyManagerDataActivity = telephonyManagerDataActivity;
    }

    public Object getTelephonyManagerDataState() {
        return telephonyManagerDataState;
    }

    public void setTelephonyManagerDataState(Object telephonyManagerDataState) {
        this.telephonyManagerDataState = telephonyManagerDataState;
    }
}
