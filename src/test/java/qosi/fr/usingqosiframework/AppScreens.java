package qosi.fr.usingqosiframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import androidx.fragment.app.DialogFragment;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;
import qosi.fr.usingqosiframework.home.BottomHomeActivity;
import qosi.fr.usingqosiframework.test.running.TestScenarioActivity;
import qosi.fr.usingqosiframework.usage.UsageUtil;
import testsupport.FrameworkRule;

/** Drives the app's start as a user does, and reads what a screen shows. */
public final class AppScreens {

    /**
     * Holds static helpers only, so there are no instances.
     */
    private AppScreens() {
    }

    /** Answers the splash screen's permission request: every permission granted, as a user would. */
    public static String[] grantRequestedPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // With no request the result is empty, and callers that join it print nothing.
        if (request == null) return new String[0];
        // Grants first, so any permission check made from the callback below already finds the
        // permissions granted.
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        // Passes back the request code the activity asked with.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return request.requestedPermissions;
    }

    /** Runs the main looper until the activity starts another one (or the time is up), and returns it. */
    public static Intent awaitNextStartedActivity(Activity activity, long timeoutMillis) {
        try {
            // A timeout surfaces as an AssertionError, which becomes null below.
            FrameworkRule.await(() -> {
                Intent next = shadowOf(activity).peekNextStartedActivity();
                // the system's permission dialog is not a screen of the app
                if (next != null && PERMISSION_REQUEST.equals(next.getAction())) {
                    // Consumes the permission intent, so the next peek sees what follows it
                    // instead of waiting on it until the timeout.
                    shadowOf(activity).getNextStartedActivity();
                    return false;
                }
                return next != null;
            }, timeoutMillis);
        } catch (AssertionError timedOut) {
            return null;
        }
        // Takes the intent off the queue, so a second call does not return it again.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static final String PERMISSION_REQUEST = "android.content.pm.action.REQUEST_PERMISSIONS";

    /** The texts the screen shows, in layout order. */
    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    /** Ticks both boxes of the disclaimer the home screen shows at first start and accepts it. */
    public static void acceptDisclaimer(View dialogRoot) {
        // Ticks both boxes first, because OK stays disabled while only one is ticked.
        dialogRoot.findViewById(R.id.id_disclaimer_term_checkbox).performClick();
        dialogRoot.findViewById(R.id.id_disclaimer_policy_checkbox).performClick();
        dialogRoot.findViewById(R.id.id_disclaimer_ok_button).performClick();
    }

    /** A click, then a frame (ButterKnife takes one click per frame). */
    public static void click(View view) {
        // performClick returns false when no click listener ran, which fails here.
        assertTrue(view.performClick());
        // Runs the frame, so the next click is taken.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Home → Test tab → speed choice → launch: the intent the test screen is opened with. */
    public static Intent launchSpeedTestFromTheTestTab() {
        BottomHomeActivity home = Robolectric.buildActivity(BottomHomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        click(home.findViewById(R.id.id_test_scenario_speed));
        View launch = home.findViewById(R.id.id_launch_test_btn);
        // The launch button only shows once a scenario has been chosen.
        assertEquals(View.VISIBLE, launch.getVisibility());
        click(launch);
        Intent test = shadowOf(home).getNextStartedActivity();
        assertEquals(TestScenarioActivity.class.getName(), test.getComponent().getClassName());
        return test;
    }

    /** The test screen opened with the intent, its usage question answered with the given button. */
    public static TestScenarioActivity startAndAnswerUsage(Intent intent, int button) {
        return startAndAnswerUsage(TestScenarioActivity.class, intent, button);
    }

    /** As startAndAnswerUsage, with a test's own copy of the test screen. */
    public static <T extends TestScenarioActivity> T startAndAnswerUsage(Class<T> screen, Intent intent, int button) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Looked up after idling, so the dialog's fragment transaction has been committed.
        DialogFragment usage = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(UsageUtil.USAGE_DIALOG_TAG);
        assertNotNull("the usage question is asked before the test", usage);
        List<String> texts = visibleTexts(usage.getView());
        // Lists what was found in the failure message.
        assertTrue(texts.toString(), texts.containsAll(List.of("Indoor", "Outdoor", "Car", "Train", "I don't know")));
        click(usage.getView().findViewById(button));
        return activity;
    }

    /**
     * Robolectric's WebView loads nothing: the page the web test asks for is fetched from the
     * measurement stand-in and its client told, as a WebView does (once a view, kept in loaded).
     */
    public static void loadWebPages(ViewGroup layout, Set<WebView> loaded) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (!(layout.getChildAt(i) instanceof WebView)) continue;
            WebView view = (WebView) layout.getChildAt(i);
            ShadowWebView shadow = shadowOf(view);
            String url = shadow.getLastLoadedUrl();
            // A view with no URL yet is not recorded, so a later call still loads it. A view
            // already in the set is loaded only once.
            if (url == null || !loaded.add(view)) continue;
            shadow.getWebViewClient().onPageStarted(view, url, null);
            try (InputStream in = new URL(url).openStream()) {
                in.readAllBytes();
            } catch (IOException e) {
                // After an error, neither progress nor page finished is reported.
                shadow.getWebViewClient().onReceivedError(view, -2, e.toString(), url);
                continue;
            }
            // Progress reaches 100 before onPageFinished, in that order.
            shadow.getWebChromeClient().onProgressChanged(view, 100);
            shadow.getWebViewClient().onPageFinished(view, url);
        }
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view, or one under a hidden parent, skips its whole subtree.
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Blank texts are left out, and the others are kept trimmed.
            if (text != null && text.toString().trim().length() > 0) texts.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }

    /** Draws the screen into a PNG; false when the graphics in use can't draw it. */
    static boolean savePng(View root, File file) {
        try {
            // A root not yet laid out is measured and laid out at 480 by 800.
            int width = root.getWidth() > 0 ? root.getWidth() : 480;
            int height = root.getHeight() > 0 ? root.getHeight() : 800;
            if (root.getWidth() == 0) {
                root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
                root.layout(0, 0, width, height);
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // A file without a parent throws here, which ends in false.
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality of 100 is ignored.
                return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (Exception | LinkageError e) {
            return false;
        }
    }
}
