package melnenix.Database.room;

import android.content.Context;

import androidx.room.Room;

/**
 * Holds the one QSDatabase of the process, built on first use from the application context.
 */
public class QSDatabaseHelper {

    private static final String DATABASE_NAME = "qsdatabase.db";

    /**
     * volatile lets the double-checked lock publish a fully built instance without locking on
     * every call.
     */
    private static volatile QSDatabase instance;

    /**
     * Only the first call's context is used; later calls get the same instance.
     */
    public static QSDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (QSDatabaseHelper.class) {
                if (instance == null) {
                    // No Migration is declared in the tree, so a file from an older schema version
                    // is rebuilt instead of failing to open.
                    instance = Room.databaseBuilder(context.getApplicationContext(), QSDatabase.class, DATABASE_NAME)
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return instance;
    }
}
