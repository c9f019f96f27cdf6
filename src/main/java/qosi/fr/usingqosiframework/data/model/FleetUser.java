package qosi.fr.usingqosiframework.data.model;

/**
 * Team (fleet) credentials being typed in the profile's fleet page.
 */
public class FleetUser {
    /**
     * Fields stay null until set; no check is made here.
     */
    private String mName;
    private String mPassword;

    public String getmName() {
        return mName;
    }

    public void setmName(String name) {
        mName = name;
    }

    public String getmPassword() {
        return mPassword;
    }

    public void setmPassword(String password) {
        mPassword = password;
    }
}
