package qosi.fr.usingqosiframework.util;

public class Master {

    /**
     * Build switches: this build is not a master app and does not use the MCC/MNC below.
     */
    public static final boolean SOPRASTERIA_MASTER_APP = false;
    /**
     * mcc + mnc
     */
    public static final String SOPRASTERIA_MASTER_MCCMNC = "20801";
    public static final boolean SOPRASTERIA_USING_MCCMNC = false;


    /**
     * Define if it's one of the Master applications.
     * @return always false in this build.
     */
    public static boolean isAppMaster(String mccmnc) {
        // The mccmnc argument is ignored.
        return false;
    }

}
