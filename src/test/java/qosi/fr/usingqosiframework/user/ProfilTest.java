/*
 * Robolectric tests of the profile tab, reached the way a user reaches it: splash screen and
 * permissions, home screen, disclaimer, then the profile item of the bottom navigation. The setup
 * leaves the home field on that tab once the account pager and the log-in field exist. The helpers
 * type into fields, unfold pages, press the shared validate control and wait for status texts. The
 * tests check sign-up, log-in and joining a team, the about page address, and that an invalid form
 * shows errors without sending anything. The stubbed backend's request log is used to see what was
 * or was not sent.
 */
package qosi.fr.usingqosiframework.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.textfield.TextInputLayout;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import qosi.fr.usingqosiframework.AppScreens;
import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.base.QosiApp;
import qosi.fr.usingqosiframework.data.manager.DataManager;
import qosi.fr.usingqosiframework.data.model.FleetUser;
import qosi.fr.usingqosiframework.dialog.DisclaimerDialog;
import qosi.fr.usingqosiframework.home.BottomHomeActivity;
import qosi.fr.usingqosiframework.splashscreen.SplashscreenActivity;
import qosi.fr.usingqosiframework.user.account.notconnected.viewpager.AnimatedViewPager;
import testsupport.FrameworkRule;

@RunWith(RobolectricTestRunner.class)
@Config(application = QosiApp.class)
public class ProfilTest {

    @Rule
    public FrameworkRule framework = new FrameworkRule();

    /**
     * Set in the setup before every test, so each test starts from a freshly opened home screen.
     */
    private BottomHomeActivity home;

    @Before
    public void openTheProfileTabFromTheAppStart() {
        // Clears the user and installs a blank fleet user, so no account or team carries over from
        // another test.
        DataManager.getInstance().resetUSer();
        DataManager.getInstance().setFleetUSer(new FleetUser());
        SplashscreenActivity splash = Robolectric.buildActivity(SplashscreenActivity.class).setup().get();
        AppScreens.grantRequestedPermissions(splash);
        // Waits up to 20 s for the splash screen to start its next activity; that intent builds
        // the home screen.
        Intent next = AppScreens.awaitNextStartedActivity(splash, 20_000);
        assertNotNull(next);
        home = Robolectric.buildActivity(BottomHomeActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment disclaimer = (DialogFragment) home.getSupportFragmentManager()
                .findFragmentByTag(DisclaimerDialog.class.getCanonicalName());
        // The disclaimer dialog is found by its class-name tag and accepted through its own
        // window's views.
        AppScreens.acceptDisclaimer(disclaimer.getDialog().getWindow().getDecorView());
        ((BottomNavigationView) home.findViewById(R.id.id_home_bottom_navigation)).setSelectedItemId(R.id.id_home_tab_profil);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment tab = home.getSupportFragmentManager().findFragmentById(R.id.id_home_navigation_content);
        // The bottom navigation must have placed the profile fragment in the content container.
        assertTrue(tab instanceof HomeTabProfilFragment);
        // the account pages come once the background image is loaded
        FrameworkRule.await(() -> {
            AnimatedViewPager pager = home.findViewById(R.id.pager);
            // The log-in field exists only after the pager's pages are created, so both conditions
            // must hold.
            return pager != null && pager.getAdapter() != null && home.findViewById(R.id.id_profil_login_email_input_edit) != null;
        }, 10_000);
    }

    /**
     * Throws ClassCastException if the id is not an EditText.
     */
    private void type(int editId, String text) {
        ((EditText) home.findViewById(editId)).setText(text);
    }

    private String awaitStatus(int statusId, String start) {
        TextView status = home.findViewById(statusId);
        try {
            // Polls for up to 10 s until the status starts with the given prefix.
            FrameworkRule.await(() -> status.getText().toString().startsWith(start), 10_000);
        } catch (AssertionError e) {
            // Rethrows with the status actually shown, so a timeout reports what the screen said.
            throw new AssertionError("status: " + status.getText(), e);
        }
        return status.getText().toString();
    }

    /** Taps the folded page that holds the view: it unfolds and comes into view. */
    private void tapPageOf(int viewId) {
        ViewGroup pager = home.findViewById(R.id.pager);
        // Clicks the root of every pager page that contains the view; the pager may hold several
        // pages at once.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.findViewById(viewId) != null) page.findViewById(R.id.root).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void validate() {
        // One validate control serves every page and acts on the page currently shown.
        home.findViewById(R.id.id_profil_common_valid_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aUserSignsUpLogsInAndJoinsATeam() {
        tapPageOf(R.id.id_profil_signup_firstname_input_edit);
        // The sign-up page is the pager's second item, index 1.
        assertEquals(1, ((AnimatedViewPager) home.findViewById(R.id.pager)).getCurrentItem());
        type(R.id.id_profil_signup_firstname_input_edit, "Ada");
        type(R.id.id_profil_signup_lastname_input_edit, "Byron");
        type(R.id.id_profil_signup_email_input_edit, "ada@example.org");
        type(R.id.id_profil_signup_password_input_edit, "s3cret");
        type(R.id.id_profil_signup_confirm_password_input_edit, "s3cret");
        validate();
        assertEquals("Account created for ada@example.org", awaitStatus(R.id.id_profil_signup_status_tv, "Account created"));

        tapPageOf(R.id.id_profil_login_email_input_edit);
        type(R.id.id_profil_login_email_input_edit, "ada@example.org");
        type(R.id.id_profil_login_password_input_edit, "wrong");
        validate();
        // A wrong password must fail first; the same form then logs in with the right one.
        awaitStatus(R.id.id_profil_login_status_tv, "Log-in failed");
        type(R.id.id_profil_login_password_input_edit, "s3cret");
        validate();
        assertEquals("Logged in as ada@example.org", awaitStatus(R.id.id_profil_login_status_tv, "Logged in"));

        FragmentTabHost tabs = home.findViewById(R.id.id_tabhost);
        // Switches the tab host by its tag to the fleet page.
        tabs.setCurrentTabByTag("tab_spec_profil_fleet");
        shadowOf(Looper.getMainLooper()).idle();
        type(R.id.id_fleet_name_input_edit, "Partner team");
        home.findViewById(R.id.id_fleet_valid_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextInputLayout name = home.findViewById(R.id.id_fleet_name_input_layout);
        TextInputLayout secret = home.findViewById(R.id.id_fleet_secret_input_layout);
        // Submitting a name without a secret flags only the secret field.
        assertNull(name.getError());
        assertEquals(home.getString(R.string.error_label_fleet_secret), String.valueOf(secret.getError()));
        type(R.id.id_fleet_secret_input_edit, "partner-secret");
        home.findViewById(R.id.id_fleet_valid_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Joined the team Partner team", awaitStatus(R.id.id_fleet_status_tv, "Joined"));
        // A successful join clears the secret error.
        assertNull(secret.getError());
        // The team join went through the backend's portal authentication call.
        assertTrue(framework.backend.requests.contains("POST portal/authenticate"));
    }

    @Test
    public void theAboutPageIsAskedWithTheAppCodeAndTheLanguage() {
        ((FragmentTabHost) home.findViewById(R.id.id_tabhost)).setCurrentTabByTag("tab_spec_about");
        shadowOf(Looper.getMainLooper()).idle();
        // The about address carries the theme and language codes as query parameters.
        assertEquals("https://api.qualitymeter.example/about.php?theme=partnerQOSI&lang=partnerEN",
                shadowOf((WebView) home.findViewById(R.id.id_webview)).getLastLoadedUrl());
    }

    @Test
    public void anInvalidLogInFormShowsItsErrorsAndSendsNothing() {
        type(R.id.id_profil_login_email_input_edit, "not-an-email");
        validate();
        assertEquals(home.getString(R.string.error_label_email),
                String.valueOf(((TextInputLayout) home.findViewById(R.id.id_profil_login_email_input_layout)).getError()));
        assertEquals(home.getString(R.string.error_label_password),
                String.valueOf(((TextInputLayout) home.findViewById(R.id.id_profil_login_password_input_layout)).getError()));
        // Validation stops the form before any user authentication request, and the status stays
        // empty.
        assertFalse(framework.backend.requests.contains("POST appuser/authenticate"));
        assertEquals("", ((TextView) home.findViewById(R.id.id_profil_login_status_tv)).getText().toString());
    }
}
