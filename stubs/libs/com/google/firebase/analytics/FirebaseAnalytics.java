// Stand-in for Firebase Analytics (not served here): one instance per process; it sends and keeps
// nothing.
package com.google.firebase.analytics;

import android.content.Context;

public final class FirebaseAnalytics
{
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics()
    {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context)
    {
        if (instance == null)
            instance = new FirebaseAnalytics();
        return instance;
    }
}
