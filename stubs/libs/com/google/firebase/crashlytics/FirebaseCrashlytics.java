// Stand-in for Firebase Crashlytics (not served here): one instance per process; custom keys are
// dropped, as no crash report is ever sent.
package com.google.firebase.crashlytics;

public final class FirebaseCrashlytics
{
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics()
    {
    }

    public static FirebaseCrashlytics getInstance()
    {
        return INSTANCE;
    }

    /**
     * Empty here; Crashlytics adds the key to later crash reports.
     */
    public void setCustomKey(String key, String value)
    {
    }
}
