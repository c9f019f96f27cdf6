package qosi.fr.usingqosiframework.util;

import android.content.SharedPreferences;

/**
 * The saved test reminder: choice (1 none, 2 hourly, 3 daily, 4 monthly, 5 once), day of the month
 * and time in milliseconds, kept under keys derived from {@link Preferences#PREF_REMINDER}.
 */
public class Reminder implements Preferences.DataObject {

    /**
     * write, clear and Reader must all use these same three keys.
     */
    private static final String KEY_CHOICE = Preferences.PREF_REMINDER + "_CHOICE";
    private static final String KEY_DAY = Preferences.PREF_REMINDER + "_DAY";
    private static final String KEY_TIME = Preferences.PREF_REMINDER + "_TIME";

    private int choice;
    private int day;
    private long time;

    public int getChoice() { return choice; }
    public void setChoice(int choice) { this.choice = choice; }
    public int getDay() { return day; }
    public void setDay(int day) { this.day = day; }
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }

    @Override
    public void write(SharedPreferences.Editor editor) {
        // Only adds to the editor; the caller commits or applies it.
        editor.putInt(KEY_CHOICE, choice).putInt(KEY_DAY, day).putLong(KEY_TIME, time);
    }

    @Override
    public void clear(SharedPreferences.Editor editor) {
        // Removing KEY_CHOICE is what makes Reader report no reminder.
        editor.remove(KEY_CHOICE).remove(KEY_DAY).remove(KEY_TIME);
    }

    /** Reads the saved reminder; null when none has been saved. */
    public static class Reader implements Preferences.DataObjectReader<Reminder> {
        @Override
        public Reminder read(SharedPreferences prefs) {
            // The choice key alone decides whether a reminder exists.
            if (!prefs.contains(KEY_CHOICE)) return null;
            Reminder reminder = new Reminder();
            // The defaults only apply when a single key is missing: choice 1 (none), day 1, time
            // 0.
            reminder.choice = prefs.getInt(KEY_CHOICE, 1);
            reminder.day = prefs.getInt(KEY_DAY, 1);
            reminder.time = prefs.getLong(KEY_TIME, 0);
            return reminder;
        }
    }
}
