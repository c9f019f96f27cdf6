/*
 * Robolectric tests of the test reminder. Each test saves a Reminder through Preferences and then
 * starts the home activity or calls TestReminder directly, and reads the result from Robolectric's
 * alarm manager. The first test follows one alarm from scheduling, through firing the alarm and
 * ReminderReceiver posting its notification, to the next alarm being scheduled. The other tests
 * check the cases that must schedule nothing: no saved reminder, the choice the tests call none, a
 * once reminder already past, and broadcasts of another action.
 */
package qosi.fr.usingqosiframework.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.Calendar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.base.QosiApp;
import qosi.fr.usingqosiframework.home.BottomHomeActivity;
import qosi.fr.usingqosiframework.splashscreen.SplashscreenActivity;
import testsupport.FrameworkRule;

@RunWith(RobolectricTestRunner.class)
@Config(application = QosiApp.class)
public class TestReminderTest {

    @Rule
    public FrameworkRule framework = new FrameworkRule();

    /**
     * Robolectric's view of the application's alarm manager, used to read and fire scheduled
     * alarms.
     */
    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) framework.app.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void aSavedDailyReminderIsScheduledAtHomeStartAndItsAlarmPostsTheNotificationAndReschedules() throws Exception {
        Calendar at = Calendar.getInstance();
        // Five minutes in the past, so today's time for the reminder has already gone by.
        at.add(Calendar.MINUTE, -5);
        Reminder daily = new Reminder();
        daily.setChoice(3);
        daily.setDay(1);
        daily.setTime(at.getTimeInMillis());
        // Saved before the home start, which is where the test expects scheduling to happen.
        Preferences.save(framework.app, daily);

        Robolectric.buildActivity(BottomHomeActivity.class).setup();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertNotNull("home start schedules the saved reminder", alarm);
        // RTC is set against wall-clock time.
        assertEquals(AlarmManager.RTC, alarm.type);
        // today's time is past: tomorrow at that time
        Calendar expected = (Calendar) at.clone();
        expected.add(Calendar.DATE, 1);
        expected.set(Calendar.SECOND, 0);
        // Both sides are cut to whole seconds. For example, a reminder set at 09:55:42.300 is
        // expected tomorrow at 09:55:00.300, which compares equal to an alarm at 09:55:00.000.
        assertEquals(expected.getTimeInMillis() / 1000, alarm.triggerAtTime / 1000);

        // the alarm fires: the broadcast it holds reaches the declared receiver
        alarms().fireAlarm(alarm);
        // Firing sends the alarm's broadcast, and idling delivers it to the receiver on the main
        // looper.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) framework.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by the id 100 it is posted under.
        Notification notification = shadowOf(nm).getNotification(100);
        assertNotNull("the reminder notification is posted", notification);
        assertEquals(framework.app.getString(R.string.reminder_text), shadowOf(notification).getContentText());
        // The notification's tap intent opens the splash screen.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashscreenActivity.class.getName(), open.getComponent().getClassName());
        // After the receiver runs, a next alarm is pending again.
        assertNotNull("the receiver schedules the next one", alarms().peekNextScheduledAlarm());
    }

    @Test
    public void noSavedReminderOrChoiceNoneSchedulesNothing() {
        // With nothing saved, nothing is scheduled.
        new TestReminder().scheduleIfNeeded();
        assertNull(alarms().peekNextScheduledAlarm());

        Reminder none = new Reminder();
        none.setChoice(1);
        Preferences.save(framework.app, none);
        // Saving the reminder the test calls none and scheduling still leaves no alarm.
        new TestReminder().scheduleNext();
        assertNull(alarms().peekNextScheduledAlarm());
    }

    @Test
    public void aDailyReminderSavedDaysAgoAfterChoiceNoneIsScheduledForTodayAtHomeStart() {
        Reminder none = new Reminder();
        none.setChoice(1);
        Preferences.save(framework.app, none);
        // The earlier none reminder is scheduled first, so the daily reminder saved afterwards
        // replaces it.
        new TestReminder().scheduleNext();

        Calendar at = Calendar.getInstance();
        at.add(Calendar.MINUTE, 5);
        Calendar saved = (Calendar) at.clone();
        // The saved date is three days back and the time five minutes ahead, so only the time of
        // day should count.
        saved.add(Calendar.DATE, -3);
        Reminder daily = new Reminder();
        daily.setChoice(3);
        daily.setTime(saved.getTimeInMillis());
        Preferences.save(framework.app, daily);

        Robolectric.buildActivity(BottomHomeActivity.class).setup();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertNotNull("home start schedules the new reminder", alarm);
        // today's time is still ahead: today at that time
        at.set(Calendar.SECOND, 0);
        // The time is still ahead today, so the alarm falls today with the seconds zeroed.
        assertEquals(at.getTimeInMillis() / 1000, alarm.triggerAtTime / 1000);
    }

    @Test
    public void anOnceReminderAlreadyPastIsNotScheduledAndOtherBroadcastsAreIgnored() {
        Reminder once = new Reminder();
        once.setChoice(5);
        // An hour past, so there is no future time left to schedule.
        once.setTime(System.currentTimeMillis() - 3_600_000);
        Preferences.save(framework.app, once);
        new TestReminder().scheduleNext();
        assertNull(alarms().peekNextScheduledAlarm());

        // The receiver is called directly with an action it does not handle, and no notification
        // follows.
        new ReminderReceiver().onReceive(framework.app, new Intent("other.action"));
        NotificationManager nm = (NotificationManager) framework.app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
    }
}
