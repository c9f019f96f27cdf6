/*
 * Handles the reminder broadcast. For the matching action it makes sure a notification channel
 * exists (API 26+), posts a notification that opens the splash screen when tapped, and then asks
 * TestReminder to schedule the next alarm. This closes the loop TestReminder opens, because each
 * alarm it sets points its PendingIntent at this receiver.
 */
package qosi.fr.usingqosiframework.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.splashscreen.SplashscreenActivity;

public class ReminderReceiver extends BroadcastReceiver {

    /**
     * Set on the alarm intent by TestReminder; onReceive ignores intents that carry any other
     * action.
     */
    public static final String ACTION_NOTIFICATION_REMINDER = "3pp.action.notification.reminder";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(ACTION_NOTIFICATION_REMINDER)) {
            NotificationManager mNotificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Notification channels exist only from API 26; re-creating a channel with an existing
            // id does not add a second one, so this can run on every broadcast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The builder below uses the same id "default", so the two strings must stay
                // equal.
                String channelId = "default";
                String channelName = "YOUR_CHANNEL_NAME";
                NotificationChannel mChannel = new NotificationChannel(channelId, channelName,
                        NotificationManager.IMPORTANCE_DEFAULT);
                mChannel.setDescription("YOUR_NOTIFICATION_CHANNEL_DISCRIPTION");
                mNotificationManager.createNotificationChannel(mChannel);
            }

            Intent intent1 = new Intent(context, SplashscreenActivity.class);
            // If the splash screen is already in the task, the activities above it are cleared and
            // the existing instance receives the intent instead of a new one being started.
            intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            // Request code 100 with the same flags returns the same PendingIntent each time.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 100, intent1, PendingIntent.FLAG_IMMUTABLE);

            Notification notification = new NotificationCompat.Builder(context, "default").
                    setSmallIcon(R.drawable.notif_logo)
                    .setContentTitle(context.getString(R.string.app_name))
                    .setContentText(context.getString(R.string.reminder_text))
                    .setContentIntent(pendingIntent).build();

            // Auto cancel dismisses the notification once it is tapped.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;

            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // The id is fixed at 100, so each reminder replaces the previous notification instead
            // of adding another.
            notificationManager.notify(100, notification);

            // Must run on every reminder so that recurring choices keep firing.
            new TestReminder().scheduleNext();
        }
    }
}
