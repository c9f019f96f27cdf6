/*
 * Robolectric test of the rating prompt that home starts may show. ratingAfterHomeStart clears
 * Robolectric's record of dialogs, starts the home activity, runs the main looper and returns the
 * newest dialog only when it is an AlertDialog that is showing. The test checks that three starts
 * show nothing, the fourth asks for a rating, and declining it stops any later prompt.
 */
package qosi.fr.usingqosiframework.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import qosi.fr.usingqosiframework.base.QosiApp;
import qosi.fr.usingqosiframework.home.BottomHomeActivity;
import testsupport.FrameworkRule;

@RunWith(RobolectricTestRunner.class)
@Config(application = QosiApp.class)
public class RateThisAppTest {

    @Rule
    public FrameworkRule framework = new FrameworkRule();

    private static Dialog ratingAfterHomeStart() {
        // Cleared, so getLatestDialog can only return a dialog shown by this start.
        ShadowDialog.reset();
        Robolectric.buildActivity(BottomHomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog latest = ShadowDialog.getLatestDialog();
        // Returns null both when no dialog was shown and when the newest one is of another kind or
        // already closed.
        return latest instanceof AlertDialog && latest.isShowing() ? latest : null;
    }

    @Test
    public void theFourthHomeStartOfTheDayAsksForARatingAndNoMeansNeverAgain() {
        android.preference.PreferenceManager.getDefaultSharedPreferences(framework.app).edit()
                .putBoolean(SharedPreferencesUtil.SPREF_DISCLAIMER, true).commit();
        for (int i = 0; i < 3; i++) assertNull("start " + (i + 1), ratingAfterHomeStart());
        AlertDialog rating = (AlertDialog) ratingAfterHomeStart();
        assertTrue("the fourth start asks", rating != null);
        // The negative button is the "no" that the last check expects to end the prompts for good.
        rating.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(rating.isShowing());
        assertNull("declined: never again", ratingAfterHomeStart());
    }
}
