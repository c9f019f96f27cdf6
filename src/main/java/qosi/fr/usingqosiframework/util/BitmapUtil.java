/*
 * Captures on-screen content as a bitmap, writes it as a JPEG in the app's external cache
 * directory and returns a Uri for it. One public method captures the whole activity window; the
 * other captures a view with a second bitmap laid over its bottom edge. Both pass the bitmap to
 * getTempFile, then turn the file into a content Uri through FileProvider on Android N and later,
 * or a file Uri on older versions. Each returns null when the bitmap can't be built.
 */
package qosi.fr.usingqosiframework.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import timber.log.Timber;

/**
 * Class with functions to convert views into a Bitmap
 */

public class BitmapUtil {
    /**
     * getTempFile appends the current time in milliseconds and EXT_JPG to this base, so each
     * capture gets its own file, in the form screenshot<millis>.jpeg.
     */
    private static final String FILENAME = "screenshot";
    private static final String EXT_JPG = ".jpeg";

    public static Uri convertViewIntoBitmapAndReturnUri(FragmentActivity activity) {
        Uri bitmapUri = null;
        Bitmap bmp = convertViewIntoBitmap(activity);

        if (bmp != null) {
            File tempFile = getTempFile(activity, bmp);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The authority is the package name plus ".provider". It must match a FileProvider
                // declared with that authority whose paths cover the external cache, otherwise
                // getUriForFile throws IllegalArgumentException.
                bitmapUri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", tempFile);
            } else {
                bitmapUri = Uri.fromFile(tempFile);
            }
        } else {
            Timber.e("Bitmap is null");
        }
        return bitmapUri;
    }


    /**
     * Create a Bitmap from global activity view
     */

    private static Bitmap convertViewIntoBitmap(FragmentActivity activity) {
        // Uses the measured size of the decor root, so the window must already be laid out. Before
        // that the size is 0 and createBitmap throws, which the catch turns into a null return.
        View rootView = activity.getWindow().getDecorView().getRootView();
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(rootView.getMeasuredWidth(),
                    rootView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bitmap);
            rootView.draw(c);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Create a temp file using externalCache memory of device and return it
     */

    private static File getTempFile(Context context, Bitmap bitmap) {
        File imageFile = new File(context.getExternalCacheDir(), FILENAME + System.currentTimeMillis() + EXT_JPG);
        OutputStream fout = null;
        try {
            fout = new FileOutputStream(imageFile);
            // Quality 100 is the highest JPEG setting, and any alpha is dropped because JPEG has
            // none. On a stream error the trace is printed and the File is still returned, so
            // callers get a Uri even if nothing was written.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
            fout.flush();
            fout.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return imageFile;
    }


    /**
     * Follows the same save-and-Uri path as convertViewIntoBitmapAndReturnUri, but the image is
     * the test result view with bitmap drawn over its lower part.
     */
    public static Uri convertMapIntoBitmapAndReturnUri(FragmentActivity activity, View testResultView, Bitmap bitmap, ImageView imageViewMap) {
        Uri bitmapUri = null;


        Bitmap bmp = convertTestResultViewIntoBmp(testResultView, bitmap);

        if (bmp != null) {
            File tempFile = getTempFile(activity, bmp);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                bitmapUri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", tempFile);
            } else {
                bitmapUri = Uri.fromFile(tempFile);
            }
        } else {
            Timber.e("bitmap is null");
        }
        return bitmapUri;
    }

    private static Bitmap convertTestResultViewIntoBmp(View testResultView, Bitmap bitmap) {
        Bitmap resultBmp = null;
        try {
            // With the drawing cache enabled, getDrawingCache returns a bitmap of the view's
            // current rendering. That bitmap is drawn first so the passed bitmap can cover it.
            testResultView.setDrawingCacheEnabled(true);
            Bitmap testResultCacheBmp = testResultView.getDrawingCache();

            resultBmp = Bitmap.createBitmap(testResultView.getMeasuredWidth(), testResultView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(resultBmp);

            // The white fill gives a solid background, since the JPEG written later has no
            // transparency.
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(testResultCacheBmp, 0f, 0f, null);
            // Sets the overlay's top so its bottom edge meets the bottom of the cached view image.
            // A 1200-pixel-high cache and a 500-pixel bitmap put it at y = 700. A taller overlay
            // gets a negative y and is clipped at the top.
            canvas.drawBitmap(bitmap, 0f, testResultCacheBmp.getHeight() - bitmap.getHeight(), null);

            return resultBmp;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
