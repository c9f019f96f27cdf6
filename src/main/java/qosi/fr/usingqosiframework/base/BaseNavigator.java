/*
 * Holds static navigation entry points for splash, monitoring, test and result screens; each body
 * here is empty, so calling them does nothing.
 */
package qosi.fr.usingqosiframework.base;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

public abstract class BaseNavigator {

    public static void startSplashToHome(Context context) {
    }

    public static void displayMonitoringStartFragment(FragmentActivity activity) {
    }

    public static void startTestProcess(AppCompatActivity activity, Bundle bundle) {
    }

    public static void startResultProcess(AppCompatActivity activity, Bundle bundle) {
    }
}
