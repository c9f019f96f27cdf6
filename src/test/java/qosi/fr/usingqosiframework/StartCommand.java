package qosi.fr.usingqosiframework;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import java.io.File;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import qosi.fr.usingqosiframework.base.QosiApp;
import qosi.fr.usingqosiframework.dialog.DisclaimerDialog;
import qosi.fr.usingqosiframework.home.BottomHomeActivity;
import qosi.fr.usingqosiframework.splashscreen.SplashscreenActivity;
import testsupport.FrameworkRule;

/**
 * The start command (not part of the test run; its name matches none of surefire's default patterns):
 *   mvn -B test -Dtest=StartCommand -Dsurefire.failIfNoSpecifiedTests=false
 * Starts the backend and measurement stand-ins on loopback and points the framework at them
 * (QOSI.customApiBaseUrl, by FrameworkRule), then, with Robolectric as the host, opens the launcher
 * activity, grants the permissions it asks for, lets it authenticate and load the scenarios, follows it
 * to the home screen, accepts the disclaimer shown at first start and opens each tab. Prints what each screen shows and draws it into a PNG in
 * target/app-start/ (or -DappStart.out=DIR).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = QosiApp.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartCommand {

    @Rule
    public FrameworkRule framework = new FrameworkRule();

    /**
     * Output folder, overridable with -DappStart.out.
     */
    private final File out = new File(System.getProperty("appStart.out", "target/app-start"));
    /**
     * Numbers the pictures in the order the screens were shown.
     */
    private int screen;

    @Test
    public void start() {
        System.out.println("Backend stand-in: " + framework.backend.baseUrl());
        SplashscreenActivity splash = Robolectric.buildActivity(SplashscreenActivity.class).setup().get();
        show("Splash screen", splash);
        System.out.println("Permissions granted: " + String.join(", ", AppScreens.grantRequestedPermissions(splash)));
        // Waits longer than the tests do, since this command is run by hand.
        Intent next = AppScreens.awaitNextStartedActivity(splash, 30_000);
        // Without an answer, shows the splash screen as it stands and stops.
        if (next == null) {
            show("Splash screen (no answer from the backend)", splash);
            System.out.println("Backend requests: " + framework.backend.requests);
            return;
        }
        System.out.println("Backend requests: " + framework.backend.requests);

        BottomHomeActivity home = Robolectric.buildActivity(BottomHomeActivity.class, next).setup().get();
        // Idles so the disclaimer's dialog fragment is committed before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment disclaimer = (DialogFragment) home.getSupportFragmentManager()
                .findFragmentByTag(DisclaimerDialog.class.getCanonicalName());
        // The disclaimer only shows until it has been accepted, so both it and its dialog may be
        // absent.
        if (disclaimer != null && disclaimer.getDialog() != null) {
            View dialog = disclaimer.getDialog().getWindow().getDecorView();
            // The dialog has its own window, so it is read and drawn apart from the activity's
            // decor view.
            show("Home screen, first start: disclaimer", dialog, "Disclaimer");
            AppScreens.acceptDisclaimer(dialog);
            System.out.println("Disclaimer: both boxes ticked, OK pressed");
        }
        BottomNavigationView tabs = home.findViewById(R.id.id_home_bottom_navigation);
        // Opens every tab in menu order, whatever the menu holds.
        for (int i = 0; i < tabs.getMenu().size(); i++) {
            MenuItem tab = tabs.getMenu().getItem(i);
            tabs.setSelectedItemId(tab.getItemId());
            shadowOf(Looper.getMainLooper()).idle();
            Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.id_home_navigation_content);
            // "nothing" when no fragment is in the content area.
            show("Home screen, tab " + tab.getTitle() + " (" + (shown == null ? "nothing" : shown.getClass().getSimpleName()) + ")", home);
        }
    }

    private void show(String title, Activity activity) {
        // Idles so pending work is shown before the screen is read.
        shadowOf(Looper.getMainLooper()).idle();
        show(title, activity.getWindow().getDecorView(), activity.getClass().getSimpleName());
    }

    private void show(String title, View root, String name) {
        System.out.println();
        System.out.println("== " + title + " ==");
        for (String text : AppScreens.visibleTexts(root)) System.out.println("  " + text);
        // ++screen makes the first picture 01. %02d keeps names sorting in order up to 99.
        File png = new File(out, String.format("%02d-%s.png", ++screen, name));
        System.out.println(AppScreens.savePng(root, png) ? "  [picture: " + png + "]" : "  [no picture: graphics can't draw here]");
    }
}
