/*
 * Turns an HTTP status code into a message from the app's string resources; the 404 branch and the
 * default branch read the same string, so every code yields the webview-not-loaded text.
 */
package qosi.fr.usingqosiframework.util;

import android.content.Context;

import java.net.HttpURLConnection;

import qosi.fr.usingqosiframework.R;

public class MessageUtil {

    public static String getErrorHttpMessage(Context context, int error) {
        String message;
        switch (error) {
            case HttpURLConnection.HTTP_NOT_FOUND:
                message = context.getResources().getString(R.string.webview_error_msg_view_not_loaded);
                break;
            default:
                message = context.getResources().getString(R.string.webview_error_msg_view_not_loaded);
        }
        return message;
    }

}
