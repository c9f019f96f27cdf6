package qosi.fr.usingqosiframework.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import timber.log.Timber;

/**
 * Intents the screens send: links leaving a web page, and sharing a result picture.
 */
public class IntentUtil {

    /**
     * Web pages (http, https) open in the same web view; other links (mailto:, tel:, market:, ...)
     * go to the app that handles them.
     */
    public static void shouldOverrideUrlFun(Context context, WebView view, String url) {
        // A null url does nothing.
        if (url == null) return;
        // Only http and https stay in the web view; any other scheme is handed to the system.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            view.loadUrl(url);
        } else if (context != null) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                // When no app handles the link, it is only logged; the user sees nothing.
                Timber.d("no application for %s", url);
            }
        }
    }

    /**
     * Shares the result view with the map snapshot below it as a JPEG, with the message as text.
     */
    public static void convertMapIntoBitmapAndSendIt(FragmentActivity activity, View rootView, Bitmap mapSnapshot,
                                                     ImageView shareBtn, String message) {
        Uri uri = BitmapUtil.convertMapIntoBitmapAndReturnUri(activity, rootView, mapSnapshot, shareBtn);
        // When no URI comes back, nothing is shared.
        if (uri == null) return;
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.putExtra(Intent.EXTRA_TEXT, message);
        // Lets the receiving app read the content URI of the picture.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // A null title gives the system's default chooser title.
        activity.startActivity(Intent.createChooser(share, null));
    }
}
