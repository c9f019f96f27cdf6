/*
 * Robolectric tests for the disclaimer dialog that the home screen shows on its first start. Each
 * test builds the home activity, drains the main looper to find the dialog by its tag, and then
 * drives the dialog's checkboxes and buttons. It then checks the stored disclaimer preference and
 * whether a later home start shows the dialog again.
 */
package qosi.fr.usingqosiframework.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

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
public class DisclaimerDialogTest {

    @Rule
    public FrameworkRule framework = new FrameworkRule();

    /**
     * The dialog is looked up by this tag, which is the canonical name of the dialog class.
     */
    private static final String TAG = DisclaimerDialog.class.getCanonicalName();

    private DialogFragment disclaimer(BottomHomeActivity home) {
        // Idling the main looper first runs any pending fragment transaction, so a dialog shown
        // during setup is attached before the lookup. A null result means no dialog with this tag
        // is attached.
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) home.getSupportFragmentManager().findFragmentByTag(TAG);
    }

    @Test
    public void theDisclaimerShowsTheTermsAndBlocksUntilBothBoxesAreTickedThenNeverShowsAgain() {
        BottomHomeActivity home = Robolectric.buildActivity(BottomHomeActivity.class).setup().get();
        DialogFragment dialog = disclaimer(home);
        assertNotNull("the first home start shows the disclaimer", dialog);
        // The dialog is not cancelable, so back or a touch outside it cannot dismiss it.
        assertFalse(dialog.isCancelable());
        View root = dialog.getDialog().getWindow().getDecorView();
        assertTrue(((TextView) root.findViewById(R.id.id_disclaimer_term_text)).getText().toString().startsWith("Terms and conditions"));
        assertTrue(((TextView) root.findViewById(R.id.id_disclaimer_policy_text)).getText().toString().startsWith("Privacy policy"));

        View ok = root.findViewById(R.id.id_disclaimer_ok_button);
        // Ticking only the terms box must leave OK disabled. The button is enabled only once the
        // policy box is ticked as well.
        root.findViewById(R.id.id_disclaimer_term_checkbox).performClick();
        assertFalse("one box is not enough", ok.isEnabled());
        root.findViewById(R.id.id_disclaimer_policy_checkbox).performClick();
        assertTrue(ok.isEnabled());
        ok.performClick();
        assertNull(disclaimer(home));
        // The acceptance is stored as SPREF_DISCLAIMER. The false default means an absent key
        // would fail this check.
        assertTrue(SharedPreferencesUtil.getValueFromPreferences(home, SharedPreferencesUtil.SPREF_DISCLAIMER, false));

        // A fresh activity reads the same preferences as the first one, so the stored acceptance
        // keeps the dialog away.
        BottomHomeActivity again = Robolectric.buildActivity(BottomHomeActivity.class).setup().get();
        assertNull("accepted once: not shown again", disclaimer(again));
    }

    @Test
    public void refusingTheDisclaimerClosesTheHomeScreenAndAsksAgainNextTime() {
        BottomHomeActivity home = Robolectric.buildActivity(BottomHomeActivity.class).setup().get();
        // Cancel is pressed straight away, with neither box ticked.
        disclaimer(home).getDialog().getWindow().getDecorView().findViewById(R.id.id_disclaimer_cancel_button).performClick();
        assertTrue(home.isFinishing());
        // The refusal leaves the flag false, or leaves it absent, since false is also the default.
        assertFalse(SharedPreferencesUtil.getValueFromPreferences(home, SharedPreferencesUtil.SPREF_DISCLAIMER, false));
        // Because nothing was stored, a new home activity shows the dialog again.
        assertNotNull(disclaimer(Robolectric.buildActivity(BottomHomeActivity.class).setup().get()));
    }
}
