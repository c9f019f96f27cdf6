/*
 * An immutable pair of strings fixed by the constructor. Because it is Serializable, it can travel
 * as a Bundle or Intent extra. The constructor does not check for null, so either value may be
 * null.
 */
package qosi.fr.usingqosiframework.data.model.test;

import java.io.Serializable;

/** Reference and comment the user gives a test (param_user_observation_test). */
public class UserObservationsOptions implements Serializable {

    private final String mUserReference;
    private final String mUserComment;

    public UserObservationsOptions(String mUserReference, String mUserComment) {
        this.mUserReference = mUserReference;
        this.mUserComment = mUserComment;
    }

    public String getmUserReference() {
        return mUserReference;
    }

    public String getmUserComment() {
        return mUserComment;
    }
}
