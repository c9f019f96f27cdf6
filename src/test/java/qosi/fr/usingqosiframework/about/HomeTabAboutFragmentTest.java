/*
 * Opens the about tab inside a real home screen and checks that it starts on the about page and
 * that its two other tabs show the terms and privacy texts from the assets.
 */
package qosi.fr.usingqosiframework.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTabHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.base.QosiApp;
import qosi.fr.usingqosiframework.home.BottomHomeActivity;
import qosi.fr.usingqosiframework.util.SharedPreferencesUtil;
import testsupport.FrameworkRule;

@RunWith(RobolectricTestRunner.class)
@Config(application = QosiApp.class)
public class HomeTabAboutFragmentTest {

    @Rule
    public FrameworkRule framework = new FrameworkRule();

    @Test
    public void aboutShowsTheAboutPageAndTheTermsAndPolicyTextsOfTheAssets() {
        // commit() writes the accepted disclaimer before the home screen is created; otherwise the
        // disclaimer dialog would be added at first start.
        android.preference.PreferenceManager.getDefaultSharedPreferences(framework.app).edit().putBoolean(SharedPreferencesUtil.SPREF_DISCLAIMER, true).commit();
        BottomHomeActivity home = Robolectric.buildActivity(BottomHomeActivity.class).setup().get();
        HomeTabAboutFragment about = new HomeTabAboutFragment();
        // commitNow attaches the fragment synchronously in place of the tab home put there, so its
        // view exists right after the idle.
        home.getSupportFragmentManager().beginTransaction()
                .replace(R.id.id_home_navigation_content, about).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        View root = about.getView();
        FragmentTabHost tabs = root.findViewById(R.id.id_tabhost);
        // the about web page first
        assertEquals("tab_spec_about", tabs.getCurrentTabTag());

        // Switching tabs queues the new tab's fragment; the idle runs that transaction so the text
        // view found is the one of the tab just shown.
        tabs.setCurrentTabByTag("tab_spec_about_terms_conditions");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((TextView) root.findViewById(R.id.id_textview)).getText().toString().startsWith("Terms and conditions"));
        tabs.setCurrentTabByTag("tab_spec_about_privacy_policy");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((TextView) root.findViewById(R.id.id_textview)).getText().toString().startsWith("Privacy policy"));
    }
}
