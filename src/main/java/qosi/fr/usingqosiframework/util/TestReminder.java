/*
 * Schedules the reminder alarm from the stored Reminder settings. scheduleNext reads the Reminder,
 * computes the next fire time for its recurrence and sets an exact RTC alarm. The alarm's
 * broadcast reaches ReminderReceiver, which shows the notification and calls scheduleNext again.
 * Every PendingIntent here is built from the same receiver, action and request code 0, so they all
 * address one alarm. cancelPending clears that alarm, and isReminderScheduled checks whether it
 * exists.
 */
package qosi.fr.usingqosiframework.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

import qosi.fr.usingqosiframework.base.QosiApp;

public class TestReminder {

    /**
     * Schedules a reminder only if none is pending yet. Further scheduling is done by the
     * broadcast receiver.
     */
    public void scheduleIfNeeded() {
        QosiApp app = QosiApp.get();
        if (!isReminderScheduled(app)) scheduleNext();
    }

    public void scheduleNext() {
        QosiApp app = QosiApp.get();

        Reminder reminder = Preferences.get(app, new Reminder.Reader());
        // A missing Reminder or choice 1 cancels any pending alarm, so a disabled reminder stops
        // firing.
        if (reminder == null || reminder.getChoice() == 1) {
            cancelPending();
            return;
        }

        int choice = reminder.getChoice();
        Calendar calendar = Calendar.getInstance();

        switch (choice) {
            case 5: // Once
                calendar.setTimeInMillis(reminder.getTime());
                calendar.set(Calendar.SECOND, 0);
                // A one-off time already in the past schedules nothing and leaves any pending
                // alarm as it is.
                if (Calendar.getInstance().after(calendar)) return;
                break;
            case 4: // Monthly
                int day = reminder.getDay();
                long time = reminder.getTime();
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(time);
                // Builds this month's occurrence from the stored time of day and the stored day
                // number. Example: day 15 at 09:00 with today the 20th gives the 15th, which is
                // already past, so calendar moves ahead one month and becomes the 15th of next
                // month at 09:00.
                c.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), day);

                if (calendar.after(c)) {
                    calendar.add(Calendar.MONTH, 1);
                }

                calendar.set(Calendar.DATE, day);
                calendar.set(Calendar.HOUR_OF_DAY, c.get(Calendar.HOUR_OF_DAY));
                calendar.set(Calendar.MINUTE, c.get(Calendar.MINUTE));
                calendar.set(Calendar.SECOND, 0);

                break;
            case 3: // Daily
                long t = reminder.getTime();
                Calendar c2 = Calendar.getInstance();
                c2.setTimeInMillis(t);

                c2.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
                // Compares now with today's date at the stored time of day.
                if (calendar.after(c2)) {
                    calendar.add(Calendar.DATE, 1);
                }

                // Example: a stored 08:15 with now at 10:00 gives 08:15 tomorrow; at 07:00 it
                // stays 08:15 today.
                calendar.set(Calendar.HOUR_OF_DAY, c2.get(Calendar.HOUR_OF_DAY));
                calendar.set(Calendar.MINUTE, c2.get(Calendar.MINUTE));
                calendar.set(Calendar.SECOND, 0);

                break;
            case 2: // Hourly
                // Rounds up to the next full hour, so 14:37:12 becomes 15:00:00.
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.add(Calendar.HOUR_OF_DAY, 1);
                break;
            case 1: // None
                cancelPending();
                return;
            default:
        }

        PendingIntent pendingIntent = getPendingIntent(app);

        AlarmManager manager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // RTC fires at wall-clock time but does not wake a sleeping device; the alarm is delivered
        // when the device next wakes.
        manager.setExact(AlarmManager.RTC, calendar.getTimeInMillis(), pendingIntent);
    }

    public void cancelPending() {
        QosiApp app = QosiApp.get();
        PendingIntent pendingIntent = getPendingIntent(app);

        AlarmManager manager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        manager.cancel(pendingIntent);
        // Cancelling the PendingIntent itself makes isReminderScheduled report false afterwards,
        // because FLAG_NO_CREATE then finds nothing.
        pendingIntent.cancel();
    }

    private PendingIntent getPendingIntent(QosiApp app) {
        Intent alarmIntent = new Intent(app, ReminderReceiver.class);
        alarmIntent.setAction(ReminderReceiver.ACTION_NOTIFICATION_REMINDER);

        // FLAG_CANCEL_CURRENT cancels any existing matching PendingIntent before creating a new
        // one, so an alarm set with the old one can no longer fire.
        return PendingIntent.getBroadcast(app, 0, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private boolean isReminderScheduled(QosiApp app) {
        Intent alarmIntent = new Intent(app, ReminderReceiver.class);
        boolean alarmUp = false;

        alarmIntent.setAction(ReminderReceiver.ACTION_NOTIFICATION_REMINDER);

        PendingIntent pendingIntent =
                PendingIntent.getBroadcast(app, 0, alarmIntent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        if (pendingIntent != null) alarmUp = true;

        return alarmUp;
    }
}
