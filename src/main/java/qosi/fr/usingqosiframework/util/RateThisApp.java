/*
 * Decides on each call to launchRating whether to show a rate-this-app dialog, keeping a per-day
 * launch counter and the last counted launch time through SharedPreferencesUtil. The counter
 * starts at 1 and rises by one for each launch on the same calendar day. The dialog appears on the
 * fourth such launch, or on a launch falling exactly one calendar day after the last counted one.
 * Showing it resets counter and timestamp, and its buttons either open the store and stop
 * prompting, reset for later, or stop prompting for good.
 */
package qosi.fr.usingqosiframework.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import java.util.Calendar;

import qosi.fr.usingqosiframework.R;

public class RateThisApp {

    /**
     * The rated and do-not-show flags are opt-outs checked first and never cleared here; the other
     * two keys hold the counter (1 to 4) and the last counted launch in epoch milliseconds, with 0
     * meaning none.
     */
    private static final String SPREF_DO_NOT_SHOW_AGAIN = "SPREF_DO_NOT_SHOW_AGAIN";
    private static final String SPREF_RATED = "SPREF_RATED";
    private static final String SPREF_LAUNCH_TIMES_IN_SAME_DAY = "SPREF_LAUNCH_TIMES_IN_SAME_DAY";
    private static final String SPREF_LAST_DATE_LAUNCHED = "SPREF_LAST_DATE_LAUNCHED";

    public static void launchRating(Context context) {
        Boolean doNotShowAgain = SharedPreferencesUtil.getBoolean(context, SPREF_DO_NOT_SHOW_AGAIN, false);
        Boolean rated = SharedPreferencesUtil.getBoolean(context, SPREF_RATED, false);

        if (doNotShowAgain || rated) {
            return;
        }

        // Worked run: the first launch on day D finds 1, raises it to 2 and stores D's time; the
        // next two launches on D give 3 and 4; the fourth launch on D hits case 4 and shows the
        // dialog.
        int launchTimesInSameDay = SharedPreferencesUtil.getInt(context, SPREF_LAUNCH_TIMES_IN_SAME_DAY, 1);

        switch (launchTimesInSameDay) {
            case 1:
                addCount(context);
                break;
            case 2:
            case 3:
                // On a different day the counter drops back to 1 but the timestamp is kept, so the
                // next-day check below can still fire; e.g. counted on D, launched on D+1 gives a
                // reset plus the dialog.
                if (isTheSameDay(context))
                    addCount(context);
                else
                    resetCount(context);
                break;
            case 4:
                if(isTheSameDay(context)){
                    showRateDialog(context);
                    return;
                }
                // On another day the count goes back to 1 and the next-day check below still runs.
                resetCount(context);
                break;
            default:
                break;
        }

        // After any addCount the stored time is now, so this only succeeds on the reset paths,
        // when the last counted launch was exactly yesterday; two or more days later it is false
        // and counting restarts.
        if (isTheNextDay(context)) {
            showRateDialog(context);
        }
    }

    /// Rated
    private static void rated(Context context) {
        SharedPreferencesUtil.saveBoolean(context, SPREF_RATED, true);
    }

    /// Do Not show Rating dialog again
    private static void doNotShowAgain(Context context) {
        SharedPreferencesUtil.saveBoolean(context, SPREF_DO_NOT_SHOW_AGAIN, true);
    }

    private static void resetParamsForNextLaunch(Context context) {
        resetCount(context);
        // 0 is the no-previous-launch marker that makes isTheSameDay and isTheNextDay return
        // false.
        SharedPreferencesUtil.saveLong(context, SPREF_LAST_DATE_LAUNCHED, 0L);
    }

    /// Reset Count if the user accesses the application different day
    private static void resetCount(Context context) {
        SharedPreferencesUtil.saveInt(context, SPREF_LAUNCH_TIMES_IN_SAME_DAY, 1);
    }

    /// Increment Launch count
    private static void addCount(Context context) {
        int launchTimes = SharedPreferencesUtil.getInt(context, SPREF_LAUNCH_TIMES_IN_SAME_DAY, 1);
        SharedPreferencesUtil.saveInt(context, SPREF_LAUNCH_TIMES_IN_SAME_DAY, ++launchTimes);
        // The timestamp moves only with the counter, so day comparisons measure from the last
        // counted launch, not the last call.
        SharedPreferencesUtil.saveLong(context, SPREF_LAST_DATE_LAUNCHED, System.currentTimeMillis());
    }


    /**
     * Parse timeStamp to Date and return Date as:[day,month, year]
     */
    private static int[] timeStampToDateArray(long timeStamp, boolean isNextDay) {
        // Uses the default time zone, and adding to DAY_OF_YEAR carries into month and year, so 31
        // December plus one day yields 1 January of the next year; MONTH is zero-based, but both
        // sides of each comparison use that same encoding.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStamp);
        if (isNextDay) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        return new int[]{calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR)};
    }

    /**
     * Check if the user has accessed the application in the same day
     */
    private static Boolean isTheSameDay(Context context) {
        long lastTime = SharedPreferencesUtil.getLong(context, SPREF_LAST_DATE_LAUNCHED, 0L);
        if (lastTime == 0L) {  // Case Of first access
            return false;
        }
        int[] lastDate = timeStampToDateArray(lastTime, false);
        int[] currentDate = timeStampToDateArray(System.currentTimeMillis(), false);

        return currentDate[0] == lastDate[0] && currentDate[1] == lastDate[1] && currentDate[2] == lastDate[2];
    }

    private static Boolean isTheNextDay(Context context) {
        long lastTime = SharedPreferencesUtil.getLong(context, SPREF_LAST_DATE_LAUNCHED, 0L);
        if (lastTime == 0L) {  // Case Of first access
            return false;
        }
        int[] lastDate = timeStampToDateArray(lastTime, true);
        int[] currentDate = timeStampToDateArray(System.currentTimeMillis(), false);

        return currentDate[0] == lastDate[0] && currentDate[1] == lastDate[1] && currentDate[2] == lastDate[2];
    }

    private static AlertDialog.Builder createDialogBuilder(Context context, String title, String message, Boolean cancelable) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable);
    }

    private static void showRateDialog(Context context) {
        // Reset before building the dialog, so whichever button is chosen, or while none has been
        // yet, later launches start counting from scratch.
        resetParamsForNextLaunch(context);

        AlertDialog.Builder builder = createDialogBuilder(context,
                context.getString(R.string.rating_dialog_title),
                context.getString(R.string.rating_dialog_message),
                false);
        builder.setPositiveButton(context.getString(R.string.rating_dialig_yes_button), (dialog, i) -> {
            redirectToStoreRate(context);
            rated(context);
        });
        builder.setNeutralButton(context.getString(R.string.rating_dialig_remind_me_later_button), (dialog, i) -> resetParamsForNextLaunch(context));
        builder.setNegativeButton(context.getString(R.string.rating_dialig_no_button), (dialog, i) -> doNotShowAgain(context));

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private static LinearLayout createRatingBarView(Context context) {

        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        LinearLayout layout = (LinearLayout) li.inflate(R.layout.rating_bar_layout, null, false);
        layout.setLayoutParams(params);
        linearLayout.addView(layout);

        return linearLayout;
    }

    private static int getDimensionFromAttribute(Context context, int attrName) {

        TypedValue typedValue = new TypedValue();
        if (context.getTheme().resolveAttribute(attrName, typedValue, true)) {
            // Converts the themed dimension to pixels for the current display; an attribute the
            // theme does not define gives 0, i.e. no padding.
            return TypedValue.complexToDimensionPixelSize(typedValue.data, context.getResources().getDisplayMetrics());
        }
        return 0;

    }

    private static LinearLayout createFeedbackView(Context context) {

        LinearLayout linearLayout = new LinearLayout(context);
        EditText input = new EditText(context);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin = getDimensionFromAttribute(context, R.attr.dialogPreferredPadding);
        linearLayout.setPadding(margin, 0, margin, 0);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        input.setLayoutParams(params);
        input.setHint(context.getString(R.string.feedback_dialog_message_hint));

        linearLayout.addView(input);
        return linearLayout;
    }

    private static void enableButtonOK(AlertDialog alertDialog, EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the positive button enabled only while the field holds at least one
                // character.
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                        .setEnabled(!TextUtils.isEmpty(s));
            }
        });
    }

    // Google Play Store URL who guides to Actual App Page
    private static void redirectToStoreRate(Context context) {
        String packageName = context.getPackageName();
        String url = "market://details?id=" + packageName;
        try {
            // Tries the store app's market scheme first; if no activity handles it, the same
            // package page is opened as a web address instead.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {//if Google Play Store is not installed
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
