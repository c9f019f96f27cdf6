package qosi.fr.usingqosiframework.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.widget.ImageViewCompat;

import melnenix.TestModule.Model.LocationType;

import qosi.fr.usingqosiframework.R;

/**
 * Small view helpers shared by the screens.
 */
public class UiUtil {

    /** The drawable, or null for an id that names none (e.g. -1 for an unknown technology). */
    public static Drawable getDrawable(Context context, @DrawableRes int id) {
        // Resource ids are positive, so 0 and -1 both give null instead of throwing.
        if (context == null || id <= 0) return null;
        return ContextCompat.getDrawable(context, id);
    }

    public static int getColor(Context context, @ColorRes int id) {
        // An unknown id throws Resources.NotFoundException.
        return ContextCompat.getColor(context, id);
    }

    public static void tintImage(Context context, ImageView imageView, @ColorRes int color) {
        if (imageView == null) return;
        // Replaces any tint list the image already had.
        ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(getColor(context, color)));
    }

    /** Tints the compound drawables (left, top, right, bottom) of the text view. */
    public static void setTextViewDrawableTint(TextView textView, @ColorRes int color) {
        if (textView == null) return;
        int tint = getColor(textView.getContext(), color);
        // The array always has four slots (left, top, right, bottom); empty slots are null.
        for (Drawable drawable : textView.getCompoundDrawables()) {
            // wrap and mutate keep the tint off the same drawable that other views loaded from
            // this resource.
            if (drawable != null) DrawableCompat.setTint(DrawableCompat.wrap(drawable).mutate(), tint);
        }
    }

    /**
     * Maps a ratio to the progress of a gauge whose low values are spread out (square root), kept
     * within 0..1; a ratio that is not a number gives 0.
     */
    public static float nonLinearProgress(float ratio) {
        // Worked values: 0.01 gives 0.1, 0.25 gives 0.5, and any ratio of 1 or more gives 1.
        // Negative infinity is caught here as a value ≤ 0.
        if (Float.isNaN(ratio) || ratio <= 0) return 0f;
        if (Float.isInfinite(ratio) || ratio >= 1) return 1f;
        return (float) Math.sqrt(ratio);
    }

    /** The usage a usage drawable stands for (the tag of the usage buttons). */
    public static LocationType getLocationType(@DrawableRes int drawable) {
        // Any drawable other than these four gives unspecified.
        if (drawable == R.drawable.usage_indoor) return LocationType.indoor;
        if (drawable == R.drawable.usage_outdoor) return LocationType.outdoor;
        if (drawable == R.drawable.usage_car) return LocationType.car;
        if (drawable == R.drawable.usage_train) return LocationType.train;
        return LocationType.unspecified;
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) return;
        View view = activity.getCurrentFocus();
        // With no focused view, the decor view supplies the token of the same window.
        if (view == null) view = activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideActionBar(AppCompatActivity activity) {
        ActionBar actionBar = activity.getSupportActionBar();
        // Null when the theme has no action bar.
        if (actionBar != null) actionBar.hide();
    }
}
