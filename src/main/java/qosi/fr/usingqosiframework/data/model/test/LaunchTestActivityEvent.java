package qosi.fr.usingqosiframework.data.model.test;

/**
 * Posted by the test tab; the home activity starts the test screen with these values.
 */
public class LaunchTestActivityEvent {
    /** "extra_full_test", "extra_speed_test" or "extra_drive_test". */
    public final String mChoice;
    /** For a drive test, the test run at each step: "extra_full_test" or "extra_speed_test". */
    public final String mTestChoice;
    /**
     * The drive test settings, stored as given.
     */
    public final DriveTestOptions mDriveTestOptions;

    public LaunchTestActivityEvent(String choice, String testChoice, DriveTestOptions options) {
        mChoice = choice;
        mTestChoice = testChoice;
        mDriveTestOptions = options;
    }

    /**
     * For a full or speed test; mTestChoice is left null.
     */
    public LaunchTestActivityEvent(String choice, DriveTestOptions options) {
        this(choice, null, options);
    }
}
