/*
 * Implements the place DAO on a RoomDatabase with fixed SQL strings. An insert adapter and an
 * update adapter both use bindPlace for the seven columns. getAllPlaces maps each cursor row back
 * into a QOSbeePlace. Each write begins a transaction, marks it successful only after the
 * statement runs and ends it in finally, so an exception rolls it back. The read frees its cursor
 * and pooled query in finally.
 */
package melnenix.Database.room.Dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import melnenix.Database.room.Entities.QOSbeePlace;

@SuppressWarnings("unchecked")
public final class QOSbeePlaceDao_Impl implements QOSbeePlaceDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter __insertionAdapterOfQOSbeePlace;

    private final EntityDeletionOrUpdateAdapter __updateAdapterOfQOSbeePlace;

    /**
     * Both adapters are built once here and reused for every insert and update.
     */
    public QOSbeePlaceDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfQOSbeePlace = new EntityInsertionAdapter<QOSbeePlace>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so a new place with id 0 gets a rowid
                // chosen by SQLite; OR ABORT makes a constraint violation fail just this statement
                // with an exception.
                return "INSERT OR ABORT INTO `QOSbeePlace`(`id`,`name`,`address`,`longitude`,`latitude`,`countryCode`,`city`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }
            @Override
            public void bind(SupportSQLiteStatement stmt, QOSbeePlace value) {
                bindPlace(stmt, value);
            }
        };
        this.__updateAdapterOfQOSbeePlace = new EntityDeletionOrUpdateAdapter<QOSbeePlace>(__db) {
            @Override
            public String createQuery() {
                // Parameter 8 is the WHERE id; the SET list also writes id from the same entity,
                // so the matched row keeps its id.
                return "UPDATE OR ABORT `QOSbeePlace` SET `id` = ?,`name` = ?,`address` = ?,`longitude` = ?,`latitude` = ?,`countryCode` = ?,`city` = ? WHERE `id` = ?";
            }
            @Override
            public void bind(SupportSQLiteStatement stmt, QOSbeePlace value) {
                bindPlace(stmt, value);
                // A place with id 5 updates only the row whose id is 5; an id with no row changes
                // nothing.
                stmt.bindLong(8, value.getId());
            }
        };
    }

    /**
     * Binds the seven columns in table order, nulls as SQL NULL.
     */
    private static void bindPlace(SupportSQLiteStatement stmt, QOSbeePlace value) {
        // The id is bound as it is; only the insert SQL maps 0 to NULL.
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, value.getName());
        }
        if (value.getAddress() == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, value.getAddress());
        }
        if (value.getLongitude() == null) {
            stmt.bindNull(4);
        } else {
            stmt.bindDouble(4, value.getLongitude());
        }
        if (value.getLatitude() == null) {
            stmt.bindNull(5);
        } else {
            stmt.bindDouble(5, value.getLatitude());
        }
        if (value.getCountryCode() == null) {
            stmt.bindNull(6);
        } else {
            stmt.bindString(6, value.getCountryCode());
        }
        if (value.getCity() == null) {
            stmt.bindNull(7);
        } else {
            stmt.bindString(7, value.getCity());
        }
    }

    @Override
    public long insert(QOSbeePlace place) {
        __db.beginTransaction();
        try {
            // Returns the rowid of the inserted row.
            long _result = __insertionAdapterOfQOSbeePlace.insertAndReturnId(place);
            // Marking success before endTransaction makes the insert commit; an exception skips
            // this line and endTransaction in finally rolls back.
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int update(QOSbeePlace place) {
        int _total = 0;
        __db.beginTransaction();
        try {
            // handle returns how many rows the statement changed, so a result of 0 means no row
            // matched the id.
            _total += __updateAdapterOfQOSbeePlace.handle(place);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<QOSbeePlace> getAllPlaces() {
        final String _sql = "SELECT * from QOSbeePlace order by id ASC";
        // Acquires a pooled query with no arguments; the release in finally returns it to the
        // pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column positions are looked up by name once before the loop; a missing column throws
            // IllegalArgumentException.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
            final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
            final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
            final int _cursorIndexOfCountryCode = _cursor.getColumnIndexOrThrow("countryCode");
            final int _cursorIndexOfCity = _cursor.getColumnIndexOrThrow("city");
            // The list is sized from the row count, so an empty table gives an empty list, never
            // null.
            final List<QOSbeePlace> _result = new ArrayList<QOSbeePlace>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final QOSbeePlace _item;
                _item = new QOSbeePlace();
                _item.setId(_cursor.getLong(_cursorIndexOfId));
                _item.setName(_cursor.getString(_cursorIndexOfName));
                _item.setAddress(_cursor.getString(_cursorIndexOfAddress));
                // isNull is checked first so that a NULL coordinate comes back as null rather than
                // as a number from getDouble.
                _item.setLongitude(_cursor.isNull(_cursorIndexOfLongitude) ? null : _cursor.getDouble(_cursorIndexOfLongitude));
                _item.setLatitude(_cursor.isNull(_cursorIndexOfLatitude) ? null : _cursor.getDouble(_cursorIndexOfLatitude));
                _item.setCountryCode(_cursor.getString(_cursorIndexOfCountryCode));
                _item.setCity(_cursor.getString(_cursorIndexOfCity));
                _result.add(_item);
            }
            return _result;
        } finally {
            // Both calls run even if mapping a row throws, so the cursor and pooled query are
            // always freed.
            _cursor.close();
            _statement.release();
        }
    }
}
